package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.cymemex.eboxlibrary.data.IHttpCommand;

public class VersionInfoPanel {
    public static void show(Fragment fragment, IHttpCommand httpCommand, int viewStubId, String[] hostList, HostSetter hostSetter) {
        show(fragment.getActivity(), httpCommand, fragment.getActivity().findViewById(viewStubId), hostList, hostSetter);
    }
    public static void show(Activity activity, IHttpCommand httpCommand, int viewStubId, String[] hostList, HostSetter hostSetter) {
        show(activity, httpCommand, activity.findViewById(viewStubId), hostList, hostSetter);
    }

    public static void show(final Context context, IHttpCommand httpCommand, View viewStub, String[] hostList, HostSetter hostSetter) {
    }

    static String getServerUrl(IHttpCommand httpCommand) {
        String url = httpCommand.getUrl();
        String serverUrl = url.substring(0, url.length() - httpCommand.getTail().length());
        return serverUrl;
    }

    /**
     * Receives the host chosen when the host label is tapped.
     */
    public interface HostSetter {
        void setHost(String host);
    }
}
