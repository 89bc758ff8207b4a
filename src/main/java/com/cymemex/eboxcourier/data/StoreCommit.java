/*
 * Collects the fields of one package drop-off and turns them into string request parameters. The
 * constructor takes the terminal id from the given provider, if there is one. isEbox treats any
 * non-zero cabinet_id as an ebox drop-off, and only then does toMap add the cabinet and package
 * ids.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.util.MapHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来接收货确认数据的, 一个快递存入有一组上传的图片  image
 *
 */
public class StoreCommit extends MapHelper {

    public String express_no;

    public String fetcher_mobile;

    public float to_pay;

    public String terminal_id;

    public int cabinet_id; // ebox必须字段

    public int package_id = -1; //ebox必须字段

    public String image = ""; // ebox比需字段

    public StoreCommit(ISimpleProviderInfo ebox) {
        if (ebox != null) terminal_id = ebox.getProviderId();
    }


    // 合并包裹检查用的请求参数, 不含图片
    public Map<String, String> checkCombineRequestData() {
        // Sends the same core fields as toMap but leaves out image and the cabinet fields.
        Map<String, String> params = new HashMap<>();
        params.put("terminal_id", terminal_id);
        params.put("fetcher_mobile", fetcher_mobile);
        params.put("express_no", express_no);
        // String.valueOf renders the float in Java's float form, so 5f is sent as "5.0".
        params.put("to_pay", String.valueOf(to_pay));
        return params;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        params.put("express_no", express_no);
        params.put("fetcher_mobile", fetcher_mobile);
        params.put("to_pay", String.valueOf(to_pay));
        params.put("terminal_id", terminal_id);
        params.put("image", image);
        if (isEbox()) {
            params.put("cabinet_id", String.valueOf(cabinet_id));
            params.put("package_id", String.valueOf(package_id));
        }
        return params;
    }

    public boolean isEbox() {
        return cabinet_id != 0;
    }
}
