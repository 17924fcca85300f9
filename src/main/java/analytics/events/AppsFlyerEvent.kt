/*
 * Defines an analytics event as an event name plus a parameter map.
 */
package analytics.events

interface AppsFlyerEvent {
    val eventName: String
    val params: Map<String, Any?>
}
