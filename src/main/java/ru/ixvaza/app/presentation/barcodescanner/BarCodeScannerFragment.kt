/*
 * Shows a camera barcode scanner that, once camera permission is granted, decodes QR and retail
 * codes continuously. Each hit goes either back to the cart's add-gift sheet or to the view model
 * for a product lookup. Scanning runs as a loop: a decoded code pauses the camera and lowers the
 * view model's loading flag. While the screen stays resumed, the camera restarts when the flag is
 * raised again (after an empty result's snackbar closes) or when a lookup fails. A found article
 * opens its product screen; a denied permission shows a dialog that leads to the app settings or
 * back.
 */
package ru.ixvaza.app.presentation.barcodescanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.core.result.Result2 as Result
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import ru.ixvaza.app.R
import ru.ixvaza.cart.loyalty.addgift.CartAddGiftBottomSheet
import app.binding.BarcodeScannerBinding as FragmentBarcodeScannerBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.extensions.snackbar.infoSnackbar
import ru.ixvaza.app.extensions.snackbar.warningSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.views.CustomAlertDialog
import ui.helpers.getVibrator
import ui.helpers.vibrate

class BarCodeScannerFragment : BaseFragment(R.layout.fragment_barcode_scanner) {

    companion object

    private val viewModel: BarcodeScannerViewModel by viewModels()
    private val binding by viewBinding(FragmentBarcodeScannerBinding::bind)

    /**
     * Mirrors whether the torch is on; toggleTorch flips it, and onPause resets it because pausing
     * also switches the torch off.
     */
    private var torchEnabled = false
    /**
     * True once the permission check has run for this visit, so onResume does not ask again;
     * cleared when an article opens or settings are launched, so coming back re-checks the
     * permission and restarts decoding.
     */
    private var permissionRequested = false
    /**
     * Kept so openAppSettings can swap its dismiss callback and onStop can dismiss it.
     */
    private var permissionDialog: CustomAlertDialog? = null

    private val keepsNavigationBar = true
    private val hasBackButton = true
    private val backgroundColorRes = android.R.color.transparent

    /**
     * Granted starts decoding; denied shows the dialog offering settings or leaving.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            startScanner()
        } else {
            showNoPermission()
        }
    }

    /**
     * Runs when the user returns from the settings screen: the permission is checked again, which
     * either starts the scanner or shows the dialog anew, and the preview is resumed.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        checkCameraPermission()
        binding.barcodeScanner.resume()
    }

    /**
     * Both overrides return constants that are true.
     */
    override val isFullscreen: Boolean get() = hasBackButton

    override val isParentBlocked: Boolean get() = keepsNavigationBar

    override fun getStatusBarColor(): Int = backgroundColorRes

    override fun onBindViewModel() {
        bindViewModel(viewModel)

        // A Loading value shows the loader and vibrates; an Error resumes the camera and shows the
        // cause; a Success opens the article, while a null or empty article is treated like an
        // unknown code.
        viewModel.resultData.observeLiveData { result ->
            binding.frameLayoutLoader.isVisible = result.isLoading()
            when {
                result is Result.Loading -> vibrateDevice()
                result is Result.Success -> Unit
                else -> Unit
            }
            when {
                result is Result.Error -> {
                    binding.barcodeScanner.resume()
                    warningSnackbar(message = result.cause.message)
                }
                result is Result.Success -> Unit
                else -> Unit
            }
            when {
                result is Result.Success -> {
                    val value = result.value
                    when {
                        value.isNullOrEmpty() -> {
                            showEmptyResult()
                        }
                        else -> {
                            // Reset so that when this screen resumes after the product screen,
                            // onResume checks the permission and restarts decoding.
                            permissionRequested = false
                            viewModel.onArticleSelected(value)
                        }
                    }
                }
                else -> Unit
            }
        }
        // Signalled when a QR code carries no product parameter.
        viewModel.navigationData.observeLiveData {
            vibrateDevice()
            showEmptyResult()
        }
        // Raising the flag is what re-arms scanning after a scan paused the camera; lowering it
        // does nothing here.
        viewModel.isLoadingData.observeLiveData { flag ->
            if (flag) {
                binding.barcodeScanner.resume()
            }
        }
        // Raises the flag on bind so the first decoded code is accepted.
        viewModel.showLoading()
    }

    /**
     * Only prepares the views; the scanner itself starts from onResume through the permission
     * check.
     */
    override fun readArguments(bundle: Bundle?) = with(binding) {
        hideViewFinder()
        setupToolbar()
        appBarLayout.applyWindowInsets()
    }

    private fun checkCameraPermission() {
        // Set before either branch so a resume caused by the permission prompt closing does not
        // check again.
        permissionRequested = true
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission()
        } else {
            startScanner()
        }
    }

    private fun hideViewFinder() {
        binding.barcodeScanner.viewFinder.visibility = View.INVISIBLE
    }

    private fun hasFlashlight(): Boolean {
        return requireActivity().applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    private fun startScanner() = with(binding) {
        textViewHelperText.isVisible = true
        barcodeScanner.also {
            // Only these five formats are decoded; anything other than QR is treated by the view
            // model as an EAN and zero-padded to 13 digits.
            barcodeScanner.barcodeView.decoderFactory = DefaultDecoderFactory(
                listOf(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E)
            )
            // ScanCallback receives every decoded code; the torch listener keeps the toolbar icon
            // in step with the actual torch state.
            barcodeScanner.decodeContinuous(ScanCallback(this, this@BarCodeScannerFragment))
            barcodeScanner.setTorchListener(TorchIconListener(this))
        }
    }

    /** Opened from the cart's add-gift sheet, the scanner hands the code back to it (its card number) and closes. */
    private fun handsBack(code: String): Boolean {
        if (findNavController().previousBackStackEntry?.destination?.id != R.id.cartAddGiftBottomSheet) return false
        setFragmentResult(CartAddGiftBottomSheet.BARCODE_RESULT_KEY, bundleOf(CartAddGiftBottomSheet.BARCODE_RESULT_STRING_KEY to code))
        viewModel.goBack()
        return true
    }

    /**
     * Takes the current state and inverts it: with torchEnabled false the torch is switched on and
     * the field becomes true; the icon itself is updated by TorchIconListener.
     */
    private fun toggleTorch(isEnabled: Boolean) {
        when {
            isEnabled -> binding.barcodeScanner.setTorchOff()
            else -> binding.barcodeScanner.setTorchOn()
        }
        torchEnabled = !isEnabled
    }

    /**
     * Cancel, and any dismissal other than through settings (including the one onStop triggers),
     * navigates back.
     */
    private fun buildNoPermissionDialog() {
        permissionDialog = CustomAlertDialog.Builder(requireContext())
            .withTitle(R.string.permission_title)
            .withDescription(R.string.barcode_scanner_permission_error)
            .withPositiveButton(R.string.permissions_settings_button) { _, _ ->
                openAppSettings()
            }
            .withNegativeButton(R.string.dialog_cancel) { _, _ ->
                viewModel.goBack()
            }
            .buildDialog()
            .also { dialog ->
                dialog?.setDismissCallback {
                    viewModel.goBack()
                }
            }
    }

    private fun openAppSettings() {
        // Opening the settings must not trigger the dialog's "go back" dismiss handling
        permissionDialog?.setDismissCallback { }
        launchSettingsIntent()
        permissionRequested = false
    }

    private fun showNoPermission() {
        buildNoPermissionDialog()
        showPermissionDialog()
    }

    private fun launchSettingsIntent() {
        // Opens this app's details page in system settings; its return is handled by
        // settingsLauncher.
        settingsLauncher.launch(Intent().also {
            it.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            it.data = Uri.fromParts("package", requireActivity().packageName, null)
        })
    }

    private fun requestCameraPermission() {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun setupToolbar() {
        with(binding) {
            toolbarBarcodeScanner.setNavigationOnClickListener {
                viewModel.goBack()
            }
            when {
                // The flashlight item is hidden on devices without a camera flash, so toggleTorch
                // is reachable only where a flash exists.
                hasFlashlight().not() -> toolbarBarcodeScanner.menu.findItem(R.id.actionFlashlight).isVisible = false
                else -> {
                    toolbarBarcodeScanner.menu.findItem(R.id.actionFlashlight).isVisible = true
                    toolbarBarcodeScanner.menu.findItem(R.id.actionFlashlight).setOnMenuItemClickListener {
                        toggleTorch(torchEnabled)
                        true
                    }
                }
            }
        }
    }

    /**
     * Fades the helper text out and shows a snackbar; when it closes, fades the text back in and
     * raises the loading flag, which resumes the paused camera for the next scan.
     */
    private fun showEmptyResult() {
        context?.also {
            AnimationUtils.loadAnimation(it, R.anim.alpha_exit_anim).also {
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) = Unit

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.textViewHelperText.isVisible = false
                    }

                    override fun onAnimationRepeat(animation: Animation?) = Unit
                })
                binding.textViewHelperText.startAnimation(it)
            }
            infoSnackbar(
                message = getString(R.string.barcode_empty_message),
                dismissCallback = {
                    view?.also {
                        AnimationUtils.loadAnimation(requireContext(), R.anim.alpha_enter_anim).also {
                            it.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {
                                    binding.textViewHelperText.isVisible = true
                                }

                                override fun onAnimationEnd(animation: Animation?) = Unit

                                override fun onAnimationRepeat(animation: Animation?) = Unit
                            })
                            binding.textViewHelperText.startAnimation(it)
                        }
                        viewModel.showLoading()
                    }
                },
            )
        }
    }

    private fun showPermissionDialog() {
        permissionDialog?.show()
    }

    private fun vibrateDevice() {
        // Does nothing when detached or when no vibrator is returned; otherwise pulses for 200 ms.
        context?.let { getVibrator(it) }?.let { vibrate(it, 200L) }
    }

    override fun onDestroyView() {
        // Decoding is stopped while the binding is still reachable, before the base class tears
        // the view down.
        binding.barcodeScanner.barcodeView.stopDecoding()
        super.onDestroyView()
    }

    override fun onPause() {
        // The torch goes off with the preview, and the flag is reset so the next toggle turns it
        // on.
        binding.barcodeScanner.pause()
        binding.barcodeScanner.setTorchOff()
        torchEnabled = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        when {
            // The permission is checked only once per visit; afterwards only the preview is
            // resumed.
            permissionRequested.not() -> checkCameraPermission()
            else -> Unit
        }
        binding.barcodeScanner.resume()
    }

    override fun onStop() {
        // Dismissing here fires the dialog's dismiss callback, which goes back unless settings
        // were opened.
        permissionDialog?.dismiss()
        super.onStop()
    }

    override fun loadInitialData() = Unit

    private class ScanCallback(
        private val binding: FragmentBarcodeScannerBinding,
        private val fragment: BarCodeScannerFragment,
    ) : BarcodeCallback {
        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) = Unit

        /**
         * This runs for each decoded code. It passes the result to the view model, then drops the
         * loading flag.
         */
        override fun barcodeResult(result: BarcodeResult?) {
            // The camera is paused at once so no further code arrives while this one is handled.
            binding.barcodeScanner.pause()
            // A code handed back to the add-gift sheet skips the lookup and leaves the loading
            // flag untouched.
            if (result != null && fragment.handsBack(result.text)) return
            // The scan is requested before the flag drops, since a dropped flag makes the request
            // ignore it; further scans wait until the flag is set again.
            fragment.viewModel.onBarcodeScanned(result)
            fragment.viewModel.hideLoading()
        }
    }

    private class TorchIconListener(
        private val binding: FragmentBarcodeScannerBinding,
    ) : DecoratedBarcodeView.TorchListener {
        /**
         * The icon shows what the next tap does: flash-off while the torch is on, flash-on while
         * it is off.
         */
        override fun onTorchOn() {
            binding.toolbarBarcodeScanner.menu.findItem(R.id.actionFlashlight).setIcon(R.drawable.ic_flash_off)
        }

        override fun onTorchOff() {
            binding.toolbarBarcodeScanner.menu.findItem(R.id.actionFlashlight).setIcon(R.drawable.ic_flash_on)
        }
    }
}
