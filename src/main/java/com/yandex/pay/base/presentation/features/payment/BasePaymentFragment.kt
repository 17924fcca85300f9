/*
 * Renders the payment screen from a state object: each render call draws the avatar, rebuilds the
 * content list from the cart state and then updates the bottom bar. Subclasses supply the action
 * handlers through the abstract getters, and a hook that runs after full content is submitted. Row
 * and avatar clicks call their getter at click time, while the checkout and agreement handlers are
 * taken once per view in onViewCreated. The list's last applied visibility is cached so the view
 * is only touched on a change, and errors arrive as side effects shown in a snackbar.
 */
package com.yandex.pay.base.presentation.features.payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentPaymentBinding
import com.yandex.pay.base.presentation.views.buttons.ButtonBottomBarWithAgreementView
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import ji.LayoutIds
import strings.CoreStrings
import paymentstate.PaymentContent
import paymentstate.ContactState
import paymentstate.InstrumentState
import paymentstate.PaymentEffect
import paymentstate.PaymentState
import paymentstate.PlusPointsState
import content.ContentAdapter
import content.ContentItem
import content.ItemDetails
import content.SummaryData
import ui.setHidden
import ui.showSnackbar
import actions.AvatarActions
import actions.CheckoutListener
import actions.LicenseAgreementListener
import actions.PaymentActions
import utils.addIfNotNull
import core.lazyValue
import utils.resetViewForAccessibility
import utils.setAccessibilityDelegate
import utils.setUnsetViewForAccessibility
import resources.Drawables

internal abstract class BasePaymentFragment<STATE : PaymentState> :
    BaseFragment<STATE, PaymentEffect>(LayoutIds.ypay_fragment_payment) {

    protected val binding: YpayFragmentPaymentBinding by viewBinding(YpayFragmentPaymentBinding::bind)

    private val contentAdapter = lazyValue { ContentAdapter() }

    /**
     * Last visibility applied to ypayRecycler; updateRecyclerState compares against it so
     * setHidden runs only when the wanted visibility differs.
     */
    private var isRecyclerHidden: Boolean = true

    private fun renderAvatar(state: STATE) {
        // Falls back to the placeholder drawable, resolved with the activity theme, when the state
        // carries no drawable.
        val avatar = state.avatar.drawable
            ?: ResourcesCompat.getDrawable(resources, Drawables.ypay_avatar_placeholder, requireActivity().theme)

        binding.ypayAvatar.setImageDrawable(avatar)
        // Lets the view's outline shape clip the drawn image.
        binding.ypayAvatar.clipToOutline = true

        // The content description is only written when a description exists, so a null or empty
        // one leaves whatever was set before.
        if (!state.avatar.description.isNullOrEmpty()) {
            binding.ypayAvatarHandler.contentDescription =
                getString(CoreStrings.ypay_avatar_content_description, state.avatar.description)
        }
    }

    private fun renderBottomBar(checkoutButtonState: BottomBarState) {
        // List visibility and the button title are both driven by the same button state, and the
        // list is handled first.
        updateRecyclerState(checkoutButtonState)

        // LOADING and REQUIRE_BILLING_CONTACT get their own titles, while the other three states
        // share the plain pay title.
        when (checkoutButtonState.buttonState) {
            BottomBarState.PayButtonState.LOADING ->
                binding.ypayButtonBottomBar.mainButtonTitle = getString(CoreStrings.ypay_payment_button_title_loading)
            BottomBarState.PayButtonState.REQUIRE_BILLING_CONTACT ->
                binding.ypayButtonBottomBar.mainButtonTitle = getString(CoreStrings.ypay_billing_contact_button_title)
            BottomBarState.PayButtonState.ERROR, BottomBarState.PayButtonState.ENABLED,
            BottomBarState.PayButtonState.DISABLED ->
                binding.ypayButtonBottomBar.mainButtonTitle = getString(CoreStrings.ypay_payment_button_title)
        }

        // The button state goes through toMainButtonState, so for example ENABLED with
        // hasConnections false still shows a disabled button.
        binding.ypayButtonBottomBar.bind(
            ButtonBottomBarWithAgreementView.State(
                showLegal = checkoutButtonState.showLegal,
                buttonState = checkoutButtonState.toMainButtonState(checkoutButtonState.hasConnections)
            )
        )
    }

    private fun renderContent(state: PaymentContent) {
        // Loading shows four placeholder rows, an empty summary and three empty action rows. Full
        // content is built in a fixed order.
        when (state) {
            is PaymentContent.Full -> {
                // Row order is summary, card, plus points, contact. Summary and card are always
                // present, so the list holds 2 to 4 items.
                contentAdapter.value.submit(buildList {
                    insertSummary(state.summary)
                    insertUserCard(state)
                    insertPlusPoints(state)
                    insertContact(state)
                })
                // Runs only after full content, not for the loading placeholders, and may run on
                // every render that carries full content.
                onContentRendered()
            }
            is PaymentContent.Loading -> contentAdapter.value.submit(
                listOf(
                    ContentItem.SummaryItem(SummaryData.EmptySummaryData),
                    ContentItem.ActionItem(ItemDetails.EmptyItemDetails),
                    ContentItem.ActionItem(ItemDetails.EmptyItemDetails),
                    ContentItem.ActionItem(ItemDetails.EmptyItemDetails)
                )
            )
        }
    }

    private fun updateRecyclerState(bottomBarState: BottomBarState) {
        // ERROR and LOADING hide the list, while DISABLED, ENABLED and REQUIRE_BILLING_CONTACT
        // show it.
        val hide = when (bottomBarState.buttonState) {
            BottomBarState.PayButtonState.REQUIRE_BILLING_CONTACT, BottomBarState.PayButtonState.DISABLED,
            BottomBarState.PayButtonState.ENABLED -> false
            BottomBarState.PayButtonState.ERROR, BottomBarState.PayButtonState.LOADING -> true
        }

        // Two LOADING renders in a row call setHidden only once, because the second finds
        // isRecyclerHidden already true.
        if (isRecyclerHidden != hide) {
            binding.ypayRecycler.setHidden(hide)
            isRecyclerHidden = hide
        }

        // Applied on every call rather than only when visibility changes.
        binding.ypayRecycler.isClickable = false
    }

    /**
     * Only ENABLED with hasConnections true gives ENABLED, LOADING gives LOADING, and every other
     * case gives DISABLED.
     */
    private fun BottomBarState.toMainButtonState(hasConnections: Boolean) =
        when (buttonState) {
            BottomBarState.PayButtonState.DISABLED, BottomBarState.PayButtonState.REQUIRE_BILLING_CONTACT -> MainButton.State.DISABLED
            BottomBarState.PayButtonState.LOADING -> MainButton.State.LOADING
            BottomBarState.PayButtonState.ENABLED -> {
                if (hasConnections) MainButton.State.ENABLED
                else MainButton.State.DISABLED
            }
            BottomBarState.PayButtonState.ERROR -> MainButton.State.DISABLED
        }

    /**
     * Called inside click lambdas, so each click asks the subclass for the current instance.
     */
    protected abstract fun getPaymentActions(): PaymentActions

    protected abstract fun getLicenseAgreementListener(): LicenseAgreementListener

    protected abstract fun getCheckoutListener(): CheckoutListener

    protected abstract fun getAvatarActions(): AvatarActions

    protected abstract fun onOpenCartClick()

    /**
     * Hook invoked after each full content submission in renderContent.
     */
    protected abstract fun onContentRendered()

    private fun MutableList<ContentItem>.insertContact(state: PaymentContent.Full) {
        // Present and Absent both add a row that opens the contact action, while Loading adds no
        // row at all.
        when (val contactState = state.contact) {
            is ContactState.Present -> {
                this.add(
                    ContentItem.ContactItem(
                        contact = contactState.contact,
                        onClick = { getPaymentActions().onContactClick() }
                    )
                )
            }
            ContactState.Absent -> {
                this.add(
                    ContentItem.NoContactItem(
                        { getPaymentActions().onContactClick() }
                    )
                )
            }
            ContactState.Loading -> Unit
        }
    }

    private fun MutableList<ContentItem>.insertPlusPoints(state: PaymentContent.Full) {
        // None yields no row. Loading and Ready both open the plus points action, and only Ready
        // carries the point count.
        val item = when (val plusPoints = state.plusPoints) {
            is PlusPointsState.None -> null
            is PlusPointsState.Loading -> ContentItem.ActionItem(
                ItemDetails.PlusPointsDetails(ItemDetails.PlusPointsDetails.Kind.Loading) {
                    getPaymentActions().onPlusPointsClick()
                }
            )
            is PlusPointsState.Ready -> ContentItem.ActionItem(
                ItemDetails.PlusPointsDetails(
                    ItemDetails.PlusPointsDetails.Kind.Ready(
                        points = plusPoints.points
                    )
                ) { getPaymentActions().onPlusPointsClick() }
            )
        }

        this.addIfNotNull(item)
    }

    private fun MutableList<ContentItem>.insertSummary(summaryState: SummaryState) {
        // The cart opener is passed only when the cart is not empty; otherwise null is passed.
        this.add(
            ContentItem.SummaryItem(
                SummaryData.Content(
                    merchantName = summaryState.merchantName,
                    orderSum = summaryState.orderSum,
                    currencyCode = summaryState.currencyCode,
                    isEnabled = summaryState.isEnabled,
                    onOpenCartClick = if (summaryState.isCartNotEmpty) {
                        { onOpenCartClick() }
                    } else {
                        null
                    }
                )
            )
        )
    }

    private fun MutableList<ContentItem>.insertUserCard(state: PaymentContent.Full) {
        // Exactly one card row is added. A present card shows its masked number and opens
        // onCardClick, and an absent card opens onAddCardClick.
        val item = when (val cardState = state.card) {
            is InstrumentState.Present -> ContentItem.ActionItem(
                details = ItemDetails.CardDetails(
                    card = cardState.card,
                    maskedCardNumber = cardState.maskedCardNumber,
                    onClick = { getPaymentActions().onCardClick() }
                )
            )
            is InstrumentState.Absent -> ContentItem.ActionItem(
                details = ItemDetails.AddCardDetails(
                    onClick = { getPaymentActions().onAddCardClick() }
                )
            )
        }

        this.add(item)
    }

    private fun getContentAdapter() = contentAdapter.value

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view starts with its list hidden, as the layout has it.
        isRecyclerHidden = true

        // Reverses the accessibility change made to the logo in onViewCreated.
        binding.ypayLogo.resetViewForAccessibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ypayLogo.setUnsetViewForAccessibility(View::class.java)
        // The same adapter instance is attached to each new view, so it outlives view recreation.
        binding.ypayRecycler.adapter = getContentAdapter()
        binding.ypayAvatarHandler.setOnClickListener { getAvatarActions().onAvatarClick() }
        // The avatar handler is announced as a button and gets its own label for the click action.
        binding.ypayAvatarHandler.setAccessibilityDelegate {
            it.className = Button::class.java.name
            it.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    getString(CoreStrings.ypay_avatar_click_label)
                )
            )
        }

        // getCheckoutListener() is evaluated once here, and the bound reference keeps that
        // instance for the life of this view.
        binding.ypayButtonBottomBar.onMainButtonClick = getCheckoutListener()::onCheckoutClick
        binding.ypayButtonBottomBar.onLicenseAgreementTextClick = getLicenseAgreementListener()::openLicenseAgreement
    }

    /**
     * Order matters for the content hook: avatar first, then content (which may call
     * onContentRendered), then the bottom bar.
     */
    override fun render(state: STATE) {
        super.render(state)

        renderAvatar(state)
        renderContent(state.cart)
        renderBottomBar(checkoutButtonState = state.bottomBar)
    }

    override fun sideEffect(effect: PaymentEffect) {
        // ShowError is the only effect handled. It shows a snackbar on the root view with the
        // effect's string resource, duration and background.
        when (effect) {
            is PaymentEffect.ShowError -> showSnackbar(
                view = binding.root,
                text = getString(effect.errorMessage),
                length = effect.duration,
                background = effect.background
            )
        }
    }
}
