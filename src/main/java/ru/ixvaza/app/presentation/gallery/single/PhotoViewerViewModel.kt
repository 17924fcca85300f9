/*
 * Relays a url from load to observers through a channel, exposed as a flow and again as LiveData,
 * while onNavigateUp delegates to goBack.
 */
package ru.ixvaza.app.presentation.gallery.single

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.ixvaza.app.presentation.base.BaseViewModel

class PhotoViewerViewModel : BaseViewModel() {

    private val events = Channel<String>()
    /**
     * receiveAsFlow hands each url to one collector only, so collectors of eventFlow and imageUrl
     * split values rather than share them.
     */
    val eventFlow = events.receiveAsFlow()

    /** The url as PhotoViewerFragment reads it. */
    val imageUrl = eventFlow.asLiveData()

    fun load(url: String) {
        viewModelScope.launch {
            // The channel has no buffer, so send suspends until a collector takes the url.
            events.send(url)
        }
    }

    fun onNavigateUp() = goBack()
}
