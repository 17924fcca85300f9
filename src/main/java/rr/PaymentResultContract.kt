/*
 * Both result states carry a row list; only the subclass says whether the payment went through.
 */
package rr

import androidx.annotation.StringRes
import sr.ResultItem

/** The payment's result: paid, or not, with its rows. */
internal sealed class PaymentResultState {
    abstract val content: List<ResultItem>

    data class Success(override val content: List<ResultItem>) : PaymentResultState()
    data class Error(override val content: List<ResultItem>) : PaymentResultState()
}

internal sealed class PaymentResultSideEffect {
    data class ShowSnackBar(@StringRes val text: Int, val icon: Int) : PaymentResultSideEffect()
}
