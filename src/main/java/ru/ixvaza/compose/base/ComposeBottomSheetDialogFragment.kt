/*
 * A base bottom sheet dialog that hosts Compose content, for subclasses that supply screenName,
 * viewModel and Screen. Dependencies are injected in onAttach, a screen-open event is tracked in
 * onCreate, and onCreateDialog adds a show listener that can enlarge the sheet. onCreateView wraps
 * Screen in a ComposeRootView with the internet status, and onViewCreated then runs initViews and
 * starts observing the view model's navigation commands. When the dialog is dismissed, an empty
 * fragment result is posted under a fixed key.
 */
package ru.ixvaza.compose.base

import analytics.AnalyticsManager
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

import dialogs.DialogHelper
import injection.Injector
import javax.inject.Inject
import app.extensions.hideKeyboard
import network.InternetStatus

import ru.ixvaza.compose.utils.observeNavigationCommands
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction

abstract class ComposeBottomSheetDialogFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var internetStatus: InternetStatus

    /**
     * Subclasses return true to get a sheet whose peek height is 80% of the screen when shown.
     */
    open fun isFullHeight(): Boolean = false

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var dialogHelper: DialogHelper

    /**
     * When this is null, no screen-open event is tracked.
     */
    protected abstract val screenName: ScreenName?

    abstract val viewModel: ComposeViewModel<*>

    @Composable
    abstract fun Screen()

    private var snackbar: Snackbar? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before any later
        // lifecycle step reads them.
        Injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenName?.let {
            analyticsManager.track(
                AnalyticsAction.ScreenOpen(
                    screenName = it
                )
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container can only be found once the dialog is shown, so the height tweak
        // waits for the show event.
        dialog.setOnShowListener {
            onSheetShown(dialog, this, it)
        }
        return dialog
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeRootView(
            context = requireContext(),
            internetStatus = internetStatus
        ) {
            Screen()
        }
    }

    open fun initViews() {}

    private fun onSheetShown(bottomSheetDialog: BottomSheetDialog, fragment: ComposeBottomSheetDialogFragment, di: DialogInterface) {
        (bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)
            ?.let { fl ->
                val behavior = BottomSheetBehavior.from(fl)
                // For example, a screen 2000px high gives a peek height of 1600px; when
                // isFullHeight is false, the behavior's defaults are left untouched.
                if (fragment.isFullHeight()) {
                    behavior.isFitToContents = true
                    behavior.peekHeight =
                        (fragment.requireActivity().resources.displayMetrics.heightPixels * 0.8).toInt()
                }
            }
    }

    private fun getPercentageHeight(context: Context, percentage: Int): Int {
        // The value is multiplied before dividing, so integer math keeps precision: 2000px at 70
        // gives 1400px.
        return getScreenHeight(context) * percentage / 100
    }

    private fun getScreenHeight(context: Context): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity?)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // If context is null, the metrics are never filled and this returns 0.
        return displayMetrics.heightPixels
    }

    protected fun setBottomSheetHeight(context: Context, bottomSheetDialog: BottomSheetDialog, percentage: Int) {
        val sheetContainer = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(sheetContainer)

        val layoutParams = sheetContainer.layoutParams

        // ViewGroup.LayoutParams.WRAP_CONTENT passed as the percentage selects wrap-content
        // height; any other value is read as a percent of the screen height.
        if (percentage == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.height = getPercentageHeight(context, percentage)
        }

        sheetContainer.layoutParams = layoutParams

        // The sheet is forced open, so the new height shows at once rather than at its peek state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroyView() {
        // Keyboard and snackbar are cleared before the view goes away, so neither outlives the
        // sheet.
        hideKeyboard()
        snackbar?.dismiss()
        super.onDestroyView()
    }

    /**
     * This method is final, so subclasses set up through initViews; navigation observation starts
     * only after that.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeNavigationCommands(viewModel)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Listeners on this key get the empty bundle on every dismissal, whatever closed the
        // sheet.
        setFragmentResult("BOTTOM_SHEET_DISMISS_KEY", bundleOf())
        super.onDismiss(dialog)
    }

    companion object
}
