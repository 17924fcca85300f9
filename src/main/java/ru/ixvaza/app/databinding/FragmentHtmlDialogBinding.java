/*
 * bind finds the one text view under a NestedScrollView root and wraps both; getRoot returns the
 * scroll view.
 */
package ru.ixvaza.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Binding of layout/fragment_html_dialog: the text view the HTML is shown in, inside a scroll view.
 */
public final class FragmentHtmlDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView textViewHtml;

  /**
   * Private; only bind creates it, after the null check.
   */
  private FragmentHtmlDialogBinding(@NonNull NestedScrollView rootView, @NonNull TextView textViewHtml) {
    this.rootView = rootView;
    this.textViewHtml = textViewHtml;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHtmlDialogBinding bind(@NonNull View rootView) {
    // With a single child there is no id variable; the same id goes straight to the lookup and to
    // the message.
    TextView textViewHtml = ViewBindings.findChildViewById(rootView, R.id.textViewHtml);
    if (textViewHtml == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.textViewHtml)));
    }
    // The cast throws ClassCastException if the root is not a NestedScrollView.
    return new FragmentHtmlDialogBinding((NestedScrollView) rootView, textViewHtml);
  }
}
