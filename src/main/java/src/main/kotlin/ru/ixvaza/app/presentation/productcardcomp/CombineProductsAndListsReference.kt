package ru.ixvaza.app.presentation.productcardcomp

// The Pair constructor used as a suspending combine transform.
internal object CombineProductsAndListsReference : suspend (List<*>, List<*>) -> Pair<List<*>, List<*>> {

    /**
     * Products come first and cart items second in the pair.
     */
    override suspend operator fun invoke(
        productsResult: List<*>,
        cartItemsResult: List<*>,
    ) =
        Pair(productsResult, cartItemsResult)
}
