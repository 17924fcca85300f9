/*
 * Keeps the last URL given to setUrl and exposes it read-only as LiveData backed by
 * SignalLiveData.
 */
package app.url

import androidx.lifecycle.LiveData
import ru.ixvaza.app.presentation.base.BaseViewModel
import navigation.SignalLiveData

class UrlViewModel : BaseViewModel() {
    private val _url = SignalLiveData<String>()
    val url: LiveData<String> = _url

    fun setUrl(url: String) {
        _url.value = url
    }
}
