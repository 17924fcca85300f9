/*
 * Builds a WebViewFragmentBinding from the fragment's existing view, so calling it before that
 * view is created throws IllegalStateException from requireView.
 */
package ru.ixvaza.app.presentation.webview

import androidx.viewbinding.ViewBinding
import app.binding.WebViewFragmentBinding
import ru.ixvaza.app.presentation.base.BaseFragment

internal class ViewBindingProvider: (BaseFragment) -> WebViewFragmentBinding {
    override fun invoke(p1: BaseFragment): WebViewFragmentBinding = WebViewFragmentBinding.bind(p1.requireView())
}
