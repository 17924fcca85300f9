/*
 * Hosts the debug screen as a Compose fragment and routes each DebugScreen callback to a local
 * action: a short toast, an app restart through StartTrxUseCase, or a deliberate crash. The view
 * model is built lazily from this fragment's store and the inherited factory.
 */
package ru.ixvaza.debug

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.fragment.app.createViewModelLazy
import app.StartTrxUseCase
import strings.StringIds
import ui.hideKeyboard
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

internal class DebugFragment : ComposeFragment() {

    /**
     * Nothing is created until viewModel is first read, normally when Screen composes.
     */
    private val viewModelLazy: Lazy<DebugViewModel> = createViewModelLazy(
        DebugViewModel::class,
        { viewModelStore },
        factoryProducer = { viewModelFactory },
    )

    override val viewModel: DebugViewModel
        get() = viewModelLazy.value

    override val screenName: ScreenName?
        get() = null

    @Composable
    override fun Screen() {
        DebugScreen(
            viewModel = viewModel,
            onResetRateClick = ::showResetRateSnack,
            resetServerRouterClick = ::showEmptyServerSnack,
            onSaveWrongDomenClick = ::showWrongServerSnack,
            onRestartClick = ::restartApp,
            onCrashClick = ::crash,
        )
    }

    private fun crash() {
        // Throws unconditionally with a localized message, and nothing in this class catches it.
        throw RuntimeException(getString(StringIds.crashMessage))
    }

    private fun restartApp() {
        // The keyboard is hidden before the restart call, while requireContext still returns this
        // fragment's context.
        hideKeyboard()
        StartTrxUseCase.restart(requireContext())
    }

    private fun showEmptyServerSnack() {
        Toast.makeText(requireContext(), StringIds.emptyServerMessage, Toast.LENGTH_SHORT).show()
    }

    private fun showResetRateSnack() {
        Toast.makeText(requireContext(), StringIds.resetRateMessage, Toast.LENGTH_SHORT).show()
    }

    private fun showWrongServerSnack() {
        Toast.makeText(requireContext(), StringIds.wrongServerMessage, Toast.LENGTH_SHORT).show()
    }
}
