package delegate

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/** A fragment property that gives the fragment's view binding. */
interface ViewBindingDelegate<V : ViewBinding> : ReadOnlyProperty<Fragment, V>
