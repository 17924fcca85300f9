/*
 * Null reads as default, which is false unless given; other values pass through.
 */
package extensions

fun Boolean?.orDefault(default: Boolean = false): Boolean = this ?: default
