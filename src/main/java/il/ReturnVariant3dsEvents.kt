/*
 * Names each 3DS page event through its toString, like the payment flow's events: page shown, page
 * closed, and the check's success or failure.
 */
package il

/** Analytics events of the return variant's 3DS page (the card input that returns to the payment screen). */
internal object ReturnVariant3dsShown { override fun toString() = "ypay_return_variant_3ds_shown" }
internal object ReturnVariant3dsClosed { override fun toString() = "ypay_return_variant_3ds_closed" }
internal object ReturnVariant3dsSuccess { override fun toString() = "ypay_return_variant_3ds_success" }
internal object ReturnVariant3dsFailure { override fun toString() = "ypay_return_variant_3ds_failure" }
