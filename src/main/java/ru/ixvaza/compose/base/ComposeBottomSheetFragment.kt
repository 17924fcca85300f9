/*
 * Shows a subclass's Compose screen inside a modal bottom sheet that expands one frame after the
 * view is first composed. Every way of closing it (back press, a tap behind the sheet, swiping it
 * hidden, or requestDismiss) sends an element into dismissChannel. A single collector turns that
 * into dismissSheet, which hides the sheet, posts the dismiss result and navigates up. Subclasses
 * supply Screen, viewModel and screenName. Injection runs in onAttach, so the injected fields are
 * set before onCreate tracks the screen.
 */
package ru.ixvaza.compose.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.compose.ui.graphics.Color
import fragments.BaseFragment
import injection.Injector
import javax.inject.Inject
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import androidx.fragment.app.setFragmentResult
import ru.ixvaza.compose.utils.applySoftInputMode
import host.SheetHost
import ru.ixvaza.compose.components.bottomSheet.ModalBottomSheetLayout
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.utils.observeNavigationCommands
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction
import analytics.AnalyticsManager
import network.InternetStatus

abstract class ComposeBottomSheetFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var internetStatus: InternetStatus

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Null when the attaching context is not a SheetHost; it is only used to report that the sheet
     * is gone.
     */
    private var hostCallback: SheetHost? = null

    /**
     * Set to true when the first dismissal starts and never cleared in this class, so any later
     * request on this instance is ignored.
     */
    private var dismissing: Boolean = false
    /**
     * A rendezvous channel whose Boolean values are ignored. Any element means close, and trySend
     * only succeeds while the collector is waiting to receive.
     */
    private val dismissChannel = Channel<Boolean>()

    abstract val viewModel: ComposeViewModel<*>

    private val dismissResultEnabled = true

    override fun onAttach(context: Context) {
        Injector.inject(this)
        super.onAttach(context)
        hostCallback = context as? SheetHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null screenName skips tracking.
        screenName?.let { analyticsManager.track(AnalyticsAction.ScreenOpen(it)) }
        val dispatcher = requireActivity().onBackPressedDispatcher
        // The callback is bound to this fragment's lifecycle and consumes the back press. It turns
        // it into an animated dismissal instead of an immediate pop.
        dispatcher.addCallback(this) {
            requestDismiss()
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeRootView(
            context = requireContext(),
            internetStatus = internetStatus,
            bottomNavHeight = MutableStateFlow(0),
            configureView = {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            },
        ) {
            val scope = rememberCoroutineScope()
            var isSheetVisible by remember { mutableStateOf(false) }

            val sheetState = rememberTPModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true,
            )

            // Hides the sheet once, then reports the dismissal and leaves the screen
            val dismissSheet: () -> Unit = remember {
                {
                    if (!dismissing) {
                        dismissing = true
                        scope.launch {
                            try {
                                // The finally block makes the result and navigateUp run even if
                                // hide throws, for example on cancellation.
                                sheetState.hide()
                            } finally {
                                sendDismissResult()
                                navigateUp()
                            }
                        }
                    }
                }
            }

            // The sheet was shown and has been hidden again (e.g. swiped away)
            LaunchedEffect(isSheetVisible, sheetState.currentValue) {
                // isSheetVisible stays false until the opening expand finishes. The initial Hidden
                // state therefore does not close the sheet before it was ever shown.
                if (isSheetVisible && sheetState.currentValue == ModalBottomSheetValue.Hidden) {
                    dismissChannel.send(true)
                }
            }

            LaunchedEffect(Unit) {
                // Defers the expand by one frame instead of starting it during the first
                // composition.
                awaitFrame()
                sheetState.expand()
                isSheetVisible = true
            }

            LaunchedEffect(Unit) {
                // The collector lives as long as the composition. Repeated elements reach
                // dismissSheet, which acts only on the first.
                dismissChannel.receiveAsFlow().collect {
                    dismissSheet()
                }
            }

            // Insets are applied in this order: status bars, then keyboard, then navigation bars.
            // The sheet stays within all three.
            val modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .windowInsetsPadding(WindowInsets.ime)
                .navigationBarsPadding()

            ModalBottomSheetLayout(
                sheetContent = { Screen() },
                modifier = modifier,
                sheetState = sheetState,
                sheetBackgroundColor = Color.Transparent,
                sheetContentColor = Color.Transparent,
            ) {
                // Fills the area behind the sheet so that a tap there requests dismissal through
                // the channel.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { dismissChannel.trySend(true) },
                )
            }
        }
    }

    @Composable
    abstract fun Screen()

    open fun onContentReady() {}

    /**
     * Returns true unless a subclass overrides it to suppress the dismiss result.
     */
    protected open fun shouldSendDismissResult(): Boolean = dismissResultEnabled

    /**
     * Posts an empty Bundle under a fixed key through the fragment result API. It is called from
     * dismissSheet just before navigating up.
     */
    open fun sendDismissResult() {
        if (shouldSendDismissResult()) {
            setFragmentResult("BOTTOM_SHEET_DISMISS_KEY", Bundle.EMPTY)
        }
    }

    /**
     * Non-suspending, so it can be called from ordinary code. If the collector is not waiting, the
     * request is dropped.
     */
    protected fun requestDismiss() {
        dismissChannel.trySend(true)
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    override fun onDestroyView() {
        // Tells the host, if any, that the sheet is no longer shown, before the view is torn down.
        hostCallback?.onSheetStateChanged(false)
        super.onDestroyView()
    }

    override fun onResume() {
        applySoftInputMode()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel is read here, so a subclass must have it ready by onViewCreated.
        // onContentReady runs before navigation commands are observed.
        onContentReady()
        observeNavigationCommands(viewModel)
    }

    protected abstract val screenName: ScreenName?

    companion object
}
