/*
 * Gives typed access to twelve required views under a FrameLayout root: card and layout wrappers,
 * the QR image, a gradient view, a blur view, helper text, a StateViewFlipper, and two buttons.
 * bind resolves all twelve by id in a fixed order, stops at the first one absent, and otherwise
 * casts the root and passes everything to the private constructor. Each lookup searches the whole
 * subtree below the root, so only the presence and type of these views matter to binding, not how
 * they are nested. The instance holds references only and changes no view state.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.MultiCircleGradientView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class QrCodeBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final MaterialButton buttonSignIn;

	/**
	 * A StatefulMaterialButton, unlike the plain MaterialButton of buttonSignIn; the view with
	 * this id must be that subtype or the lookup's cast throws ClassCastException.
	 */
	@NonNull
	public final StatefulMaterialButton buttonUpdateQr;

	/**
	 * Resolved from R.id.imageViewQRCode, whose casing differs from this field name, so a rename
	 * must handle both spellings.
	 */
	@NonNull
	public final ImageView imageViewQrCode;

	@NonNull
	public final LinearLayout layoutNoAuth;

	@NonNull
	public final LinearLayout layoutQrContainer;

	/**
	 * A FrameLayout of its own, separate from the root, found by its own id.
	 */
	@NonNull
	public final FrameLayout layoutQrWrapper;

	@NonNull
	public final MaterialCardView materialCardOuterWrapper;

	@NonNull
	public final MaterialCardView materialCardWrapper;

	/**
	 * Project view type; a layout that declares a different view under this id fails at the
	 * lookup's cast.
	 */
	@NonNull
	public final MultiCircleGradientView multiCircleGradientView;

	@NonNull
	public final StateViewFlipper stateViewFlipperQrCode;

	@NonNull
	public final TextView textViewQrHelper;

	/**
	 * Plain View type, so any widget under this id passes the lookup.
	 */
	@NonNull
	public final View viewBlur;

	private QrCodeBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonSignIn,
			@NonNull StatefulMaterialButton buttonUpdateQr, @NonNull ImageView imageViewQrCode,
			@NonNull LinearLayout layoutNoAuth, @NonNull LinearLayout layoutQrContainer,
			@NonNull FrameLayout layoutQrWrapper,
			@NonNull MaterialCardView materialCardOuterWrapper,
			@NonNull MaterialCardView materialCardWrapper,
			@NonNull MultiCircleGradientView multiCircleGradientView,
			@NonNull StateViewFlipper stateViewFlipperQrCode, @NonNull TextView textViewQrHelper,
			@NonNull View viewBlur) {
		this.rootView = rootView;
		this.buttonSignIn = buttonSignIn;
		this.buttonUpdateQr = buttonUpdateQr;
		this.imageViewQrCode = imageViewQrCode;
		this.layoutNoAuth = layoutNoAuth;
		this.layoutQrContainer = layoutQrContainer;
		this.layoutQrWrapper = layoutQrWrapper;
		this.materialCardOuterWrapper = materialCardOuterWrapper;
		this.materialCardWrapper = materialCardWrapper;
		this.multiCircleGradientView = multiCircleGradientView;
		this.stateViewFlipperQrCode = stateViewFlipperQrCode;
		this.textViewQrHelper = textViewQrHelper;
		this.viewBlur = viewBlur;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static QrCodeBinding bind(@NonNull View rootView) {
		// Holds each id just before its lookup; after a break it still names the view that failed.
		int id;
		missingId: {
			id = R.id.buttonSignIn;
			MaterialButton buttonSignIn = ViewBindings.findChildViewById(rootView, id);
			if (buttonSignIn == null) {
				break missingId;
			}

			id = R.id.buttonUpdateQr;
			StatefulMaterialButton buttonUpdateQr = ViewBindings.findChildViewById(rootView, id);
			if (buttonUpdateQr == null) {
				break missingId;
			}

			// The id spelling here is imageViewQRCode, while the field and local use
			// imageViewQrCode.
			id = R.id.imageViewQRCode;
			ImageView imageViewQrCode = ViewBindings.findChildViewById(rootView, id);
			if (imageViewQrCode == null) {
				break missingId;
			}

			id = R.id.layoutNoAuth;
			LinearLayout layoutNoAuth = ViewBindings.findChildViewById(rootView, id);
			if (layoutNoAuth == null) {
				break missingId;
			}

			id = R.id.layoutQrContainer;
			LinearLayout layoutQrContainer = ViewBindings.findChildViewById(rootView, id);
			if (layoutQrContainer == null) {
				break missingId;
			}

			id = R.id.layoutQrWrapper;
			FrameLayout layoutQrWrapper = ViewBindings.findChildViewById(rootView, id);
			if (layoutQrWrapper == null) {
				break missingId;
			}

			id = R.id.materialCardOuterWrapper;
			MaterialCardView materialCardOuterWrapper = ViewBindings.findChildViewById(rootView, id);
			if (materialCardOuterWrapper == null) {
				break missingId;
			}

			id = R.id.materialCardWrapper;
			MaterialCardView materialCardWrapper = ViewBindings.findChildViewById(rootView, id);
			if (materialCardWrapper == null) {
				break missingId;
			}

			id = R.id.multiCircleGradientView;
			MultiCircleGradientView multiCircleGradientView = ViewBindings.findChildViewById(rootView, id);
			if (multiCircleGradientView == null) {
				break missingId;
			}

			id = R.id.stateViewFlipperQrCode;
			StateViewFlipper stateViewFlipperQrCode = ViewBindings.findChildViewById(rootView, id);
			if (stateViewFlipperQrCode == null) {
				break missingId;
			}

			id = R.id.textViewQrHelper;
			TextView textViewQrHelper = ViewBindings.findChildViewById(rootView, id);
			if (textViewQrHelper == null) {
				break missingId;
			}

			id = R.id.viewBlur;
			View viewBlur = ViewBindings.findChildViewById(rootView, id);
			if (viewBlur == null) {
				break missingId;
			}

			// Arguments follow field declaration order with the root first; every one is non-null
			// here because each null broke out above.
			return new QrCodeBinding((FrameLayout) rootView, buttonSignIn, buttonUpdateQr,
					imageViewQrCode, layoutNoAuth, layoutQrContainer, layoutQrWrapper,
					materialCardOuterWrapper, materialCardWrapper, multiCircleGradientView,
					stateViewFlipperQrCode, textViewQrHelper, viewBlur);
		}
		// e.g. a missing blur view gives "Missing required view with ID: <package>:id/viewBlur".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
