/*
 * Wraps one inflated feedback topic row: bind finds the title text and the check image under the
 * FrameLayout root and keeps them as final fields. Callers take the row from getRoot and the
 * children from the fields.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Binding of layout/item_feedback_topic: a feedback topic's row, its title and the check of the chosen one.
 */
public final class ItemFeedbackTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView imageViewCheck;

  private ItemFeedbackTopicBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView title,
      @NonNull AppCompatImageView imageViewCheck) {
    this.rootView = rootView;
    this.title = title;
    this.imageViewCheck = imageViewCheck;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackTopicBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so the throw below names the view that was missing. The
    // title is checked first, so if both are missing, the title's name is the one reported.
    int id = R.id.title;
    AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
    if (title != null) {
      id = R.id.imageViewCheck;
      AppCompatImageView imageViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheck != null) {
        return new ItemFeedbackTopicBinding((FrameLayout) rootView, title, imageViewCheck);
      }
    }
    // Reached only when one of the lookups returned null; both failures share this exit.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
