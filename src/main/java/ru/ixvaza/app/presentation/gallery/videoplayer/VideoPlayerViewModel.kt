/*
 * Tracks whether the player has reported ready. A delayed check emits a retry signal if it has
 * not.
 */
package ru.ixvaza.app.presentation.gallery.videoplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import navigation.SignalLiveData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.app.presentation.base.BaseViewModel

class VideoPlayerViewModel : BaseViewModel() {

    private val _retryEvents = SignalLiveData<Unit>()
    val retryEvents = _retryEvents as LiveData<Unit>

    /**
     * Starts false, so a timer that runs out before any ready report emits a retry.
     */
    private val _playingState = MutableLiveData(false)

    fun setPlayingState(value: Boolean) {
        _playingState.value = value
    }

    // Requests a retry if the player has not started playing within the timeout
    fun setRetryTimer() {
        // Runs in viewModelScope, so the timer is cancelled when the view model is cleared.
        // Repeated calls run separate timers side by side.
        viewModelScope.launch {
            delay(DEFAULT_TIMEOUT)

            if (_playingState.value != true) {
                _retryEvents.value = Unit
            }
        }
    }

    companion object {
        /**
         * Gives the player 8000 ms to become ready.
         */
        private const val DEFAULT_TIMEOUT = 8000L
    }
}
