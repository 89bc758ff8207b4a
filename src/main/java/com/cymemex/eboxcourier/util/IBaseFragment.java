/*
 * Gives fragments the activity base's request calls: the varargs form turns alternating key, value
 * arguments into a map, and both forms pass it to the static activity sender with this fragment's
 * context.
 */
package com.cymemex.eboxcourier.util;

import com.android.volley.toolbox.StringRequest;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxlibrary.BaseFragment;
import com.cymemex.eboxlibrary.data.BaseResponseListener;

import java.util.Map;

public class IBaseFragment extends BaseFragment {

    public StringRequest sendRequest(HttpCommand command, BaseResponseListener listener, Object... keyValue) {
        return sendRequest(command, listener, IBaseActivity.keyValueMap(keyValue));
    }

    public StringRequest sendRequest(HttpCommand command, BaseResponseListener listener, Map<String,String> map){
        return IBaseActivity.sendRequest(context, command, listener, map);
    }

}
