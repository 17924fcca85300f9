/*
 * Wraps the public id of an order. Gson fills publicId from the JSON key public_id, and equality,
 * hashing and toString use only that id.
 */
package ru.ixvaza.repo.cart.data

import com.google.gson.annotations.SerializedName

class OrderLink {

    @SerializedName("public_id")
    lateinit var publicId: String
        /**
         * The private setter leaves assignment to reflective deserialization, and reading publicId
         * before it is set throws.
         */
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderLink) return false

        if (publicId != other.publicId) return false

        return true
    }

    override fun hashCode(): Int {
        return publicId.hashCode()
    }

    override fun toString(): String {
        return "OrderLink(publicId=$publicId)"
    }
}
