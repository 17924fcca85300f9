/*
 * Carries a url, an entity id and a CodeKindType through Android Parcels. writeToParcel writes the
 * three values as strings in a fixed order. CREATOR reads them back in that same order and
 * rebuilds the enum from its constant name, so both sides must keep the order in step.
 */
package ru.ixvaza.app.data.model.main

import android.os.Parcel
import android.os.Parcelable

data class CodeKindWrapper(
    val url: String,
    val entityId: String,
    val entityType: CodeKindType
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(entityId)
        out.writeString(entityType.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CodeKindWrapper> {
            override fun createFromParcel(parcel: Parcel): CodeKindWrapper {
                return CodeKindWrapper(
                    url = parcel.readString()!!,
                    entityId = parcel.readString()!!,
                    entityType = CodeKindType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<CodeKindWrapper?> {
                return arrayOfNulls(size)
            }

        }
    }
}
