/*
 * Extension functions that load images into an ImageView by building a Coil ImageRequest that
 * targets the view. Each one enqueues the request on the loader from ImageLoaderProvider and
 * returns the request's job.
 */
package com.yandex.pay.base.presentation.views.extentions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.request.ImageRequest
import imageloading.ImageLoaderProvider

fun ImageView.loadImage(data: Any?) = ImageLoaderProvider.component(context).imageLoader().enqueue(
    ImageRequest.Builder(context)
        .data(data)
        .target(this)
        .build()
).job

/**
 * Delegates to loadImageWith, adding a placeholder drawable that is shown while the data loads.
 */
public fun ImageView.loadImage(data: Any?, @DrawableRes placeholder: Int) =
    loadImageWith(data) {
        this.placeholder(placeholder)
    }

public fun ImageView.loadImageWith(data: Any?, builder: ImageRequest.Builder.() -> Unit = {}) =
    ImageLoaderProvider.component(context).imageLoader().let { imageLoader ->
        val req = ImageRequest.Builder(context)
            .data(data)
            .target(this)

        // The caller's builder runs after data and target are set, so it can add options or
        // override them before build.
        builder(req)

        imageLoader.enqueue(req.build()).job
    }
