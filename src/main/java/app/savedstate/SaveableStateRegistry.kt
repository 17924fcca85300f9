package app.savedstate

/**
 * Use this class for registration and de-registration saveable providers and consuming restored
 * values.
 *
 */
public interface SaveableStateRegistry {
    /**
     * Returns the values held by this registry, grouped by key.
     */
    fun consumeRestoredState(): Map<String, List<Any?>>
    /**
     * Returns the restored value stored under key.
     */
    fun consumeRestoredValue(key: String): Any?

    /**
     * Allows to register a provider for Saveable values.
     *
     * @param key the key used to restore values provided by this entry.
     * @param valueProvider provider which will be able to supply the current state on demand.
     */
    fun registerProvider(key: String, valueProvider: () -> Any?): Registration?
    fun interface Registration {
        // Removes the provider, so its value is no longer supplied under its key.
        fun unregister()
    }

    /**
     * Determines if a [value] can be saved
     */
    fun canBeSaved(value: Any): Boolean
}
