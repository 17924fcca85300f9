/*
 * Holds typed references to the views of a code-entry screen whose root is a CoordinatorLayout.
 * The static bind method looks up each child by resource ID in a fixed order. It stops at the
 * first child that is absent; otherwise it builds an instance whose fields are all final and set
 * once by the private constructor. getRoot hands back the root that bind received, and bind is the
 * only way to obtain an instance.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CodeIndicatorView;

public final class CodeInputBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CodeIndicatorView indicatorView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TextView resendText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolbar;

  private CodeInputBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CodeIndicatorView indicatorView, @NonNull CoordinatorLayout container,
      @NonNull TextView resendText, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.container = container;
    this.resendText = resendText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeInputBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break out of the labeled block the
    // error message names exactly the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks to the code after it, which reports the missing ID,
    // while full success returns from inside.
    missingId: {
      id = R.id.indicatorView;
      CodeIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      // The container field is the root itself, cast rather than looked up. A root that is not a
      // CoordinatorLayout throws ClassCastException here, before the remaining lookups run.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.textViewResend;
      TextView resendText = ViewBindings.findChildViewById(rootView, id);
      if (resendText == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CodeInputBinding((CoordinatorLayout) rootView, indicatorView, container,
          resendText, subtitleText, titleText, toolbar);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
