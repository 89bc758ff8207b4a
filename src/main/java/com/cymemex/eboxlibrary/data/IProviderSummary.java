package com.cymemex.eboxlibrary.data;

/**
 * One entry of the conversation list.
 */
public interface IProviderSummary {
    boolean isProvider();

    boolean isNew();

    String getIcon(String tail);

    String getTitle();

    long getDate();
}
