package com.cymemex.eboxlibrary.data;

/**
 * Same members as IBaseTerminalInfo.
 */
public interface IProviderInfo extends IBaseTerminalInfo {
}
