/*
 * Keeps the state of a showcase overlay: a map of targets by key, the ordered keys of the current
 * run, a config, and an animated progress from 0 to 1. showKeys replaces the keys and config, then
 * animates progress to 1, and only after that marks currentState VISIBLE. cancel animates back to
 * 0, marks HIDDEN, then clears the keys. targetState changes when an animation starts and
 * currentState when it ends, so the two differ while animating.
 */
package ru.ixvaza.compose.components.showcase

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Класс состояния показа обучалки. Позволяет запускать и прерывать показ обучалки.
 * Дополнительно позволяет определять продолжительность анимаций.
 */
class TPShowcaseState(
    private val durationMillis: Int,
) {

    companion object {

        /**
         * Saves only the duration, so a restored instance starts HIDDEN with no targets, keys or
         * progress.
         */
        val saver: Saver<TPShowcaseState, Int> = Saver(
            save = { it.durationMillis },
            restore = { TPShowcaseState(it) }
        )
    }

    enum class State { VISIBLE, HIDDEN }

    private val currentStateHolder = mutableStateOf(State.HIDDEN)

    private val targetStateHolder = mutableStateOf(State.HIDDEN)

    private val currentShowcaseKeysList = mutableStateListOf<String>()

    private val targetsMap: SnapshotStateMap<String, ShowcaseTarget> = mutableStateMapOf()

    var config: ShowcaseConfig = ShowcaseConfig.default
        private set

    private val animationSpec = tween<Float>(durationMillis)

    /**
     * Runs from 0 for hidden to 1 for visible, so starting at 0 matches the HIDDEN initial states.
     */
    private val animatable = Animatable(0f)

    private val progressState = derivedStateOf { animatable.value }

    val progress get() = progressState.value

    val currentState get() = currentStateHolder.value

    val targetState get() = targetStateHolder.value

    /**
     * Returns copies, so callers cannot change the internal list or map through these getters.
     */
    val currentShowcaseKeys get() = currentShowcaseKeysList.toList()

    val targets get() = targetsMap.toMap()

    private fun setCurrentState(state: State) {
        currentStateHolder.value = state
    }

    private fun setTargetState(state: State) {
        targetStateHolder.value = state
    }

    private suspend fun show() {
        setTargetState(State.VISIBLE)
        animatable.animateTo(1f, animationSpec)
        // Runs only after animateTo returns, so currentState keeps its old value during the whole
        // animation.
        setCurrentState(targetState)
    }

    /**
     * Запустить показ туториала. Список ключей определяет компоненты и их порядок для показа.
     * Чтобы запустить все, можно передать ключи [targets].
     */
    suspend fun showKeys(list: List<String>, config: ShowcaseConfig = ShowcaseConfig.default) {
        // Clearing first makes the new list replace the old keys: showing [a, b] after [c] leaves
        // [a, b].
        currentShowcaseKeysList.clear()
        this.config = config
        currentShowcaseKeysList.addAll(list)
        show()
    }

    /**
     * Сброс состояния. Очищает список ключей.
     */
    suspend fun cancel() {
        setTargetState(State.HIDDEN)
        animatable.animateTo(0f, animationSpec)
        setCurrentState(targetState)
        // Keys are cleared only after the hide animation ends, so the targets remain listed while
        // fading out.
        currentShowcaseKeysList.clear()
    }

    /**
     * Добавить таргет в обучающую игру.
     */
    fun addTarget(target: ShowcaseTarget) {
        // A target whose key is already present replaces the earlier one.
        targetsMap[target.key] = target
    }

    /**
     * Удалить таргет из обучающей игры.
     */
    fun removeTarget(key: String) {
        targetsMap.remove(key)
    }

    override fun toString(): String {
        return """TPShowcaseState(
            |targets: $targets, 
            |currentShowcaseKeys: $currentShowcaseKeysList,
            |progress: $progress,
            |currentState: $currentState,
            |targetState: $targetState,
        |)""".trimMargin()
    }
}
