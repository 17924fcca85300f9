/*
 * Converts a barcode lookup result into a BarcodeProduct, turning a null product or any null
 * field, including the nested name, into an empty string.
 */
package app.mapper

import ru.ixvaza.app.barcode.GetProductFromBarcodeQuery
import ru.ixvaza.app.data.model.main.BarcodeProduct

class BarcodeProductMapper {

    fun mapProduct(apiShortProduct: GetProductFromBarcodeQuery.ProductV2?): BarcodeProduct {
        return BarcodeProduct(
            article = apiShortProduct?.article.orEmpty(),
            id = apiShortProduct?.id.orEmpty(),
            name = apiShortProduct?.name?.default_.orEmpty(),
            slug = apiShortProduct?.slug.orEmpty(),
        )
    }
}
