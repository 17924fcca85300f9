/*
 * Describes a seller of installment programs and lets it cross an Android Parcel. Writing puts
 * four strings, then the program count, then each program's own record; the parcel constructor
 * reads them back in that same order, so both must change together.
 */
package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable

/**
 * Модель продавца рассрочек
 * @param slug идентификатор продавца рассрочки
 * @param name наименование вендора
 * @param logoId идентификатор логотипа
 * @param logSrc ссылка на логотип
 * @param programs рассрочки предоставляемые продавцом
 */
data class ProductV2CreditVendor(
        val slug: String,
        val name: String,
        val logoId: String,
        val logSrc: String,
        val programs: List<ProductV2CreditProgram>
) : Parcelable {

    /**
     * Reads in write order; each `!!` throws if a string came back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let { count ->
                ArrayList<ProductV2CreditProgram>(count).apply {
                    // If the count is 2, two full program records are read in turn.
                    repeat(count) {
                        add(ProductV2CreditProgram.CREATOR.createFromParcel(parcel))
                    }
                }
            }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(slug)
        writeString(name)
        writeString(logoId)
        writeString(logSrc)
        // The size goes before the programs so the reader knows how many to read; an empty list
        // writes only 0.
        writeInt(programs.size)
        programs.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2CreditVendor> {
            override fun createFromParcel(parcel: Parcel) =
                ProductV2CreditVendor(parcel)

            override fun newArray(size: Int) =
                arrayOfNulls<ProductV2CreditVendor>(size)
        }
    }
}
