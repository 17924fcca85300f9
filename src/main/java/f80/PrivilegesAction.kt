/*
 * Every action is an object without data, so actions compare by identity, and a when over this
 * sealed interface must cover all eleven.
 */
package f80

/** What the privileges screen asks of PrivilegesViewModel. */
sealed interface PrivilegesAction {
    object OpenWebLink : PrivilegesAction
    object OpenPartners : PrivilegesAction
    object Back : PrivilegesAction
    object Load : PrivilegesAction
    object Coupons : PrivilegesAction
    object Rules : PrivilegesAction
    object Cart : PrivilegesAction
    object Retry : PrivilegesAction
    object ShowHistory : PrivilegesAction
    object OpenHistory : PrivilegesAction
    object PlayGame : PrivilegesAction
}
