/*
 * Checks the cart repository that the app's component builds, against the backend started for each
 * test. Each test gets a new repository from cartRepository(), which points the app's endpoints at
 * that backend and then reads the component's private provider field by reflection. The first test
 * takes one line through adding, changing its quantity and deleting it. After each step it
 * compares the answer's article and quantity pairs and its totals with the repository's local item
 * storage, which it also reads by reflection. The second test expects a refused change to throw
 * and leave the cart as it was. The third calls the private mapper directly, without the backend.
 */
package cart

import ax.AeroflotRestrictionsResponse
import f60.CartProductDto
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import app.injection.AppComponentImpl
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.repo.cart.CartMapper
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.data.CartDataFull
import standin.BackendStandIn

/**
 * The cart repository of the cart screen (repo/cart, Apollo 3) as the app's component makes it, against the backend
 * stand-in: what is put into the cart, its quantity changed or deleted, is what the cart answers next, lines and totals.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CartRepositoryTest {
    /**
     * JUnit builds a new instance for each test, so each test has its own backend, which
     * stopBackend stops afterwards.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aProductPutIntoTheCartThenChangedAndDeletedIsWhatTheCartAnswers() = runBlocking {
        val repository = cartRepository()

        // Adding returns a nullable cart, and !! fails the test on null. Two at 24990 each gives a
        // grand total of 49980.
        val added = repository.addToCartNew("100100", quantity = 2)!!
        assertEquals(listOf("100100" to 2), lines(added))
        assertEquals(2, added.total?.quantity)
        assertEquals(2 * 24990, added.total?.grandTotal)
        // The repository's local item storage follows the server's answer: after the add it holds
        // the one article.
        assertEquals(listOf("100100"), repository.cartItemsStorageArticles())

        // The line's id, not the article, is what both changeQuantity and deleteItem take.
        val lineId = added.cartItems.single().id
        val changed = repository.changeQuantity(lineId, 1)!!
        assertEquals(listOf("100100" to 1), lines(changed))
        assertEquals(24990, changed.total?.grandTotal)
        // Reading the cart again shows that the change is in the cart the server keeps, not only
        // in the answer.
        assertEquals(listOf("100100" to 1), lines(repository.getCart()!!))

        val deleted = repository.deleteItem(lineId)!!
        assertTrue(deleted.cartItems.isEmpty())
        assertEquals(0, deleted.total?.grandTotal)
        assertTrue(repository.getCart()!!.cartItems.isEmpty())
        // Deleting also empties the local storage, so it never lags behind the server's cart.
        assertEquals(emptyList<String>(), repository.cartItemsStorageArticles())
    }

    @Test
    fun aQuantityAboveTheStockIsRefusedAndLeavesTheCartAsItWas() = runBlocking {
        val repository = cartRepository()
        // Called without a quantity, the add gives a single line with quantity 1, which the check
        // below expects again.
        val lineId = repository.addToCartNew("100100")!!.cartItems.single().id

        // exceptionOrNull()!! fails the test if changeQuantity returns instead of throwing.
        val error = runCatching { repository.changeQuantity(lineId, 6) }.exceptionOrNull()!!

        assertTrue(error.message!!, error.message!!.contains("MAX_QUANTITY_ITEM_ERROR"))
        assertEquals(listOf("100100" to 1), lines(repository.getCart()!!))
    }

    @Test
    fun aRestrictedProductWithAnEmptyImageListIsMappedWithAnEmptyImage() {
        // The private cartMapper is read by reflection, and mapping calls no backend, so this test
        // runs without runBlocking.
        val mapper = CartRepository::class.java.getDeclaredField("cartMapper").apply { isAccessible = true }.get(cartRepository()) as CartMapper
        val product = AeroflotRestrictionsResponse.Product("100200", AeroflotRestrictionsResponse.ProductInfo(
            CartProductDto.Value("Смартфон Лира 6 Про"), CartProductDto.Value(35990), CartProductDto.Images(CartProductDto.Images.ImageList(emptyList()))))
        val restrictions = AeroflotRestrictionsResponse.Restrictions(AeroflotRestrictionsResponse.Info(
            AeroflotRestrictionsResponse.Data("За эти товары мили не начисляются", listOf(AeroflotRestrictionsResponse.Item(product)))))

        val mapped = mapper.mapAeroflotRestrictions(restrictions).products.single()

        // An empty image list maps to an empty image string, not to null or an error.
        assertEquals(listOf("100200", "Смартфон Лира 6 Про", ""), listOf(mapped.id, mapped.name, mapped.image))
    }

    /**
     * product!! fails the test on any line without a product.
     */
    private fun lines(cart: CartDataFull) = cart.cartItems.map { it.product!!.article to it.quantity }

    private fun CartRepository.cartItemsStorageArticles(): List<String> {
        val storage = CartRepository::class.java.getDeclaredField("cartItemsStorage").apply { isAccessible = true }.get(this)
        // The storage is only known as Any, so getCartItemsFlow is called by name, and the
        // StateFlow's current value is read without collecting it.
        val flow = storage.javaClass.getMethod("getCartItemsFlow").invoke(storage) as kotlinx.coroutines.flow.StateFlow<*>
        return (flow.value as List<*>).map { (it as ru.ixvaza.repo.cart.data.CartItem).productArticle }
    }

    @Suppress("UNCHECKED_CAST")
    private fun cartRepository(): CartRepository {
        // The endpoints are pointed at this test's backend before the component that builds the
        // repository is created.
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        return (component.javaClass.getDeclaredField("repoCartRepositoryProvider").apply { isAccessible = true }
            .get(component) as Provider<CartRepository>).get()
    }
}
