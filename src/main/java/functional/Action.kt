/*
 * Combines Invocable and Routine into a single type that produces a result of type R.
 */
package functional

import core.Routine

interface Action<out R> : Invocable<R>, Routine<R>
