/*
 * Row models of the payment result list. As data classes, ErrorCode and BackButton compare their
 * lambdas by reference, so rows rebuilt with new lambdas are never equal.
 */
package model

/** Rows of the payment result list (com.yandex.pay.presentation.features.paymentflow.result.adapter). */
sealed class PaymentResultItem {

    /**
     * Equality depends only on the title.
     */
    data class MerchantTitle(val title: String) : PaymentResultItem()

    /** [onEvent] receives the string resource to show once the code is copied. */
    data class ErrorCode(val code: String, val onEvent: (Int) -> Unit) : PaymentResultItem()

    /** Margins in dp; null keeps the margin already on the row. */
    data class Divider(val topMargin: Float? = null, val bottomMargin: Float? = null) : PaymentResultItem()

    /** The back button row; [onClick] runs when it is tapped. */
    data class BackButton(val onClick: () -> Unit) : PaymentResultItem()
}
