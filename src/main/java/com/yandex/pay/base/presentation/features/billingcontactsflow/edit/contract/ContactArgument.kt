/*
 * Wraps a billing contact's six string fields in a Parcelable that is built from a
 * BillingContactOption through toArgument. Missing optional fields become empty strings, so no
 * field written to the parcel is null. That is why createFromParcel can read each one back with !!
 * in the same order that writeToParcel writes them.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.edit.contract

import android.os.Parcel
import android.os.Parcelable
import zi.BillingContactOption

class ContactArgument(
    val id: String,
    val ownerService: String,
    val name: String,
    val surname: String,
    val email: String,
    val phone: String
) : Parcelable {

    companion object {

        /**
         * The optional name, surname, email and phone fields map null to an empty string, while id
         * and ownerService are copied as given.
         */
        fun toArgument(contact: BillingContactOption): ContactArgument =
            ContactArgument(
                id = contact.id,
                ownerService = contact.ownerService,
                name = contact.name ?: "",
                surname = contact.surname ?: "",
                email = contact.email ?: "",
                phone = contact.phone ?: ""
            )

        @JvmField
        val CREATOR: Parcelable.Creator<ContactArgument> = object : Parcelable.Creator<ContactArgument> {

            // The fields are read in exactly the order writeToParcel writes them, so reordering
            // either side silently swaps values between fields.
            override fun createFromParcel(parcel: Parcel): ContactArgument = ContactArgument(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ContactArgument?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(ownerService)
        writeString(name)
        writeString(surname)
        writeString(email)
        writeString(phone)
    }
}
