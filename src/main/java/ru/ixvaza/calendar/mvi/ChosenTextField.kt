/*
 * Marks which of the two range text fields, From or To, is active.
 */
package ru.ixvaza.calendar.mvi

enum class ChosenTextField {
    From, To
}
