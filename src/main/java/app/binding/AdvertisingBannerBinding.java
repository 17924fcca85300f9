/*
 * Exposes a CardView root and two required children, the banner image and a separate plain View
 * for clicks, as fields. bind finds both children, casts the root and builds the instance; a
 * missing child raises NullPointerException naming its resource id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

/**
 * Binding for a card containing an advertising banner image.
 */
public final class AdvertisingBannerBinding implements ViewBinding {
	@NonNull
	private final CardView rootView;

	@NonNull
	public final ImageView imageViewAdvertisingBanner;

	/**
	 * Typed only as View, so any widget carrying this id passes the lookup without a cast failure.
	 */
	@NonNull
	public final View viewAdvertisingClickableArea;

	private AdvertisingBannerBinding(@NonNull CardView rootView,
			@NonNull ImageView imageViewAdvertisingBanner,
			@NonNull View viewAdvertisingClickableArea) {
		this.rootView = rootView;
		this.imageViewAdvertisingBanner = imageViewAdvertisingBanner;
		this.viewAdvertisingClickableArea = viewAdvertisingClickableArea;
	}

	@Override
	@NonNull
	public CardView getRoot() {
		return rootView;
	}

	@NonNull
	public static AdvertisingBannerBinding bind(@NonNull View rootView) {
		int id;
		// The image is checked first, so if both ids are absent the error names
		// imageViewAdvertisingBanner.
		missingId: {
			id = R.id.imageViewAdvertisingBanner;
			ImageView imageViewAdvertisingBanner = ViewBindings.findChildViewById(rootView, id);
			if (imageViewAdvertisingBanner == null) {
				break missingId;
			}

			id = R.id.viewAdvertisingClickableArea;
			View viewAdvertisingClickableArea = ViewBindings.findChildViewById(rootView, id);
			if (viewAdvertisingClickableArea == null) {
				break missingId;
			}

			// The root must be a CardView or this cast throws ClassCastException.
			return new AdvertisingBannerBinding((CardView) rootView, imageViewAdvertisingBanner,
					viewAdvertisingClickableArea);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
