/*
 * Binds a signed-out card layout: it finds its one required button under the given root and wraps
 * both in an immutable binding, and a missing button ends binding with an exception naming its
 * resource.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;

/**
 * The dashboard's card for signed-out users: the root CardView is also exposed as
 * cardViewUnauthorized.
 */
public final class UnauthorizedBinding implements ViewBinding {
	@NonNull
	private final CardView rootView;

	@NonNull
	public final CardView cardViewUnauthorized;

	@NonNull
	public final MaterialButton buttonUnauthorized;

	private UnauthorizedBinding(@NonNull CardView rootView, @NonNull MaterialButton buttonUnauthorized) {
		this.rootView = rootView;
		this.cardViewUnauthorized = rootView;
		this.buttonUnauthorized = buttonUnauthorized;
	}

	@Override
	@NonNull
	public CardView getRoot() {
		return rootView;
	}

	/**
	 * Only the button is looked up among the root's descendants. The root itself is cast to
	 * CardView, so a layout with another root type throws ClassCastException after the button was
	 * found.
	 */
	@NonNull
	public static UnauthorizedBinding bind(@NonNull View rootView) {
		int id = R.id.buttonUnauthorized;
		MaterialButton buttonUnauthorized = ViewBindings.findChildViewById(rootView, id);
		if (buttonUnauthorized == null) {
			String missingId = rootView.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		return new UnauthorizedBinding((CardView) rootView, buttonUnauthorized);
	}
}
