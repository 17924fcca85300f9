/*
 * Slot keys that keep the tab and indicator subcompositions apart.
 */
package ru.ixvaza.compose.components.tabs

enum class TPTabSlots {
    Tabs,
    Indicator
}
