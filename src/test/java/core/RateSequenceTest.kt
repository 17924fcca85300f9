/*
 * Builds a FeedbackRepository from hand-made prefs, network client and remote config, and checks
 * the order of the app-rating prompts. startRateSequence answers true when a prompt is due and
 * stores that prompt's time in prefs. The tests turn on the local override and place the first app
 * start two minutes back. Moving a stored show time back in the same way then lets the next prompt
 * become due. promptDue starts the call on the main dispatcher and advances the main looper past
 * the pause before awaiting the answer.
 */
package core

import android.os.Looper
import app.config.BuildVariant
import app.config.Endpoints
import app.config.ResourcesRepository
import app.core.result.CookieStore
import app.di.injection.NetworkModule
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import app.prefs.LegacyPrefs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import firebaseconfig.FirebaseConfigManager
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ixvaza.app.data.remote.remoteconfig.FirebaseConfigTemplateWrapper
import ru.ixvaza.app.domain.repository.FeedbackRepository
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.MigratedPreferences
import testing.FakeAndroidKeyStore

/** The app-rating prompts: each comes once, and the next only after the one before it has had its interval. */
@RunWith(RobolectricTestRunner::class)
class RateSequenceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * The fake keystore must be installed before EncryptedPrefs is built.
     */
    private val encryptedPrefs = run { FakeAndroidKeyStore.install(); EncryptedPrefs(context, gson) }
    private val prefs = AppPrefs(context, gson, LegacyPrefs(context, gson))
    private val endpoints = Endpoints(context, ResourcesRepository(context), BuildVariant())
    private val apollo = NetworkModule(endpoints, CookieStore(encryptedPrefs, prefs, endpoints))
        .let { it.provideService(gson, it.provideApiClient()) }
    private val remoteConfig = RemoteConfigHandler(FirebaseConfigTemplateWrapper(
        FirebaseConfigManager(FirebaseRemoteConfig.getInstance()), PreferencesStorage(context, gson, MigratedPreferences(context, gson))))

    /**
     * Each call makes a new repository, so only prefs carry between calls unless a test passes one
     * instance in.
     */
    private fun repository() = FeedbackRepository(encryptedPrefs, BuildVariant(), remoteConfig, apollo, prefs, ResourcesRepository(context))

    /** Runs startRateSequence of [repository] (by default one made now), letting its 15-second pause pass on the main looper. */
    private fun promptDue(repository: FeedbackRepository = repository()): Boolean {
        // Dispatchers.Main runs on the main looper, which the next line drives.
        val answer = CoroutineScope(Dispatchers.Main).async { repository.startRateSequence() }
        // Sixteen seconds is one more than the 15-second pause named in the doc comment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        return runBlocking { answer.await() }
    }

    @Test
    fun firstPromptComesOnceAndTheSecondOnlyAfterItsInterval() {
        val twoMinutesAgo = System.currentTimeMillis() - 120_000  // debug build: every interval is one minute
        // Sets the override and local rate flags before any repository is made.
        prefs.isRemoteConfigOverriden = true
        prefs.localConfigRate = true
        prefs.firstAppStartTime = twoMinutesAgo

        assertEquals(true, promptDue())
        // The first prompt's show time is now stored, so the next call finds the prompt already
        // shown and answers false.
        assertNotEquals(0L, prefs.fiveDayRateShowTime)
        assertEquals(false, promptDue())

        // Moving that stored time two minutes back lets the second prompt's interval pass.
        prefs.fiveDayRateShowTime = twoMinutesAgo
        assertEquals(true, promptDue())
        // A nonzero fifteenDayRateShown shows the second prompt was recorded.
        assertNotEquals(0L, prefs.fifteenDayRateShown)
    }

    @Test
    fun aRepositoryKeptAliveShowsTheFirstPromptOnce() {
        prefs.isRemoteConfigOverriden = true
        prefs.localConfigRate = true
        prefs.firstAppStartTime = System.currentTimeMillis() - 120_000
        // This single instance is asked twice, so any state it keeps in memory must still not
        // allow a second first prompt.
        val repository = repository()

        assertEquals(true, promptDue(repository))
        assertEquals(false, promptDue(repository))
    }
}
