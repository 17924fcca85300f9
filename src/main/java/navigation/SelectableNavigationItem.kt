/*
 * Gives NavigationItemView one writable flag through which it reads and sets an item's selection.
 */
package navigation

/** A bottom bar item that shows whether its tab is the current one. */
interface SelectableNavigationItem {
    var itemSelected: Boolean
}
