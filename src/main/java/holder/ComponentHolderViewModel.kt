package holder

import androidx.lifecycle.ViewModel

/** Keeps a DI component in a view model store, so it outlives configuration changes of its owner. */
internal class ComponentHolderViewModel(val component: Any) : ViewModel()
