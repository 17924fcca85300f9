/*
 * Exposes ProductStatus reading as a function value that passes a ResponseReader to
 * ProductStatus.invoke.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ProductStatus

object ApiProductStatusReader : (@JvmSuppressWildcards ResponseReader) -> ProductStatus {
    override fun invoke(reader: ResponseReader): ProductStatus = ProductStatus.invoke(reader)
}
