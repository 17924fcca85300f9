package contacts

/**
 * The buyer's contact fields on the cart screen (CartState.userInfo), as CartUserInfo reads them.
 * An empty error text means the field has no error.
 */
data class ContactForm(
    val phone: String = "",
    val phoneError: String = "",
    val isEmailAvailable: Boolean = false,
    val name: String = "",
    val nameError: String = "",
    val email: String = "",
    val isEmailValid: Boolean = true,
)
