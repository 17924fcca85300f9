/*
 * Gson model for one bank entry whose four nullable fields are filled by reflection, since their
 * setters are private. Equality compares all four fields, so two entries with the same nulls are
 * equal.
 */
package ru.ixvaza.repo.sbp.model

import com.google.gson.annotations.SerializedName

class ApiNspkBank {
    @SerializedName("bankName")
    var bankName: String? = null
        private set

    @SerializedName("logoURL")
    var logoUrl: String? = null
        private set

    @SerializedName("schema")
    var schema: String? = null
        private set

    @SerializedName("package_name")
    var packageName: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiNspkBank) return false

        if (bankName != other.bankName) return false
        if (logoUrl != other.logoUrl) return false
        if (schema != other.schema) return false
        if (packageName != other.packageName) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with multiplier 31, and a null field counts as 0, keeping the
        // hash consistent with equals.
        var result = bankName?.hashCode() ?: 0
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (schema?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiNspkBank(bankName=$bankName, logoUrl=$logoUrl, schema=$schema, packageName=$packageName)"
    }


}
