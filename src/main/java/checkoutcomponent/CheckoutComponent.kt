/*
 * Component creation is nested: a Holder gives a Factory, whose create builds the
 * CheckoutComponent that supplies the view model source.
 */
package checkoutcomponent

import ni.ViewModelSource

/** The component of the web checkout (CheckoutWebViewFragment): the source of its view model. */
internal interface CheckoutComponent {
    fun checkoutWebViewViewModelFactory(): ViewModelSource

    fun interface Factory {
        fun create(): CheckoutComponent
    }

    /** The part of the session component that makes the checkout's component. */
    interface Holder {
        fun checkoutComponentFactory(): Factory
    }
}
