/*
 * Passes an AnalyticsKey's name, substituting its default value whenever the provider returns
 * null.
 */
package ru.ixvaza.facade

import analytics.Analytics
import ru.ixvaza.facade.common.AnalyticsKey

internal inline fun Analytics.setCustomKey(key: AnalyticsKey, crossinline value: () -> String?) = setCustomKey(
    key = key.keyName,
    value = {
        value() ?: key.defaultValue
    }
)
