/*
 * Holds one collected package record as parsed by Gson, with @SerializedName mapping server keys
 * onto renamed fields. Its status code is turned into an IncomePackageStatus that decides whether
 * the record still needs refreshing, and the inner Data class reads a paged list of these records
 * from a response packet.
 */
package com.cymemex.eboxcourier.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cymemex.eboxlibrary.data.IRecordRefresh;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.PagedData;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.DataKey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

public class IncomePackage implements Serializable, DataKey<Integer>, IRecordRefresh, ISimpleProviderInfo,KeepFiled {
    public long update_time;
    public String send_name;
    public String send_mobile;
    public String receiver_name;
    public float weight;
    public String terminal_num;
    public String terminal_address;
    public String rejection;
    @SerializedName("express_no")
    public String packageNum;
    public int package_id;
    public String terminal_name;
    public String terminal_id;
    public String receiver_mobile;
    public float insured;
    @SerializedName("collect_images")
    public List<String> images;
    public long store_time;
    public long reject_time;
    public long reject_fetch_time;
    public String collect_to;
    public int collect_count;
    public List<String> collect_list;
    public String collect_addr;
    public String install_address;
    @SerializedName("collect_status")
    public int status;
    public float postage;
    public long pay_time;
    public int collect_type;
    public String collect_addr_from;
    public String collect_from;
    public float cost;
    public String community_name;
    public long complte_time;
    public long cancel_time;
    public long create_time;
    public int terminal_type;
    public String serial_num;
    public long fetch_time;

    /**
     * Shared formatter for creation dates, precise to the minute.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * create_time holds seconds, so it is scaled to milliseconds first; the 1000l literal keeps
     * the product a long.
     */
    public String getCreateDateString() {
        return dateFormat.format(create_time * 1000l);
    }

    /**
     * Depends on packageNum as well as the code: code 8 with an empty express number maps to
     * waitingExpressCode, not paied.
     */
    public IncomePackageStatus getPackageStatus() {
        return IncomePackageStatus.get(this, status);
    }

    /**
     * True for any status except paied and back, e.g. code 8 with an express number gives paied
     * and returns false.
     */
    @Override
    public boolean needRefresh() {
        return !getPackageStatus().isFinished();
    }

    @Override
    public Integer getKey() {
        return package_id;
    }

    @Override
    public String getProviderId() {
        return terminal_id;
    }

    @Override
    public String getProviderName() {
        return terminal_name;
    }

    @Override
    public boolean isEbox() {
        return terminal_type == 1;
    }

    /**
     * Any positive payment time counts as paid.
     */
    public boolean isPaied() {
        return pay_time > 0;
    }

    public String getOrderNumber() {
        return String.valueOf(package_id);
    }

    /**
     * Sums postage and insured amount, e.g. 10.5 plus 2.0 gives 12.5.
     */
    public float getTotalMoney() {
        return postage + insured;
    }

    /**
     * Returns the first non-empty image path with end appended, e.g. images {"", "a"} with "_s"
     * give "a_s"; returns "" when no entry qualifies.
     */
    public String getImage(String end) {
        for (String image : images) {
            if (!TextUtils.isEmpty(image)) return image + end;
        }
        return "";
    }

    /**
     * Inner class that reads the total and the page of records from the wrapped
     * IncomePackageResponse payload.
     */
    public class Data extends ResponsePacket<IncomePackageResponse> implements PagedData<IncomePackage> {

        @Override
        public int getTotalSize() {
            return data.collect_count;
        }

        @Override
        public List<IncomePackage> getDatas() {
            return data.collect_list;
        }
    }
}
