/*
 * Creates a java.util.Timer, passing the name to the constructor only when one is given.
 */
package timer

import java.util.Timer

internal fun createTimer(name: String?, daemon: Boolean): Timer =
    if (name == null) Timer(daemon) else Timer(name, daemon)
