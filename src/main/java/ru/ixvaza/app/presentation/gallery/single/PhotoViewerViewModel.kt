package ru.ixvaza.app.presentation.gallery.single

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.ixvaza.repo.shared.BaseViewModel

class PhotoViewerViewModel : BaseViewModel() {

    /**
     * A rendezvous channel: each url goes to one collector only, and send suspends until it is
     * collected.
     */
    private val events = Channel<String>()
    val eventFlow = events.receiveAsFlow()

    fun load(url: String) {
        viewModelScope.launch {
            events.send(url)
        }
    }
}
