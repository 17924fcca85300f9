package app.savedstate

interface Saver<Original, Saveable : Any> {

    /**
     * With this function you can describe how your custom type [Original] can be saved.
     *
     * @param value [Original] value which will be saved when needed.
     * @return [Saveable] if value can be saved or `null` if it can't.
     * @see app.savedstate.SaveableStateRegistry.canBeSaved
     */
    fun SaverScope.save(value: Original): Saveable?

    /**
     * With this function you can describe how your custom type [Original] can be restored.
     *
     * @param value restored value which was previously returned by the [app.savedstate.Saver.save] function
     * @return [Original] value which was saved.
     */
    fun restore(value: Saveable): Original?
}
