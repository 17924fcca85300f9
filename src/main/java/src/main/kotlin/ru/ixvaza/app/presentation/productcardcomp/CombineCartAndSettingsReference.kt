package ru.ixvaza.app.presentation.productcardcomp

// The Pair constructor used as a suspending combine transform.
internal object CombineCartAndSettingsReference : suspend (List<*>, Map<*, *>) -> Pair<List<*>, Map<*, *>> {

    /**
     * The cart list comes first and the settings map second.
     */
    override suspend operator fun invoke(
        cart: List<*>,
        settings: Map<*, *>,
    ) =
        Pair(cart, settings)
}
