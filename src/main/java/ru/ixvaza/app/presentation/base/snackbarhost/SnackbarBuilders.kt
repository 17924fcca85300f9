/*
 * Extension functions on SnackbarHost that choose an icon and a background drawable for each kind
 * of message and all end in showSnackbar. showSnackbar builds the snackbar with
 * SnackbarBuilder.create from the host's current view and passes it to show. errorSnackbar
 * vibrates first, and noInternetSnackbar reuses the alert styling with an action that opens system
 * settings.
 */
package ru.ixvaza.app.presentation.base.snackbarhost

import android.content.Intent
import android.provider.Settings
import androidx.annotation.DrawableRes
import gy.SnackbarHost
import ru.ixvaza.app.R
import ru.ixvaza.vibrator.TPVibrator
import sx.SnackbarBuilder

/**
 * Among the styled wrappers, only this one exposes duration; maxLines and the callbacks pass
 * through unchanged.
 */
fun SnackbarHost.alertSnackbar(
    message: String,
    maxLines: Int = 0,
    duration: Int = 2,
    dismissCallback: () -> Unit = {},
    actionText: String? = null,
    action: () -> Unit = {},
) = showSnackbar(
    message = message,
    actionText = actionText,
    maxLines = maxLines,
    icon = R.drawable.ic_snack_alert,
    duration = duration,
    background = R.drawable.bg_snackbar_alert,
    action = action,
    dismissCallback = dismissCallback,
)

/**
 * There is no duration parameter here, so showSnackbar's default of 2 applies.
 */
fun SnackbarHost.errorSnackbar(
    message: String,
    maxLines: Int = 0,
    dismissCallback: () -> Unit = {},
    actionText: String? = null,
    action: () -> Unit = {},
) {
    // The vibration is requested before the snackbar is built, so it fires even if building or
    // showing does nothing.
    vibrator.vibrate(TPVibrator.Style.Medium)
    showSnackbar(
        message = message,
        actionText = actionText,
        maxLines = maxLines,
        icon = R.drawable.ic_snack_cross,
        background = R.drawable.bg_snackbar_error,
        action = action,
        dismissCallback = dismissCallback,
    )
}

/**
 * The default message is read from the host view's context; when viewProvider() or its context is
 * null, orEmpty() turns the missing string into an empty message.
 */
fun SnackbarHost.noInternetSnackbar(
    message: String = viewProvider()?.context?.getString(R.string.error_internet_message).orEmpty(),
    maxLines: Int = 0,
    dismissCallback: () -> Unit = {},
) {
    // actionText is resolved now and can be null without a view, while the action looks up the
    // context only when tapped, so it uses whatever view the host gives at that moment.
    alertSnackbar(
        message = message,
        maxLines = maxLines,
        dismissCallback = dismissCallback,
        actionText = viewProvider()?.context?.getString(R.string.error_open_internet_settings),
        action = {
            viewProvider()?.context?.startActivity(Intent(Settings.ACTION_SETTINGS))
        },
    )
}

fun SnackbarHost.successSnackbar(
    message: String,
    maxLines: Int = 0,
    dismissCallback: () -> Unit = {},
    actionText: String? = null,
    action: () -> Unit = {},
) = showSnackbar(
    message = message,
    actionText = actionText,
    maxLines = maxLines,
    icon = R.drawable.ic_snack_check,
    background = R.drawable.bg_snackbar_success,
    action = action,
    dismissCallback = dismissCallback,
)

/**
 * viewProvider() is read once, at build time. Defaults mean an unstyled call gets icon 0 and the
 * success background.
 */
fun SnackbarHost.showSnackbar(
    message: String,
    actionText: String? = null,
    maxLines: Int = 0,
    @DrawableRes icon: Int = 0,
    duration: Int = 2,
    @DrawableRes background: Int = R.drawable.bg_snackbar_success,
    action: () -> Unit,
    dismissCallback: () -> Unit,
) = show(
    SnackbarBuilder.create(
        view = viewProvider(),
        message = message,
        actionText = actionText,
        maxLines = maxLines,
        icon = icon,
        duration = duration,
        background = background,
        action = action,
        dismissCallback = dismissCallback,
    )
)
