package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.ixvaza.app.R;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Holds the photo slider views under a ConstraintLayout root, which is also exposed as the
 * constraintLayout field.
 */
public final class EvbeRexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton fab3D;

  @NonNull
  public final FloatingActionButton fabInterior;

  @NonNull
  public final FloatingActionButton fabVideo;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ScrollingPagerIndicator mediaIndicator;

  @NonNull
  public final LinearLayout anchorButtons;

  @NonNull
  public final LinearLayout evbeRexLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 photoPager;

  private EvbeRexBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton fab3D,
      @NonNull FloatingActionButton fabInterior, @NonNull FloatingActionButton fabVideo,
      @NonNull ConstraintLayout constraintLayout, @NonNull ScrollingPagerIndicator mediaIndicator,
      @NonNull LinearLayout anchorButtons, @NonNull LinearLayout evbeRexLayout,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 photoPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fab3D = fab3D;
    this.fabInterior = fabInterior;
    this.fabVideo = fabVideo;
    this.constraintLayout = constraintLayout;
    this.mediaIndicator = mediaIndicator;
    this.anchorButtons = anchorButtons;
    this.evbeRexLayout = evbeRexLayout;
    this.toolbar = toolbar;
    this.photoPager = photoPager;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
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
   *     <li>{@code R.id.appBarLayoutEvbeRex}</li>
   *     <li>{@code R.id.fab3D}</li>
   *     <li>{@code R.id.fabInterior}</li>
   *     <li>{@code R.id.fabVideo}</li>
   *     <li>{@code R.id.indicatorMedia}</li>
   *     <li>{@code R.id.linearLayoutAnchorButtons}</li>
   *     <li>{@code R.id.linearLayoutEvbeRex}</li>
   *     <li>{@code R.id.toolbarEvbeRex}</li>
   *     <li>{@code R.id.viewPagerEvbeRex}</li>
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
  public static EvbeRexBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the listed order and stop at the first missing view, so only that id appears
    // in the error.
    missingId: {
      id = R.id.appBarLayoutEvbeRex;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fab3D;
      FloatingActionButton fab3D = ViewBindings.findChildViewById(view, id);
      if (fab3D == null) {
        break missingId;
      }

      id = R.id.fabInterior;
      FloatingActionButton fabInterior = ViewBindings.findChildViewById(view, id);
      if (fabInterior == null) {
        break missingId;
      }

      id = R.id.fabVideo;
      FloatingActionButton fabVideo = ViewBindings.findChildViewById(view, id);
      if (fabVideo == null) {
        break missingId;
      }

      // Taken from the root instead of by id, so constraintLayout and the root are the same
      // object; a non-ConstraintLayout root throws ClassCastException here, after the first four
      // lookups succeeded.
      ConstraintLayout constraintLayout = (ConstraintLayout) view;

      id = R.id.indicatorMedia;
      // The indicator comes from a separate library; a view of another class under this id does
      // not satisfy this type.
      ScrollingPagerIndicator mediaIndicator = ViewBindings.findChildViewById(view, id);
      if (mediaIndicator == null) {
        break missingId;
      }

      id = R.id.linearLayoutAnchorButtons;
      LinearLayout anchorButtons = ViewBindings.findChildViewById(view, id);
      if (anchorButtons == null) {
        break missingId;
      }

      id = R.id.linearLayoutEvbeRex;
      LinearLayout evbeRexLayout = ViewBindings.findChildViewById(view, id);
      if (evbeRexLayout == null) {
        break missingId;
      }

      id = R.id.toolbarEvbeRex;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPagerEvbeRex;
      // The pager is a ViewPager2, so a layout using the older ViewPager under this id would not
      // match.
      ViewPager2 photoPager = ViewBindings.findChildViewById(view, id);
      if (photoPager == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail once the earlier cast succeeded.
      return new EvbeRexBinding((ConstraintLayout) view, appBarLayout, fab3D, fabInterior,
          fabVideo, constraintLayout, mediaIndicator, anchorButtons, evbeRexLayout, toolbar,
          photoPager);
    }
    // id holds the first id that was not found, turned into its resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
