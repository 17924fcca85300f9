/*
 * Inflates its layout into itself and wraps the retry button's click so that the caller's listener
 * runs only while InternetStatus reports a connection; clicks made while offline are dropped.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dagger.android.DaggerApplication
import databinding.NoInternetViewBinding
import javax.inject.Inject
import network.InternetStatus

class NoInternetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: NoInternetViewBinding = NoInternetViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    @Inject
    lateinit var internetStatus: InternetStatus

    /**
     * Field injection needs the application to be a DaggerApplication; any other application type
     * makes this cast throw.
     */
    init {
        (context.applicationContext as DaggerApplication).androidInjector().inject(this)
    }

    fun setOnRetryClickListener(listener: View.OnClickListener?) {
        // Null clears the button's listener instead of installing the connectivity wrapper.
        if (listener == null) {
            binding.retryButton.setOnClickListener(null)
        } else {
            binding.retryButton.setOnClickListener { view ->
                if (internetStatus.isConnected) {
                    listener.onClick(view)
                }
            }
        }
    }
}
