package com.cymemex.eboxlibrary.data;

import java.io.Serializable;

/**
 * Serializable type whose sendRequest does nothing.
 */
public class Request implements Serializable {
	
	public void sendRequest(){}

}
