package qr

/** The payment screen's state, the one BasePaymentFragment renders. */
internal typealias PaymentScreenState = paymentstate.PaymentState
