/*
 * Shorthands: d logs at debug level, and String.log logs its receiver at info level.
 */
package logging

fun d(message: String) = Logger.debug(message)
fun String.log() = Logger.log(this)
