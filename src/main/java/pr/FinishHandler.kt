/*
 * Ends the payment activity. It reads the stored result and sets RESULT_OK only for a success, and
 * RESULT_CANCELED for anything else. It then attaches the result under EXTRA_RESULT and finishes.
 */
package pr

import android.app.Activity
import android.content.Intent
import br.PaymentResultRepository

/** Closes the payment sheet and hands its [com.yandex.pay.YPayResult] back to the host under [EXTRA_RESULT]. */
internal class FinishHandler(
    private val activity: () -> Activity,
    private val paymentResultRepository: PaymentResultRepository,
) {
    fun handle() {
        val result = paymentResultRepository.result
        val code = if (result is com.yandex.pay.YPayResult.Success) Activity.RESULT_OK else Activity.RESULT_CANCELED
        // The activity is fetched at call time, so the one showing then is the one finished.
        activity().run {
            setResult(code, Intent().putExtra(EXTRA_RESULT, result))
            finish()
        }
    }

    companion object {
        const val EXTRA_RESULT = "com.yandex.pay.RESULT"
    }
}
