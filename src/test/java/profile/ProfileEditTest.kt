package profile

import app.injection.AppComponentImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.compose.theme.TPColors
import ru.ixvaza.profile.profile.ProfileRepository
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.data.Location
import ru.ixvaza.storage.data.Region
import registration.StandInApp
import standin.BackendStandIn
import testing.hasText
import testing.idleNowUntil
import testing.provided
import testing.signIn

/**
 * Edit profile (ProfileEditFragment), opened by tapping the name on the profile screen: a new name
 * is saved at the stand-in and shown on the profile; an empty name leaves saving off; the account,
 * deleted after its confirmation, is deleted at the stand-in and the user signed out; the fields'
 * text is painted in the text colour.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileEditTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aNewNameIsSavedAtTheStandInAndShownOnTheProfile() {
        val activity = editScreen()
        type(activity, "Анна", "Мария")
        runUntil { !isDisabled(activity, "Сохранить") }
        tap(activity, "Сохранить")
        // While saving, the button may show its progress instead of its text.
        runUntil { runCatching { isDisabled(activity, "Сохранить") }.getOrDefault(false) }

        assertEquals("Мария", savedName())
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { texts(activity).contains("Мария Смирнова") }
        assertEquals(R.id.profileFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).contains("Мария Смирнова"))
    }

    @Test
    fun anEmptyNameIsNotSaved() {
        val activity = editScreen()
        type(activity, "Анна", "Мария")
        runUntil { !isDisabled(activity, "Сохранить") }
        type(activity, "Мария", "")
        runUntil { isDisabled(activity, "Сохранить") }

        assertTrue(isDisabled(activity, "Сохранить"))
        assertEquals("Анна", savedName())
    }

    @Test
    fun theAccountIsDeletedAfterItsConfirmationAndTheUserSignedOut() {
        val activity = editScreen()
        tapBarAction(activity)
        runUntil { texts(activity).contains("Удалить аккаунт") }
        tap(activity, "Удалить аккаунт")
        runUntil { texts(activity).contains("Я понимаю, что аккаунт нельзя восстановить") }
        assertTrue(isDisabled(activity, "Удалить"))
        tap(activity, "Я понимаю, что аккаунт нельзя восстановить")
        runUntil { !isDisabled(activity, "Удалить") }
        tap(activity, "Удалить")
        // The looper's clock stays while the success snackbar is awaited: it would time out meanwhile.
        idleNowUntil { hasText(activity.window.decorView, "Аккаунт удалён") }
        assertTrue(hasText(activity.window.decorView, "Аккаунт удалён"))
        runUntil { !StandInApp(backend.url).authorizeRepository.isAuthorized() }

        assertFalse(StandInApp(backend.url).authorizeRepository.isAuthorized())
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { texts(activity).contains("Войти") }
        assertTrue(texts(activity).toString(), texts(activity).contains("Войти"))
    }

    @Test
    fun theNameFieldsTextIsPaintedInTheTextColour() {
        val activity = editScreen()

        assertEquals(TPColors().textPrimary, textLayout(activity, "Анна").layoutInput.style.color)
    }

    /** Signed in, the profile screen, then its name tapped. */
    private fun editScreen(): MainActivity {
        signIn(backend, PHONE)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        provided<PreferencesStorage>(component, "preferencesStorageProvider").saveUserSavedLocation(Location("1", "Казань", Region("16", "Татарстан"), "kazan"))
        val activity = profileScreen(backend)
        runUntil { texts(activity).contains("Анна Смирнова") }
        assertTrue(texts(activity).toString(), texts(activity).contains("Анна Смирнова"))
        tap(activity, "Анна Смирнова")
        runUntil { texts(activity).containsAll(listOf("Мои данные", "Анна", "Смирнова", "Сохранить")) }
        assertEquals(R.id.profileEditFragment, activity.navController.currentDestination?.id)
        return activity
    }

    /** The user's name as the stand-in now holds it (the app's profile query, past its cache). */
    private fun savedName(): String {
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        val repository = provided<ProfileRepository>(component, "profileRepositoryProvider")
        repository.encryptedPreferences.setUserName(null)
        runBlocking { repository.markNeedsRefresh(); repository.refreshUserProfile(force = true) }
        return repository.getCachedProfile().name
    }

    private companion object {
        const val PHONE = "79161234567"
    }
}
