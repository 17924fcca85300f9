/*
 * Gson-mapped push payload with message, title, click url and key, plus optional image, payload
 * and buttons.
 */
package ru.ixvaza.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Payload is typed Any, so Gson fills it with maps, lists, strings, doubles or booleans as the
 * JSON dictates.
 */
class PushData(

    @SerializedName("message")
    val message: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("clickUrl")
    val clickUrl: String,

    @SerializedName("imageUrl")
    val imageUrl: String?,

    @SerializedName("payload")
    val payload: Any?,

    @SerializedName("buttons")
    val buttons: List<PushButton>?,

    @SerializedName("uniqueKey")
    val uniqueKey: String


) {
   }
