/*
 * Turns hardware volume presses into VolumeInfo events, emitting each one from its own coroutine
 * on the main dispatcher, so the two handlers return without suspending.
 */
package ru.ixvaza.stories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class HardwareVolumeButtonStateManager {

    enum class VolumeDirection {
        Up, Down
    }

    data class VolumeInfo(
        val direction: VolumeDirection,
        val volumeValue: Int
    )

    /**
     * With no replay or buffer, presses made while nothing collects are dropped, and emit suspends
     * until every current collector takes the event.
     */
    private val mutableEvents = MutableSharedFlow<VolumeInfo>()
    val events: Flow<VolumeInfo> = mutableEvents

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    fun onHardwareVolumeDown(volumeValue: Int) {
        scope.launch {
            mutableEvents.emit(VolumeInfo(VolumeDirection.Down, volumeValue))
        }
    }

    fun onHardwareVolumeUp(volumeValue: Int) {
        scope.launch {
            mutableEvents.emit(VolumeInfo(VolumeDirection.Up, volumeValue))
        }
    }
}
