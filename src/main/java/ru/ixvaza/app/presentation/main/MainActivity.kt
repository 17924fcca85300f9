/*
 * Hosts every screen in one NavHostFragment and keeps the bottom navigation, the progress view and
 * a visibility flow in step with the current destination. onCreate injects, takes the launch link
 * out of the intent before super.onCreate and sets the graph only on a fresh start. It then wires
 * the bar and starts two collectors on lifecycleScope, one for the discount coupon conditions and
 * one for global snackbar events. Later intents pass through the attribution and push handlers
 * before the nav controller's deep link handling. Screens drive the bar, the progress view and an
 * optional rotation-vector listener through the host interfaces and the public methods here.
 */
package ru.ixvaza.app.presentation.main

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.navigation.web.AppDirections
import app.navigation3.AppsFlyerManager
import app.navigation3.CatalogMenuHolder
import app.navigation3.MindboxPushHandler
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import host.ComposeHost
import host.NavigationHost
import host.SheetHost
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.views.bottomview.CustomNavigationView
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.common.viewModel.SharedViewModelKeeper
import ru.ixvaza.common.GlobalSnackbarController
import snackbar.SnackbarFactory

/**
 * The one activity: a navigation host that starts on the splash screen, with the bottom
 * navigation between the main tabs.
 */
class MainActivity : AppCompatActivity(), HasAndroidInjector, NavigationHost, ComposeHost, SheetHost, SharedViewModelKeeper {

    /**
     * Returned by androidInjector(), so fragments injected through AndroidSupportInjection that
     * find this activity get their injectors from it.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    @Inject
    lateinit var pushHandler: MindboxPushHandler

    /** The catalog menu and the menu item a screen leaves for the catalog to open (e.g. the splash). */
    @Inject
    lateinit var catalogDataManager: CatalogMenuHolder

    /** Takes the page the bar's cart and profile items open, for the web view to load. */
    @Inject
    lateinit var deepLinkManager: DeepLinkManager

    /** Tells the bar whether its cart and profile items open the native screens or the site's pages. */
    @Inject
    lateinit var remoteConfigHandler: RemoteConfigHandler

    /** The remote config, whose critical version sends the start to the critical update screen. */
    @Inject
    lateinit var featureFlags: app.remoteconfig.FeatureFlags

    /** Builds the activity's shared view models for the screens that ask a SharedViewModelKeeper (the innovation listing). */
    /** coupon: when the discount coupon may be shown (its flag, product cards seen, the device not yet known). */
    @Inject
    lateinit var discountCouponRepository: ru.ixvaza.app.domain.repository.DiscountCouponRepository

    /** The app's snackbars that outlive a screen (compare's removal with its undo, the profile's messages). */
    @Inject
    lateinit var globalSnackbarController: GlobalSnackbarController

    @Inject
    override lateinit var sharedViewModelFactory: androidx.lifecycle.ViewModelProvider.Factory

    /**
     * Assigned in onCreate from the nav host, so reading it before then throws because it is
     * lateinit.
     */
    lateinit var navController: NavController
        private set

    private lateinit var bottomNavigation: CustomNavigationView
    private lateinit var progress: View
    /**
     * While true, showLoading keeps the activity's progress hidden. Only setParentLoading changes
     * it.
     */
    private var parentLoading = false
    /**
     * Mirrors bottomNavigation.isVisible, and every method that changes the bar's visibility
     * writes here too. It starts false, and as a StateFlow it emits only changed values.
     */
    private val bottomNavVisible = MutableStateFlow(false)

    /**
     * At most one listener is registered at a time, and it is kept here so it can be unregistered.
     */
    private var orientationListener: SensorEventListener? = null

    /** Set by a screen once it has played its entry animation for this activity. */
    var sensorEnabled = false

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so injected fields are ready when fragments are
        // restored during super.onCreate.
        AndroidInjection.inject(this)
        // The splash screen follows the launch link itself, so the navigation controller must not.
        val link = intent.getStringExtra(EXTRA_DEEPLINK_URL) ?: intent.dataString
        // The extra takes precedence over the intent's data string. If both are missing, the link
        // is null and becomes an empty deeplinkUrl below.
        intent.data = null
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bottomNavigation = ActivityCompat.requireViewById(this, R.id.bottom_navigation)
        progress = ActivityCompat.requireViewById(this, R.id.progress)

        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = host.navController
        // After recreation the nav controller restores its own graph and back stack. Setting the
        // graph again would restart at the splash screen and repeat the critical update check.
        if (savedInstanceState == null) {
            navController.setGraph(R.xml.nav_graph, bundleOf("deeplinkUrl" to link.orEmpty()))
            checkCriticalUpdate()
        }
        // The flags are read once per onCreate, so a later change in remote config takes effect
        // only when the activity is next created.
        bottomNavigation.setNativeCartEnabled(remoteConfigHandler.isFlagEnabled(FeatureFlags.CART_ENABLED))
        bottomNavigation.setNativeProfileEnabled(remoteConfigHandler.isFlagEnabled(FeatureFlags.PROFILE_ENABLED))
        bottomNavigation.attachNavController(navController)
        // The listener also fires at once for the current destination if the back stack is not
        // empty, so the bar's visibility is right from the start.
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            // A page of the site opened by its deep link (the bar's web items): the web view loads it.
            if (destination.id == R.id.webViewFragment) arguments?.getString(WEB_VIEW_URL)?.let { url ->
                deepLinkManager.setDeepLink(url)
                bottomNavigation.handleDeeplink(url)
            }
            // Recomputed on every destination change and mirrored in bottomNavVisible for the
            // flow's collectors.
            bottomNavigation.isVisible = isTab(destination)
            bottomNavVisible.value = bottomNavigation.isVisible
        }
        appsFlyerManager.handleIntent(intent)
        pushHandler.handleNotificationClick(intent)
        showDiscountCouponWhenAllowed()
        showGlobalSnackbars()
    }

    /** Each global message as the screens' snackbar: its icon (and an error's background) by its type, its action where it has one. */
    private fun showGlobalSnackbars() = lifecycleScope.launch {
        // Runs on lifecycleScope, so it collects until the activity is destroyed, including while
        // the activity is stopped. Each snackbar is attached to the nav host's view.
        globalSnackbarController.eventFlow.collect { data ->
            val icon = when (data.type) {
                GlobalSnackbarController.Type.SUCCESS -> R.drawable.ic_snack_check
                GlobalSnackbarController.Type.ALERT -> R.drawable.ic_snack_alarm
                GlobalSnackbarController.Type.ERROR -> R.drawable.ic_snack_cross
            }
            // Anchored above the bottom navigation only while the bar is visible, and otherwise
            // with no anchor. If the factory returns null, nothing is anchored.
            SnackbarFactory.createSnackbar(
                view = findViewById(R.id.nav_host_fragment), msg = data.message, actionText = data.action, duration = 0,
                iconRes = icon, bgRes = R.drawable.bg_snackbar_error.takeIf { data.type == GlobalSnackbarController.Type.ERROR },
                action = data.actionClick, dismissCallback = {},
            )?.setAnchorView(bottomNavigation.takeIf { it.isVisible })
        }
    }

    /** coupon: the discount coupon sheet opens on its phone step once its conditions hold (MainActivityDestinations). */
    private fun showDiscountCouponWhenAllowed() = lifecycleScope.launch {
        // Only true values pass, and each of them opens the sheet again. False values are ignored.
        discountCouponRepository.checkDiscountCouponViewConditions().filter { it }.collect {
            val command = MainActivityDestinations(app.config.ResourcesRepository(this@MainActivity))
                .discountCouponDestination(ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep.PHONE)
            navController.navigate(command.destination, command.arguments)
        }
    }

    /** A critical version above the app's (remote config, or its local override) opens the critical update screen. */
    private fun checkCriticalUpdate() = featureFlags.fetchUpdates {
        // Called from onCreate only on a fresh start. Navigation happens only if the check is true
        // once the fetch has completed.
        if (featureFlags.isUpdateAlertCritical()) {
            val command = AppDirections().toCart()
            navController.navigate(command.destination, command.arguments)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        appsFlyerManager.handleIntent(intent)
        pushHandler.handleNotificationClick(intent)
        // A push's link (MindboxPushHandler) comes as an extra: followed like a link of the intent.
        intent.getStringExtra(EXTRA_DEEPLINK_URL)?.takeIf { it.isNotEmpty() }?.let { intent.data = android.net.Uri.parse(it) }
        // Runs after the extra has been copied into the data, so a push's link is followed like
        // any link of the intent.
        navController.handleDeepLink(intent)
    }

    /** Asks the current screens to reload; the bottom navigation follows the current screen. */
    fun requestRefresh() {
        // With no current destination the bar is hidden.
        bottomNavigation.isVisible = navController.currentDestination?.let(::isTab) ?: false
        bottomNavVisible.value = bottomNavigation.isVisible
    }

    /** The bar shows on the screens of its tabs' graphs. */
    private fun isTab(destination: NavDestination): Boolean =
        destination.id in TAB_GRAPHS || destination.parent?.id in TAB_GRAPHS

    override fun getBottomNavVisibilityFlow(): Flow<Boolean> = bottomNavVisible

    /**
     * A view's height is 0 until it has been laid out.
     */
    override fun bottomNavHeight(): Int = bottomNavigation.height

    override fun hideBottomNav() {
        bottomNavigation.isVisible = false
        bottomNavVisible.value = false
    }

    override fun showBottomNav() {
        bottomNavigation.isVisible = true
        bottomNavVisible.value = true
    }

    /** Compose tab screens (no sheet over them) show the bottom navigation; other Compose screens hide it. */
    override fun setSheetHidden(hidden: Boolean) = if (hidden) showBottomNav() else hideBottomNav()

    /** The activity shows no sheet of its own, so there is nothing to close. */
    override fun dismissSheet() = Unit

    /**
     * Closing a sheet recomputes the bar from the current destination instead of forcing it
     * visible, so over a non-tab screen it stays hidden.
     */
    override fun onSheetStateChanged(isShown: Boolean) = if (isShown) hideBottomNav() else requestRefresh()

    /** Passes the device's pitch and roll (radians) to [onChanged] until [unregisterSensors]. */
    fun registerOrientationSensors(onChanged: (DeviceOrientation) -> Unit) {
        // Unregistering first keeps repeated calls to one listener.
        unregisterSensors()
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // On a device without a rotation vector sensor, nothing is registered and onChanged is
        // never called.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: return
        val listener = object : SensorEventListener {
            // Allocated once per listener and reused for every event.
            private val rotation = FloatArray(9)
            private val angles = FloatArray(3)

            override fun onSensorChanged(event: SensorEvent) {
                SensorManager.getRotationMatrixFromVector(rotation, event.values)
                // getOrientation fills azimuth, pitch and roll in radians at indices 0, 1 and 2.
                // The azimuth is not passed on.
                SensorManager.getOrientation(rotation, angles)
                onChanged(DeviceOrientation(pitch = angles[1], roll = angles[2]))
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
        }
        // SENSOR_DELAY_UI asks for a rate suited to UI updates.
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
        orientationListener = listener
    }

    fun unregisterSensors() {
        // Does nothing when no listener is registered, and clearing the field below makes repeated
        // calls harmless.
        orientationListener?.let { (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(it) }
        orientationListener = null
    }

    override fun showLoading() {
        // While a parent screen shows its own loading, this keeps the progress hidden instead of
        // showing it.
        progress.isVisible = !parentLoading
    }

    override fun hideLoading() {
        progress.isVisible = false
    }

    /** A screen whose parent shows its own loading (the catalog's flipper, the checkout's page) keeps the activity's progress hidden. */
    override fun setParentLoading(isLoading: Boolean) {
        parentLoading = isLoading
        // The progress is hidden whether the flag turns on or off, and the next showLoading
        // decides whether it shows again.
        progress.isVisible = false
    }

    /** The bottom offset the screens keep clear (they pad and lift their snackbars by it): the bottom navigation's height. */
    override fun hostId(): Int = bottomNavigation.height

    override fun onDestroy() {
        // Unregistering here stops the sensor manager from keeping the listener and its callback
        // after the activity ends.
        unregisterSensors()
        super.onDestroy()
    }

    companion object {
        /** The link a push notification opens, as MindboxPushHandler puts it. */
        const val EXTRA_DEEPLINK_URL = "deeplinkUrl"

        /** The page argument of webview_graph's deep link (deeplink.DeepLinkFactory). */
        private const val WEB_VIEW_URL = "url"

        /**
         * A destination counts as a tab if it is one of these graphs or its direct parent is. For
         * example, a screen nested two graphs deep under catalog_graph does not count.
         */
        private val TAB_GRAPHS = setOf(R.id.dashboard_graph, R.id.catalog_graph, R.id.webview_graph, R.id.qr_code_graph, R.id.cart_graph, R.id.profile_graph)
    }
}

/** How the device is held: pitch and roll in radians. */
data class DeviceOrientation(val pitch: Float, val roll: Float)
