/*
 * Wraps an Int code in an inline value class so focus directions are typed. The constructor is
 * private, so the companion getters are the only way to create one. toString maps each of the
 * eight codes back to its name.
 */
package ui.focus

@JvmInline
value class FocusDirection private constructor(
    @PublishedApi internal val value: Int,
) {

    companion object {

        fun getNext() = FocusDirection(Next)

        fun getPrevious() = FocusDirection(Previous)

        fun getLeft() = FocusDirection(Left)

        fun getRight() = FocusDirection(Right)

        fun getUp() = FocusDirection(Up)

        fun getDown() = FocusDirection(Down)

        fun getIn() = FocusDirection(In)

        fun getOut() = FocusDirection(Out)

        /**
         * The codes 1 to 8 are distinct, so toString can map each one back to a single name.
         */
        private const val Next = 1
        private const val Previous = 2
        private const val Left = 3
        private const val Right = 4
        private const val Up = 5
        private const val Down = 6
        private const val In = 7
        private const val Out = 8
    }

    override fun toString(): String {
        return when (value) {
            Next -> "Next"
            Previous -> "Previous"
            Left -> "Left"
            Right -> "Right"
            Up -> "Up"
            Down -> "Down"
            In -> "In"
            Out -> "Out"
            else -> "Invalid FocusDirection"
        }
    }
}
