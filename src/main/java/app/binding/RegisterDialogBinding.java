/*
 * Binds a register dialog whose root is a StateViewFlipper to typed fields. bind looks up five
 * required children and also stores the root itself as stateViewFlipper. It then builds the
 * binding through the private constructor. The first lookup that returns null ends the process
 * with a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class RegisterDialogBinding implements ViewBinding {
  /**
   * The root type here is StateViewFlipper, not a layout class, so getRoot returns that type.
   */
  @NonNull
  private final StateViewFlipper rootView;

  @NonNull
  public final Button buttonRegisterDismiss;

  @NonNull
  public final Button buttonRegisterProceed;

  @NonNull
  public final ImageView imageViewSymbol;

  /**
   * A child ConstraintLayout found by R.id.layoutRoot. Despite its name, it is a different object
   * from the binding root.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  /**
   * The same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final StateViewFlipper stateViewFlipper;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so only bind creates instances. There, rootView and stateViewFlipper receive the same
   * view.
   */
  private RegisterDialogBinding(@NonNull StateViewFlipper rootView,
      @NonNull Button buttonRegisterDismiss, @NonNull Button buttonRegisterProceed,
      @NonNull ImageView imageViewSymbol, @NonNull ConstraintLayout layoutRoot,
      @NonNull StateViewFlipper stateViewFlipper, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonRegisterDismiss = buttonRegisterDismiss;
    this.buttonRegisterProceed = buttonRegisterProceed;
    this.imageViewSymbol = imageViewSymbol;
    this.layoutRoot = layoutRoot;
    this.stateViewFlipper = stateViewFlipper;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public StateViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run in this order, and the first one returning null breaks out. Later children are
    // then not checked.
    missingId: {
      id = R.id.buttonRegisterDismiss;
      Button buttonRegisterDismiss = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterDismiss == null) {
        break missingId;
      }

      id = R.id.buttonRegisterProceed;
      Button buttonRegisterProceed = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterProceed == null) {
        break missingId;
      }

      id = R.id.imageViewSymbol;
      ImageView imageViewSymbol = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewSymbol == null) {
        break missingId;
      }

      id = R.id.layoutRoot;
      ConstraintLayout layoutRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so id keeps R.id.layoutRoot. A root of another
      // type throws ClassCastException here, before textViewTitle is looked up.
      StateViewFlipper stateViewFlipper = (StateViewFlipper) rootView;

      id = R.id.textViewTitle;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // This cast repeats the one for stateViewFlipper and cannot fail once that cast has
      // succeeded.
      return new RegisterDialogBinding((StateViewFlipper) rootView, buttonRegisterDismiss,
          buttonRegisterProceed, imageViewSymbol, layoutRoot, stateViewFlipper, textViewTitle);
    }
    // Reached only through a break, with id set to the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
