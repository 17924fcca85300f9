/*
 * Follows the CartProduct fragment with one class per nested object level, so the product's name
 * is read as name.name and its price as price.amount.price.
 */
package f60

/** The product of a cart line, in the nesting CartMapper reads. */
data class CartProductDto(
    val id: String,
    val article: String,
    val code: String?,
    val name: Name,
    val brand: Brand?,
    val isService: Boolean,
    val isVipService: Boolean,
    val images: Images?,
    val price: Price,
    val section: Section?,
    val codeKinds: List<CodeKind>,
    val vipServices: List<VipService>,
    val url: String?,
    val breadcrumbs: List<String>?,
) {
    data class Name(val name: String)
    data class Brand(val name: String?)

    /**
     * One image takes three levels, images.imageList.items[i].image, and imageList and items may
     * each be null.
     */
    data class Images(val imageList: ImageList?) {
        data class ImageList(val items: List<Item>?)
        data class Item(val image: ImageDto)
    }

    /**
     * price is required; oldPrice and marketingPrice are null when the selection returns none.
     */
    data class Price(val amount: Amount) {
        data class Amount(
            val price: Int,
            val oldPrice: Int?,
            val marketingPrice: Int?,
        )
    }

    /**
     * Section.Data is shared with VipSection, so a change here changes both.
     */
    data class Section(val section: Data?) {
        data class Data(
            val id: String,
            val name: String,
            val url: String,
            val slug: String,
        )
    }

    data class CodeKind(val codeKind: Data) {
        data class Data(val name: String)
    }

    /** A service section offered for the product, with the service products of that section. */
    data class VipService(val vip: Vip) {
        data class Vip(
            val section: VipSection,
            val products: Products,
        )

        data class VipSection(val section: Section.Data)
        data class Products(val products: List<Product>)
        data class Product(val product: Data)

        /**
         * Unlike the main product, id and price come wrapped in Value, and images is a plain list
         * of Images.Item without imageList.
         */
        data class Data(
            val id: Value<String>,
            val article: String,
            val brand: String?,
            val name: String,
            val isService: Boolean,
            val isVipService: Boolean,
            val price: Value<Int>,
            val url: String?,
            val breadcrumbs: List<String>?,
            val images: List<Images.Item>,
        )
    }

    /**
     * The wrapper for a { value } selection, e.g. price { value } is read as price.value.
     */
    data class Value<T>(val value: T)
}
