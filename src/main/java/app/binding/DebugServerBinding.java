/*
 * Holds typed references to a LinearLayout-rooted view containing a custom server text input and a
 * radio button, and is built only through bind. bind resolves both children by id before it casts
 * the root, so a missing child is reported ahead of a wrong root type.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class DebugServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText customServerInput;

  @NonNull
  public final RadioButton debugNewRadio;

  private DebugServerBinding(@NonNull LinearLayout rootView, @NonNull EditText customServerInput,
      @NonNull RadioButton debugNewRadio) {
    this.rootView = rootView;
    this.customServerInput = customServerInput;
    this.debugNewRadio = debugNewRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugServerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.editTextCustomServer;
      // The result type is inferred from this local variable. A view that has this id but is not
      // an EditText fails here with ClassCastException rather than producing null.
      EditText customServerInput = ViewBindings.findChildViewById(rootView, id);
      if (customServerInput == null) {
        break missingId;
      }

      id = R.id.radioButtonDebugNew;
      RadioButton debugNewRadio = ViewBindings.findChildViewById(rootView, id);
      if (debugNewRadio == null) {
        break missingId;
      }

      return new DebugServerBinding((LinearLayout) rootView, customServerInput, debugNewRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
