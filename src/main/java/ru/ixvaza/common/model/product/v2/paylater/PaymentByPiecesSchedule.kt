/*
 * Describes a part-payment plan and writes it to a Parcel field by field: the description, the
 * first payment, the list of PaymentByPieces as a count followed by each item, and then the rest
 * payment.
 */
package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable

data class PaymentByPiecesSchedule(val description: String, val firstPayment: Int, val payments: List<PaymentByPieces>,
                                   val restPayment: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeInt(firstPayment)
        // The count tells the reader how many items follow, so an empty list writes only 0 and no
        // items.
        dest.writeInt(payments.size)
        payments.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(restPayment)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentByPiecesSchedule> {
            override fun createFromParcel(source: Parcel): PaymentByPiecesSchedule {
                val description = source.readString()!!
                val firstPayment = source.readInt()
                val paymentsSize = source.readInt()
                val payments = mutableListOf<PaymentByPieces>()
                repeat(paymentsSize) {
                    payments.add(PaymentByPieces.CREATOR.createFromParcel(source))
                }
                // This is read after the loop because restPayment was written after all the items.
                val restPayment = source.readInt()
                return PaymentByPiecesSchedule(description, firstPayment, payments, restPayment)
            }

            override fun newArray(size: Int) = arrayOfNulls<PaymentByPiecesSchedule>(size)

        }
    }
}
