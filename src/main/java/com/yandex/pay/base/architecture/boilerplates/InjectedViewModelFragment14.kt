/*
 * Wraps a fragment as a no-argument function that returns it unchanged.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.Fragment

class InjectedViewModelFragment14(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
