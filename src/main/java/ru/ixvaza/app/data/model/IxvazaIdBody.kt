package ru.ixvaza.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "ixvazaWebsiteID" must stay spelled exactly as it is, because the body is built
 * from it.
 */
data class IxvazaIdBody(
    @SerializedName("ixvazaWebsiteID") val ixvazaWebsiteID: String
)
