/*
 * Describes a menu item: a name plus an optional title and flag.
 */
package app.navigation3

class MenuItemInfo(
    val name: String,
    val dataTitle: String? = null,
    val dataValue: Boolean? = null
)
