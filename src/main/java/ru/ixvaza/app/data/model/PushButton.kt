/*
 * Button entry with text, key and url; each field stays null when its JSON key is absent.
 */
package ru.ixvaza.app.data.model

import com.google.gson.annotations.SerializedName

class PushButton {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("uniqueKey")
    var uniqueKey: String? = null

    @SerializedName("url")
    var url: String? = null
}
