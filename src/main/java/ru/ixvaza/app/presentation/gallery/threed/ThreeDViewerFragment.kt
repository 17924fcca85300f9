/*
 * Shows a list of image strings in a pager as a 3D turntable. The view model splits the navigation
 * argument into that list. The adapter reports each loaded image, and once all have loaded the
 * view model starts a timed loop whose Success results step the pager back one item. A touch
 * overlay lets the user drag through the images instead, and touching it stops that loop.
 */
package ru.ixvaza.app.presentation.gallery.threed

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import args.ThreeDViewerArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentThreeDBinding
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.gallery.threed.listing.ThreeDImageAdapter
import app.core.result.Result2

@AndroidEntryPoint
class ThreeDViewerFragment : BaseFragment(R.layout.fragment_three_d) {

    private val binding by viewBinding(FragmentThreeDBinding::bind)
    private val viewModel by viewModels<ThreeDViewerViewModel>()
    private val navArgs by navArgs<ThreeDViewerArgs>()

    @Inject
    lateinit var threeDAdapter: ThreeDImageAdapter

    /**
     * Captured on ACTION_DOWN; each ACTION_MOVE measures from these, not from the previous move.
     */
    private var touchStartX: Float = 0f
    private var startPosition: Int = 0

    private fun navigateBack() {
        viewModel.goBack()
    }

    override fun loadInitialData() {
        viewModel.setImageData(navArgs.imageData)
    }

    override fun onSetupLayout(arguments: Bundle?) {
        with(binding) {
            frameLayoutContainer.applyInsets()
            toolbar.setNavigationOnClickListener { navigateBack() }
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, false) { navigateBack() }
            viewPager3DSlider.adapter = threeDAdapter
            // Each callback counts one loaded image; rotation starts only when that count reaches
            // the list size.
            threeDAdapter.setImageLoadedListener {
                viewModel.onPageSelected()
            }
            // Returning true consumes every event, so the pager moves only through setCurrentItem.
            viewGestureHelper.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        viewModel.stopRotation()
                        touchStartX = event.x
                        startPosition = viewPager3DSlider.currentItem
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.x - touchStartX
                        // Every 100 px of drag moves one item; the fraction is kept until toInt
                        // below.
                        val relativeDx = dx / 100
                        val nextPositionRaw = startPosition + relativeDx
                        // The float remainder keeps the sign of the dividend. For example,
                        // startPosition 2 and dx -350 give -1.5, which stays -1.5 here; adding 5
                        // gives 3.5, and toInt selects item 3.
                        var nextPosition = nextPositionRaw % threeDAdapter.itemCount
                        if (nextPosition < 0) nextPosition += threeDAdapter.itemCount // handle negative position after modulo
                        viewPager3DSlider.setCurrentItem(nextPosition.toInt(), false)
                    }
                }
                v.performClick()
                return@setOnTouchListener true
            }
        }
    }

    override fun onBindViewModel() {
        observeNavigationCommands(viewModel)
        observeLiveData(viewModel.images) { images ->
            threeDAdapter.submitList(images)
            // Keeps every page attached so each page's image can load and report back, not only
            // the visible one.
            binding.viewPager3DSlider.offscreenPageLimit = threeDAdapter.itemCount
        }
        observeLiveData(viewModel.result) { result ->
            binding.loadingView3DSlider.isVisible = false
            binding.viewGestureHelper.isVisible = true
            binding.viewPager3DSlider.isVisible = true

            when (result) {
                is Result2.Loading -> {}
                is Result2.Error -> {}
                is Result2.Success -> {
                    // Steps back one item per Success; from item 0, -1 wraps to the last index.
                    val currentPosition = binding.viewPager3DSlider.currentItem - 1
                    binding.viewPager3DSlider.setCurrentItem(
                        if (currentPosition < 0) threeDAdapter.items.size - 1 else currentPosition, false
                    )
                }
            }
        }
    }
}
