/*
 * Pairs a DayPart with a name string in one immutable value.
 */
package ru.ixvaza.app.data.model.greeting

data class GreetingData(
    val dayPart: DayPart,
    val name: String
)
