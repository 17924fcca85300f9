package ru.ixvaza.app.presentation.productcardcomp

// The Pair constructor used as a suspending combine transform.
internal object CombineFavoritesAndMapReference : suspend (List<*>, Map<*, *>) -> Pair<List<*>, Map<*, *>> {

    /**
     * The favorites list comes first and the settings map second.
     */
    override suspend operator fun invoke(
        favorites: List<*>,
        settings: Map<*, *>,
    ) =
        Pair(favorites, settings)
}
