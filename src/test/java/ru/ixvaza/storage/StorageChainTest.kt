/*
 * Builds the storage objects by hand, in the order the class comment gives, and checks what passes
 * between them. Flags read through RemoteConfigHandler fall back to defaults until preferences
 * override them. The displayed price changes once a refresh token is stored. A phone saved after
 * the encrypted storage's integrity check still reaches its flow.
 */
package ru.ixvaza.storage

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import firebaseconfig.FirebaseConfigManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ixvaza.app.data.remote.remoteconfig.FirebaseConfigTemplateWrapper
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.common.model.product.v2.setPriceEncryptedPreferences
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import testing.FakeAndroidKeyStore

/** The storage chain as AppComponentImpl joins it: remote config through local preferences, the token through the encrypted ones. */
@RunWith(RobolectricTestRunner::class)
class StorageChainTest {
    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * MigratedPreferences gets the same context and Gson as the PreferencesStorage that wraps it.
     */
    private val preferences = PreferencesStorage(context, gson, MigratedPreferences(context, gson))
    private val handler = RemoteConfigHandler(
        FirebaseConfigTemplateWrapper(FirebaseConfigManager(FirebaseRemoteConfig.getInstance()), preferences)
    )

    @Test
    fun debugBuildReadsFlagsFromPreferencesWithTheirDefaults() {
        // With neither flag set, RATE_ENABLED reads true and PUSH_ENABLED reads false; these are
        // the defaults the test name refers to.
        assertTrue(handler.isFlagEnabled(FeatureFlags.RATE_ENABLED))
        assertFalse(handler.isFlagEnabled(FeatureFlags.PUSH_ENABLED))

        // A flag written to preferences is what the handler then reads back through its wrapper.
        preferences.setFlag(FeatureFlags.RATE_ENABLED, false)

        assertFalse(handler.isFlagEnabled(FeatureFlags.RATE_ENABLED))
    }

    @Test
    fun signedInUserSeesThePersonalOfferPrice() {
        // Installed before EncryptedPreferencesStorage is built, because Robolectric has no
        // Android key store of its own.
        FakeAndroidKeyStore.install()
        val encrypted = EncryptedPreferencesStorage(context, gson, handler)
        // Worked case: with no refresh token, pickDisplayPrice shows marketing 900 rather than
        // default 1000; once a refresh token is stored, it shows personalOfferPrice 800.
        val price = ProductV2Price(default = 1000, marketing = 900, old = 0, benefit = 0, personalOfferPrice = 800, discounts = emptyList())
        // pickDisplayPrice reads the storage registered here; the test registers null again at its
        // end.
        setPriceEncryptedPreferences(encrypted)

        assertEquals(900, price.pickDisplayPrice())

        encrypted.setRefreshToken("refresh")

        assertEquals(800, price.pickDisplayPrice())
        setPriceEncryptedPreferences(null)
    }

    @Test
    fun aPhoneSavedAfterTheFileIsRecreatedReachesThePhoneFlow() = runBlocking {
        FakeAndroidKeyStore.install()
        val encrypted = EncryptedPreferencesStorage(context, gson, handler)
        // With ENCRYPTION_FAILED set, checkIntegrity runs with an empty callback, which is the
        // file recreation the test name refers to; the phone is saved only after that.
        preferences.setFlag(FeatureFlags.ENCRYPTION_FAILED, true)
        encrypted.checkIntegrity {}
        encrypted.setUserPhone("79161234567")

        // first() returns the flow's current value and stops collecting, so runBlocking can end.
        assertEquals("79161234567", encrypted.userPhoneFlow.first())
    }

    @Test
    fun aSavedLocationClearedToNullReadsAsNone() {
        preferences.saveUserSavedLocation(null)

        assertNull(preferences.userSavedLocation)
    }
}
