/*
 * Enumerates history operation kinds; each constant's value repeats its name.
 */
package ru.ixvaza.privileges.presentation.history.mvi

enum class PrivilegesHistoryOperationEnumState(val value: String) {
    ACCRUAL("ACCRUAL"),
    WRITE_OFF("WRITE_OFF"),
    UNKNOWN("UNKNOWN");
}
