/*
 * Shows the current server address in a TextView, inflating a ViewStub with show_version_layout
 * when one is given. Each tap moves to the next entry of hostList and hands it to HostSetter.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.data.IHttpCommand;

public class VersionInfoPanel {
    public static void show(Fragment fragment, IHttpCommand httpCommand, int viewStubId, String[] hostList, HostSetter hostSetter) {
        show(fragment.getActivity(), httpCommand, fragment.getActivity().findViewById(viewStubId), hostList, hostSetter);
    }
    public static void show(Activity activity, IHttpCommand httpCommand, int viewStubId, String[] hostList, HostSetter hostSetter) {
        show(activity, httpCommand, activity.findViewById(viewStubId), hostList, hostSetter);
    }

    public static void show(final Context context, final IHttpCommand httpCommand, View viewStub, final String[] hostList, final HostSetter hostSetter) {
        if (viewStub == null) return;
        View panel = viewStub;
        if (viewStub instanceof ViewStub) {
            ((ViewStub) viewStub).setLayoutResource(R.layout.show_version_layout);
            panel = ((ViewStub) viewStub).inflate();
        }
        // The given view is used directly when it is already a TextView; otherwise textViewVersion
        // is looked up inside the inflated panel.
        final TextView textViewHost = (TextView) (panel instanceof TextView ? panel : panel.findViewById(R.id.textViewVersion));
        XCommon.setTextWithFormat(textViewHost, getServerUrl(httpCommand));
        textViewHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serverUrl = VersionInfoPanel.getServerUrl(httpCommand);
                // An address not found in hostList leaves index 0, so the tap selects hostList[1];
                // with three hosts and index 2, the modulo wraps to hostList[0]. An empty hostList
                // makes the modulo throw ArithmeticException.
                int index = 0;

                for (int i = 0; i < hostList.length; ++i) {
                    if (hostList[i].equals(serverUrl)) {
                        index = i;
                        break;
                    }
                }

                serverUrl = hostList[(index + 1) % hostList.length];
                XCommon.setTextWithFormat(textViewHost, serverUrl);
                hostSetter.setHost(serverUrl);
            }
        });
    }

    static String getServerUrl(IHttpCommand httpCommand) {
        String url = httpCommand.getUrl();
        return url.substring(0, url.length() - httpCommand.getTail().length());
    }

    public interface HostSetter {
        void setHost(String host);
    }
}
