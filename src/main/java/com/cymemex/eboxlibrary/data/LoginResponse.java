package com.cymemex.eboxlibrary.data;

import java.io.Serializable;

public class LoginResponse implements Serializable, KeepFiled {

    public String uuid;
    int apply_status;
    int branch_band;
    public String login_name;
    public String login_mobile;
    public String company_name;
    public String branch_name;
    int collect_access;

    public enum ApplyStatus {
        wait, success, failed, todo;

        public boolean isSuccess() {
            return this == success;
        }
    }

    public ApplyStatus getApplyStatus() {
        return ApplyStatus.values()[apply_status];
    }

    public boolean isBanding() {
        return branch_band == 1;
    }

    public boolean incomePackageAccess() {
        return collect_access == 1;
    }
}
