/*
 * Wraps Timber. Messages reach only the trees planted through plant, so nothing is written before
 * a tree is planted.
 */
package logging

import timber.log.Timber

/**
 * The app's log, written through Timber's planted trees.
 */
object Logger {
    class DebugLogger : Timber.DebugTree()

    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    fun log(message: String) = Timber.i(message)

    fun debug(message: String) = Timber.d(message)

    fun error(message: String) = Timber.e(message)

    fun logError(throwable: Throwable) = Timber.e(throwable)
}
