/*
 * Describes how a pay-later screen should open: a start type plus an optional item name, carried
 * through an Android Parcel. The outer writeToParcel has the nested enum write itself and then
 * appends the name, and CREATOR reads both back in that same order, so the two sides must change
 * together.
 */
package ru.ixvaza.app.data.model.productV2.paylater

import android.os.Parcel
import android.os.Parcelable

class PayLaterStartInfo(
    val type: PayLaterStartType,
    val specificItemName: String? = null,
) : Parcelable {

    enum class PayLaterStartType : Parcelable {
        OPEN_CREDIT_TAB,
        OPEN_DEFERRED_PAYMENT_TAB,
        OPEN_SPECIFIC_ITEM;

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Stores the constant by name, not by ordinal, so reordering the constants does not change
         * what is read back, but renaming one makes valueOf throw on a parcel written before the
         * rename.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.name)
        }

        companion object CREATOR : Parcelable.Creator<PayLaterStartType> {

            override fun createFromParcel(parcel: Parcel): PayLaterStartType {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PayLaterStartType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        type.writeToParcel(dest, flags)
        // This may write null, and readString on the read side gives it back as null.
        dest.writeString(specificItemName)
    }

    companion object CREATOR : Parcelable.Creator<PayLaterStartInfo> {
        override fun createFromParcel(parcel: Parcel): PayLaterStartInfo {
            return PayLaterStartInfo(
                PayLaterStartType.CREATOR.createFromParcel(parcel),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PayLaterStartInfo?> {
            return arrayOfNulls(size)
        }
    }
}
