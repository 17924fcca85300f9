/*
 * Carries one named parameter whose value is a CodeKindParamValue, passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must agree on field
 * order: name first, then the enum's constant name.
 */
package ru.ixvaza.common.model.codekind

import android.os.Parcel
import android.os.Parcelable

class CodeKindParam(
    val name: String,
    val value: CodeKindParamValue
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CodeKindParam

        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "CodeKindParam(name=$name, value=$value)"
    }

    /**
     * The enum is written by constant name, so renaming a constant makes existing parcels
     * unreadable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value.name)
    }

    companion object CREATOR : Parcelable.Creator<CodeKindParam> {
        override fun createFromParcel(parcel: Parcel): CodeKindParam {
            // Reads in write order; valueOf throws IllegalArgumentException for an unknown name.
            return CodeKindParam(parcel.readString()!!, CodeKindParamValue.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<CodeKindParam?> {
            return arrayOfNulls(size)
        }
    }

}
