package lazy

/** A value made on first read (see ScopedComponentDelegate). */
interface LazyBox<out T> {
    val value: T
    val isInitialized: Boolean
}
