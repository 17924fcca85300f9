/*
 * Supplies the fragment's arguments bundle when invoked and fails at once if no arguments were
 * set.
 */
package ru.ixvaza.app.presentation.catalog.listing

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle = with(fragment) {
        // checkNotNull throws IllegalStateException, with the fragment's toString in the message.
        checkNotNull(arguments) { "Fragment $this has null arguments" }
    }
}
