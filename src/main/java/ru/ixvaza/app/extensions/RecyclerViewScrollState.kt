/*
 * Enum naming three scroll states, matching RecyclerView's IDLE, DRAGGING and SETTLING.
 */
package ru.ixvaza.app.extensions

enum class RecyclerViewScrollState {
    IDLE, DRAGGING, SETTLING
}
