/*
 * Makes a dialog open its bottom sheet fully expanded each time it is shown.
 */
package app.extensions

import android.app.Dialog
import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.ixvaza.app.R

fun Dialog.createExpanded(skipCollapsed: Boolean = false): Dialog {
    // The sheet view exists only once the dialog is shown, so expansion waits for the show
    // callback.
    setOnShowListener { expandSheet(this, skipCollapsed, it) }
    return this
}

private fun expandSheet(dialog: Dialog, skipCollapsed: Boolean, it: DialogInterface) {
    // If the dialog has no design_bottom_sheet view, nothing changes.
    val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
    sheet?.let {
        val behaviour = BottomSheetBehavior.from(it)
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        behaviour.skipCollapsed = skipCollapsed
    }
}
