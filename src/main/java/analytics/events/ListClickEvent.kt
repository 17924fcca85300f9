/*
 * Builds a fixed-name AppsFlyer event whose two parameters are set once, at construction, from the
 * given strings.
 */
package analytics.events

/** A tap on a product of a list (type names the list, e.g. "list_detail_similar"); the click twin of [ListViewEvent]. */
class ListClickEvent(type: String, article: String) : AppsFlyerEvent {
    override val eventName: String = "af_list_click"
    override val params: Map<String, String> = mapOf(
        "af_content_list" to article,
        "af_content_type" to type
    )
}
