/*
 * Starts the real IxvazaApp after redirecting the endpoints and checks which endpoint id Mindbox
 * was configured with.
 */
package ru.ixvaza.app

import cloud.mindbox.mobile_sdk.Mindbox
import launcher.StartLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import standin.BackendStandIn

/** The app's start through its own component, with the endpoint setting pointed at the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class IxvazaAppStartTest {

    @Test
    fun startInitialisesPushForTheSandboxWhenTheEndpointIsNotTheShop() {
        val backend = BackendStandIn.start()
        // With lazy application loading, the application is created on its first access below, so
        // the endpoints must be redirected before then.
        StartLauncher.pointEndpointsAt(backend.url)
        RuntimeEnvironment.getApplication() as IxvazaApp
        assertEquals("APP_ID_SANDBOX", Mindbox.configuration?.endpointId)
        backend.stop()
    }
}
