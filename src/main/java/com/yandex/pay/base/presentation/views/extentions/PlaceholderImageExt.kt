package com.yandex.pay.base.presentation.views.extentions

import android.widget.ImageView
import androidx.annotation.DrawableRes

/** Loads the drawable [placeholder] itself, in place of any image still loading into this view. */
public fun ImageView.loadImageWithPlaceholder(@DrawableRes placeholder: Int) = loadImage(placeholder)
