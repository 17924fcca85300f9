/*
 * Holds the anti-bot check that requests run before they are sent, both as a callback method and
 * as a suspending wrapper around it. The callback calls happen before execute returns.
 */
package ru.ixvaza.recaptcha

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Stand-in for the shop's anti-bot check (reCAPTCHA, a sign-in/anti-bot service of its maker): it
 * runs no check and hands back a token that names this stand-in, so the requests that carry one go on.
 */
class RecaptchaManager {
    /**
     * Always calls onSuccess at once with the fixed TOKEN and never calls onError.
     */
    fun execute(onSuccess: (String) -> Unit, onError: (Exception) -> Unit) {
        onSuccess(TOKEN)
    }

    private companion object {
        const val TOKEN = "recaptcha-stand-in"
    }
}

/**
 * Because execute calls back before it returns, the continuation resumes right away. Any exception
 * passed to onError would be rethrown to the suspending caller.
 */
suspend fun RecaptchaManager.recaptchaToken(): String = suspendCancellableCoroutine { continuation ->
    execute(onSuccess = { continuation.resume(it) }, onError = { continuation.resumeWithException(it) })
}
