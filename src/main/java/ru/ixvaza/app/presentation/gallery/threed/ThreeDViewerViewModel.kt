/*
 * Holds the image list and drives auto-rotation. After onPageSelected has been called once per
 * image, startRotation relaunches itself every 200 ms through resultData, whose results the
 * fragment observes, until stopRotation clears the flag.
 */
package ru.ixvaza.app.presentation.gallery.threed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import app.core.result.Result2
import navigation.SignalLiveData
import ru.ixvaza.app.presentation.base.BaseViewModel

@HiltViewModel
class ThreeDViewerViewModel @Inject constructor() : BaseViewModel() {

    private val imagesData = MutableLiveData<List<String>>()
    val images: MutableLiveData<List<String>> = imagesData
    private val resultData = SignalLiveData<Result2<Unit>>()
    val result: LiveData<Result2<Unit>> = resultData
    private var index = 0
    /**
     * Once cleared, nothing here sets it back, so a stopped rotation does not restart.
     */
    private var rotating = true

    private fun startRotation() {
        resultData.launchLoadData {
            delay(200)
            if (rotating) {
                startRotation()
            }
        }
    }

    fun onPageSelected() {
        index++
        if (index == imagesData.value?.size) {
            startRotation()
        }
    }

    fun setImageData(imageData: String) {
        imagesData.value = imageData.split(";").toList()
    }

    fun stopRotation() {
        rotating = false
    }
}
