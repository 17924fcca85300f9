/*
 * Models the compare list's product ids; compareFragment returns this same object, so both access
 * paths read one list.
 */
package ax

/** The compare list as the compare operations answer it (the fragment's fields spread into the object). */
data class CompareFragment(val items: List<Item>?) {
    val compareFragment: CompareFragment get() = this

    data class Item(val product: Product)
    data class Product(val id: String)
}
