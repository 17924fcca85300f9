/*
 * Binds a filter layout whose root is a ConstraintLayout to typed references for its barrier,
 * price fields, range slider, filter list, title and hyphen view. bind looks up each child id in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names it. If every id is found, the constructor stores every reference in final fields. There is
 * no inflate method, so the caller must supply a root that has already been inflated.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixvaza.app.R;

public final class FilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierFilter;

  /**
   * Refers to the same ConstraintLayout as rootView, so rootLayout and getRoot() return one
   * instance.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextInputEditText editTextPriceFrom;

  @NonNull
  public final TextInputEditText editTextPriceTo;

  @NonNull
  public final LinearLayout linearLayoutParent;

  /**
   * Typed as RangeSlider, so a view of another class under id rangeSlider throws
   * ClassCastException during bind instead of being treated as missing.
   */
  @NonNull
  public final RangeSlider rangeSlider;

  @NonNull
  public final RecyclerView recyclerFilters;

  /**
   * The TextInputLayout wrappers and the TextInputEditText fields are looked up independently by
   * id, so each of the four needs its own id in the layout.
   */
  @NonNull
  public final TextInputLayout textInputPriceFrom;

  @NonNull
  public final TextInputLayout textInputPriceTo;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Declared as a plain View, so a view of any type carrying id viewHyphen satisfies the lookup.
   */
  @NonNull
  public final View viewHyphen;

  private FilterBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierFilter,
      @NonNull ConstraintLayout rootLayout, @NonNull TextInputEditText editTextPriceFrom,
      @NonNull TextInputEditText editTextPriceTo, @NonNull LinearLayout linearLayoutParent,
      @NonNull RangeSlider rangeSlider, @NonNull RecyclerView recyclerFilters,
      @NonNull TextInputLayout textInputPriceFrom, @NonNull TextInputLayout textInputPriceTo,
      @NonNull TextView textViewTitle, @NonNull View viewHyphen) {
    this.rootView = rootView;
    this.barrierFilter = barrierFilter;
    this.rootLayout = rootLayout;
    this.editTextPriceFrom = editTextPriceFrom;
    this.editTextPriceTo = editTextPriceTo;
    this.linearLayoutParent = linearLayoutParent;
    this.rangeSlider = rangeSlider;
    this.recyclerFilters = recyclerFilters;
    this.textInputPriceFrom = textInputPriceFrom;
    this.textInputPriceTo = textInputPriceTo;
    this.textViewTitle = textViewTitle;
    this.viewHyphen = viewHyphen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that the code after the labeled block can report
    // whichever one failed.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first failure ends the search. For example, with
      // both barrierFilter and rangeSlider absent, only barrierFilter is reported.
      id = R.id.barrierFilter;
      Barrier barrierFilter = ViewBindings.findChildViewById(rootView, id);
      if (barrierFilter == null) {
        break missingId;
      }

      // The root itself serves as rootLayout. The cast runs here, after the barrier check: a
      // missing barrier still reports NullPointerException first, while a root of another type
      // with the barrier present fails with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.editTextPriceFrom;
      // findChildViewById returns null rather than throwing when nothing under the root carries
      // this id, which lets the null check route the failure to the common error path.
      TextInputEditText editTextPriceFrom = ViewBindings.findChildViewById(rootView, id);
      if (editTextPriceFrom == null) {
        break missingId;
      }

      id = R.id.editTextPriceTo;
      TextInputEditText editTextPriceTo = ViewBindings.findChildViewById(rootView, id);
      if (editTextPriceTo == null) {
        break missingId;
      }

      id = R.id.linearLayoutParent;
      LinearLayout linearLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutParent == null) {
        break missingId;
      }

      id = R.id.rangeSlider;
      RangeSlider rangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.recyclerFilters;
      RecyclerView recyclerFilters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFilters == null) {
        break missingId;
      }

      id = R.id.textInputPriceFrom;
      TextInputLayout textInputPriceFrom = ViewBindings.findChildViewById(rootView, id);
      if (textInputPriceFrom == null) {
        break missingId;
      }

      id = R.id.textInputPriceTo;
      TextInputLayout textInputPriceTo = ViewBindings.findChildViewById(rootView, id);
      if (textInputPriceTo == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewHyphen;
      View viewHyphen = ViewBindings.findChildViewById(rootView, id);
      if (viewHyphen == null) {
        break missingId;
      }

      // This cast repeats the one made for rootLayout and cannot fail at this point, so both
      // fields receive the same object.
      return new FilterBinding((ConstraintLayout) rootView, barrierFilter, rootLayout,
          editTextPriceFrom, editTextPriceTo, linearLayoutParent, rangeSlider, recyclerFilters,
          textInputPriceFrom, textInputPriceTo, textViewTitle, viewHyphen);
    }
    // Reached only through a break with id set to the failed lookup. The resource name, not the
    // raw int, goes into the message, so the log shows which layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
