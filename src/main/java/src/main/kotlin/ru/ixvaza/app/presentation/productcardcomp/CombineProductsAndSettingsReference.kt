package ru.ixvaza.app.presentation.productcardcomp

// The Pair constructor used as a suspending combine transform.
internal object CombineProductsAndSettingsReference : suspend (List<*>, Map<*, *>) -> Pair<List<*>, Map<*, *>> {

    /**
     * The products list comes first and the settings map second.
     */
    override suspend operator fun invoke(
        productsResult: List<*>,
        settings: Map<*, *>,
    ) =
        Pair(productsResult, settings)
}
