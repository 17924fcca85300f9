/*
 * A null Boolean reads as false, and a null Int as zero.
 */
package extensions

fun Boolean?.orFalse(): Boolean = this ?: false

fun Int?.orZero(): Int = this ?: 0
