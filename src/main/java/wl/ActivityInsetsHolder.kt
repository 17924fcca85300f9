/*
 * Lets a screen reach its host's ActivityInsetsController through one read-only property.
 */
package wl

import com.yandex.pay.base.presentation.activity.insets.ActivityInsetsController

/** The payment sheet's host, which tracks window insets and the keyboard for its screens. */
internal interface ActivityInsetsHolder {
    val insetsController: ActivityInsetsController
}
