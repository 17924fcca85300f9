/*
 * A sealed set of effects: one carries message text, and two carry no data.
 */
package orderdetail

/** One-off events of the order detail, shown by OrderDetailFragment. */
sealed class OrderDetailEffect {
    data class ShowMessage(val message: String) : OrderDetailEffect()
    object OrderUnavailable : OrderDetailEffect()
    object NetworkError : OrderDetailEffect()
}
