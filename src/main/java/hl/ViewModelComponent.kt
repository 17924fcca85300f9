/*
 * Declares the session component's factories for each screen of the payment sheet, and the small
 * functional interfaces they return. A fragment reaches them through sessionViewModels, which
 * locates the ComponentProvider for that fragment and casts its holder. A ScreenComponentFactory
 * then creates a ScreenComponent, whose viewModelFactory builds that screen's view model.
 */
package hl

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import mi.ComponentLocator
import pi.ComponentProvider

/** The session component's part that makes the view models of the sheet's screens. */
internal interface ViewModelComponent {
    fun cartComponent(): ScreenComponentFactory
    fun cardListComponent(): ScreenComponentFactory
    fun externalLinkComponentFactory(): FactoryProviderFactory

    // Billing contacts
    fun billingContactListComponent(): ScreenComponentFactory
    fun editContactComponentFactory(): editcontact.EditContactComponent.Factory
    // Adding a card
    fun addCardComponentFactory(): addcard.AddCardFlowComponent.Factory
    // The add-card form's NFC card scanner
    fun nfcScannerComponent(): component.NfcScannerComponent.Factory
    // The payment screen's Plus points
    fun cashbackInfoComponent(): cashbackinfomvi.CashbackInfoComponent.Factory
    // The payment screen's card input flows
    fun cardInputComponentFactory(): di.CardInputComponent.Factory
    // The add-card flow's binding result screen
    fun feedbackComponentBuilder(): feedbackcomponent.FeedbackComponent.Builder
    // The card input flows' binding result screens
    fun returnVariantFeedbackComponentBuilder(): feedbackcomponent.FeedbackComponent.Builder
    fun continuousFeedbackComponentBuilder(): feedbackcomponent.FeedbackComponent.Builder
}

internal fun interface FactoryProviderFactory {
    /**
     * in is a Kotlin keyword, so the package name is quoted with backticks.
     */
    fun create(): `in`.FactoryProvider
}

/** The view models of the payment session this screen belongs to. */
internal fun Fragment.sessionViewModels(): ViewModelComponent =
    ComponentLocator.locate(ComponentProvider::class.java, this).componentHolder as ViewModelComponent

internal fun interface ScreenComponentFactory {
    fun create(): ScreenComponent
}

/** A screen's own component: the factory of its view model. */
internal fun interface ScreenComponent {
    fun viewModelFactory(): ViewModelProvider.Factory
}
