/*
 * Gathers the layout ids whose constraints a ConstraintSet clones for the card input and billing
 * contact screens.
 */
package ji

import com.yandex.pay.base.R

/** Layouts whose constraints a ConstraintSet clones. */
object ConstraintIds {
    /**
     * These custom getters read R on every access instead of storing the id.
     */
    val view_card_input: Int get() = R.layout.view_card_input_ypay
    val view_card_input_hidden: Int get() = R.layout.view_card_input_hidden_ypay

    // Billing contacts: the contact form and its fields' hint positions.
    val EDIT_BILLING_CONTACT_FRAGMENT: Int get() = R.layout.ypay_fragment_edit_billing_contact
    val EDIT_BILLING_CONTACT_KEYBOARD_SHOWN_FRAGMENT: Int get() = R.layout.ypay_fragment_edit_billing_contact
    /**
     * The contact field's layouts for its inactive and active states.
     */
    val inputInactive: Int get() = R.layout.ypay_contact_edit_text
    val inputActive: Int get() = R.layout.ypay_contact_edit_text_active
}
