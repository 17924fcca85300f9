/*
 * Holds an order's remaining payment options as the PossiblePaymentList fragment returns them: the
 * payment details and the selectable methods.
 */
package fragment

import ru.ixvaza.type.PaymentEnum

/** The ways an order may still be paid (fragment PossiblePaymentList), as OrdersMapper.mapPossiblePayments reads them. */
data class PossiblePaymentList(val payments: List<Payment?>, val options: List<Option>) {
    companion object {
        const val FRAGMENT_DEFINITION = "fragment PossiblePaymentList on PossiblePayments { payments { details { type price possiblePayments { product { id name src } } date } } options { option { isSelected method { details { type } } } } }"
    }

    data class Payment(val details: Details?)

    /**
     * Once details is present, every field in it is required, unlike OrderDetails.Payment, whose
     * fields are all optional.
     */
    data class Details(val type: PaymentEnum, val price: String, val possiblePayments: List<Icon>, val date: String)

    data class Icon(val product: OrderImage?)

    data class Option(val option: OptionDetails?)

    /**
     * isSelected is nullable, and nothing here treats null as false.
     */
    data class OptionDetails(val isSelected: Boolean?, val method: Method?)

    data class Method(val details: MethodDetails?)

    data class MethodDetails(val type: PaymentEnum?)
}
