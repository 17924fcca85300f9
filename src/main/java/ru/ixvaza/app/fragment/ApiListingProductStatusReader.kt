/*
 * Wraps ProductStatus's invoke in a singleton Function1, usable wherever a function mapping a
 * ResponseReader to ProductStatus is expected.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ProductStatus

object ApiListingProductStatusReader : Function1<ResponseReader, ProductStatus> {
  override fun invoke(reader: ResponseReader): ProductStatus {
    return ProductStatus.invoke(reader)
  }
}
