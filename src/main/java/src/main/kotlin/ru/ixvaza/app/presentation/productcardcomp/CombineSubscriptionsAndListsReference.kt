package ru.ixvaza.app.presentation.productcardcomp

// The Pair constructor used as a suspending combine transform.
internal object CombineSubscriptionsAndListsReference : suspend (List<*>, List<*>) -> Pair<List<*>, List<*>> {

    /**
     * Docs come first and subscriptions second in the pair.
     */
    override suspend operator fun invoke(
        docs: List<*>,
        subscriptions: List<*>,
    ) =
        Pair(docs, subscriptions)
}
