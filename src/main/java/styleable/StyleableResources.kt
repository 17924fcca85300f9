package styleable

/** Attribute arrays that views read with obtainStyledAttributes (sorted by attribute id, as the platform needs). */
object StyleableResources {
    /** A button's icon (index 0) and text (index 1): YandexButton, TinkoffButton. */
    val textIconButton: IntArray = intArrayOf(android.R.attr.icon, android.R.attr.text)
}
