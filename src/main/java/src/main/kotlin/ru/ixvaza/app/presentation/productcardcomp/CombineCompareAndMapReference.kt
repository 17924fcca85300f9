package ru.ixvaza.app.presentation.productcardcomp

// The Pair constructor used as a suspending combine transform.
internal object CombineCompareAndMapReference : suspend (List<*>, Map<*, *>) -> Pair<List<*>, Map<*, *>> {

    /**
     * The compare list comes first and the settings map second.
     */
    override suspend operator fun invoke(
        compare: List<*>,
        settings: Map<*, *>,
    ) =
        Pair(compare, settings)
}
