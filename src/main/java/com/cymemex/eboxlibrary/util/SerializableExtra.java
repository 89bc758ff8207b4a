package com.cymemex.eboxlibrary.util;

/**
 * 标记实现 Serializable 的实体类。
 */
public @interface SerializableExtra {
}
