/*
 * Lists the intents of the privileges history screen and its filter. These are taps on the
 * operation types, calendar, support, catalog and game, plus the saved filter results.
 * SaveHistoryDateState carries the period bounds as Long values.
 */
package historymvi

/** What the privileges history screen and its filter results ask of PrivilegesHistoryViewModel. */
sealed interface PrivilegesHistoryAction {
    object ClickWriteOff : PrivilegesHistoryAction
    object ClickAccrual : PrivilegesHistoryAction
    object ClickBack : PrivilegesHistoryAction
    data class SaveHistoryDateState(val startTime: Long, val endTime: Long) : PrivilegesHistoryAction
    data class SaveHistoryPeriodState(val periodFilter: String?) : PrivilegesHistoryAction
    object ClickCalendar : PrivilegesHistoryAction
    object Reset : PrivilegesHistoryAction
    object ClickTechSupportPage : PrivilegesHistoryAction
    object UpButtonTopOfList : PrivilegesHistoryAction
    object ClickCatalog : PrivilegesHistoryAction
    object ClickGame : PrivilegesHistoryAction
}
