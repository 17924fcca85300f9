/*
 * Extends Declaration with a title that implementers return from getTitle.
 */
package functional

interface Labeled<out T> : Declaration {

    fun getTitle(): String
}
