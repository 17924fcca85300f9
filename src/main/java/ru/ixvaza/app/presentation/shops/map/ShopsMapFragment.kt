/*
 * Shows a product's pickup points on a MapKit map as clustered placemarks, with availability
 * filter chips, a bottom sheet for the chosen point, a user-location layer and an add-to-cart
 * button. The fragment arguments become `availability`, which
 * `PickupMapViewModel.loadAvailability` takes. The fragment then only reacts to that view model's
 * LiveData: `groupedItems` builds the chips, `filteredItems` redraws the clusters, and
 * `selectedItem`/`itemToOpen` move the camera and fill the bottom sheet. The map collection, the
 * icons and the location objects are `lateinit` and are set in `onSetupLayout`, so they must exist
 * before any placemark or permission code runs. Cart observers are attached only between
 * `onResume` and `onPause`.
 */
package ru.ixvaza.app.presentation.shops.map

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import app.shops.copyAddressToClipboard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.location.Location
import com.yandex.mapkit.location.LocationListener
import com.yandex.mapkit.location.LocationManager
import com.yandex.mapkit.location.LocationStatus
import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.ClusterListener
import com.yandex.mapkit.map.ClusterTapListener
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.RotationType
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider
import metro.MetroStationAdapter
import app.pickup.PickupMapViewModel
import app.core.result.Result2 as Result
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailability
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatus
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode
import ru.ixvaza.app.data.model.productV2.availability.ProductPickupPoint
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import app.binding.ShopsMapBinding as FragmentShopsMapBinding
import ru.ixvaza.app.extensions.setMargins
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.pluginframework.LocationPermissionPlugin
import ru.ixvaza.app.pluginframework.LocationPermissionPlugin.RequirementResult
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl as activityViewModels
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.shops.list.adapters.filter.ShopFilterAdapter
import ru.ixvaza.app.presentation.views.CustomAlertDialog
import app.extensions.TextImageProvider
import app.extensions.addItemSpacingWithEdges
import app.extensions.fitCameraToPoints as centerToPlacemarks
import app.extensions.getAvailabilityDeliveryText
import app.extensions.drawableToBitmap as getBitmap
import app.extensions.moveCamera
import app.extensions.orDefaultBoolean
import app.extensions.orDefaultInt

/**
 * Acts as the MapKit location, cluster and user-location listener itself, so `this` is passed to
 * the location manager, the clustered collection, each cluster and the user location layer.
 */
class ShopsMapFragment : BaseFragment(R.layout.fragment_shops_map), LocationListener,
    ClusterTapListener, ClusterListener,
    UserLocationObjectListener {

    companion object {

        /**
         * Cluster radius in screen units given to `clusterPlacemarks`: placemarks closer than this
         * on screen merge into one cluster icon.
         */
        private val clusterRadius = 60.0

        /**
         * Zoom level from which placemarks are no longer grouped into clusters.
         */
        private val clusterMinZoom = 17

        /**
         * Zoom used when the camera jumps to `centerLocation`.
         */
        val defaultZoom = 13f

        private val shopZoom = 16.5f

        /**
         * Amount in degrees subtracted from a point's latitude before centering. Example: a shop
         * at 55.7500 gives a camera target of 55.7494, so on a north-up map the shop appears
         * slightly above screen center.
         */
        private val latitudeOffset = 0.0006f

        /**
         * Packs the four values under the same keys that the lazy properties below read back, so
         * the keys in both places must stay identical.
         */
        fun newInstance(
            productAvailability: ProductAvailability,
            shortProduct: ShortProduct,
            isMarketingPrice: Boolean,
            productLogisticsItem: ProductLogisticsItem
        ): ShopsMapFragment {
            return ShopsMapFragment().apply {
                arguments = bundleOf(
                    "ARG_AVAILABILITY" to productAvailability,
                    "ARG_SHORT_PRODUCT" to shortProduct,
                    "ARG_IS_MARKETING_PRICE" to isMarketingPrice,
                    "ARG_LOGISTICS_ITEM" to productLogisticsItem
                )
            }
        }
    }

    private val binding: FragmentShopsMapBinding by viewBinding(FragmentShopsMapBinding::bind)

    private val shopsMapViewModel: PickupMapViewModel by viewModels()

    private val featuredProductsViewModel: FeaturedProductsSharedViewModel by activityViewModels()

    /**
     * Read once on first access from the arguments set in `newInstance`. It is null when the
     * fragment was created without arguments.
     */
    private val availability: ProductAvailability? by lazy {
        arguments?.getParcelable("ARG_AVAILABILITY")
    }

    private val shortProduct: ShortProduct? by lazy {
        arguments?.getParcelable("ARG_SHORT_PRODUCT")
    }

    private val logisticsItem: ProductLogisticsItem? by lazy {
        arguments?.getParcelable("ARG_LOGISTICS_ITEM")
    }

    /**
     * `getBoolean` yields false for a missing key, so this is null only when there is no arguments
     * bundle at all.
     */
    private val isMarketingPrice: Boolean? by lazy {
        arguments?.getBoolean("ARG_IS_MARKETING_PRICE")
    }

    private val locationPlugin by lazy { LocationPermissionPlugin(this) }

    /**
     * Kept in a field so the listener lives as long as the fragment, because MapKit holds
     * map-object tap listeners weakly. It forwards every placemark tap to `onMapObjectTap`.
     */
    private val mapObjectTapListener = MapObjectTapListener { p0, p1 ->
        onMapObjectTap(p0, p1)
    }

    /**
     * Looked up from the view binding on every access, so it may only be used while the view
     * exists.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
        get() = BottomSheetBehavior.from(binding.bottomSheetShop.root)

    private lateinit var locationManager: LocationManager

    private lateinit var userLocationLayer: UserLocationLayer

    private lateinit var clusterizedCollection: ClusterizedPlacemarkCollection

    private var permissionDialog: CustomAlertDialog? = null

    /**
     * The six icons come in big and small pairs. The big ones are used for the selected placemark
     * (`clusterize = true`), the small ones for ordinary placemarks.
     */
    lateinit var bigBoxberryIcon: ImageProvider

    lateinit var smallBoxberryIcon: ImageProvider

    lateinit var bigAvailableIcon: ImageProvider

    lateinit var smallAvailableIcon: ImageProvider

    lateinit var bigNotAvailableIcon: ImageProvider

    lateinit var smallNotAvailableIcon: ImageProvider

    lateinit var metroStationAdapter: MetroStationAdapter

    lateinit var shopsFilterAdapter: ShopFilterAdapter

    /**
     * Clears the filter, hides the overlay and the bottom sheet, then asks the view model to
     * publish the center location, which the `centerLocation` observer turns into a camera move.
     */
    private fun onMapCloseClick(v: View) {
        shopsMapViewModel.applyFilter(null, false)
        binding.clickableBackgroundView.isVisible = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        shopsMapViewModel.publishCenterLocation()
    }

    private fun onBackgroundClick(view: View) {
        binding.clickableBackgroundView.isVisible = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Single entry point for any permission result, both at setup and from `locationPlugin`
     * callbacks. It keeps the location FAB and the nearest-shop button consistent with each other.
     */
    private fun applyLocationPermission(result: RequirementResult) {
        updateUserLocationButton(result)
        refreshNearestShopButtonListener(result)
    }

    /**
     * NONE routes the FAB to the settings dialog. ALL requests one location fix, which arrives in
     * `onLocationUpdated`. Any other result asks for the permission again.
     */
    private fun updateUserLocationButton(result: RequirementResult) {
        when (result) {
            RequirementResult.NONE -> {
                binding.fabUserLocation.isVisible = true
                binding.fabUserLocation.setOnClickListener(::onUserLocationFabDialogClick)
            }
            RequirementResult.ALL -> {
                binding.fabUserLocation.isVisible = false
                binding.fabUserLocation.setOnClickListener(::onUserLocationFabClick)
                locationManager.requestSingleUpdate(this)
            }
            else -> {
                binding.fabUserLocation.isVisible = true
                binding.fabUserLocation.setOnClickListener(::onLocationRequestClick)
            }
        }
        setUserLocationVisible(result == RequirementResult.ALL)
    }

    private fun onUserLocationFabClick(v: View) {
        shopsMapViewModel.applyFilter(null, false)
        binding.clickableBackgroundView.isVisible = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        shopsMapViewModel.publishCenterLocation()
    }

    private fun onUserLocationFabDialogClick(v: View) {
        permissionDialog?.show()
    }

    private fun onLocationRequestClick(v: View) {
        locationPlugin.requestPermission()
    }

    /**
     * Rebinds the nearest-shop button for the permission state. When exactly one item is currently
     * filtered, the final check replaces that listener with `removeNearestItem` whatever the
     * permission result.
     */
    private fun refreshNearestShopButtonListener(result: RequirementResult) {
        when (result) {
            RequirementResult.NONE -> {
                binding.nearestShopButton.applyClickState(true)
                binding.nearestShopButton.setOnClickListener {
                    permissionDialog?.show()
                }
            }
            RequirementResult.ALL -> {
                binding.nearestShopButton.setOnClickListener {
                    shopsMapViewModel.removeNearestItem()
                }
            }
            else -> {
                binding.nearestShopButton.applyClickState(true)
                binding.nearestShopButton.setOnClickListener {
                    locationPlugin.requestPermission()
                }
            }
        }
        if (shopsMapViewModel.filteredItems.value?.size == 1) {
            binding.nearestShopButton.setOnClickListener {
                shopsMapViewModel.removeNearestItem()
            }
        }
    }

    /**
     * Shows the user-location layer only when `b` is true. It registers `this` so `onObjectAdded`
     * can restyle the location marker.
     */
    private fun setUserLocationVisible(b: Boolean) {
        userLocationLayer.isVisible = b
        userLocationLayer.isHeadingEnabled = false
        binding.fabUserLocation.isVisible = true
        userLocationLayer.setObjectListener(this)
    }

    /**
     * Creates `locationManager` and `userLocationLayer` first, because `applyLocationPermission`
     * uses both. If nothing is granted yet it requests the permission; otherwise it applies the
     * current result at once. Later results arrive through `setResultListener`.
     */
    private fun setupLocation() {
        locationManager = MapKitFactory.getInstance().createLocationManager()
        userLocationLayer =
            MapKitFactory.getInstance().createUserLocationLayer(binding.mapView.mapWindow)

        if (locationPlugin.requirementResult == RequirementResult.NONE) {
            locationPlugin.requestPermission()
        } else {
            applyLocationPermission(locationPlugin.requirementResult)
        }

        locationPlugin.setResultListener { result ->
            applyLocationPermission(result)
        }
        permissionDialog = CustomAlertDialog.Builder(requireContext())
            .withTitle(R.string.shops_geo_forbidden_title)
            .withDescription(R.string.shops_geo_forbidden_description)
            .withPositiveButton(R.string.permissions_settings_button, ::onOpenSettingsClick)
            .withNegativeButton(R.string.dialog_cancel, ::onCancelDialogClick)
            .buildDialog()
        binding.fabUserLocation.isVisible =
            locationPlugin.requirementResult != RequirementResult.ALL
    }

    private fun onOpenSettingsClick(di: DialogInterface, i: Int) {
        locationPlugin.openSettings()
        di.dismiss()
    }

    private fun onCancelDialogClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    /**
     * Fills the sheet before expanding it. The state is set only when not already expanded, so a
     * repeated selection just rebinds the content.
     */
    private fun selectAndExpand(item: ProductAvailabilityItem) {
        bindPointBottomDialog(item)
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Chooses the icon by point type and status. Example: a `Shop` with `OUT_OF_STOCK` and
     * `clusterize = false` gets `smallNotAvailableIcon`; a `BoxberryPoint` with `clusterize =
     * true` gets `bigBoxberryIcon`. Points of any other type, including null, get the
     * not-available pair.
     */
    private fun addPlacemark(item: ProductAvailabilityItem, clusterize: Boolean = false) {
        val pickupPoint = item.pickupPoint

        val placemarkIcon = if (pickupPoint is ProductPickupPoint.BoxberryPoint) {
            if (clusterize) bigBoxberryIcon else smallBoxberryIcon
        } else if (pickupPoint is ProductPickupPoint.Shop) {
            if (item.status.code in listOf(
                    ProductAvailabilityStatusCode.OUT_OF_STOCK,
                    ProductAvailabilityStatusCode.TRANSFER_FROM_STORE
                )
            ) {
                if (clusterize) bigNotAvailableIcon else smallNotAvailableIcon
            } else {
                if (clusterize) bigAvailableIcon else smallAvailableIcon
            }
        } else {
            if (clusterize) bigNotAvailableIcon else smallNotAvailableIcon
        }

        // No placemark is added when `pickupPoint` is null. The (0.5, 1) anchor puts the icon's
        // bottom center on the coordinate.
        item.pickupPoint?.let { pickupPoint ->
            clusterizedCollection.addPlacemark(
                /* position = */
                Point(
                    pickupPoint.address.coordinates.latitude,
                    pickupPoint.address.coordinates.longitude
                ),
                /* imageProvider = */
                placemarkIcon,
                /* style = */
                IconStyle().setAnchor(PointF(0.5f, 1f))
            ).apply {
                // Stores the item on the placemark so `onMapObjectTap` can get it back from
                // `userData`.
                userData = item
            }
        }
    }

    /**
     * When the sheet is hidden, or no state is given, the FAB is lifted above the visible filter
     * strip. Example: if `margin_16` resolves to 48 px and the strip is 120 px tall, the margin is
     * 168 px. In every other case it is just `margin_16`. The margin is applied in `post` so that
     * heights are already measured.
     */
    private fun updateFabMargin(state: Int? = null) {
        val margin = if (state == BottomSheetBehavior.STATE_HIDDEN || state == null) {
            if (binding.frameLayoutFiltersWrapper.isVisible) {
                resources.getDimensionPixelSize(R.dimen.margin_16) + binding.frameLayoutFiltersWrapper.height
            } else {
                resources.getDimensionPixelSize(R.dimen.margin_16)
            }
        } else {
            resources.getDimensionPixelSize(R.dimen.margin_16)
        }
        binding.fabUserLocation.post { applyFabMargin(margin) }
    }

    /**
     * Only called for `BoxberryPoint` items, so the cast holds. The delivery description is shown
     * only when a logistics item was passed in. The schedule row is always hidden for these
     * points.
     */
    private fun bindBoxberryPoint(item: ProductAvailabilityItem) {
        val shopBottomSheet = binding.bottomSheetShop
        val pickupPoint =
            item.pickupPoint as ProductPickupPoint.BoxberryPoint

        shopBottomSheet.textViewShopTitle.text = pickupPoint.name
        if (logisticsItem != null) {
            shopBottomSheet.textViewShopAvailabilityDescription.text =
                item.getAvailabilityDeliveryText(
                    resources,
                    availability?.needPrepaymentForDelivery.orDefaultBoolean()
                )
            shopBottomSheet.textViewShopAvailabilityDescription.isVisible = true
        } else {
            shopBottomSheet.textViewShopAvailabilityDescription.isVisible = false
        }
        shopBottomSheet.textViewShopAvailability.text =
            getString(R.string.shops_available_boxberry)

        shopBottomSheet.textViewShopLocation.text = pickupPoint.address.fullAddress
        shopBottomSheet.textViewShopSchedule.isVisible = false
    }

    /**
     * `requestLayout` on the container makes the new bottom margin take effect.
     */
    private fun applyFabMargin(margin: Int) {
        binding.fabUserLocation.setMargins(bottom = margin)
        binding.container.requestLayout()
    }

    /**
     * Only `SHOP_FRONT` and `TRANSFER_FROM_STORE` groups become chips. Other codes and empty
     * groups give null and are dropped. The strip is hidden when no chip remains. The Boolean
     * returned is the result of `post`, not of the filtering.
     */
    private fun updateFilters(
        groupedItems: Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>
    ): Boolean {
        val filters = groupedItems.keys.mapNotNull {
            when (it) {
                ProductAvailabilityStatusCode.SHOP_FRONT -> {
                    createFilterWrapper(
                        groupedItems,
                        R.string.shops_filter_buy_shop,
                        it
                    )
                }
                ProductAvailabilityStatusCode.TRANSFER_FROM_STORE -> {
                    createFilterWrapper(
                        groupedItems,
                        R.string.shops_filter_buy_order_first, it
                    )
                }
                else -> {
                    null
                }
            }
        }
        binding.frameLayoutFiltersWrapper.isVisible = filters.isNotEmpty()
        shopsFilterAdapter.submitList(filters)
        return binding.shopsFilterRecycler.post { updateFabMargin() }
    }

    /**
     * Fills the bottom sheet for any item. `SHOP_FRONT` and `SHOP_STORE` get the green check icon;
     * every other status gets the delivery box icon.
     */
    private fun bindPointBottomDialog(item: ProductAvailabilityItem) {
        val shopBottomSheet = binding.bottomSheetShop
        // An empty listener makes the sheet root clickable, so taps on the sheet are consumed
        // there instead of passing to views underneath.
        shopBottomSheet.rootLayout.setOnClickListener {
        }
        shopBottomSheet.imageViewShopAvailability.setImageResource(
            when (item.status.code) {
                ProductAvailabilityStatusCode.SHOP_FRONT,
                ProductAvailabilityStatusCode.SHOP_STORE -> R.drawable.ic_done_green
                else -> R.drawable.ic_delivery_box
            }
        )
        shopBottomSheet.imageViewCopyAddress.setOnClickListener {
            copyAddressToClipboard(shopBottomSheet.textViewShopLocation.text.toString())
        }
        val pickupPoint = item.pickupPoint

        if (pickupPoint is ProductPickupPoint.BoxberryPoint) {
            bindBoxberryPoint(item)
        } else if (pickupPoint is ProductPickupPoint.Shop) {
            bindShopPoint(item, item.status)
        } else if (pickupPoint == null) {
            return
        }

        metroStationAdapter.setItems(item.pickupPoint!!.metro)
        shopBottomSheet.recyclerViewMetroStation.isVisible = !item.pickupPoint!!.metro.isNullOrEmpty()

        // The loading state is shown only when the product is not yet in the cart, but
        // `addShortProduct` is called either way. The result comes back through the cart LiveData
        // observed in `onResume`.
        shopBottomSheet.buttonShopAction.setOnClickListener {
            shortProduct?.let { product ->
                val cartStatus = featuredProductsViewModel.getCartStatus(product.article)
                if (cartStatus == CartStatusEnum.NOT_IN_CART) {
                    shopBottomSheet.buttonShopAction.setLoading(true)
                }
                featuredProductsViewModel.addShortProduct(product, "add_from_map")
            }
        }
    }

    /**
     * `status.code` selects the availability text. `TRANSFER_FROM_STORE` also replaces the
     * description and forces it visible, even when no logistics item exists. Codes not listed here
     * show their raw enum name.
     */
    private fun bindShopPoint(
        availabilityItem: ProductAvailabilityItem,
        status: ProductAvailabilityStatus
    ) {
        val shopBottomSheet = binding.bottomSheetShop
        val pickupPoint =
            availabilityItem.pickupPoint as ProductPickupPoint.Shop

        shopBottomSheet.textViewShopTitle.text = pickupPoint.address.place.title

        if (logisticsItem != null) {
            shopBottomSheet.textViewShopAvailabilityDescription.text =
                availabilityItem.getAvailabilityDeliveryText(
                    resources,
                    availability?.needPrepaymentForDelivery.orDefaultBoolean()
                )
            shopBottomSheet.textViewShopAvailabilityDescription.isVisible = true
        } else {
            shopBottomSheet.textViewShopAvailabilityDescription.isVisible = false
        }
        shopBottomSheet.textViewShopAvailability.text = when (status.code) {
            ProductAvailabilityStatusCode.SHOP_FRONT ->
                getString(R.string.shops_available_front)
            ProductAvailabilityStatusCode.SHOP_STORE ->
                getString(R.string.shops_available_store)
            ProductAvailabilityStatusCode.TRANSFER_FROM_STORE -> {
                shopBottomSheet.textViewShopAvailabilityDescription.text =
                    getString(R.string.shops_available_transfer_description)
                shopBottomSheet.textViewShopAvailabilityDescription.isVisible = true
                getString(R.string.shops_available_transfer)
            }
            ProductAvailabilityStatusCode.OUT_OF_STOCK -> getString(R.string.shops_not_available)
            else -> status.code.name
        }

        shopBottomSheet.textViewShopLocation.text = pickupPoint.address.fullAddress
        shopBottomSheet.textViewShopSchedule.text = pickupPoint.workingHours
        // The schedule row is hidden when the working hours are empty or whitespace only.
        shopBottomSheet.textViewShopSchedule.isVisible = !pickupPoint.workingHours.isBlank()
    }

    /**
     * Rebuilds the collection from scratch on each emission, which also removes any big selected
     * placemark, and then clusters again with the companion settings.
     */
    private fun showClusters(items: List<ProductAvailabilityItem>) {
        clusterizedCollection.clear()

        items.forEach { item ->
            addPlacemark(item)
        }
        clusterizedCollection.clusterPlacemarks(clusterRadius, clusterMinZoom)
    }

    /**
     * An item is marked selected only if the current filter has the same option and its `selected`
     * flag is true. Example: a group of 3 shop-front items gives a wrapper with count 3, while a
     * missing or empty group gives null.
     */
    private fun createFilterWrapper(
        groupedItems: Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>,
        title: Int,
        option: ProductAvailabilityStatusCode
    ): ProductAvailabilityFilterWrapper? {
        val currentFilter = shopsMapViewModel.filter.value
        val isSelected = option == currentFilter?.option && currentFilter.selected
        val count = groupedItems[option]?.size.orDefaultInt()
        if (count < 1) return null
        return ProductAvailabilityFilterWrapper(
            option,
            groupedItems[option]?.size.orDefaultInt(),
            getString(title),
            isSelected
        )
    }

    /**
     * The fragment is the collection's cluster listener, so `onClusterAdded` styles every new
     * cluster. The tap listener is attached to all map objects, not just this collection.
     */
    private fun initClusterCollection() {
        clusterizedCollection = binding.mapView.map.mapObjects.addClusterizedPlacemarkCollection(this)
        binding.mapView.map.mapObjects.addTapListener(mapObjectTapListener)
    }

    /**
     * Turns each drawable into a bitmap once, so `addPlacemark` can reuse the providers for every
     * point.
     */
    private fun loadMarkerIcons() {
        bigBoxberryIcon = ImageProvider.fromBitmap(
            getBitmap(requireContext(), R.drawable.ic_map_boxberry_big)
        )
        smallBoxberryIcon = ImageProvider.fromBitmap(
            getBitmap(requireContext(), R.drawable.ic_map_boxberry_small)
        )
        bigAvailableIcon = ImageProvider.fromBitmap(
            getBitmap(requireContext(), R.drawable.ic_map_available_big)
        )
        smallAvailableIcon = ImageProvider.fromBitmap(
            getBitmap(requireContext(), R.drawable.ic_map_available_small)
        )
        bigNotAvailableIcon = ImageProvider.fromBitmap(
            getBitmap(requireContext(), R.drawable.ic_map_not_available_big)
        )
        smallNotAvailableIcon = ImageProvider.fromBitmap(
            getBitmap(requireContext(), R.drawable.ic_map_not_available_small)
        )
    }

    /**
     * Passes the tapped item, or null when `userData` is not a `ProductAvailabilityItem`, to
     * `removeItem`. Returning true marks the tap as handled.
     */
    private fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean {
        shopsMapViewModel.removeItem(mapObject.userData as? ProductAvailabilityItem)
        return true
    }

    /**
     * Does nothing when the item has no coordinates. Otherwise it zooms to `shopZoom` on the
     * offset point.
     */
    private fun moveMapToPoint(item: ProductAvailabilityItem) {
        item.pickupPoint?.address?.coordinates?.let { coordinates ->
            binding.mapView.map.moveCamera(
                Point(
                    coordinates.latitude - latitudeOffset, // Смещение
                    coordinates.longitude
                ),
                shopZoom,
                0f
            )
        }
    }

    /**
     * Re-clustering at the end brings the placemark just added by the `selectedItem` observer into
     * the clustering.
     */
    private fun showSelectedShop(item: ProductAvailabilityItem) {
        binding.clickableBackgroundView.isVisible = true
        moveMapToPoint(item)
        selectAndExpand(item)
        clusterizedCollection.clusterPlacemarks(clusterRadius, clusterMinZoom)
    }

    /**
     * Clears the map objects before the view and its binding are torn down.
     */
    override fun onDestroyView() {
        clusterizedCollection.clear()
        super.onDestroyView()
    }

    /**
     * The three cart observers are removed here and re-added in `onResume`, so cart events are
     * handled only while the fragment is resumed and never by duplicate observers.
     */
    override fun onPause() {
        super.onPause()
        featuredProductsViewModel.addedToCartEventLive.removeObservers(viewLifecycleOwner)
        featuredProductsViewModel.addedCartProductLive.removeObservers(viewLifecycleOwner)
        featuredProductsViewModel.cartResultLive.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        // Only errors change the UI. The button gets the error result, and the snackbar shows only
        // if `runIfUnblocked` runs its block.
        observeLiveData(featuredProductsViewModel.cartResultLive) {
            when (it) {
                is Result.Success -> {
                }
                is Result.Error -> {
                    val cause = it.cause
                    binding.bottomSheetShop.buttonShopAction.handleResult(it)
                    featuredProductsViewModel.runIfUnblocked {
                        errorSnackbar(cause.message)
                    }
                }
                is Result.Loading -> {
                    // nothing now
                }
            }
        }
        // Both cart-added events end in `openPickupInfo` on the map view model.
        observeLiveData(featuredProductsViewModel.addedCartProductLive) {
            shopsMapViewModel.openPickupInfo()
        }
        observeLiveData(featuredProductsViewModel.addedToCartEventLive) {
            shopsMapViewModel.openPickupInfo()
        }
    }

    /**
     * MapKit needs both the factory and the map view started after the fragment starts and stopped
     * before it stops, which is why the `super` calls sit where they do.
     */
    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        binding.mapView.onStart()
    }

    override fun onStop() {
        MapKitFactory.getInstance().onStop()
        binding.mapView.onStop()
        super.onStop()
    }

    /**
     * Loads availability with no filter argument. The `filter` observer reloads with a filter
     * whenever it changes.
     */
    override fun loadInitialData() {
        shopsMapViewModel.loadAvailability(availability)
    }

    override fun initPlugins() {
        super.initPlugins()
        addPlugin(locationPlugin)
    }

    /**
     * Every render path is driven from here. `placemarks` fits the camera to all points,
     * `groupedItems` rebuilds the chips, and `filteredItems` redraws the clusters.
     */
    override fun onBindViewModel() {
        observeNavigationCommands(shopsMapViewModel)
        observeLiveData(shopsMapViewModel.placemarks) {
            binding.mapView.map.centerToPlacemarks(it)
        }
        observeLiveData(shopsMapViewModel.groupedItems) {
            updateFilters(it)
        }
        observeLiveData(shopsMapViewModel.filteredItems) {
            showClusters(it)
        }
        // A selected item gets its own big placemark before the camera moves to it.
        observeLiveData(shopsMapViewModel.selectedItem) {
            if (it != null) {
                addPlacemark(it, true)
                showSelectedShop(it)
            }
        }
        // A null `itemToOpen` falls back to reloading availability with no filter.
        observeLiveData(shopsMapViewModel.itemToOpen) {
            if (it != null) {
                showSelectedShop(it)
            } else {
                shopsMapViewModel.loadAvailability(availability)
            }
        }
        observeLiveData(shopsMapViewModel.location) {
            binding.fabUserLocation.isVisible = true
            binding.nearestShopButton.applyClickState(true)
        }
        // Moves the camera only when the location has a position.
        observeLiveData(shopsMapViewModel.centerLocation) { location ->
            location?.position?.let { binding.mapView.map.moveCamera(it, defaultZoom) }
        }
        observeLiveData(shopsMapViewModel.filter) {
            shopsMapViewModel.loadAvailability(availability, it)
            shopsFilterAdapter.updateSelection(it)
        }
    }

    /**
     * The order matters: `setupLocation` creates the location objects that permission handling
     * needs, and the cluster collection and icons must exist before any placemark is drawn.
     */
    override fun onSetupLayout(savedInstanceState: Bundle?) {
        setupLocation()
        initClusterCollection()
        loadMarkerIcons()

        // Initial FAB action. Any later permission result replaces it through
        // `updateUserLocationButton`.
        binding.fabUserLocation.setOnClickListener(::onMapCloseClick)

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        binding.shopsFilterRecycler.run {
            adapter = shopsFilterAdapter
            addItemSpacingWithEdges(R.dimen.margin_8)
        }
        // Tapping a selected chip applies its filter; tapping an unselected one clears the filter.
        shopsFilterAdapter.onFilterClick = {
            if (it.selected) {
                shopsMapViewModel.applyFilter(it)
            } else {
                shopsMapViewModel.applyFilter(null)
            }
        }

        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            // Every state change moves the FAB. Hiding the sheet also hides the overlay and passes
            // null to `removeItem`.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                updateFabMargin(newState)
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    binding.clickableBackgroundView.isVisible = false
                    shopsMapViewModel.removeItem(null)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // nothing now
            }
        })

        binding.bottomSheetShop.recyclerViewMetroStation.run {
            addItemSpacingWithEdges(R.dimen.margin_8)
            adapter = metroStationAdapter
        }

        // Asks the view model to publish any pending item to open; the `itemToOpen` observer
        // handles it. The nearest-shop button starts in its non-clickable state until a location
        // arrives.
        shopsMapViewModel.publishItemToOpen()
        binding.clickableBackgroundView.setOnClickListener(::onBackgroundClick)
        binding.nearestShopButton.applyClickState(false)
    }

    /**
     * Each new cluster gets an icon showing how many placemarks it holds, drawn in the blue color,
     * plus `this` as its tap listener.
     */
    override fun onClusterAdded(cluster: Cluster) {
        cluster.appearance.setIcon(
            TextImageProvider(
                text = cluster.size.toString(), activity = requireActivity(),
                color = ContextCompat.getColor(requireContext(), R.color.blue)
            )
        )
        cluster.addClusterTapListener(this)
    }

    /**
     * Hands the cluster to the view model, and returning true marks the tap as handled.
     */
    override fun onClusterTap(cluster: Cluster): Boolean {
        shopsMapViewModel.showClusterPoints(cluster)
        return true
    }

    override fun onLocationStatusUpdated(location: LocationStatus) {
        // nothing now
    }

    /**
     * Every fix from `requestSingleUpdate` reaches the view model, whose `location` LiveData then
     * enables the nearest-shop button.
     */
    override fun onLocationUpdated(location: Location) {
        shopsMapViewModel.updateLocation(location)
    }

    /**
     * The same bitmap serves as both the arrow and the pin. The pin is centered on the position
     * and rotates with heading. The accuracy circle is hidden.
     */
    override fun onObjectAdded(locationView: UserLocationView) {
        val drawable: Drawable? =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_pin_user_position)
        val bitmap: Bitmap? = drawable?.toBitmap()

        locationView.arrow.setIcon(ImageProvider.fromBitmap(bitmap))
        locationView.pin.setIcon(
            ImageProvider.fromBitmap(bitmap),
            IconStyle()
                .setAnchor(PointF(0.5f, 0.5f))
                .setRotationType(RotationType.ROTATE)
                .setZIndex(1f)
                .setScale(1f)
        )
        locationView.accuracyCircle.isVisible = false
    }

    override fun onObjectRemoved(p0: UserLocationView) {
        // nothing now
    }

    override fun onObjectUpdated(locationView: UserLocationView, p1: ObjectEvent) {
        // nothing now
    }
}
