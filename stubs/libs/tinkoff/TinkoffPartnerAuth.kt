// Stand-in for the T-Bank ID SDK's partner sign-in, which no registry here serves. The T-Bank app
// that the SDK opens is played by [TinkoffPartnerAuth.answer]: it redirects to the partner app's
// address with a code when the user agrees, and with a cancelled status otherwise. The code
// stands for the one T-Bank's server would hand out; here it is made on the spot.
package tinkoff

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.UUID
import ru.tinkoff.core.tinkoffId.TinkoffIdStatusCode
import ru.tinkoff.core.tinkoffId.error.TinkoffRequestException

/** The code of a T-Bank ID sign-in, which the partner's server turns into a session. */
class PendingCode(val value: String)

/**
 * A sign-in runs as createTinkoffAuthIntent, then answer on that intent, then getStatusCode and
 * exchange on the returned redirect. The status and code pass only as query parameters of that
 * redirect, so answer and both readers depend on the same companion names.
 */
class TinkoffPartnerAuth(
    private val context: Context,
    private val authClientId: String,
    private val redirectUri: String,
) {
    /** Whether the T-Bank app can sign in; the stand-in plays that app, so it always can. */
    fun isAvailable(): Boolean = true

    /** The intent that opens the T-Bank app's sign-in, which redirects to [redirectUri] when done. */
    fun createTinkoffAuthIntent(): Intent = Intent(ACTION_AUTH)
        .putExtra(EXTRA_CLIENT_ID, authClientId)
        .putExtra(EXTRA_REDIRECT_URI, redirectUri)
        .putExtra(EXTRA_PACKAGE, context.packageName)

    /** The status of a redirect from the T-Bank app. */
    fun getStatusCode(uri: Uri): TinkoffIdStatusCode =
        if (uri.getQueryParameter(PARAM_STATUS) == STATUS_SUCCESS) TinkoffIdStatusCode.SUCCESS
        else TinkoffIdStatusCode.CANCELLED_BY_USER

    /** The code that a successful redirect carries. */
    fun exchange(uri: Uri): Result<PendingCode> =
        uri.getQueryParameter(PARAM_CODE)?.takeIf { it.isNotEmpty() }
            ?.let { Result.success(PendingCode(it)) }
            ?: Result.failure(TinkoffRequestException("no code in $uri"))

    companion object {
        const val ACTION_AUTH = "ru.tinkoff.core.tinkoffId.action.AUTH"
        const val EXTRA_CLIENT_ID = "client_id"
        const val EXTRA_REDIRECT_URI = "redirect_uri"
        const val EXTRA_PACKAGE = "package"
        private const val PARAM_CODE = "code"
        private const val PARAM_STATUS = "auth_status_code"
        private const val STATUS_SUCCESS = "success"
        private const val STATUS_CANCELLED = "cancelled_by_user"

        /** The T-Bank app's answer to [authIntent]: the redirect to the partner app. */
        fun answer(authIntent: Intent, agree: Boolean): Uri {
            val redirect = Uri.parse(authIntent.getStringExtra(EXTRA_REDIRECT_URI)).buildUpon()
            return if (agree) {
                redirect.appendQueryParameter(PARAM_CODE, "tbank-" + UUID.randomUUID())
                    .appendQueryParameter(PARAM_STATUS, STATUS_SUCCESS).build()
            } else {
                redirect.appendQueryParameter(PARAM_STATUS, STATUS_CANCELLED).build()
            }
        }
    }
}
