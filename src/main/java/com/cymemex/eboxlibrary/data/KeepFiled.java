package com.cymemex.eboxlibrary.data;

/**
 * Marks a model class filled by Gson; its field names are the JSON keys and must be kept.
 */
public interface KeepFiled {
}
