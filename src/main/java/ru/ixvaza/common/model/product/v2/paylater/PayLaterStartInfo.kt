/*
 * Carries which pay-later tab or item to open and sends it through an Android Parcel. The type
 * enum writes its constant name first, then the optional item name follows, and the CREATOR reads
 * both back in that same order.
 */
package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable

class PayLaterStartInfo(val type: PayLaterStartType, val specificItemName: String? = null) : Parcelable {
    enum class PayLaterStartType : Parcelable {
        OPEN_CREDIT_TAB,
        OPEN_DEFERRED_PAYMENT_TAB,
        OPEN_PAYMENT_BY_PIECES_TAB,
        OPEN_SPECIFIC_ITEM;

        override fun describeContents() = 0

        /**
         * The constant name is written, so reading it back with valueOf throws if the name is not
         * a constant of this enum.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PayLaterStartType> {
                override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<PayLaterStartType>(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        type.writeToParcel(dest, flags)
        // This may write null, and readString on the other side then gives null back to the
        // nullable field.
        dest.writeString(specificItemName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayLaterStartInfo> {
            override fun createFromParcel(source: Parcel) = PayLaterStartInfo(PayLaterStartType.CREATOR.createFromParcel(source), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<PayLaterStartInfo>(size)
        }
    }
}
