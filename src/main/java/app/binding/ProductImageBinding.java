/*
 * Binds a FrameLayout root, also exposed as container, and one required product image. bind casts
 * the root first, looks up the image, and throws NullPointerException naming its id if it is
 * absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class ProductImageBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * Same reference as rootView; it comes from the cast root, not from a child search.
	 */
	@NonNull
	public final FrameLayout container;

	@NonNull
	public final ImageView imageViewProductImage;

	private ProductImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
			@NonNull ImageView imageViewProductImage) {
		this.rootView = rootView;
		this.container = container;
		this.imageViewProductImage = imageViewProductImage;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ProductImageBinding bind(@NonNull View rootView) {
		// The cast precedes the lookup, so a wrong root type fails with ClassCastException before
		// the missing-image check.
		FrameLayout container = (FrameLayout) rootView;

		int id;
		missingId: {
			id = R.id.imageViewProductImage;
			ImageView imageViewProductImage = ViewBindings.findChildViewById(rootView, id);
			if (imageViewProductImage == null) {
				break missingId;
			}

			return new ProductImageBinding((FrameLayout) rootView, container, imageViewProductImage);
		}
		// e.g. a missing image gives "Missing required view with ID:
		// <package>:id/imageViewProductImage".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
