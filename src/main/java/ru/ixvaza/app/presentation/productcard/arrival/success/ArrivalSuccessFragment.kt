/*
 * Shows a bottom-sheet confirmation that ignores taps outside it and closes when its OK button is
 * pressed.
 */
package ru.ixvaza.app.presentation.productcard.arrival.success

import android.os.Bundle
import ru.ixvaza.app.R
import app.binding.ArrivalSuccessBinding as FragmentArrivalSuccessBinding
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding

class ArrivalSuccessFragment : BaseBottomSheetDialogFragment(R.layout.fragment_arrival_success) {

    private val binding: FragmentArrivalSuccessBinding by viewBinding(FragmentArrivalSuccessBinding::bind)

    fun bindViewModel() {}

    override fun bindViews(savedInstanceState: Bundle?) {
        // Initialises the view binding
        binding
        // Touches outside no longer cancel the sheet, so the OK button, handled below, is the
        // close action this class provides.
        dialog?.setCanceledOnTouchOutside(false)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.buttonArrivalSuccessOK.setOnClickListener { dismiss() }
    }
}
