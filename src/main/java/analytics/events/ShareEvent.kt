/*
 * Describes a share event that carries only the shared item's article as af_content_id.
 */
package analytics.events

class ShareEvent(article: String) : AppsFlyerEvent {
    override val eventName: String = "af_share"
    override val params: Map<String, String> = mapOf(
        "af_content_id" to article
    )
}
