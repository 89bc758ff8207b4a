package com.cymemex.eboxlibrary.data;

/**
 * A page of messages with the avatars of both sides.
 */
public interface IPagedMessage<T> extends PagedData<T> {
    String getUserPhoto();

    String getProviderPhoto();
}
