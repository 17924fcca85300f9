/*
 * Holds a subdomain entry that Gson fills from the JSON keys id, name and subDomain, and compares
 * entries by all three values; name has no getter, so it shows only in equals, hashCode and
 * toString.
 */
package ru.ixvaza.storage.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class SubdomainModel : Serializable {

    @SerializedName("id")
    private var id: Long? = null

    @SerializedName("name")
    private var name: String? = null

    /**
     * The JSON key has a capital D and the property does not, so the annotation, not the property
     * name, decides the mapping.
     */
    @SerializedName("subDomain")
    private var subdomain: String? = null

    fun getId(): Long? {
        return id
    }
    fun getSubdomain(): String? {
        return subdomain
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubdomainModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (subdomain != other.subdomain) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (subdomain?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubdomainModel(id=$id, name=$name, subdomain=$subdomain)"
    }
}
