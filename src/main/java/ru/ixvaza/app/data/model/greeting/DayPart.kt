/*
 * Four parts of the day, declared in order from morning to night.
 */
package ru.ixvaza.app.data.model.greeting

enum class DayPart {
    MORNING,
    DAY,
    EVENING,
    NIGHT
}
