/*
 * Shows the blocked-account screen, filling its description with the text passed in the navigation
 * arguments and sending the user back to the start when the action button is pressed. Window
 * insets are applied to the root view inside setupScreen, while the base-class insets hook is left
 * empty. Setup of views and state is split between the initViews and readArguments overrides.
 */
package ru.ixvaza.app.presentation.registration.blocked

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import blockedaccount.BlockedAccountArgs
import app.navigation4.RouterViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import app.binding.AccountBlockedBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.presentation.base.BaseFragment

/**
 * <h3>Экран блокировки аккаунта</h3>
 *
 * <p>Окно показывается пользователю, если его аккаунт
 * был заблокирован.
 */
class BlockedAccountFragment : BaseFragment(R.layout.fragment_blocked_account) {

    private val accountViewModel: RouterViewModel by viewModels()
    override val showsBackButton: Boolean = true
    private val binding by viewBinding(AccountBlockedBinding::bind)
    private val navArgs by navArgs<BlockedAccountArgs>()

    /**
     * The clicked view is ignored, and the router view model handles the navigation back to the
     * start screen.
     */
    private fun onRetryClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        accountViewModel.navigateToStart()
    }

    /**
     * Left empty because setupScreen applies the insets to the root view itself.
     */
    override fun setupWindowInsetsHandling() {}

    override fun initViews() = observeState(accountViewModel)

    /**
     * The bundle parameter is not read, because the screen text comes from the typed navArgs
     * delegate.
     */
    override fun readArguments(bundle: Bundle?) = setupScreen()

    private fun setupScreen() {
        binding.root.applyWindowInsets()

        binding.textViewAccountBlockedDescription.apply {
            text = navArgs.text
        }

        with(binding.buttonAction) {
            setOnClickListener(::onRetryClicked)
        }
    }
}
