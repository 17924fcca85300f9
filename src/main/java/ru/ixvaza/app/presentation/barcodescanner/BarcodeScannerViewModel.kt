/*
 * Turns a scanned code into a product lookup and publishes the result, a missing-code signal and a
 * loading flag for the scanner screen. The flag starts true and gates whether scans are accepted.
 */
package ru.ixvaza.app.presentation.barcodescanner

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.result.Result2 as Result
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeResult
import kotlinx.coroutines.Job
import navigation.SignalLiveData
import navigation.Destinations
import ru.ixvaza.app.domain.repository.BarcodeRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class BarcodeScannerViewModel(
    private val barcodeRepository: BarcodeRepository,
    private val destinations: Destinations,
) : BaseViewModel() {

    companion object

    private var currentRequestJob: Job? = null

    private val _resultData = SignalLiveData<Result<String>>()
    val resultData: LiveData<Result<String>> = _resultData

    private val _navigationData = SignalLiveData<Unit>()
    val navigationData: LiveData<Unit> = _navigationData

    private val _isLoadingData = MutableLiveData(true)
    val isLoadingData: LiveData<Boolean> = _isLoadingData

    /**
     * Ignored while the flag is down. With neither key, only the missing-code signal fires;
     * otherwise the article for the given key is loaded into resultData.
     */
    private fun performRequest(id: String? = null, ean: String? = null) {
        when {
            _isLoadingData.value != true -> Unit
            id == null && ean == null -> _navigationData.value = Unit
            else -> {
                // Only the latest scan is requested
                currentRequestJob?.cancel()
                currentRequestJob = _resultData.launchLoadData {
                    barcodeRepository.getProductByEanOrId(ean, id).article
                }
            }
        }
    }

    fun onBarcodeScanned(result: BarcodeResult?) = when {
        result != null -> {
            when {
                // Retail codes are left-padded to 13 digits, e.g. EAN-8 12345670 becomes
                // 0000012345670. QR text is parsed as a URI and its p parameter taken, which is
                // null when absent.
                result.barcodeFormat != BarcodeFormat.QR_CODE -> performRequest(ean = result.result.text.padStart(13, '0'))
                else -> performRequest(id = Uri.parse(result.result.text).getQueryParameter("p"))
            }
        }
        else -> Unit
    }

    fun onArticleSelected(article: String) = navigate(destinations.product(article = article))

    fun hideLoading() {
        _isLoadingData.value = false
    }

    fun showLoading() {
        _isLoadingData.value = true
    }
}
