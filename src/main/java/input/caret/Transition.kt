/*
 * The result of a State transition: the next state, optional insert and value characters, and a
 * pass flag exposed read-only through isPass.
 */
package input.caret

class Transition(
    val state: State,
    val insert: Char?,
    private val pass: Boolean,
    val value: Char?
) {
    val isPass get() = pass
}
