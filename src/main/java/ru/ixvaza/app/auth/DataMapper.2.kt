package ru.ixvaza.app.auth

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Adapter that hands response parsing to Data.map, so the parsing rules live in one place.
 */
internal class DataMapper : ResponseFieldMapper<LoginViaOTPMutation.Data> {
    override fun map(responseReader: ResponseReader): LoginViaOTPMutation.Data = LoginViaOTPMutation.Data.map(responseReader)
}
