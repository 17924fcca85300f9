/*
 * Declares a named callable that takes any number of nullable arguments and returns R.
 */
package functional

interface Invocable<out R> {

    fun invoke(vararg args: Any?): R

    fun getName(): String
}
