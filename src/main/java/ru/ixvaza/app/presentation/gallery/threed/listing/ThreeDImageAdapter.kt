/*
 * Turns a list of image URL strings into ThreeDImageViewHolder rows. Each holder gets the current
 * load listener when it is created, and every item is bound as locked.
 */
package ru.ixvaza.app.presentation.gallery.threed.listing

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter

class ThreeDImageAdapter : BaseListAdapter<String, ThreeDImageViewHolder>() {

    private var onThreeDClicked: () -> Unit = { }

    private var onImageLoaded: () -> Unit = { }

    override fun onBindViewHolder(holder: ThreeDImageViewHolder, position: Int) {
        holder.bind(getItem(position), isLocked = true, onThreeDClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreeDImageViewHolder {
        return ThreeDImageViewHolder(parent, onImageLoaded)
    }

    /**
     * Only holders created after this call get the new listener, because onCreateViewHolder passes
     * the listener in at construction.
     */
    fun setImageLoadedListener(listener: () -> Unit) {
        onImageLoaded = listener
    }
}
