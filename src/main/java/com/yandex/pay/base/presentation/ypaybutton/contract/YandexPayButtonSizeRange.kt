package com.yandex.pay.base.presentation.ypaybutton.contract

import ui.ViewUtils

/**
 * Predefined range of sizes for the pay button.
 */
public enum class YandexPayButtonSizeRange {
    /**
     * Button width in dp below 149
     */
    MIN,

    /**
     * Button width in dp from 149 to 199
     */
    SMALL,

    /**
     * Button width in dp from 199 to 259
     */
    MEDIUM,

    /**
     * Button width in dp from 259 to 359
     */
    LARGE,

    /**
     * Button width in dp from 359 and more
     */
    MAX;

    internal companion object {
        /**
         * Converts a pixel width to dp before bucketing, e.g. 200 dp falls into MEDIUM and 359.5
         * dp into MAX.
         */
        fun fromPixels(pixels: Int): YandexPayButtonSizeRange {
            val sizeDp = ViewUtils.pxToDp(pixels)
            return when {
                sizeDp < 149f -> MIN
                // Ranges are closed, so a boundary such as exactly 199 dp matches SMALL first; the
                // order of the branches decides which bucket owns each edge.
                sizeDp in 149f..199f -> SMALL
                sizeDp in 199f..259f -> MEDIUM
                sizeDp in 259f..359f -> LARGE
                else -> MAX
            }
        }
    }
}
