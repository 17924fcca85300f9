/*
 * Serializable message pairing a type string with an optional payment sheet; the private
 * constructor forces creation through the companion factories, each of which fixes one type value.
 */
package com.yandex.pay.checkout.models

import kotlinx.serialization.Serializable

@Serializable
internal class PostMessageDto private constructor(
    val sheet: WebPaymentSheetDto? = null,
    val type: String,
) {
    companion object {
        fun payment(sheet: WebPaymentSheetDto) =
            PostMessageDto(type = "payment", sheet = sheet)
        fun update(sheet: WebPaymentSheetDto) =
            PostMessageDto(type = "update", sheet = sheet)
        fun setup(sheet: WebPaymentSheetDto) =
            PostMessageDto(type = "setup", sheet = sheet)
        fun complete(sheet: WebPaymentSheetDto) =
            PostMessageDto(type = "complete", sheet = sheet)
        /**
         * Ping carries no sheet, so sheet keeps its null default.
         */
        fun ping() =
            PostMessageDto(type = "ping")
    }
}
