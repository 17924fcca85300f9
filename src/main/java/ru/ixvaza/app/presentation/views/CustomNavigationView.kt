/*
 * Bottom navigation bar that keeps its five items in step with a NavController in both directions.
 * A tap goes through selectDestination, which clears the highlights, runs navigationCallback to
 * navigate, then highlights the tapped item. For cart and profile, navigationCallback passes a web
 * link to onWebLinkRequested and opens the webview graph. When the controller reports a new
 * destination, onDestinationChanged matches its label against string resources and calls
 * selectDestination with invokeCallback false, so the highlight follows without navigating again.
 * navController starts null and every navigate call is skipped until attachNavController is
 * called.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.navOptions
import app.binding.NavigationBarBinding
import app.navigation.directions.GlobalDirections
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.NavigationEnum

class CustomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NavController.OnDestinationChangedListener {

    companion object {
        const val GONE_VISIBILITY = View.GONE
    }

    /**
     * Inflated with attachToParent true, so the five items become children of this layout.
     */
    private val binding = NavigationBarBinding
        .inflate(LayoutInflater.from(context), this, true)
    private var navController: NavController? = null

    /**
     * Receives the cart or profile link string just before the webview graph is opened; it does
     * nothing until a caller assigns it.
     */
    var onWebLinkRequested: (url: String) -> Unit = {}
    var onDestinationUpdated: (label: CharSequence?) -> Unit = {}

    /**
     * Lets clearSelections walk every item without naming each binding field.
     */
    private var itemViews: Map<NavigationEnum, View>
    /**
     * A no-op until initNavigationCallback replaces it during init.
     */
    private var navigationCallback: (NavigationEnum) -> Unit = {}


    /**
     * itemViews must be filled before anything can call selectDestination, because clearSelections
     * iterates it.
     */
    init {
        itemViews = mapOf(
            NavigationEnum.MAIN to binding.itemMain,
            NavigationEnum.CATALOG to binding.itemCatalog,
            NavigationEnum.CART to binding.itemCart,
            NavigationEnum.QR to binding.itemQr,
            NavigationEnum.PROFILE to binding.itemProfile
        )
        initCallbacks()
        initNavigationCallback()
    }

    private fun clearSelections() {
        // The main item is not a CustomNavigationViewItem and has no selected flag, so it is
        // deselected by playing its animation backwards.
        itemViews.values.forEach { view ->
            if (view is CustomNavigationViewItem) {
                with(view) {
                    if (itemSelected) {
                        itemSelected = false
                    }
                }
            }
            else {
                animateMainItem(false)
            }
        }
    }

    /**
     * play true runs the animation forward from its start; play false runs it back from wherever
     * it currently stands.
     */
    private fun animateMainItem(
        play: Boolean
    ) {
        with(binding.itemMain) {
            if (play) {
                speed = 1f
                playAnimation()
            } else {
                // Nothing to reverse when the animation is at its start
                if (progress == 0f) return
                // The negative speed plays the animation backwards at one and a half times normal
                // speed. resumeAnimation continues from the current progress rather than
                // restarting it.
                speed = -1.5f
                resumeAnimation()
            }
        }
    }

    /**
     * Clearing first leaves at most one item highlighted. invokeCallback false is used when the
     * controller already moved, and avoids a second navigation to the same place.
     */
    private fun selectDestination(
        navigationEnum: NavigationEnum,
        invokeCallback: Boolean = true
    ) {
        clearSelections()
        if (invokeCallback) {
            // Navigation is requested before the new highlight is applied.
            navigationCallback(navigationEnum)
        }
        when (navigationEnum) {
            NavigationEnum.MAIN -> {
                animateMainItem(true)
            }

            NavigationEnum.CATALOG -> {
                binding.itemCatalog.itemSelected = true
            }

            NavigationEnum.CART -> {
                binding.itemCart.itemSelected = true
            }

            NavigationEnum.QR -> {
                binding.itemQr.itemSelected = true
            }

            NavigationEnum.PROFILE -> {
                binding.itemProfile.itemSelected = true
            }

            else -> { }
        }
    }

    /**
     * The four item views report their own NavigationEnum to the callback, while the main item
     * uses a plain click listener with MAIN fixed. This runs from init and again from
     * setNavigationEnabled(true), replacing the no-op callbacks.
     */
    private fun initCallbacks() {
        with(binding.itemCart) {
            setNavigationCallback {
                selectDestination(
                    it,
                    invokeCallback = true
                )
            }
        }
        with(binding.itemQr) {
            setNavigationCallback {
                selectDestination(
                    it,
                    invokeCallback = true
                )
            }
        }
        with(binding.itemCatalog) {
            setNavigationCallback {
                selectDestination(
                    it,
                    invokeCallback = true
                )
            }
        }
        with(binding.itemProfile) {
            setNavigationCallback {
                selectDestination(
                    it,
                    invokeCallback = true
                )
            }
        }
        binding.itemMain.setOnClickListener {
            selectDestination(
                NavigationEnum.MAIN,
                invokeCallback = true
            )
        }
    }

    // Replaces all item callbacks with no-ops so taps are ignored
    private fun removeCallbacks() {
        with(binding.itemCart) {
            setNavigationCallback {  }
        }
        with(binding.itemQr) {
            setNavigationCallback {  }
        }
        with(binding.itemCatalog) {
            setNavigationCallback {  }
        }
        with(binding.itemProfile) {
            setNavigationCallback {  }
        }
        binding.itemMain.setOnClickListener {

        }
    }

    fun attachNavController(
        navController: NavController
    ) {
        this.navController = navController
        // NavController calls a newly added listener at once if it already has a current
        // destination, so the matching item is highlighted on attach.
        navController.addOnDestinationChangedListener(this)
    }

    /**
     * Disabling this layout does not disable its child views, so taps are also blocked by swapping
     * the item callbacks for no-ops.
     */
    fun setNavigationEnabled(enabled: Boolean) {
        isClickable = enabled
        isEnabled = enabled
        if (enabled) {
            initCallbacks()
        }
        else {
            removeCallbacks()
        }
    }

    private fun initNavigationCallback() {
        // MAIN pops everything above nav_graph, so the dashboard becomes the only screen above the
        // root. Catalog and QR instead pop back to their own graph. Every tab switch uses no_anim,
        // so no transition is shown.
        navigationCallback = { destination: NavigationEnum ->
            when (destination) {
                NavigationEnum.MAIN -> {
                    navController?.navigate(
                        R.id.dashboard_graph,
                        bundleOf(),
                        navOptions {
                            popUpTo = R.id.nav_graph
                            anim {
                                enter = R.anim.no_anim
                                exit = R.anim.no_anim
                                popEnter = R.anim.no_anim
                                popExit = R.anim.no_anim
                            }
                        }
                    )
                }
                NavigationEnum.CATALOG -> {
                    navController?.navigate(
                        R.id.catalog_graph,
                        bundleOf(),
                        navOptions {
                            popUpTo = R.id.catalog_graph
                            anim {
                                enter = R.anim.no_anim
                                exit = R.anim.no_anim
                                popEnter = R.anim.no_anim
                                popExit = R.anim.no_anim
                            }
                        }
                    )
                }
                NavigationEnum.CART -> {
                    // Cart and profile open the same webview graph and differ only in the link
                    // string handed over here, before the navigate call.
                    onWebLinkRequested(resources.getString(R.string.website_mobileapp_cart))
                    navController?.navigate(
                        GlobalDirections.actions.webviewGraph()
                    )
                }
                NavigationEnum.QR -> {
                    navController?.navigate(
                        R.id.qr_code_graph,
                        bundleOf(),
                        navOptions {
                            popUpTo = R.id.qr_code_graph
                            anim {
                                enter = R.anim.no_anim
                                exit = R.anim.no_anim
                                popEnter = R.anim.no_anim
                                popExit = R.anim.no_anim
                            }
                        }
                    )
                }
                NavigationEnum.PROFILE -> {
                    onWebLinkRequested(resources.getString(R.string.website_mobileapp_profile))
                    navController?.navigate(
                        GlobalDirections.actions.webviewGraph()
                    )
                }
                else -> { }
            }
        }
    }

    /**
     * A null label does nothing, and labels that match none of the strings leave the current
     * highlight as it is, for example on the webview screens. Cart and profile are therefore never
     * highlighted from this path.
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        destination.label?.let { currentNode ->
            when(currentNode) {
                context.getString(R.string.bottom_nav_view_main_label) -> {
                    selectDestination(NavigationEnum.MAIN, invokeCallback = false)
                }
                context.getString(R.string.bottom_nav_view_qr_label) -> {
                    selectDestination(NavigationEnum.QR, invokeCallback = false)
                }
                // All four catalog labels map to CATALOG, so the catalog item stays highlighted on
                // its nested screens.
                context.getString(R.string.bottom_nav_view_catalog_label),
                context.getString(R.string.bottom_nav_view_catalog_label_subsection),
                context.getString(R.string.bottom_nav_view_catalog_label_categories),
                context.getString(R.string.bottom_nav_view_catalog_label_listing) -> {
                    selectDestination(NavigationEnum.CATALOG, invokeCallback = false)
                }
                else -> { }
            }
        }
    }

    /**
     * Only the cart item carries a badge; the count is passed to it unchanged.
     */
    fun setBadgeCount(count: Int) {
        binding.itemCart.setBadgeCount(count)
    }
}
