/*
 * Parcelable filter for the privileges history: optional operation type, a required period choice,
 * and optional start and end dates.
 */
package ru.ixvaza.privileges.model

import android.os.Parcelable

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class PrivilegesHistoryFilter(
    val operationType: PrivilegesHistoryOperationEnum?,
    val period: PrivilegesPeriodFilterEnum,
    val startsAt: Date?,
    val endsAt: Date?
) : Parcelable
