/*
 * A concrete BaseViewModel with no members of its own.
 */
package ru.ixvaza.app.presentation.base

class DefaultViewModel : BaseViewModel()
