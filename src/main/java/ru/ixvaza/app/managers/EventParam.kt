/*
 * Each entry carries in title the key string sent with an event.
 */
package ru.ixvaza.app.managers

/**
 * Parameter names of analytics events.
 */
enum class EventParam(val title: String) {
    EVENT_ACTION("event_action"),
    EVENT_LABEL("event_label"),
}
