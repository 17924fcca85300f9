package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * profile: the profile's help and feedback (sendFeedback, the feedback form's send): each message is
 * kept in memory with its sender and topic, in the order sent; the personal consultant's support
 * phones (supportPhones) and its chat widget's settings, from data.json "consultant".
 */
class HelpOps(private val consultant: JsonObject) {
    /** The messages sent so far: subject, name, phone, email, order and text. */
    val feedback = mutableListOf<Map<String, String>>()

    fun sendFeedback(v: JsonObject): JsonElement = synchronized(feedback) {
        val fields = listOf("subject", "name", "phone", "email", "order", "message").associateWith { v.get(it)?.asString.orEmpty() }
        feedback += fields
        JsonPrimitive(true)
    }

    fun supportPhones(): JsonElement = JsonObject().apply {
        add("phones", JsonObject().apply { add("items", consultant.getAsJsonArray("supportPhones")) })
    }

    /** The chat widget's settings (widget/{id}/settings): the consultant's messengers. */
    fun widget(): JsonObject = consultant.getAsJsonObject("widget")
}
