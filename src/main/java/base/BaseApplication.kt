/*
 * Builds the Dagger Android injector in onCreate and injects the application with it, which fills
 * dispatchingAndroidInjector. androidInjector must not run earlier, since the lateinit field would
 * throw.
 */
package base

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * The application that builds its injector on create and injects itself with it; activities,
 * fragments and services find their injectors through [androidInjector].
 */
abstract class BaseApplication : Application(), HasAndroidInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    abstract fun applicationInjector(): AndroidInjector<out BaseApplication>

    override fun onCreate() {
        super.onCreate()
        // The cast is needed because the declared type is covariant in its argument, so inject
        // would not accept this without it.
        @Suppress("UNCHECKED_CAST")
        (applicationInjector() as AndroidInjector<BaseApplication>).inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector
}
