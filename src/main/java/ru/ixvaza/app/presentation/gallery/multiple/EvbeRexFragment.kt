/*
 * Shows a product's media in a swipeable full-screen pager and reports the visible slide back to
 * the screen that opened it. The slide list is built from the navigation arguments in
 * onActivityCreated, in this order: images, interior images, at most one 3D slide, then videos.
 * The list is rebuilt only when shouldRestorePosition is true. Every page change, back press and
 * toolbar tap stores the pager index under "keySliderPositionKey". Video and 3D taps go through
 * the view model. The index returned by the video player is applied by the result listener.
 */
package ru.ixvaza.app.presentation.gallery.multiple

import android.os.Bundle
import androidx.activity.addCallback
import androidx.annotation.ColorRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import javax.inject.Inject
import evberex.navigation.EvbeRexFragmentArgs
import evberex.navigation.DeepLinkViewModel as EvbeRexViewModel
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.productV2.media.GalleryMediaTypeEnum
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem
import app.binding.EvbeRexBinding as FragmentEvbeRexBinding
import app.lifecycle.events.LightStatusBarController as StatusBarIconColorsPlugin
import app.lifecycle.events.StatusBarController as StatusBarColorPlugin
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.extensions.applySystemInsets
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.gallery.multiple.listing.ProductGalleryAdapter
import ru.ixvaza.app.presentation.gallery.videoplayer.VideoPlayerFragment

class EvbeRexFragment :
    BaseFragment(R.layout.fragment_photo_slider) {

    companion object

    private val binding: FragmentEvbeRexBinding by viewBinding(FragmentEvbeRexBinding::bind)

    private val viewModel: EvbeRexViewModel by viewModels()

    private val navArgs: EvbeRexFragmentArgs by navArgs()

    @Inject
    lateinit var productGalleryAdapter: ProductGalleryAdapter

    // Set to false before opening the video or 3D screen so the gallery is not rebuilt on return
    private var shouldRestorePosition: Boolean = true

    @ColorRes
    override fun getStatusBarColor(): Int = R.color.main

    private val statusBarColorPlugin by lazy { StatusBarColorPlugin(requireActivity(), this) }

    private val statusBarIconColorsPlugin by lazy { StatusBarIconColorsPlugin(requireActivity(), this) }

    override fun onSetupLayout(bundle: Bundle?) {
        with(binding) {

            evbeRexLayout.applySystemInsets()

            // The toolbar and the back press do the same thing: they publish the current slide,
            // then navigate back through the view model.
            toolbar.setNavigationOnClickListener {
                setFragmentResult(
                    "keySliderPositionKey",
                    bundleOf("keySliderPositionValue" to photoPager.currentItem)
                )
                refreshViewModel()
            }

            // The callback is tied to viewLifecycleOwner, so it is removed with the view. While it
            // is registered it consumes the back press, so leaving the screen relies on goBack.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
                setFragmentResult(
                    "keySliderPositionKey",
                    bundleOf("keySliderPositionValue" to photoPager.currentItem)
                )
                refreshViewModel()
            }

            photoPager.adapter = productGalleryAdapter
            // This keeps up to three pages on each side of the current one attached, so nearby
            // images stay loaded while swiping.
            photoPager.offscreenPageLimit = 3
            photoPager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        setFragmentResult(
                            "keySliderPositionKey",
                            bundleOf("keySliderPositionValue" to position)
                        )
                        // The pager position starts at zero, so the title counts from one. For
                        // example, position 0 of 5 slides is shown as 1.
                        setTitleBasedOnCount(position + 1)
                    }
                }
            )

            // The index of the first VIDEO slide is sent along with the URL. The player can then
            // report a slide index, and the listener below restores it.
            productGalleryAdapter.onVideoClicked = { url ->
                shouldRestorePosition = false
                val videoSlidePosition =
                    productGalleryAdapter.items.indexOfFirst { it.type == GalleryMediaTypeEnum.VIDEO }
                viewModel.openEvbeRex(url, videoSlidePosition)
            }

            productGalleryAdapter.onThreeDClicked = {
                shouldRestorePosition = false
                viewModel.openDeepLink(navArgs.threeDImages?.joinToString(";") ?: "")
            }

            // Each button is shown only when its argument list has entries. videos and
            // threeDImages may be null; interior is not nullable.
            fabVideo.isVisible = !navArgs.videos.isNullOrEmpty()
            fabInterior.isVisible = navArgs.interior.isNotEmpty()
            fab3D.isVisible = !navArgs.threeDImages.isNullOrEmpty()

            fabVideo.setOnClickListener {
                shouldRestorePosition = false
                val videoSlidePosition =
                    productGalleryAdapter.items.indexOfFirst { it.type == GalleryMediaTypeEnum.VIDEO }
                // The pager jumps to the video slide without animation before the player opens.
                // Only the first video URL is played.
                photoPager.setCurrentItem(videoSlidePosition, false)
                navArgs.videos?.first()?.let { url -> viewModel.openEvbeRex(url, videoSlidePosition) }
            }

            fabInterior.setOnClickListener {
                // Interior slides are added right after the images, so navArgs.images.size is the
                // index of the first interior slide. For example, 4 images puts the first interior
                // slide at index 4.
                binding.photoPager.setCurrentItem(navArgs.images.size)
            }

            fab3D.setOnClickListener {
                shouldRestorePosition = false
                val threedSlidePosition =
                    productGalleryAdapter.items.indexOfFirst { it.type == GalleryMediaTypeEnum.THREED }
                photoPager.setCurrentItem(threedSlidePosition, false)
                viewModel.openDeepLink(navArgs.threeDImages?.joinToString(";") ?: "")
            }

            mediaIndicator.attachToPager(binding.photoPager)

            // When the player returns with VIDEO_SLIDER_POSITION, the pager jumps to that index.
            // Results without that key are ignored.
            setFragmentResultListener(VideoPlayerFragment.VIDEO_PLAYER_RESULT_KEY) { _, bundle ->
                if (bundle.containsKey(VideoPlayerFragment.VIDEO_SLIDER_POSITION)) {
                    photoPager.setCurrentItem(
                        bundle.getInt(VideoPlayerFragment.VIDEO_SLIDER_POSITION),
                        false
                    )
                }
            }
        }
    }

    override fun loadInitialData() {
        // stub
    }

    override fun initViews() {
        // The view model is bound here.
        bindViewModel(viewModel)
    }

    override fun onActivityCreated(saveInstanceState: Bundle?) {
        // The base sets the layout up (the pager's adapter) here, so it runs before the slides are given.
        super.onActivityCreated(saveInstanceState)
        // The status bar color and light icons are applied on every activity creation, including
        // when returning from the video or 3D screen.
        statusBarColorPlugin.applyStatusBarColor(getStatusBarColor())
        statusBarIconColorsPlugin.setLightStatusBar(requireActivity().window.decorView, lightStatusBar = true)

        if (shouldRestorePosition) {
            // A position saved in onSaveInstanceState takes priority over the one given in the
            // navigation arguments.
            val photoPosition = saveInstanceState?.getInt("keyPosition") ?: navArgs.position
            setTitleBasedOnCount(photoPosition + 1)
            val items = mutableListOf<ProductV2GalleryItem>()
            items.addAll(navArgs.images.map { ProductV2GalleryItem(it, GalleryMediaTypeEnum.IMAGE) })
            items.addAll(navArgs.interior.map { ProductV2GalleryItem(it, GalleryMediaTypeEnum.IMAGE) })
            if (!navArgs.threeDImages.isNullOrEmpty()) {
                // Only the first 3D id makes a thumbnail, while a tap on it opens a deep link with
                // all ids joined with ";".
                items.add(ProductV2GalleryItem(navArgs.threeDImages?.firstOrNull() ?: "", GalleryMediaTypeEnum.THREED))
            }
            items.addAll(
                navArgs.videos?.map {
                    // The slide image comes from a thumbnail string resource formatted with the
                    // video value. The raw value is passed as the third argument.
                    ProductV2GalleryItem(getString(R.string.youtube_thumbnail_link, it), GalleryMediaTypeEnum.VIDEO, it)
                } ?: emptyList(),
            )
            // The items are given to the adapter before the position is set. A position set while
            // the adapter has no items would not take effect.
            productGalleryAdapter.updateItems(items)
            binding.photoPager.setCurrentItem(
                saveInstanceState?.getInt("keyPosition") ?: navArgs.position,
                false,
            )
        }
        // The flag is reset after each pass, so a later re-creation, such as a rotation, rebuilds
        // the slides again.
        shouldRestorePosition = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The binding is only read while a view exists. Without a view, no position is saved.
        if (view != null) outState.putInt("keyPosition", binding.photoPager.currentItem)
        super.onSaveInstanceState(outState)
    }

    private fun refreshViewModel() {
        // goBack is also called after the slide position has been published as a fragment result.
        viewModel.goBack()
    }

    private fun setTitleBasedOnCount(position: Int) {
        // With zero or one slide the title is empty. Otherwise the position_in_list string is
        // formatted with the one-based position and the slide count.
        binding.toolbar.title =
            if (productGalleryAdapter.itemCount <= 1) ""
            else getString(R.string.position_in_list, position, productGalleryAdapter.itemCount)
    }
}
