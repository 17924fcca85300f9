/*
 * Compares part by part, padding the shorter list with zeros and reading non-numbers as 0. Given
 * 1.10 against an own 1.9.3, 1 equals 1 and then 10 beats 9, so the result is true; 2.0 against 2
 * is false.
 */
package app.extensions

import ru.ixvaza.app.BuildConfig

/**
 * Whether [version] (dotted numbers, as the remote config and the debug settings give it) is above
 * the app's own version; a blank version is not.
 */
fun isNewerVersion(version: String): Boolean {
    if (version.isBlank()) return false
    val given = version.trim().split('.').map { it.toIntOrNull() ?: 0 }
    val own = BuildConfig.VERSION_NAME.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(given.size, own.size)) {
        val a = given.getOrElse(i) { 0 }
        val b = own.getOrElse(i) { 0 }
        if (a != b) return a > b
    }
    return false
}
