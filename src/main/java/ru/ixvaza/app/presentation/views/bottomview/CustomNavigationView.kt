/*
 * Drives a five-item bottom navigation bar that sits on top of a NavController. A tap on an item
 * goes from that item's callback into selectNavigationItem. That method first runs
 * navigationCallback to decide whether and how to navigate, and only then moves the highlight, so
 * the navigation checks still see the old selection. Destination changes reported by the
 * NavController, and incoming deep links, move the highlight without navigating. Two flags, set
 * from outside, switch cart and profile between in-app graphs and website deep links.
 */
package ru.ixvaza.app.presentation.views.bottomview

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.navOptions
import databinding.NavigationViewBinding
import deeplink.DeepLinkFactory
import navigationitem.NavigationItemView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.NavigationEnum

class CustomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NavController.OnDestinationChangedListener {

    /**
     * Inflated with attachToRoot true, so the item views become children of this layout. It must
     * stay declared above itemViews, which reads its fields during construction.
     */
    private val binding: NavigationViewBinding = NavigationViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Both flags start false, so until their setters are called, cart and profile taps navigate by
     * website deep link.
     */
    private var nativeCartEnabled: Boolean = false

    private var nativeProfileEnabled: Boolean = false

    private var navController: NavController? = null

    /**
     * Used only by deselectOtherItems to find the items that lose the highlight.
     */
    private var itemViews = mapOf(
        NavigationEnum.MAIN to binding.mainItem,
        NavigationEnum.CATALOG to binding.catalogItem,
        NavigationEnum.CART to binding.cartItem,
        NavigationEnum.QR to binding.qrItem,
        NavigationEnum.PROFILE to binding.profileItem
    )
    /**
     * Declared above the init block so its empty initializer runs first; otherwise it would
     * overwrite the handler that setupNavigationCallback assigns in init.
     */
    private var navigationCallback: (NavigationEnum) -> Unit = {}
    /**
     * Fired only by the main tab, when main is already highlighted and dashboardFragment is the
     * current destination. It receives whatever mainItem.getNavigationType returns.
     */
    var onScreenReselected: (NavigationEnum) -> Unit = {}

    init {
        setupItemCallbacks()
        setupNavigationCallback()
    }

    /**
     * The order matters: navigation runs before setItemSelected. For example, a tap on an already
     * highlighted cart sees getItemSelected true and skips navigating, then re-highlights cart.
     * Any other NavigationEnum value is ignored.
     */
    private fun selectNavigationItem(navigationEnum: NavigationEnum, navigate: Boolean) {
        if (navigate)
            navigationCallback.invoke(navigationEnum)
        when (navigationEnum) {
            NavigationEnum.CART -> {
                binding.cartItem.setItemSelected(true)
                deselectOtherItems(navigationEnum)
            }

            NavigationEnum.QR -> {
                binding.qrItem.setItemSelected(true)
                deselectOtherItems(navigationEnum)
            }

            NavigationEnum.CATALOG -> {
                binding.catalogItem.setItemSelected(true)
                deselectOtherItems(navigationEnum)
            }

            NavigationEnum.PROFILE -> {
                binding.profileItem.setItemSelected(true)
                deselectOtherItems(navigationEnum)
            }

            NavigationEnum.MAIN -> {
                binding.mainItem.setItemSelected(true)
                deselectOtherItems(navigationEnum)
            }

            else -> {}
        }
    }

    // Clears the selection of every item except the given one
    private fun deselectOtherItems(navigationEnum: NavigationEnum) {
        // Only items that are currently selected get setItemSelected(false), so items already
        // clear are left untouched.
        itemViews.filter { it.key != navigationEnum }.values.forEach { otherView ->
            if (otherView is NavigationItemView && otherView.getItemSelected()) {
                otherView.setItemSelected(false)
            }
        }
    }

    /**
     * Each item passes its own NavigationEnum to the lambda. setNavigationEnabled(true) calls this
     * again to restore the handlers that removeCallbacks replaced.
     */
    private fun setupItemCallbacks() {
        binding.cartItem.setNavigationCallback(navigationCallback = { navigationEnum ->
            selectNavigationItem(navigationEnum, true)
        })
        binding.qrItem.setNavigationCallback(navigationCallback = { navigationEnum ->
            selectNavigationItem(navigationEnum, true)
        })
        binding.catalogItem.setNavigationCallback(navigationCallback = { navigationEnum ->
            selectNavigationItem(navigationEnum, true)
        })
        binding.profileItem.setNavigationCallback(navigationCallback = { navigationEnum ->
            selectNavigationItem(navigationEnum, true)
        })
        binding.mainItem.setNavigationCallback(navigationCallback = { navigationEnum ->
            selectNavigationItem(navigationEnum, true)
        })
    }

    private fun setupNavigationCallback() {
        navigationCallback = { navigationEnum ->
            when (navigationEnum) {
                NavigationEnum.CART -> {
                    // This check runs before the highlight moves, so repeated taps on the cart tab
                    // do not stack new cart entries.
                    if (!binding.cartItem.getItemSelected()) {
                        if (isNativeCartEnabled())
                            // popUpTo without inclusive pops everything above an existing
                            // cart_graph entry before the new entry is added. All four transitions
                            // use R.anim.no_anim.
                            navController?.navigate(R.id.cart_graph, bundleOf(), navOptions {
                                popUpTo(R.id.cart_graph)
                                anim {
                                    enter = R.anim.no_anim
                                    exit = R.anim.no_anim
                                    popEnter = R.anim.no_anim
                                    popExit = R.anim.no_anim
                                }
                            })
                        else
                            // Native cart is disabled, so navigate by the website link instead
                            navController?.navigate(DeepLinkFactory.create(
                                resources.getString(R.string.website_mobileapp_cart)))
                    }
                }

                NavigationEnum.QR -> {
                    // The same guard as for cart: a tap on a QR tab that is already highlighted
                    // does nothing.
                    if (!binding.qrItem.getItemSelected())
                        navController?.navigate(R.id.qr_code_graph, bundleOf(), navOptions {
                            popUpTo(R.id.qr_code_graph)
                            anim {
                                enter = R.anim.no_anim
                                exit = R.anim.no_anim
                                popEnter = R.anim.no_anim
                                popExit = R.anim.no_anim
                            }
                        })
                }

                NavigationEnum.CATALOG -> {
                    // Unlike cart and QR, catalog has no selected-state check, so every tap
                    // navigates again, even from inside the catalog.
                    navController?.navigate(R.id.catalog_graph, bundleOf(), navOptions {
                        popUpTo(R.id.catalog_graph)
                        anim {
                            enter = R.anim.no_anim
                            exit = R.anim.no_anim
                            popEnter = R.anim.no_anim
                            popExit = R.anim.no_anim
                        }
                    })
                }

                NavigationEnum.PROFILE -> {
                    if (isNativeProfileEnabled()) {
                        // A tap while profileFragment is showing does nothing. From a screen above
                        // it, the stack is popped back to profileFragment; otherwise a fresh
                        // profile_graph is pushed.
                        val isProfileScreen = navController?.currentBackStackEntry?.destination?.id == R.id.profileFragment
                        if (!isProfileScreen) {
                            val hasProfileDestination =
                                navController?.popBackStack(R.id.profileFragment, inclusive = false) ?: false
                            if (!hasProfileDestination) {
                                navController?.navigate(R.id.profile_graph, bundleOf(), navOptions {
                                    popUpTo(R.id.profile_graph)
                                    anim {
                                        enter = R.anim.no_anim
                                        exit = R.anim.no_anim
                                        popEnter = R.anim.no_anim
                                        popExit = R.anim.no_anim
                                    }
                                })
                            }
                        }
                    } else
                        // Native profile is disabled, so navigate by the website link instead
                        navController?.navigate(
                            DeepLinkFactory.create(
                                resources.getString(R.string.website_mobileapp_profile)
                            )
                        )
                }

                NavigationEnum.MAIN -> {
                    // When main is already highlighted: on the dashboard, the tap is reported as a
                    // reselect instead of navigating. From a deeper screen, the stack pops back to
                    // dashboardFragment. Only if that is not on the stack is the dashboard graph
                    // pushed.
                    if (binding.mainItem.getItemSelected()) {
                        val currentDestination = navController?.currentBackStackEntry?.destination
                        val isMainScreen = currentDestination?.id == R.id.dashboardFragment
                        if (isMainScreen) {
                            onScreenReselected.invoke(binding.mainItem.getNavigationType())
                        } else {
                            val hasPreviousDestination =
                                navController?.popBackStack(R.id.dashboardFragment, inclusive = false) ?: false
                            if (!hasPreviousDestination) {
                                navController?.let { requestDashboardNavigation(it) }
                            }
                        }
                    } else {
                        // Coming from another tab, the dashboard graph is always pushed anew, even
                        // if a dashboardFragment sits further down the stack.
                        navController?.let { requestDashboardNavigation(it) }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * popUpTo(nav_graph) removes every entry above the nav_graph entry before pushing
     * dashboard_graph, so back from the dashboard does not return to earlier tabs.
     */
    private fun requestDashboardNavigation(navController: NavController) {
        navController.navigate(R.id.dashboard_graph, bundleOf(), navOptions {
            popUpTo(R.id.nav_graph)
            anim {
                enter = R.anim.no_anim
                exit = R.anim.no_anim
                popEnter = R.anim.no_anim
                popExit = R.anim.no_anim
            }
        })
    }

    /**
     * After this, taps neither navigate nor move the highlight. onDestinationChanged and
     * handleDeeplink still update the selection.
     */
    private fun removeCallbacks() {
        binding.cartItem.setNavigationCallback(navigationCallback = {})
        binding.qrItem.setNavigationCallback(navigationCallback = {})
        binding.catalogItem.setNavigationCallback(navigationCallback = {})
        binding.profileItem.setNavigationCallback(navigationCallback = {})
        binding.mainItem.setNavigationCallback(navigationCallback = {})
    }

    /**
     * A null link is ignored. The cart path is checked first, so a link containing both website
     * paths selects cart. A link matching neither leaves the highlight as it is.
     */
    fun handleDeeplink(deeplink: String?) {
        if (deeplink == null) return
        if (deeplink.contains(resources.getString(
                R.string.website_mobileapp_cart
            )))
            selectNavigationItem(NavigationEnum.CART, navigate = false)
        else if (deeplink.contains(resources.getString(
                R.string.website_mobileapp_profile
            )))
            selectNavigationItem(NavigationEnum.PROFILE, navigate = false)
    }

    // Highlights the item matching the destination label without navigating
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Labels are compared by equality against strings resolved on every change, and the first
        // matching branch wins. A null or unlisted label leaves the highlight unchanged. Several
        // screens map to one tab; for example, a destination labelled with the favorites string
        // highlights PROFILE.
        when (destination.label) {
            context.getString(R.string.bottom_nav_view_main_label), context.getString(
                R.string.bottom_nav_view_main_gift_cards_label
            ) -> selectNavigationItem(
                NavigationEnum.MAIN,
                navigate = false
            )

            context.getString(R.string.bottom_nav_view_qr_label) -> selectNavigationItem(
                NavigationEnum.QR,
                navigate = false
            )
            context.getString(R.string.bottom_nav_view_cart_label) -> selectNavigationItem(
                NavigationEnum.CART,
                navigate = false
            )

            context.getString(R.string.bottom_nav_view_profile_label),
            context.getString(R.string.bottom_nav_view_compare_categories_label),
            context.getString(R.string.bottom_nav_view_compare_products_label),
            context.getString(R.string.bottom_nav_view_profile_label),
            context.getString(R.string.bottom_nav_view_favorites_label),
            context.getString(R.string.bottom_nav_view_privileges_history_label) -> selectNavigationItem(
                NavigationEnum.PROFILE,
                navigate = false
            )
            context.getString(R.string.bottom_nav_view_catalog_label),
            context.getString(R.string.bottom_nav_view_catalog_label_subsection),
            context.getString(R.string.bottom_nav_view_catalog_label_categories),
            context.getString(R.string.bottom_nav_view_catalog_label_listing) -> selectNavigationItem(
                NavigationEnum.CATALOG,
                navigate = false
            )
        }
    }

    /**
     * Taps only navigate after this call, since every navigate in navigationCallback goes through
     * the nullable navController. Registering the listener also keeps the highlight in step with
     * back presses.
     */
    fun attachNavController(navController: NavController) {
        this.navController = navController
        this.navController?.addOnDestinationChangedListener(this)
    }

    /**
     * Only the cart item shows a badge; the count is passed straight to it.
     */
    fun setBadgeCount(count: Int) {
        binding.cartItem.setBadgeCount(count)
    }

    fun isNativeCartEnabled() : Boolean {
       return nativeCartEnabled
    }

    fun setNativeCartEnabled(isEnabled: Boolean) {
        nativeCartEnabled = isEnabled
    }

    fun isNativeProfileEnabled() : Boolean {
        return nativeProfileEnabled
    }

    fun setNativeProfileEnabled(isEnabled: Boolean) {
        nativeProfileEnabled = isEnabled
    }

    /**
     * Disabling swaps every item callback for a no-op, in addition to clearing clickable and
     * enabled on this layout. Enabling reinstalls the item handlers, which still use the
     * navigationCallback set up in init.
     */
    fun setNavigationEnabled(isEnabled: Boolean) {
        this.isClickable = isEnabled
        this.isEnabled = isEnabled
        if (isEnabled) {
            setupItemCallbacks()
        } else {
            removeCallbacks()
        }
    }
}
