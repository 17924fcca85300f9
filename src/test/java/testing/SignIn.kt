package testing

import android.os.Bundle
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.robolectric.Robolectric
import registration.StandInApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn

/** Points the app's endpoints at [backend] and signs [phone] in through the app's AuthorizeRepository with the code the stand-in sent. */
fun signIn(backend: BackendStandIn, phone: String) {
    StartLauncher.pointEndpointsAt(backend.url)
    val auth = StandInApp(backend.url).authorizeRepository
    runBlocking { auth.loginViaOTP(phone, auth.sendOTP(phone).authId, backend.sentCode(phone)!!) }
}

/** MainActivity with its navigation graph started on the dashboard's graph. */
fun openDashboard(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
    activity.navController.setGraph(
        activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.dashboard_graph) },
        null,
    )
    return activity
}
