/*
 * Wraps the ebox_list array of Ebox terminals from a response.
 */
package com.cymemex.eboxcourier.data;

import com.cymemex.eboxlibrary.data.KeepFiled;

import java.util.List;

public class EboxList implements KeepFiled {
    public List<Ebox> ebox_list;
}
