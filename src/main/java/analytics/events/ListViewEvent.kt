/*
 * Describes a list view event, and the article argument is sent as af_content_list, not as a
 * content id.
 */
package analytics.events

class ListViewEvent(type: String, article: String) : AppsFlyerEvent {
    override val eventName: String = "af_list_view"
    override val params: Map<String, String> = mapOf(
        "af_content_list" to article,
        "af_content_type" to type
    )

    companion object
}
