/*
 * Checks the favourites and compare repositories against a local test backend. signedIn builds a
 * new component for each test, logs in through the app's authorize repository with the code the
 * backend recorded, and then hands back a repository read from the component by its provider field
 * name. Each test calls the repository directly inside runBlocking and compares the backend's
 * answers with the repository's in-memory id sets, so that the state kept on the device and the
 * server's state agree after adds, removals and refusals.
 */
package favorites

import app.injection.AppComponentImpl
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
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.compare.CompareRepository
import ru.ixvaza.repo.favorites.FavoritesRepository
import standin.BackendStandIn
import testing.provided

/**
 * The favourites and compare repositories (Apollo 3) as the app's component makes it, against the backend stand-in,
 * after a sign-in through the app's own sign-in repository.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesCompareRepositoriesTest {
    /**
     * A new backend per test instance, so every test starts with empty favourites and compare
     * lists.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun anAddedProductIsInTheFavouritesItsCategoryAndThePage() = runBlocking {
        val repository: FavoritesRepository = signedIn("repoFavoritesRepositoryProvider")
        repository.addToFavorites(listOf("1001"))

        // Items are reported by article, so product 1001 comes back as 100100.
        assertEquals(listOf("100100"), repository.getFavoritesItems().map { it.article })
        // The product's category is reported as id 1 with a count of 1.
        assertEquals(listOf(FavoriteCategory("1", "Смартфоны", 1)), repository.getFavoriteCategories(null, true))
        val page = repository.getFavoritesPage(null, true, 0, 20)
        assertEquals("Смартфон Лира 6", page.items.single().name.default)
        // The id set holds product ids, not articles, unlike the items list.
        assertEquals(setOf("1001"), repository.favoriteIdsFlow.value)
    }

    @Test
    fun removingTheOnlyFavouriteEmptiesTheFavourites() = runBlocking {
        val repository: FavoritesRepository = signedIn("repoFavoritesRepositoryProvider")
        repository.addToFavorites(listOf("1001"))
        repository.removeFromFavorites(listOf("1001"))

        // After removing the only favourite, both the server's list and the local id set are
        // empty.
        assertEquals(emptyList<SoldProductFavorite>(), repository.getFavoritesItems())
        assertEquals(emptySet<String>(), repository.favoriteIdsFlow.value)
    }

    @Test
    fun aRefusedAdditionLeavesNoOptimisticMark() = runBlocking {
        val repository: FavoritesRepository = signedIn("repoFavoritesRepositoryProvider")
        // runCatching captures the refusal, and !! fails the test if the addition unexpectedly
        // succeeded.
        val error = runCatching { repository.addToFavorites(listOf("no-such-product")) }.exceptionOrNull()!!

        // The error message carries the backend's error body, where the code field reads
        // NOT_FOUND.
        assertTrue(error.message!!, error.message!!.contains("\"code\":\"NOT_FOUND\""))
        // The id set stays empty, so no mark for the refused product is left behind.
        assertEquals(emptySet<String>(), repository.favoriteIdsFlow.value)
    }

    @Test
    fun aComparedProductShowsUnderItsCategoryAndInTheCategorysProducts() = runBlocking {
        val repository: CompareRepository = signedIn("repoCompareRepositoryProvider")
        repository.addToCompare(listOf("2001"))

        assertEquals(listOf("Ноутбуки"), repository.getCompareCategories().map { it.title })
        // Category 2 is the notebooks category that the categories call returned.
        assertEquals(listOf("2001"), repository.getCompareProducts("2").map { it.product.id })
        assertEquals(setOf("2001"), repository.compareState.value)
    }

    @Test
    fun deletingTheCategoryEmptiesTheCompareList() = runBlocking {
        val repository: CompareRepository = signedIn("repoCompareRepositoryProvider")
        repository.addToCompare(listOf("1001", "1002"))

        // Category 1 holds both products, so deleting it must leave the compare list empty.
        assertTrue(repository.deleteCompareCategories("1"))
        assertEquals(emptyList<Any>(), repository.getCompareItems())
        assertEquals(emptySet<String>(), repository.compareState.value)
    }

    /**
     * T comes from the call site and the cast inside provided is unchecked, so a wrong field name
     * or type only fails where the result is first used.
     */
    private fun <T> signedIn(field: String): T {
        // The endpoints are changed before the component is created, so its repositories use the
        // backend's address.
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        val auth: AuthorizeRepository = provided(component, "authorizeRepositoryProvider")
        // sendOTP gives the authId that loginViaOTP needs, the code is read from the backend's
        // record for the number, and !! fails if no SMS was recorded.
        runBlocking { auth.loginViaOTP(PHONE, auth.sendOTP(PHONE).authId, backend.sentCode(PHONE)!!) }
        return provided(component, field)
    }

    private companion object {
        const val PHONE = "79161234567"
    }
}
