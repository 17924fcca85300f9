/*
 * A single callback the card input screen calls to move past card input.
 */
package rn

/** What the card input screen asks of its view model besides the form: go on from the card input. */
internal interface CardInputContract {
    fun navigateNext()
}
