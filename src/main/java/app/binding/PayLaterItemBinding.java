/*
 * Binds a layout whose root is itself a PayLaterView and needs no child lookups. bind casts the
 * given view once and stores it in both fields, so payLaterView and getRoot() refer to the same
 * object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import ru.ixvaza.app.presentation.productcard.paylater.pager.adapter.PayLaterView;

import androidx.viewbinding.ViewBinding;

public final class PayLaterItemBinding implements ViewBinding {
  @NonNull
  private final PayLaterView rootView;

  @NonNull
  public final PayLaterView payLaterView;

  private PayLaterItemBinding(@NonNull PayLaterView rootView, @NonNull PayLaterView payLaterView) {
    this.rootView = rootView;
    this.payLaterView = payLaterView;
  }

  @Override
  @NonNull
  public PayLaterView getRoot() {
    return rootView;
  }

  @NonNull
  public static PayLaterItemBinding bind(@NonNull View rootView) {
    // The explicit null check yields an exception naming the parameter even when a caller ignores
    // @NonNull. A non-null root that is not a PayLaterView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PayLaterView payLaterView = (PayLaterView) rootView;

    return new PayLaterItemBinding((PayLaterView) rootView, payLaterView);
  }
}
