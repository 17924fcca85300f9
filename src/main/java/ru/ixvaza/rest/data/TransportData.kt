package ru.ixvaza.rest.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * Type stays a raw string here; matching it to SocialType happens elsewhere, and either field may
 * be null.
 */
data class TransportData(
    @c_2("type")
    var type: String? = null,
    @c_2("url")
    var url: String? = null,
)
