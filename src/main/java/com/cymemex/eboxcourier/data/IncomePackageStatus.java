/*
 * Maps collected package status codes to named states with labels and color resources, and treats
 * the paid and returned-rejection states as finished.
 */
package com.cymemex.eboxcourier.data;

import android.text.TextUtils;

import com.cymemex.eboxcourier.R;

import java.util.Arrays;
import java.util.List;

public enum IncomePackageStatus {
    tofetch("待揽收", 3),
    waitingExpressCode("待录单", 4),
    toPay("待支付", 5),
    rejection("拒收待取回", 6),
    paied("已完成", 8),
    back("拒收已取回", 12);

    final String name;
    final int code;
    /**
     * Codes that fall back to waitingExpressCode while the package has no express number.
     */
    private static final List<Integer> waitingStatusCode = Arrays.asList(4, 5, 8);

    IncomePackageStatus(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public boolean isFinished() {
        return this == paied || this == back;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Otherwise the code is matched against each
     * constant, and an unmatched code such as 7 returns null. Example: code 5 gives toPay when
     * packageNum is set and waitingExpressCode when it is empty.
     */
    public static IncomePackageStatus get(IncomePackage source, int code) {
        // without an express number these codes still wait for one
        if (TextUtils.isEmpty(source.packageNum) && waitingStatusCode.contains(code)) {
            return waitingExpressCode;
        } else for (IncomePackageStatus status : values()) {
            if (status.code == code) return status;
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Each named case has its own color; the default branch is reached only by back.
     */
    public int getColorId() {
        switch (this) {
            case tofetch:
                return R.color.income_status_tofetch;
            case waitingExpressCode:
                return R.color.income_status_waiting_express_code;
            case toPay:
                return R.color.income_status_to_pay;
            case rejection:
                return R.color.income_status_rejection;
            case paied:
                return R.color.income_status_paied;
            default:
                return R.color.income_status_back;
        }
    }
}
