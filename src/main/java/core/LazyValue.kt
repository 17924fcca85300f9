package core

/** A value computed on first use, on the thread that reads it (no locking). */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
