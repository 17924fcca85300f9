/*
 * Holds a card number and date string, made Parcelable so it can travel inside a fragment result
 * bundle.
 */
package com.yandex.pay.base.presentation.features.nfc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class NfcResult(
    public val cardNumber: String,
    public val date: String,
) : Parcelable
