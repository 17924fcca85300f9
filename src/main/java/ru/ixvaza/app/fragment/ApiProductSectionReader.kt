/*
 * Stateless singleton that builds a ProductSection by handing the ResponseReader to
 * ProductSection.invoke, with no extra logic.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ProductSection

public object ApiProductSectionReader : (ResponseReader) -> ProductSection {
  public override operator fun invoke(reader: ResponseReader): ProductSection =
      ProductSection.invoke(reader)
}
