/*
 * Binds a LinearLayout-rooted row made of two text views, one under a title ID and one under a
 * value ID. bind finds them in that order and fails with a NullPointerException naming the first
 * missing ID. Otherwise it builds the holder, whose public fields callers then read.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class SpecificationRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView specificationTitle;

  @NonNull
  public final AppCompatTextView specificationValue;

  private SpecificationRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView specificationTitle,
      @NonNull AppCompatTextView specificationValue) {
    this.rootView = rootView;
    this.specificationTitle = specificationTitle;
    this.specificationValue = specificationValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecificationRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textViewSpecificationTitle;
      AppCompatTextView specificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (specificationTitle == null) {
        break missingId;
      }

      id = R.id.textViewSpecificationValue;
      AppCompatTextView specificationValue = ViewBindings.findChildViewById(rootView, id);
      if (specificationValue == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root must be a LinearLayout, or the
      // cast throws ClassCastException here after the children were already found.
      return new SpecificationRowBinding((LinearLayout) rootView, specificationTitle,
          specificationValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
