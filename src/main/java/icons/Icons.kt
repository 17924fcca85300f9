/*
 * Maps each tile button to a drawable resource id, read once when the object first loads.
 */
package icons

import ru.ixvaza.app.R

/** The innovation listing tile's button icons (InnovationPreview). */
object Icons {
    val cartFilled: Int = R.drawable.ic_in_cart
    val cartOutline: Int = R.drawable.ic_add_to_cart
    val subscribe: Int = R.drawable.ic_subscribe
}
