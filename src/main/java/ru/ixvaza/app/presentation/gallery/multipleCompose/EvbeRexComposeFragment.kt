/*
 * Shows a paged gallery of product media taken from the navigation arguments and turns user events
 * into slider actions for the view model. The view model answers through effects, and
 * scroll-to-page effects are applied to the pager state. Opening a video or 3D item sends a
 * position action first, then the media action. Back and close both publish the current position
 * as a fragment result and then send Close.
 */
package ru.ixvaza.app.presentation.gallery.multipleCompose

import android.os.Bundle
import androidx.activity.addCallback
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import sliderargs.EvbeRexComposeArgs
import slidermodel.PhotoSliderAction
import slidermodel.PhotoSliderEffect
import ru.ixvaza.app.presentation.gallery.multipleCompose.compose.EvbeRexScreen
import ru.ixvaza.common.model.product.v2.media.GalleryMediaTypeEnum
import ru.ixvaza.common.model.product.v2.media.ProductV2GalleryItem
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class EvbeRexComposeFragment : ComposeFragment() {
    override val viewModel: EvbeRexComposeViewModel by viewModels { viewModelFactory }

    private val navArgs: EvbeRexComposeArgs by navArgs()

    override val screenName: ScreenName = ScreenName.PRODUCT_IMAGE_SLIDER

    /**
     * The result is set before the Close action is handled, so the position is published before
     * the view model closes the screen.
     */
    private fun finishWithResult(position: Int) {
        setFragmentResult(KEY_SLIDER_POSITION_KEY, bundleOf(KEY_SLIDER_POSITION_VALUE to position))
        viewModel.handleAction(PhotoSliderAction.Close)
    }

    private fun openThreeDViewer(item: ProductV2GalleryItem, position: Int) {
        // Nothing is sent when the item has no 3D URLs; otherwise they are joined with semicolons,
        // so [a, b] becomes "a;b", and the position action goes out before the URL action.
        item.threeDUrls?.joinToString(";")?.let {
            viewModel.handleAction(PhotoSliderAction.SetPosition(position))
            viewModel.handleAction(PhotoSliderAction.ImageUrls(it))
        }
    }

    private fun openVideo(
        item: ProductV2GalleryItem,
        position: Int,
    ) {
        // Nothing is sent when the item has no video id; the id is passed as the video URL
        // together with the same position.
        item.videoId?.let {
            viewModel.handleAction(PhotoSliderAction.SetPosition(position))
            viewModel.handleAction(PhotoSliderAction.VideoUrl(it,position))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The callback is tied to the view lifecycle, and back reports the position held in the
        // view model's state, not one read from the pager.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            finishWithResult(viewModel.mutableState.value.position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored fragment skips the auto-open, so a video or 3D item is not opened again after
        // recreation.
        if (savedInstanceState != null) return
        // A video or 3D item selected on entry is opened right away
        val item = navArgs.items.getOrNull(navArgs.position) ?: return
        // An out-of-range position gives null and returns above; of the media types, only video
        // and threeD open anything here.
        when (item.type) {
            GalleryMediaTypeEnum.video -> openVideo(item = item, position = navArgs.position)
            GalleryMediaTypeEnum.threeD -> openThreeDViewer(item = item, position = navArgs.position)
        }

    }

    @Composable
    override fun Screen() {
        // The list copy survives recomposition and is rebuilt only when the items argument
        // changes.
        val galleryItems = remember(navArgs.items) {
            navArgs.items.toList()
        }
        // The pager starts at the entry position and reads its page count from the remembered
        // list.
        val state = rememberPagerState(
            initialPage = navArgs.position
        ) {
            galleryItems.size
        }

        // Keyed on the view model, so collection lasts as long as the composition and restarts
        // only for a new view model instance.
        LaunchedEffect(viewModel) {
            viewModel.effects.collect {
                when (it) {
                    is PhotoSliderEffect.ScrollToPage -> {
                        state.animateScrollToPage(it.page)
                    }
                }
            }
        }
        EvbeRexScreen(
            galleryItems = galleryItems,
            pagerState = state,
            onBack = ::finishWithResult,
            onClickThreeDButton = ::openThreeDViewer,
            onClickVideo = ::openVideo,
            onInteriorLoaded = {
                val interiorIndex = galleryItems.indexOfFirst { it.type == GalleryMediaTypeEnum.interior }
                if(interiorIndex >= 0) {
                    viewModel.handleAction(PhotoSliderAction.SetPosition(interiorIndex))
                }
            },
            onPageChange = {
                viewModel.handleAction(PhotoSliderAction.PageChanged(it))
            }
        )
    }

    companion object {
        /**
         * Keys for the fragment result request and for the position stored in its bundle.
         */
        private const val KEY_SLIDER_POSITION_KEY = "keySliderPositionKey"
        private const val KEY_SLIDER_POSITION_VALUE = "keySliderPositionValue"
    }
}
