/*
 * Encodes which notification channels a favorites-availability subscription uses as a GraphQL
 * input object. Each flag is an Apollo Input: defined fields are written and undefined ones are
 * left out. The defaults are defined as false, so they are sent unless a caller passes an absent
 * Input.
 */
package input

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType

data class FavoritesAvailabilitySubscriptionOptionsInput(
    val sms: Input<Boolean?> = Input.optional(false),
    val call: Input<Boolean?> = Input.optional(false),
    val email: Input<Boolean?> = Input.optional(false),
) : InputType {

    override fun marshaller(): InputFieldMarshaller =
        InputFieldMarshaller { writer ->
            if (sms.defined) {
                writer.writeBoolean("sms", sms.value)
            }
            if (call.defined) {
                writer.writeBoolean("call", call.value)
            }
            if (email.defined) {
                writer.writeBoolean("email", email.value)
            }
        }
}
