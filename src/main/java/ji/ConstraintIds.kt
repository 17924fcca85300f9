package ji

import com.yandex.pay.base.R

/** Layouts whose constraints a ConstraintSet clones. */
object ConstraintIds {
    val view_card_input: Int get() = R.layout.view_card_input_ypay
    val view_card_input_hidden: Int get() = R.layout.view_card_input_hidden_ypay
}
