/*
 * Bundles a merchant's id, name and optional URL and flattens them into one Parcel in that fixed
 * order. CREATOR reads the fields back in the same order, so a change to one side must be mirrored
 * in the other. Each field is written with its own writeToParcel and read with its own CREATOR, so
 * no class names are stored.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

data class MerchantData(
    val id: MerchantId,
    val name: MerchantName,
    val url: MerchantUrl?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.writeToParcel(parcel, flags)
        name.writeToParcel(parcel, flags)

        // A 0/1 int flag comes before the optional URL; reading 0 skips the URL, e.g. a null url
        // costs one int and no string.
        if (url == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            url.writeToParcel(parcel, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantData> = object : Parcelable.Creator<MerchantData> {

            override fun createFromParcel(parcel: Parcel) = MerchantData(
                id = MerchantId.CREATOR.createFromParcel(parcel),
                name = MerchantName.CREATOR.createFromParcel(parcel),
                url = if (parcel.readInt() == 0) null else (MerchantUrl.CREATOR.createFromParcel(parcel))
            )

            override fun newArray(size: Int) = arrayOfNulls<MerchantData>(size)
        }
    }
}
