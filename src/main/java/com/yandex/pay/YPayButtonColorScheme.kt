package com.yandex.pay

/**
 * Color scheme of the Yandex Pay button.
 */
public enum class YPayButtonColorScheme {

    /**
     * Keep this order: the XML colorScheme attribute is read by ordinal.
     */
    SYSTEM,

    LIGHT,

    DARK
}
