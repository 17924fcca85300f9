/*
 * Base for a chain of states linked through child, where subclasses map each input character to a
 * Transition or to null.
 */
package input.caret

abstract class State(val child: State?) {

    abstract fun transition(character: Char): Transition?

    open fun fallback(): Transition? = null

    /**
     * Throws NullPointerException when this state has no child.
     */
    open fun requireChild(): State = child!!

    abstract override fun toString(): String
}
