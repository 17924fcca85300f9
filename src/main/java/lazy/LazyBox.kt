package lazy

/** A value made on first read (see ScopedComponentDelegate). */
interface LazyBox<out T> {
    val value: T
    val isInitialized: Boolean

    operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = value
}
