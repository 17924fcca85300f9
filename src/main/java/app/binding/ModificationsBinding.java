/*
 * Binds a block made of a heading text and a CustomChipGroupView inside a LinearLayout. bind
 * resolves the chip group and then the name text, and throws a NullPointerException naming the
 * first one it cannot find. Otherwise it returns a binding whose getRoot is the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomChipGroupView;

public final class ModificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomChipGroupView chipGroup;

  @NonNull
  public final TextView nameText;

  private ModificationsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomChipGroupView chipGroup, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The chip group is looked up before the name text, so if both are absent the message names
   * chipGroupModifications. A root that is not a LinearLayout passes both lookups and then fails
   * at the cast in the return.
   */
  @NonNull
  public static ModificationsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      id = R.id.chipGroupModifications;
      CustomChipGroupView chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.textViewModificationName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ModificationsBinding((LinearLayout) rootView, chipGroup, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
