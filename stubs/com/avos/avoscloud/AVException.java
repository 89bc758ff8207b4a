// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVException: an error from the cloud service.
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(int code, String message) {
        super(code + ": " + message);
    }
}
