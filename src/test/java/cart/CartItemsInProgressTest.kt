/*
 * Marks two new products as in progress in a CartItemsStorage and then removes one of them. Both
 * marks carry only an article, so the removal has to tell them apart by that alone.
 */
package cart

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.cart.data.CartItemInProgress

/**
 * The loading marks of the cart (CartItemsStorage.inProgressFlow, shown as spinners on the products' cart buttons):
 * a finished add of one new product takes off its own mark, not the mark of another product still being added.
 */
class CartItemsInProgressTest {

    @Test
    fun finishingOneNewProductLeavesTheOtherNewProductMarked() {
        val storage = CartItemsStorage()
        // Products not yet in the cart: no cart line, no product id known, only the article (as CartRepository marks them).
        val phone = CartItemInProgress(null, null, null, "100100")
        val headphones = CartItemInProgress(null, null, null, "300100")
        storage.addInProgress(phone)
        storage.addInProgress(headphones)

        // Only the headphones' mark is removed.
        storage.removeInProgress(headphones)

        // The phone's mark is the only one left.
        assertEquals(listOf("100100"), storage.inProgressFlow.value.map { it.productArticle })
    }
}
