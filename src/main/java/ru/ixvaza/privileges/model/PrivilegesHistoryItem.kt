/*
 * Parcelable record of one privileges history entry, where the creation date, expiry date and
 * expiry text may be null.
 */
package ru.ixvaza.privileges.model

import android.os.Parcelable

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class PrivilegesHistoryItem(
    val operationType: PrivilegesHistoryOperationEnum,
    val name: String,
    val amount: Int,
    val createdAt: Date?,
    val expiresAt: Date?,
    val expiredText: String?
) : Parcelable
