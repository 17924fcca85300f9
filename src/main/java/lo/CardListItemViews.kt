/*
 * Builds two plain views for the card list in code: the row that opens the add-card form and a row
 * shown while loading.
 */
package lo

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import ru.ixvaza.app.R

/** The row that opens the form of a new card. */
internal class AddNewCardView(context: Context) : TextView(context) {
    init {
        // The text, colour, minimum height and clickability are all fixed when the view is built.
        setText(R.string.ypay_add_new_card)
        setTextColor(0xFF1565C0.toInt())
        gravity = Gravity.CENTER_VERTICAL
        minHeight = resources.getDimensionPixelSize(R.dimen.card_item_height)
        // Made clickable so that a click listener set on the row receives taps.
        isClickable = true
    }
}

/** A row shown while the cards load. */
internal class LoadingItemView(context: Context) : FrameLayout(context) {
    init {
        // Holds a wrap-sized spinner centred in the row.
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
