/*
 * Bank app entry made Parcelable, so it can travel in Bundles and Intents.
 */
package ru.ixvaza.repo.sbp.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class BankAppWrapper(
    private val packageName: String,
    val name: String,
    val deepLink: String,
    val logoUrl: String
) : Parcelable
