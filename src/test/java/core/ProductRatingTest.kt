/*
 * Builds the app's network stack by hand against the backend started for each test, then rates
 * products and reads their reviews through the app's repositories. Endpoints points at the
 * backend's root and at its graphql/ path. A CookieStore over the encrypted and plain preferences
 * goes into NetworkModule, and the one client it provides is shared by the rating and the reviews
 * repository. Property initialisers run in order for each new instance, so every test starts with
 * a fresh backend, fresh preferences and a fresh client. The tests cover marks and their summary,
 * a server error code, paged reviews with likes kept on the device, and a refresh through a paging
 * differ.
 */
package core

import app.config.BuildVariant
import app.config.Endpoints
import app.config.ResourcesRepository
import com.google.gson.JsonParser
import app.core.result.CookieStore
import app.di.injection.NetworkModule
import app.mapper.ProductSpecificationMapper
import app.mapper.ProductV2Mapper
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import app.prefs.LegacyPrefs
import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ixvaza.app.domain.repository.ProductRatingRepository
import ru.ixvaza.app.domain.repository.ProductReviewsRepository
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewItem
import standin.BackendStandIn
import testing.FakeAndroidKeyStore
import testing.idleUntil

/** Rating a product and reading its reviews through the app's own GraphQL client against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductRatingTest {
    /**
     * A new instance for each test means a new backend, which stopBackend stops after the test.
     */
    private val backend = BackendStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    private val endpoints = Endpoints(context, ResourcesRepository(context), BuildVariant()).apply {
        setEndpoint(backend.url)
        setApolloEndpoint(backend.url + "graphql/")
    }
    /**
     * The fake key store is installed in the same initialiser, so it is in place before
     * EncryptedPrefs is built.
     */
    private val encryptedPrefs = run { FakeAndroidKeyStore.install(); EncryptedPrefs(context, gson) }
    private val prefs = AppPrefs(context, gson, LegacyPrefs(context, gson))
    /**
     * provideApiClient's result is handed straight to provideService, with the same Gson the
     * preferences use.
     */
    private val apollo = NetworkModule(endpoints, CookieStore(encryptedPrefs, prefs, endpoints))
        .let { it.provideService(gson, it.provideApiClient()) }
    private val repository = ProductRatingRepository(prefs, encryptedPrefs, apollo, ProductV2Mapper(ProductSpecificationMapper()))

    private val reviews = ProductReviewsRepository(encryptedPrefs, prefs, apollo, ProductV2Mapper(ProductSpecificationMapper()))

    @After fun stopBackend() = backend.stop()

    @Test
    fun marksGivenComeBackAsAverageAndCountsAndAWrongMarkGetsTheServersMessage() = runBlocking {
        // sendRatingProduct returns null when the mark is accepted and the server's message when
        // it is refused, as 7 is here.
        assertNull(repository.sendRatingProduct("100100", 5))
        assertNull(repository.sendRatingProduct("100100", 2))
        assertEquals("Оценка должна быть от 1 до 5", repository.sendRatingProduct("100100", 7))

        // Only 5 and 2 were accepted, so the summary counts 2 marks with an average of (5 + 2) / 2
        // = 3.5: one at 5, one at 2, none at 3.
        val info = repository.getProductRatingAllInfo("100100")
        assertEquals(3.5, info.ratingInfo.average, 0.001)
        assertEquals(2, info.ratingInfo.total.all)
        assertEquals(1, info.ratingInfo.total.value5)
        assertEquals(1, info.ratingInfo.total.value2)
        assertEquals(0, info.ratingInfo.total.value3)
    }

    @Test
    fun unknownProductIsAnErrorCarryingTheServersCode() = runBlocking {
        // An unknown product throws rather than returning a message. The exception's message is a
        // JSON object whose "code" holds the server's code.
        val error = runCatching { repository.sendRatingProduct("999999", 4) }.exceptionOrNull()!!
        assertEquals("NOT_FOUND", JsonParser.parseString(error.message).asJsonObject.get("code").asString)
    }

    @Test
    fun reviewsComePageByPageWithTheLikesKeptOnTheDevice() = runBlocking {
        // The like is stored on the device before any load, and the loaded page marks r2 as liked
        // from that store.
        reviews.addLikedReview("r2")

        // Offset 0 with size 2 gives r1 and r2. Starting at 2 with the same size leaves only the
        // last of the three reviews and no next page.
        val first = reviews.getProductReviews("100100", 0, 2)
        assertEquals(listOf("r1", "r2"), first.items.map { it.id })
        assertEquals(listOf(false, true), first.items.map { it.isLike })
        assertEquals(true, first.hasNext)

        val last = reviews.getProductReviews("100100", 2, 2)
        assertEquals(listOf("Ирина"), last.items.map { it.userName })
        assertEquals(false, last.hasNext)
    }

    @Test
    fun theReviewsListRefreshedLoadsItsReviewsAgain() {
        // The differ is used only for its items and load states, so the update callbacks do
        // nothing.
        val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<ProductReviewItem>() {
            override fun areItemsTheSame(old: ProductReviewItem, new: ProductReviewItem) = old.id == new.id
            override fun areContentsTheSame(old: ProductReviewItem, new: ProductReviewItem) = old == new
        }, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = Unit
            override fun onRemoved(position: Int, count: Int) = Unit
            override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
            override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
        })
        var failure: Throwable? = null
        // A failure in the collection is kept in failure instead of being thrown on the main
        // scope, so the wait below can end on it. collectLatest drops a submitData still running
        // when a new PagingData comes.
        val collecting = MainScope().launch {
            runCatching { reviews.getProductReviewsFlow("100100").collectLatest { differ.submitData(it) } }.onFailure { failure = it }
        }
        // The first load is awaited before the listener is added, so the listener only sees the
        // refresh.
        idleUntil { differ.itemCount > 0 }
        var reloading = false
        var reloaded = false
        // reloaded is set only once a Loading refresh has been seen and a later state is no longer
        // Loading.
        differ.addLoadStateListener { if (it.refresh is LoadState.Loading) reloading = true else if (reloading) reloaded = true }

        differ.refresh()
        // The wait also ends on a failure, so a failed refresh is reported instead of waited for.
        idleUntil { failure != null || reloaded }
        val error = failure
        // The collection is cancelled before the asserts, so it does not outlive the test.
        collecting.cancel()

        assertNull(error)
        assertEquals(listOf("r1", "r2", "r3"), differ.snapshot().items.map { it.id })
    }
}
