/*
 * Runs the check in a coroutine and adapts its error callback to the two-argument form that
 * sign-in requests use.
 */
package ru.ixvaza.recaptcha

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The check before a request that a signed-in user sends (RequestViewModel): [onSuccess] gets the
 * token; on a failed check [onError] gets the failure and an empty token, with which the caller
 * still sends.
 */
fun RecaptchaManager.executeLoginAction(
    coroutineScope: CoroutineScope,
    onSuccess: (String) -> Unit,
    onError: (Throwable, String) -> Unit,
) {
    // execute is not suspending, so the launch only decides which scope the callback runs in. The
    // empty string is always what goes out as the token on failure.
    coroutineScope.launch { execute(onSuccess = onSuccess, onError = { onError(it, "") }) }
}
