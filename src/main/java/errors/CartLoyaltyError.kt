package errors

import ru.ixvaza.cart.loyalty.ErrorState

/** A loyalty load that failed, which the loyalty screen shows with its retry (CartLoyaltyScreen). */
class CartLoyaltyError : ErrorState()
