package ru.ixvaza.app.auth

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import ru.ixvaza.app.type.CustomType

internal class VariablesMarshaller(private val mutation: LoginViaOTPMutation) : InputFieldMarshaller {
    /**
     * Optional inputs are written only when defined, matching valueMap, so leaving one undefined
     * omits the key, whereas defining it as null sends an explicit null.
     */
    override fun marshal(writer: InputFieldWriter) {
        writer.writeString("phone", mutation.phone)
        writer.writeString("authId", mutation.authId)
        writer.writeString("code", mutation.code)
        if (mutation.isMobileApp.defined)
            writer.writeBoolean("isMobileApp", mutation.isMobileApp.value)
        // cityId and publicUserId use the ID scalar adapter to match their GraphQL ID types; the
        // other fields are plain strings.
        writer.writeCustom("cityId", CustomType.ID, mutation.cityId)
        writer.writeString("token", mutation.token)
        if (mutation.publicUserId.defined)
            writer.writeCustom("publicUserId", CustomType.ID, mutation.publicUserId.value)
    }
}
