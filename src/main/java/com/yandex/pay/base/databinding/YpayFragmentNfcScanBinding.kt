/*
 * Binds the NFC scan screen and its two nested layouts: the outer binding finds the close and
 * cancel buttons and hands the enabled and disabled containers to their own bindings.
 */
package com.yandex.pay.base.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton

/** View binding of layout/ypay_fragment_nfc_scan.xml. */
class YpayFragmentNfcScanBinding private constructor(
    private val rootView: View,
    val ypayCloseButton: Button,
    val ypayEnabledLayout: YpayNfcScanEnabledBinding,
    val ypayDisabledLayout: YpayNfcScanDisabledBinding,
    val ypayCancelButton: Button,
) : ViewBinding {
    /**
     * Returns the outer root; the nested bindings keep their own roots.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Child ids inside the enabled and disabled layouts are looked up only under those
         * containers, so the same id could appear in both without clashing; a missing id anywhere
         * throws IllegalArgumentException.
         */
        fun bind(root: View) = YpayFragmentNfcScanBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayCloseButton),
            YpayNfcScanEnabledBinding.bind(ViewCompat.requireViewById(root, R.id.ypayEnabledLayout)),
            YpayNfcScanDisabledBinding.bind(ViewCompat.requireViewById(root, R.id.ypayDisabledLayout)),
            ViewCompat.requireViewById(root, R.id.ypayCancelButton),
        )
    }
}

/** View binding of layout/ypay_nfc_scan_enabled.xml: the reader waits for a card. */
class YpayNfcScanEnabledBinding private constructor(
    private val rootView: View,
    val ypayProgressImage: ImageView,
    val ypayStatusText: TextView,
) : ViewBinding {
    /**
     * Returns the container found as ypayEnabledLayout.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Needs both the progress image and the status text under this root, or throws
         * IllegalArgumentException.
         */
        fun bind(root: View) = YpayNfcScanEnabledBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayProgressImage),
            ViewCompat.requireViewById(root, R.id.ypayStatusText),
        )
    }
}

/** View binding of layout/ypay_nfc_scan_disabled.xml: NFC is off, its settings are offered. */
class YpayNfcScanDisabledBinding private constructor(
    private val rootView: View,
    val ypaySettingsButton: MainButton,
) : ViewBinding {
    /**
     * Returns the container found as ypayDisabledLayout.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Needs only the settings button under this root.
         */
        fun bind(root: View) = YpayNfcScanDisabledBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypaySettingsButton),
        )
    }
}
