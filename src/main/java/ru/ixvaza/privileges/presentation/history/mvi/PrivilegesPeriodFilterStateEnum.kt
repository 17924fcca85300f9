/*
 * Lists period filter choices; each constant's value repeats its own name.
 */
package ru.ixvaza.privileges.presentation.history.mvi

enum class PrivilegesPeriodFilterStateEnum(val value: String) {
    WEEK("WEEK"),
    MONTH("MONTH"),
    YEAR("YEAR"),
    PERIOD("PERIOD"),
    UNKNOWN("UNKNOWN"),

}
