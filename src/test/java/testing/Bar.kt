package testing

import android.app.Activity
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import ru.ixvaza.app.IxvazaApp
import app.injection.AppComponentImpl
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.storage.PreferencesStorage

/** Taps the bottom bar's item [item] (R.id.mainItem, catalogItem, cartItem, qrItem, profileItem). */
fun tapBarItem(activity: Activity, item: Int) {
    val place = activity.requireViewById<ViewGroup>(item).getChildAt(0)
    (if (place is ViewGroup) place.getChildAt(0) else place).performClick()
}

/** Turns the native cart and profile off (their remote flags, kept in preferences), so the bar's items open the site's pages; set before MainActivity starts. */
fun useTheSitesCartAndProfile() {
    FakeAndroidKeyStore.install()
    val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
    val preferences: PreferencesStorage = provided(component, "preferencesStorageProvider")
    preferences.setFlag(FeatureFlags.CART_ENABLED, false)
    preferences.setFlag(FeatureFlags.PROFILE_ENABLED, false)
}
