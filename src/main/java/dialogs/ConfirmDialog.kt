/*
 * Shows a two-button alert and reports the choice through the parent fragment manager. The
 * listener registered under REMOVE_ACCEPTING_KEY receives a bundle whose boolean, stored under
 * that same key, is the answer.
 */
package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.features.billingcontactsflow.edit.EditContactFragment

/** Asks whether to remove the contact; the answer goes back as the fragment result under EditContactFragment.REMOVE_ACCEPTING_KEY. */
internal class ConfirmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ypay_billing_contact_remove_title)
            .setPositiveButton(R.string.ypay_billing_contact_remove) { _, _ -> answer(true) }
            .setNegativeButton(R.string.ypay_billing_contact_remove_cancel) { _, _ -> answer(false) }
            .create()

    private fun answer(accepted: Boolean) {
        val key = EditContactFragment.REMOVE_ACCEPTING_KEY
        // Dismissing the dialog without a button, by back or an outside tap, sends no result, so
        // the listener must treat no answer as not removing.
        parentFragmentManager.setFragmentResult(key, bundleOf(key to accepted))
    }
}
