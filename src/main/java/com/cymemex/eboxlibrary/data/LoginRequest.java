/*
 * Builds a login request body through chained setters. type is 1 for an app login and 3 otherwise,
 * while appid and terminal_num keep their fixed defaults.
 */
package com.cymemex.eboxlibrary.data;

import java.io.Serializable;

public class LoginRequest implements Serializable {
    int type = 1;
    String appid = "eapp";
    String terminal_num = "";
    String account;
    String password;

    public LoginRequest loginType(boolean app) {
        type = app ? 1 : 3;
        return this;
    }

    public LoginRequest account(String account) {
        this.account = account;
        return this;
    }

    public LoginRequest password(String password) {
        this.password = password;
        return this;
    }
}
