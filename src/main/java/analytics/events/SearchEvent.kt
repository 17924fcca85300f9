/*
 * Describes a search event that pairs the search string with the article sent under
 * af_content_list.
 */
package analytics.events

class SearchEvent(name: String, article: String) : AppsFlyerEvent {
    override val eventName: String = "af_search"
    override val params: Map<String, String> = mapOf(
        "af_search_string" to name,
        "af_content_list" to article
    )
}
