package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.TileInfoView;

/**
 * Binds a layout whose root is a FrameLayout holding one TileInfoView.
 */
public final class TileSpecificationGeneralBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TileInfoView tileSpecification;

  private TileSpecificationGeneralBinding(@NonNull FrameLayout rootView,
      @NonNull TileInfoView tileSpecification) {
    this.rootView = rootView;
    this.tileSpecification = tileSpecification;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the provided {@code view} to a new instance of this class.
   *
   * <p>In the specified {@code view}, the method looks if certain {@code IDs} are present and
   * assigns them to the fields of the newly created binding instance. The {@code IDs} that are
   * searched for are listed below. If any of the searched Ids are missing a
   * {@link NullPointerException} gets thrown.</p>
   *
   * <p>ID list:
   *   <ul>
   *     <li>{@code R.id.tileSpecificationGeneral}</li>
   *   <ul>
   *
   * <p>Note: The view does not have a strong reference to this binding.</p>
   *
   * @param view The view to bind to this {@link ViewBinding} instance.
   * @return The newly bound instance
   * @throws NullPointerException If an expected view with a specific id was not found in the
   *   supplied layout.
   */
  @NonNull
  public static TileSpecificationGeneralBinding bind(@NonNull View view) {
    // With a single required view the labelled block is not needed, so the missing id is reported
    // straight from the null check.
    int id = R.id.tileSpecificationGeneral;
    TileInfoView tileSpecification = ViewBindings.findChildViewById(view, id);
    if (tileSpecification == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout; the cast fails with ClassCastException otherwise.
    return new TileSpecificationGeneralBinding((FrameLayout) view, tileSpecification);
  }
}
