/*
 * Holds the logged-in user's session data, read and updated through ILoginResponse, together with
 * application status, company, branch binding and collect access flags.
 */
package com.cymemex.eboxcourier.data;

import com.google.gson.annotations.SerializedName;
import com.cymemex.eboxlibrary.data.ILoginResponse;
import com.cymemex.eboxlibrary.data.KeepFiled;

import java.io.Serializable;

public class LoginResponse implements Serializable,KeepFiled,ILoginResponse{
    public String uuid;
    public String login_mobile;
    public String login_name;
    public int apply_status;
    public String apply_message;
    /**
     * Gson fills photo from the user_url key.
     */
    @SerializedName("user_url")
    public String photo;
    public String company_name;
    public String branch_name;
    boolean branch_band;
    boolean collect_access;

    public ApplyStatus getApplyStatus() {
        return ApplyStatus.values()[apply_status];
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    @Override
    public void setUUID(String UUID) {
        uuid=UUID;
    }

    @Override
    public String getMobile() {
        return login_mobile;
    }

    @Override
    public void setMobile(String mobile) {
        login_mobile=mobile;
    }

    @Override
    public String getPhoto() {
        return photo;
    }

    @Override
    public void setPhoto(String url) {
        photo=url;
    }

    public boolean isBanding(){
        return branch_band;
    }

    public boolean incomePackageAccess(){
        return collect_access;
    }
    /**
     * Constant order carries meaning, since getApplyStatus selects by position.
     */
    public static enum ApplyStatus {
        wait, success, failed,todo;

        public boolean isSuccess() {
            return this == success;
        }
    }
}
