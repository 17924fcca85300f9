package cartinput

import com.apollographql.apollo3.api.Optional

/** A digital gift card put into the cart: its nominal's article, how many, and the present's recipient if any. */
data class DigitalGiftCardInput(
    val article: String,
    val quantity: Int,
    val gift: Optional<GiftRecipientInput> = Optional.absent(),
)

/** Whom a digital gift card is sent to, when, and with which message. */
data class GiftRecipientInput(
    val phone: String,
    val deliveryDate: String,
    val message: String,
)

/** A physical gift card put into the cart: its nominal's article and how many. */
data class PhysicalCartItemInput(
    val article: String,
    val quantity: Int,
    val isPackaged: Optional<Boolean> = Optional.absent(),
    val isExpress: Optional<Boolean> = Optional.absent(),
)
