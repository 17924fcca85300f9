/*
 * Wraps ApiProductShortSpecifications.parse as a function value that turns a ResponseReader into
 * that fragment.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ApiProductShortSpecificationsReader : (@JvmSuppressWildcards ResponseReader) -> ApiProductShortSpecifications {
    override fun invoke(reader: ResponseReader): ApiProductShortSpecifications =
        ApiProductShortSpecifications.parse(reader)
}
