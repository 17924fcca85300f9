/*
 * Wraps a layout whose root is itself a PhotoView: bind does no child lookups, only a null check
 * and a cast, and stores that one view as both root and photoView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoViewBinding implements ViewBinding {
	@NonNull
	private final PhotoView rootView;

	@NonNull
	public final PhotoView photoView;

	private PhotoViewBinding(@NonNull PhotoView rootView, @NonNull PhotoView photoView) {
		this.rootView = rootView;
		this.photoView = photoView;
	}

	@Override
	@NonNull
	public PhotoView getRoot() {
		return rootView;
	}

	@NonNull
	public static PhotoViewBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// Any root that is not a PhotoView throws ClassCastException here.
		PhotoView photoView = (PhotoView) rootView;

		return new PhotoViewBinding((PhotoView) rootView, photoView);
	}
}
