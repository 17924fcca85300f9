/*
 * Holds nine tracking query parameters as nullable strings. They can be set one by one or taken
 * from a raw map. The map constructor first strips a fixed set of punctuation characters from
 * every value, then keeps only the nine known keys. toParamMap turns the object back into a map of
 * its non-null fields. equals, hashCode and toString cover all nine fields, and isKnownParam tests
 * a key against the same nine names.
 */
package ru.ixvaza.storage.data

class CommonEventParams(
    private var utmSource: String? = null,
    private var utmMedium: String? = null,
    private var utmCampaign: String? = null,
    private var utmContent: String? = null,
    private var utmTerm: String? = null,
    private var gclid: String? = null,
    private var yclid: String? = null,
    private var isRetargeting: String? = null,
    private var utmReferrer: String? = null,
) {
    /**
     * Delegating to this() starts every field at null, so a key missing from the map stays null
     * and any extra key is dropped. For example, {"utm_source" to "ads!", "foo" to "x"} gives
     * utmSource "ads" and all other fields null.
     */
    constructor(params: Map<String, String>) : this() {
        val sanitizedParams = sanitizeParams(params)

        utmSource = sanitizedParams["utm_source"]
        utmMedium = sanitizedParams["utm_medium"]
        utmCampaign = sanitizedParams["utm_campaign"]
        utmContent = sanitizedParams["utm_content"]
        utmTerm = sanitizedParams["utm_term"]
        gclid = sanitizedParams["gclid"]
        yclid = sanitizedParams["yclid"]
        isRetargeting = sanitizedParams["is_retargeting"]
        utmReferrer = sanitizedParams["utm_referrer"]
    }

    /**
     * Keys pass through unchanged and only values are cleaned. An empty or fully stripped value
     * becomes "", not null, so toParamMap still writes that key. For example, "50%off!" becomes
     * "50off".
     */
    private fun sanitizeParams(params: Map<String, String>): Map<String, String> {
        val sanitizedParams = mutableMapOf<String, String>()

        for ((key, dirtyValue) in params) {
            var value = dirtyValue

            // Each entry removes one character everywhere it appears, so the order in which the
            // set is applied does not change the result.
            unneededCharactersAsStrings.forEach {
                value = value.replace(it, "")
            }

            sanitizedParams[key] = value
        }

        return sanitizedParams
    }

    /**
     * Only non-null fields are written. Values that came from the map constructor are already
     * stripped, so passing this map back into that constructor gives an equal object.
     */
    fun toParamMap(): Map<String, String> = mutableMapOf<String, String>().apply {
        utmSource?.let { put("utm_source", it) }
        utmMedium?.let { put("utm_medium", it) }
        utmCampaign?.let { put("utm_campaign", it) }
        utmContent?.let { put("utm_content", it) }
        utmTerm?.let { put("utm_term", it) }
        gclid?.let { put("gclid", it) }
        yclid?.let { put("yclid", it) }
        isRetargeting?.let { put("is_retargeting", it) }
        utmReferrer?.let { put("utm_referrer", it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonEventParams) return false

        if (utmSource != other.utmSource) return false
        if (utmMedium != other.utmMedium) return false
        if (utmCampaign != other.utmCampaign) return false
        if (utmContent != other.utmContent) return false
        if (utmTerm != other.utmTerm) return false
        if (gclid != other.gclid) return false
        if (yclid != other.yclid) return false
        if (isRetargeting != other.isRetargeting) return false
        if (utmReferrer != other.utmReferrer) return false

        return true
    }

    /**
     * Built from the same nine fields as equals, so equal objects hash alike. A null field adds 0
     * before the next multiply by 31.
     */
    override fun hashCode(): Int {
        var result = utmSource?.hashCode() ?: 0
        result = 31 * result + (utmMedium?.hashCode() ?: 0)
        result = 31 * result + (utmCampaign?.hashCode() ?: 0)
        result = 31 * result + (utmContent?.hashCode() ?: 0)
        result = 31 * result + (utmTerm?.hashCode() ?: 0)
        result = 31 * result + (gclid?.hashCode() ?: 0)
        result = 31 * result + (yclid?.hashCode() ?: 0)
        result = 31 * result + (isRetargeting?.hashCode() ?: 0)
        result = 31 * result + (utmReferrer?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CommonEventParams(" +
                "utmSource=$utmSource, " +
                "utmMedium=$utmMedium, " +
                "utmCampaign=$utmCampaign, " +
                "utmContent=$utmContent, " +
                "utmTerm=$utmTerm, " +
                "gclid=$gclid, " +
                "yclid=$yclid, " +
                "isRetargeting=$isRetargeting, " +
                "utmReferrer=$utmReferrer" +
                ")"
    }

    companion object {
        /**
         * Each entry is a single-character string, and it includes the typographic apostrophe ’ as
         * well as ASCII symbols.
         */
        private val unneededCharactersAsStrings = setOf(
            ";",
            "*",
            "!",
            "@",
            "#",
            "?",
            "$",
            "^",
            ":",
            "&",
            "~",
            "`",
            "=",
            "+",
            "’",
            ">",
            "<",
            "/",
            "{",
            "}",
            "%"
        )

        /**
         * These nine names must match the keys read by the map constructor and written by
         * toParamMap. A name added in only one place would be silently dropped or never reported.
         */
        fun isKnownParam(paramName: String): Boolean {
            return when (paramName) {
                "utm_source",
                "utm_medium",
                "utm_campaign",
                "utm_content",
                "utm_term",
                "gclid",
                "yclid",
                "is_retargeting",
                "utm_referrer" -> true
                else -> false
            }
        }
    }
}
