/*
 * Provides a no-argument action that does nothing when invoked.
 */
package ru.ixvaza.favorites

object EmptyAuthAction : () -> Unit {
    override fun invoke() { }
}
