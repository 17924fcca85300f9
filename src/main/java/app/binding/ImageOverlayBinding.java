/*
 * Binds a FrameLayout holding a main image, a rotate image, a LinearLayout for helper text and a
 * placeholder image. bind walks the four ids in order and, when all are found, casts the root and
 * constructs the binding; getRoot returns that FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class ImageOverlayBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * Uses the generic id imageView, which ProgressButtonBinding also looks up; each bind searches
	 * only below its own root, so the two do not interfere.
	 */
	@NonNull
	public final ImageView imageView;

	@NonNull
	public final ImageView imageViewRotate;

	@NonNull
	public final LinearLayout linearLayoutHelperText;

	/**
	 * Typed as ImageView, so a view of another type with this id throws ClassCastException at its
	 * lookup.
	 */
	@NonNull
	public final ImageView overlapPlaceholder;

	private ImageOverlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
			@NonNull ImageView imageViewRotate, @NonNull LinearLayout linearLayoutHelperText,
			@NonNull ImageView overlapPlaceholder) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.imageViewRotate = imageViewRotate;
		this.linearLayoutHelperText = linearLayoutHelperText;
		this.overlapPlaceholder = overlapPlaceholder;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ImageOverlayBinding bind(@NonNull View rootView) {
		int id;
		// A break on any null exits this block with id set to the view that failed.
		missingId: {
			id = R.id.imageView;
			ImageView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.imageViewRotate;
			ImageView imageViewRotate = ViewBindings.findChildViewById(rootView, id);
			if (imageViewRotate == null) {
				break missingId;
			}

			id = R.id.linearLayoutHelperText;
			LinearLayout linearLayoutHelperText = ViewBindings.findChildViewById(rootView, id);
			if (linearLayoutHelperText == null) {
				break missingId;
			}

			id = R.id.overlapPlaceholder;
			ImageView overlapPlaceholder = ViewBindings.findChildViewById(rootView, id);
			if (overlapPlaceholder == null) {
				break missingId;
			}

			// Root cast happens only after all four children are found.
			return new ImageOverlayBinding((FrameLayout) rootView, imageView, imageViewRotate,
					linearLayoutHelperText, overlapPlaceholder);
		}
		// e.g. a missing placeholder gives "Missing required view with ID:
		// <package>:id/overlapPlaceholder".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
