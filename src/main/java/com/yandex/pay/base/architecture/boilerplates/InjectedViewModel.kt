package com.yandex.pay.base.architecture.boilerplates

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The screen's view model, made by the factory its component gives. */
internal inline fun <reified VM : ViewModel> Fragment.injectedViewModel(
    noinline factoryProducer: Fragment.() -> ViewModelProvider.Factory,
): Lazy<VM> = viewModels { factoryProducer() }
