/*
 * Decodes checkout event messages into the matching CheckoutEventDto subtype, choosing it from the
 * message content before decoding.
 */
package serializers

import com.yandex.pay.checkout.models.CheckoutEventDto
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Picks the CheckoutEventDto subclass by the message's "type" string. */
internal object CheckoutEventDtoSerializer :
    JsonContentPolymorphicSerializer<CheckoutEventDto>(CheckoutEventDto::class) {
    /**
     * The type must match one of the listed strings exactly. A missing type gives null and falls
     * to the error branch, as an unknown one does. An element that is not a JSON object, or a type
     * that is not a primitive, makes the accessors throw first.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<CheckoutEventDto> =
        when (val type = element.jsonObject["type"]?.jsonPrimitive?.content) {
            "ready" -> CheckoutEventDto.Ready.serializer()
            "success" -> CheckoutEventDto.Success.serializer()
            "error" -> CheckoutEventDto.Error.serializer()
            "abort" -> CheckoutEventDto.Abort.serializer()
            "userChange" -> CheckoutEventDto.UserChangeClicked.serializer()
            "openExternalLink" -> CheckoutEventDto.OpenExternalLink.serializer()
            else -> throw IllegalArgumentException("Unknown checkout event type: $type")
        }
}
