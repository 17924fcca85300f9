/*
 * The session component supplies a Factory. Its create returns a Component that exposes the
 * ViewModelSource for the sign-in introduction.
 */
package featurecomponent

import ni.ViewModelSource

/** The part of the session component that makes the sign-in introduction's component. */
internal interface FeatureComponent {
    fun loginOnBoardingComponent(): Factory

    fun interface Factory {
        fun create(): Component
    }

    interface Component {
        val viewModelSource: ViewModelSource
    }
}
