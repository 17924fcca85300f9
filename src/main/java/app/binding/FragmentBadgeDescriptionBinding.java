/*
 * Caches the badge description layout's views after one lookup pass in bind. bind either returns a
 * binding with all three views found or throws NullPointerException naming the first one missing.
 * getRoot returns the LinearLayoutCompat given to bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

/**
 * Binds the badge description layout: a top handle image, a title and a RecyclerView of entries.
 */
public final class FragmentBadgeDescriptionBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, typed as the layout's LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The public final fields are set once by the constructor and read directly by callers.
   */
  @NonNull
  public final AppCompatImageView topHandle;

  @NonNull
  public final RecyclerView badgeRecycler;

  @NonNull
  public final AppCompatTextView badgeTitle;

  /**
   * Private, so every instance comes from bind after all three lookups have succeeded.
   */
  private FragmentBadgeDescriptionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView topHandle, @NonNull RecyclerView badgeRecycler,
      @NonNull AppCompatTextView badgeTitle) {
    this.rootView = rootView;
    this.topHandle = topHandle;
    this.badgeRecycler = badgeRecycler;
    this.badgeTitle = badgeTitle;
  }

  @NonNull
  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBadgeDescriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // id is set before each lookup, so on a break it names the first view that was not found;
    // later views are not looked up.
    missingId: {
      id = R.id.imageViewTopHandle;
      // findChildViewById searches only the root's descendants, never the root itself. A view with
      // this id but another class throws ClassCastException at this assignment instead of the
      // missing-view error.
      AppCompatImageView topHandle = ViewBindings.findChildViewById(rootView, id);
      if (topHandle == null) {
        break missingId;
      }

      id = R.id.recyclerViewBadgeDescription;
      RecyclerView badgeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (badgeRecycler == null) {
        break missingId;
      }

      id = R.id.textViewBadgeTitle;
      AppCompatTextView badgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayoutCompat.
      return new FragmentBadgeDescriptionBinding((LinearLayoutCompat) rootView, topHandle, badgeRecycler,
          badgeTitle);
    }
    // Only reached by a break, so id is always set and names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
