/*
 * Factory builds the component, whose dependencies() supplies the view model source.
 */
package cashbackinfomvi

import ni.ViewModelSource

/** The cashback info screen's component: how its view model is made. */
internal fun interface CashbackInfoComponent {
    fun dependencies(): ViewModelSource

    fun interface Factory {
        fun create(): CashbackInfoComponent
    }
}
