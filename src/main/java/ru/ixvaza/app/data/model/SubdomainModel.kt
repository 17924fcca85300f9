/*
 * Subdomain record whose JSON key "subDomain" maps to the subdomain property; Serializable so Java
 * serialization can carry it.
 */
package ru.ixvaza.app.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubdomainModel(

    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("subDomain")
    var subdomain: String? = null
) : Serializable
