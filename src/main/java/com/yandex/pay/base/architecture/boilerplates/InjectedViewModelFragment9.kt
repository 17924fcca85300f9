/*
 * Captures a fragment so it can be passed where a fragment-producing function is expected.
 */
package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.Fragment

class InjectedViewModelFragment9(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
