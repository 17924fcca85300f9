/*
 * Lets code reach the payment session's component holder through its host.
 */
package pi

import wq.ComponentHolder

/** The host (YPayActivity) that holds the payment session's component. */
internal interface ComponentProvider {
    val componentHolder: ComponentHolder
}
