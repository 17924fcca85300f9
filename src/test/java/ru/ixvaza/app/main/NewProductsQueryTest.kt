/*
 * Parses a recorded newProductsV2 answer with the generated NewProductsQuery, with no network
 * involved, and walks the fragments the query exposes. The same product then goes through
 * ProductV2Mapper to check the flattened price, status and company field.
 */
package ru.ixvaza.app.main

import app.api.fragment.ProductPrice
import app.mapper.ProductSpecificationMapper
import app.mapper.ProductV2Mapper
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ixvaza.app.type.ProductStatusIdEnum
import ru.ixvaza.common.model.product.v2.ProductV2Available
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.ProductV2StatusId

/** The dashboard's new-products answer is read and mapped (as DashboardRepository does) into short products with their price and status. */
@RunWith(RobolectricTestRunner::class)
class NewProductsQueryTest {

    @Test
    fun answerIsReadIntoShortProducts() {
        // Every object names its __typename, which the generated parser reads together with the
        // fields.
        val answer = """
            {"data":{"newProductsV2":[{"__typename":"ProductV2","article":"A1","benefit":null,
              "canBuy":true,"canRequestPrice":false,"canShowPrice":true,"canSubscribe":false,
              "companyInfoV0":{"__typename":"CompanyInfo","phoneHeaderForLink":"8800"},
              "id":"p1","isVipService":false,"labels":[],"media":null,
              "name":{"__typename":"ProductName","default":"Phone","full":"Phone X","fullWithoutSection":"X",
                      "pseudo":null,"spare":null,"section":"Phones"},
              "personalOffer":null,
              "price":{"__typename":"ProductPrice","default":1000,"marketing":900,"old":1200},
              "section":{"__typename":"Section","code":"phones","id":"s1","name":"Phones"},
              "status":{"__typename":"ProductStatus","id":"IN_STOCK","name":"In stock","type":"POSITIVE"}}]}}
        """.trimIndent()

        // The constructor arguments only fill the query variables: parse reads the buffer and
        // nothing is sent. The !! fails the test if data is null.
        val data = NewProductsQuery("token", "1").parse(Buffer().writeUtf8(answer)).data!!

        val product = data.newProductsV2.single().fragments.apiShortProduct
        val price: ProductPrice = product.price.fragments.apiProductPrice
        assertEquals("A1", product.article)
        // The JSON fields default, marketing and old become defaultPrice, marketingPrice and
        // oldPrice, here 1000, 900 and 1200.
        assertEquals(listOf(1000, 900, 1200), listOf(price.defaultPrice, price.marketingPrice, price.oldPrice))
        // The status id string IN_STOCK is read into the generated enum.
        assertEquals(ProductStatusIdEnum.IN_STOCK, product.status.fragments.apiProductStatus.statusId)
        assertEquals("Phones", product.section!!.fragments.apiProductSection.name)

        // A null benefit and no personal offer give 0 for both in the mapped price.
        val short = ProductV2Mapper(ProductSpecificationMapper()).mapShortProduct(product)
        assertEquals(ProductV2Price(1000, 900, 1200, 0, 0, emptyList()), short.price)
        // The status type POSITIVE becomes ProductV2Available.POSITIVE.
        assertEquals(ProductV2StatusId.IN_STOCK to ProductV2Available.POSITIVE, short.status.id to short.status.type)
        // Lifted from the nested companyInfoV0 object onto the short product.
        assertEquals("8800", short.phoneHeaderForLink)
    }
}
