/*
 * Holds a push payload: a type code, plus the terminal id and message type it refers to.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

public class PushMessage implements KeepFiled {

    int type;
    public Data data;

    public class Data {

        public int terminal_id;
        public int message_type;
    }
}
