/*
 * Steps of the app rating flow; each label starts with its step number.
 */
package ru.ixvaza.facade.models.nativ

enum class RateStep(val type: String) {
    RATE_APP("1 Оцените наше приложение?"),
    DO_YOU_LIKE_APP("2 Вам нравится приложение?"),
    WHAT_SHOULD_IMPROVE("3 Что следует улучшить?"),
}
