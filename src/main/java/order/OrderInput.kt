package order

/** An order number as the user typed it into a form. */
data class OrderInput(val number: String)
