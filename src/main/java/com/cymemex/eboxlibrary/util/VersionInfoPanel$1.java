package com.cymemex.eboxlibrary.util;

import android.view.View;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxlibrary.data.IHttpCommand;

final class VersionInfoPanel$1 implements View.OnClickListener {
    final IHttpCommand command;
    final String[] hostList;
    final TextView textViewHost;
    final VersionInfoPanel.HostSetter hostSetter;

    VersionInfoPanel$1(IHttpCommand command, String[] hostList, TextView textViewHost,
                       VersionInfoPanel.HostSetter hostSetter) {
        this.command = command;
        this.hostList = hostList;
        this.textViewHost = textViewHost;
        this.hostSetter = hostSetter;
    }

    @Override
    public void onClick(View v) {
        String serverUrl = VersionInfoPanel.getServerUrl(this.command);
        // If the current server is not in hostList, index stays 0 and the next pick is
        // hostList[1].
        int index = 0;

        for (int i = 0; i < this.hostList.length; ++i) {
            if (this.hostList[i].equals(serverUrl)) {
                index = i;
                break;
            }
        }

        // Moves to the next host, wrapping from the last back to the first. With one host it picks
        // that host again, and an empty hostList throws ArithmeticException.
        serverUrl = this.hostList[(index + 1) % this.hostList.length];
        XCommon.setTextWithFormat(this.textViewHost, serverUrl);
        this.hostSetter.setHost(serverUrl);
    }
}
