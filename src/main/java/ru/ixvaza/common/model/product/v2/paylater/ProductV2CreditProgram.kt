package ru.ixvaza.common.model.product.v2.paylater

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.type.PaymentEnum

/**
 * Модель программы кредитных рассрочек
 * @param id идентификатор программы
 * @param type вид рассрочки
 * @param imgUrl ссылка на изображение
 * @param price полная стоимость
 * @param duration срок рассрочки
 * @param prepayment первоначальный взнос
 * @param monthOverPayment максимальная переплата
 * @param name наименование товара/рассрочки
 * @param benefits перечисление особенностей данной рассрочки
 * @param terms условия рассрочки
 * @param restrictions ограничения
 * @param about текст о программе рассрочки
 * @param vendorSlug идентификатор продавца
 * @param paymentSchedule расписание платежей
 * @param expanded состояние раскрытия списка с расчётом платежей
 * @param insuranceDescription описание страховки
 * @param insurancePrice сумма страховки
 * @param paymentCode код рассрочки соответствующий методу payment
 */
data class ProductV2CreditProgram(
    val id: String,
    val type: ProductV2CreditType,
    val imgUrl: String,
    val price: Int,
    val duration: Int,
    val prepayment: Int,
    val monthOverPayment: Int,
    val name: String,
    val benefits: List<ProductV2CreditBenefit>,
    val terms: List<String>,
    val restrictions: ProductV2CreditRestrictions,
    val about: String,
    val vendorSlug: String,
    val paymentSchedule: PaymentByPiecesSchedule?,
    var expanded: Boolean,
    val insuranceDescription: String,
    val insurancePrice: Int,
    val paymentCode: PaymentEnum?
) : Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field must be done in both places or every later read shifts.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            ProductV2CreditType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt().let { count ->
                ArrayList<ProductV2CreditBenefit>(count).apply {
                    // Benefits are stored as a count followed by each item, so the count read here
                    // must match benefits.size written before them.
                    repeat(count) {
                        add(ProductV2CreditBenefit.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.createStringArrayList()!!,
            ProductV2CreditRestrictions.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else PaymentByPiecesSchedule.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt(),
            if (parcel.readInt() == 0) null else PaymentEnum.valueOf(parcel.readString()!!)
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The expanded UI state is written too, so a restored program reopens in the same expanded or
     * collapsed state.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(type.name)
        writeString(imgUrl)
        writeInt(price)
        writeInt(duration)
        writeInt(prepayment)
        writeInt(monthOverPayment)
        writeString(name)

        writeInt(benefits.size)
        benefits.forEach { it.writeToParcel(parcel, flags) }

        writeStringList(terms)
        restrictions.writeToParcel(parcel, flags)
        writeString(about)
        writeString(vendorSlug)

        // The 0/1 marker is required because the constructor reads it to decide whether a schedule
        // follows.
        if (paymentSchedule == null) {
            writeInt(0)
        } else {
            writeInt(1)
            paymentSchedule.writeToParcel(parcel, flags)
        }

        writeInt(if (expanded) 1 else 0)
        writeString(insuranceDescription)
        writeInt(insurancePrice)

        // Same 0/1 marker scheme as the schedule: 0 means null with no name written after it.
        if (paymentCode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(paymentCode.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductV2CreditProgram> {
            override fun createFromParcel(parcel: Parcel) =
                ProductV2CreditProgram(parcel)

            override fun newArray(size: Int) =
                arrayOfNulls<ProductV2CreditProgram>(size)
        }
    }
}
