package ru.ixvaza.common.viewModel

import androidx.lifecycle.ViewModelProvider

/** An activity that builds the shared (activity-scoped) view models with its own factory. */
interface SharedViewModelKeeper {
    val sharedViewModelFactory: ViewModelProvider.Factory
}
