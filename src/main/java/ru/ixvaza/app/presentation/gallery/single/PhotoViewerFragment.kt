/*
 * Full-screen viewer for one photo. The url from the navigation arguments goes to the view model,
 * and each value of its imageUrl LiveData is loaded into the photo view. A progress dialog shown
 * during setup closes when a load succeeds or fails, or when the fragment stops.
 */
package ru.ixvaza.app.presentation.gallery.single

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import app.binding.PhotoViewerBinding as FragmentPhotoViewerBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import oj.PhotoViewerFragmentArgs
import ru.ixvaza.app.R
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.views.DotsProgressDialog

class PhotoViewerFragment : BaseFragment(R.layout.fragment_photo_viewer) {

    private val viewModel by viewModels<PhotoViewerViewModel>()

    private val navArgs: PhotoViewerFragmentArgs by navArgs()

    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentPhotoViewerBinding.bind(fragment.requireView())
    }

    private var loadingDialog: DotsProgressDialog? = null

    /**
     * Creates and shows the loading dialog that dismissDialog later closes.
     */
    override fun readArguments(savedInstanceState: Bundle?) {
        binding.root.applyWindowInsets()
        loadingDialog = DotsProgressDialog(requireContext())
        loadingDialog?.show()

        // The toolbar's back arrow is routed through the view model rather than handled here.
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onNavigateUp()
        }
    }

    override fun loadInitialData() {
        viewModel.load(navArgs.url)
    }

    override fun onBindViewModel() {
        bindViewModel(viewModel)

        // Both callbacks dismiss the dialog, so it closes whether the load succeeds or fails.
        observeLiveData(viewModel.imageUrl) { url ->
            binding.photoView.loadImage(url, null, onSuccess = {
                dismissDialog()
            }, onError = {
                dismissDialog()
            })
        }
    }

    private fun dismissDialog(){
        loadingDialog?.dismiss()
    }

    /**
     * Closes the dialog when the fragment stops; if no dialog was created, the null-safe call does
     * nothing.
     */
    override fun onStop() {
        super.onStop()
        dismissDialog()
    }
}
