package com.cymemex.eboxlibrary.data;

import java.io.Serializable;

/**
 * Identity of a terminal or shop ("provider") passed between screens.
 */
public interface ISimpleProviderInfo extends Serializable {
    String getProviderId();

    String getProviderName();

    boolean isEbox();
}
