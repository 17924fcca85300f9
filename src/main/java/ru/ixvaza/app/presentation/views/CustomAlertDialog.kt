/*
 * Wraps one AlertDialog whose content is an inflated custom layout holding a title, a description
 * and two material buttons, and lets subclasses fill those views through protected setters. The
 * nested Builder is itself a CustomAlertDialog. Its with… calls only record strings and listeners,
 * and applyConfig copies them onto the views when the dialog is built or shown. Button clicks are
 * relayed to DialogInterface.OnClickListener instances together with the wrapped AlertDialog, so a
 * listener can dismiss the real dialog.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.button.MaterialButton
import ru.ixvaza.app.R

open class CustomAlertDialog(
        context: Context
) {

    /**
     * Created up front and reused, so show, dismiss and the dismiss listener all act on this
     * single AlertDialog instance.
     */
    private var dialog: AlertDialog = AlertDialog.Builder(context).create()

    /**
     * Nullable because findViewById returns null when the layout lacks the id; every setter uses
     * safe calls, so a missing view is skipped without an error.
     */
    private var titleView: TextView?
    private var descriptionView: TextView?

    private var negativeButton: MaterialButton?
    private var positiveButton: MaterialButton?

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_custom_alert_dialog, null)
        // A transparent window background keeps the dialog's default frame from showing, so only
        // the inflated layout's own background is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(view)
        titleView = view.findViewById(R.id.textViewCustomAlertDialogTitle)
        descriptionView = view.findViewById(R.id.textViewCustomAlertDialogDescription)
        negativeButton = view.findViewById(R.id.buttonCustomAlertDialogNegative)
        positiveButton = view.findViewById(R.id.buttonCustomAlertDialogPositive)
    }

    /**
     * The listener gets the wrapped AlertDialog rather than this wrapper, so calling dismiss on it
     * closes the shown dialog. The which argument is the button's view id, not
     * DialogInterface.BUTTON_NEGATIVE.
     */
    private fun onNegativeClick(
            listener: DialogInterface.OnClickListener, wRef: CustomAlertDialog, v: View
    ) {
        listener.onClick(wRef.dialog, R.id.buttonCustomAlertDialogNegative)
    }

    private fun onPositiveClick(
            listener: DialogInterface.OnClickListener, wRef: CustomAlertDialog, v: View
    ) {
        listener.onClick(wRef.dialog, R.id.buttonCustomAlertDialogPositive)
    }

    /**
     * The dialog argument is ignored; only the caller's no-argument callback runs.
     */
    private fun notifyDismiss(listener: () -> Unit, dialog: DialogInterface) = listener()

    fun dismiss() = dialog.dismiss()

    /**
     * Lets Builder hand itself back typed as the base dialog.
     */
    protected fun self(): CustomAlertDialog = this

    protected fun hideDescription() {
        descriptionView?.visibility = View.GONE
    }

    protected fun hideTitle() {
        titleView?.visibility = View.GONE
    }

    /**
     * Forcing VISIBLE undoes an earlier hideDescription call, so the same instance can be
     * reconfigured.
     */
    protected fun setDescriptionText(text: String) {
        descriptionView?.visibility = View.VISIBLE
        descriptionView?.text = text
    }

    /**
     * Unlike setPositiveButton, this also makes the button visible, so the negative button can
     * start hidden in the layout.
     */
    protected fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) {
        negativeButton?.visibility = View.VISIBLE
        negativeButton?.text = text
        negativeButton?.setOnClickListener(
                { onNegativeClick(listener, this@CustomAlertDialog, it) }
        )
    }

    protected fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) {
        positiveButton?.text = text
        positiveButton?.setOnClickListener {
            onPositiveClick(listener, this@CustomAlertDialog, it)
        }
    }

    protected fun setTitleText(text: String) {
        titleView?.visibility = View.VISIBLE
        titleView?.text = text
    }

    /**
     * Replaces any earlier dismiss listener. The callback runs on every dismissal, whether it
     * comes from dismiss() or from a button listener.
     */
    fun setDismissCallback(listener: () -> Unit) {
        dialog.setOnDismissListener { notifyDismiss(listener, it) }
    }

    /**
     * Subclasses must call super, or the AlertDialog never appears.
     */
    @CallSuper
    open fun show() {
        dialog.show()
    }

    /**
     * Collects settings in nullable fields and applies them to the inherited views only when
     * buildDialog or show runs.
     */
    class Builder(private val context: Context) : CustomAlertDialog(context) {

        private var title: String? = null
        private var description: String? = null

        private var positiveText: String? = null
        private var negativeText: String? = null

        /**
         * By default each button just dismisses the dialog, so a button set without its own
         * listener still closes it.
         */
        private var negativeListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
        }
        private var positiveListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
        }

        fun withDescription(@StringRes textRes: Int): Builder {
            this.description = context.getString(textRes)
            return this
        }

        /**
         * The string is resolved from the context when this is called, not when the dialog is
         * shown.
         */
        fun withNegativeButton(
                @StringRes textRes: Int,
                listener: DialogInterface.OnClickListener
        ) = withNegativeButtonText(context.getString(textRes), listener)
        fun withNegativeButtonText(
                text: String,
                listener: DialogInterface.OnClickListener
        ): Builder {
            this.negativeText = text
            this.negativeListener = listener
            return this
        }

        fun withPositiveButton(
                @StringRes textRes: Int,
                listener: DialogInterface.OnClickListener
        ) = withPositiveButtonText(context.getString(textRes), listener)
        fun withPositiveButtonText(
                text: String,
                listener: DialogInterface.OnClickListener
        ): Builder {
            this.positiveText = text
            this.positiveListener = listener
            return this
        }

        fun withTitle(@StringRes titleRes: Int): Builder {
            this.title = context.getString(titleRes)
            return this
        }

        /**
         * Returns the builder itself. The views now hold the current settings; later with… calls
         * reach them only when applyConfig runs again.
         */
        fun buildDialog(): CustomAlertDialog {
            applyConfig()
            return self()
        }

        private fun applyConfig() {
            // A null title or description hides its view, and a set one makes it visible with the
            // text.
            title?.let { setTitleText(it ?: "") } ?: hideTitle()
            description?.let { setDescriptionText(it ?: "") } ?: hideDescription()

            // The positive button is always shown, with "OK" when no text was set
            setPositiveButton(
                    positiveText ?: context.getString(R.string.string_ok), positiveListener
            )

            // With no negative text the button is not touched, so it keeps whatever visibility the
            // layout gives it.
            negativeText?.let { setNegativeButton(it, negativeListener) }
        }

        /**
         * The show() override runs buildDialog, and so applyConfig, again before the dialog
         * appears.
         */
        fun showDialog() {
            applyConfig()
            show()
        }

        /**
         * The recorded settings are re-applied first, so with… calls made after buildDialog still
         * reach the views.
         */
        override fun show() {
            buildDialog()
            super.show()
        }
    }
}
