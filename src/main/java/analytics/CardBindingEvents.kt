/*
 * Each event is a singleton object whose only behaviour is returning its fixed event name from
 * toString.
 */
package analytics

/** Analytics events of the continuous card input variant's 3DS page and its card binding. */
internal object ScreenOpened { override fun toString() = "ypay_continuous_variant_3ds_opened" }
internal object ScreenClosed { override fun toString() = "ypay_continuous_variant_3ds_closed" }
internal object CardBindingCanceled { override fun toString() = "ypay_continuous_variant_card_binding_canceled" }
internal object CardBindingFailed { override fun toString() = "ypay_continuous_variant_card_binding_failed" }
