/*
 * A lazy mapping sequence. Each iterator walks a fresh iterator of the source and applies the
 * transformer on every next call, caching nothing.
 */
package app.sequence

class TransformingSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        private val iterator = sequence.iterator()

        override fun hasNext() = iterator.hasNext()
        override fun next(): R = transformer(iterator.next())
    }
}
