/*
 * Models one stored-package record from the server and derives display state from its raw codes.
 * The status code is mapped through PackageStatus to decide whether the record is finished,
 * expired or waiting to be stored, and needRefresh follows from isFinished. A combined package
 * keeps several express numbers in one comma-separated string, which the count and number
 * accessors split. PacketResponse and DataResponse unwrap a paged reply into a total count and a
 * record list.
 */
package com.cymemex.eboxcourier.data;

import com.google.gson.annotations.SerializedName;
import com.cymemex.eboxcourier.R;
import com.cymemex.eboxlibrary.data.BigImages;
import com.cymemex.eboxlibrary.data.IRecordRefresh;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.PagedData;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.DataKey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

public class StoreRecord implements DataKey<Integer>, IRecordRefresh, Serializable, ISimpleProviderInfo, BigImages {

    /**
     * getCreateDate shares this single formatter across all records, and it uses the default time
     * zone.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public int package_id;
    public String custom_id;
    public String express_no;
    public float to_pay;
    public long store_time;
    public int pay_status;
    public String terminal_id;
    public String fetcher_mobile;
    /**
     * Gson fills status from the JSON key package_status.
     */
    @SerializedName("package_status")
    public int status;
    public long book_store_time;
    public float pay_money;
    public float pay_red_envelope;
    public String terminal_name;
    public int terminal_type;
    public long fetch_time;
    public int count_down;
    boolean expired;
    public boolean applying;
    public long expired_time;

    public String getAddressForItem() {
        return terminal_address;
    }

    public String getAddressForDetail() {
        return terminal_address;
    }

    String terminal_address;

    /**
     * A record is expired only when the server flag is set and its status is unreceive or one of
     * the to-store codes. Received and back records never report expired. A status code with no
     * mapping makes getPackageStatus return null, and this call then throws NullPointerException.
     */
    public boolean expired() {
        PackageStatus packageStatus = getPackageStatus();
        return (packageStatus.isToStore() || packageStatus == PackageStatus.unreceive) && expired;
    }

    /**
     * A record is finished when it is back, or when it is received with a non-zero pay_status. For
     * example, status 1 with pay_status 0 is not finished, so needRefresh stays true.
     */
    public boolean isFinished() {
        return getPackageStatus().isFinished(pay_status);
    }

    public PackageStatus getPackageStatus() {
        return PackageStatus.get(status);
    }

    @Override
    public boolean needRefresh() {
        return !isFinished();
    }

    @SerializedName("package_imgs")
    List<String> images;

    /**
     * Returns the first non-empty image URL, or an empty string when every entry is empty. A null
     * list throws NullPointerException.
     */
    public String getOneImage() {
        for (String s : images) {
            if (!s.isEmpty()) return s;
        }
        return "";
    }

    public boolean isCombinePackage() {
        // Any comma marks a combined package, as in "A,B".
        return express_no.contains(",");
    }

    /**
     * 快递单号之间用逗号分隔
     */
    public int getPackageCount() {
        // "A,B,C" gives 3. An empty string still gives 1, because split returns the one empty
        // element, and "A,B," gives 2 because split drops trailing empty elements.
        return express_no.split(",").length;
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
     * Reads the total and the list straight from data, so data must be present.
     */
    public class PacketResponse extends ResponsePacket<DataResponse> implements KeepFiled, PagedData<StoreRecord> {

        @Override
        public int getTotalSize() {
            return data.package_count;
        }

        @Override
        public List<StoreRecord> getDatas() {
            return data.package_list;
        }
    }

    public class DataResponse implements KeepFiled {

        public int package_count;
        public int free_cancel_count;
        public List<StoreRecord> package_list;

    }

    public enum PackageStatus {

        unreceive("待取", 0),
        received("已取", 1),
        back("已撤回", 2),
        /**
         * toStore covers three server codes: 4, 6 and 9.
         */
        toStore("待存入", 4, 6 , 9);
        final String name;
        final int[] status;

        PackageStatus(String name, int... status) {
            this.name = name;
            this.status = status;
        }

        /**
         * Only code 4 counts as applying, even though 4 also maps to toStore.
         */
        public static boolean isApplying(int status) {
            return status == 4;
        }

        private boolean isFinished(int pay_status) {
            // && binds tighter than ||, so this reads as (received and paid) or back.
            return this == received && pay_status != 0 || this == back;
        }

        public boolean isToStore() {
            return this == toStore;
        }

        public boolean isBack() {
            return this == back;
        }

        public boolean isReceived() {
            return this == received;
        }

        private boolean checkStatus(int status) {
            boolean found = false;
            for (int code : this.status) {
                if (code == status) {
                    found = true;
                    break;
                }
            }
            return found;
        }

        /**
         * Scans the constants in declaration order and returns the first whose codes contain the
         * value. A code in none of them, such as 3, 5, 7 or 8, returns null.
         */
        public static PackageStatus get(int status) {
            PackageStatus packageStatus = null;
            for (PackageStatus ps : PackageStatus.values()) {
                if (ps.checkStatus(status)) {
                    packageStatus = ps;
                    break;
                }
            }
            return packageStatus;
        }

        public String getName() {
            return name;
        }

        public int getColorId() {
            switch (this) {
                case unreceive:
                    return R.color.store_status_unreceive;
                case received:
                    return R.color.store_status_received;
                case back:
                    return R.color.store_status_back;
                // toStore is the only constant that reaches this branch.
                default:
                    return R.color.store_status_to_store;
            }
        }
    }

    @Override
    public List<String> getImages() {
        return images;
    }

    @Override
    public String[] getPackageNumbers() {
        return express_no.split(",");
    }

    public boolean isCarriageForward() {
        return to_pay > 0;
    }

    public long getRemainedTime() {
        // count_down is treated as seconds, so 90 becomes 90000. The multiplication is done in int
        // arithmetic before the result is widened to long.
        return count_down * 1000;
    }

    public String getCreateDate() {
        // store_time is a long, so the seconds-to-milliseconds product is computed in long before
        // it is formatted as yyyy-MM-dd HH:mm.
        return dateFormat.format(store_time * 1000);
    }
}
