/*
 * The private constructor leaves wrap as the only way to make one.
 */
package ti

/** The payment form's id, handed to the component (YPayActivity). */
internal class IdWrapper private constructor(val value: String) {
    companion object {
        fun wrap(value: String): IdWrapper = IdWrapper(value)
    }
}
