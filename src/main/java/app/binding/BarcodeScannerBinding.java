/*
 * Collects seven required child views under a ConstraintLayout root: an AppBarLayout and Toolbar,
 * a DecoratedBarcodeView camera widget, a loader FrameLayout, a border image, a frame View and
 * helper text. bind resolves them in field order, casts the root and builds the binding; callers
 * then reach each view through its public field and the root through getRoot. The binding only
 * stores references and changes no view state.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import ru.ixvaza.app.R;

public final class BarcodeScannerBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final AppBarLayout appBarLayout;

	/**
	 * Only stored here; nothing in this class starts or stops the scanner.
	 */
	@NonNull
	public final DecoratedBarcodeView barcodeScanner;

	@NonNull
	public final FrameLayout frameLayoutLoader;

	@NonNull
	public final ImageView imageViewScannerBorder;

	@NonNull
	public final AppCompatTextView textViewHelperText;

	@NonNull
	public final Toolbar toolbarBarcodeScanner;

	/**
	 * Declared as plain View, so its lookup accepts whatever widget carries this id.
	 */
	@NonNull
	public final View viewScannerFrame;

	private BarcodeScannerBinding(@NonNull ConstraintLayout rootView,
			@NonNull AppBarLayout appBarLayout, @NonNull DecoratedBarcodeView barcodeScanner,
			@NonNull FrameLayout frameLayoutLoader, @NonNull ImageView imageViewScannerBorder,
			@NonNull AppCompatTextView textViewHelperText, @NonNull Toolbar toolbarBarcodeScanner,
			@NonNull View viewScannerFrame) {
		this.rootView = rootView;
		this.appBarLayout = appBarLayout;
		this.barcodeScanner = barcodeScanner;
		this.frameLayoutLoader = frameLayoutLoader;
		this.imageViewScannerBorder = imageViewScannerBorder;
		this.textViewHelperText = textViewHelperText;
		this.toolbarBarcodeScanner = toolbarBarcodeScanner;
		this.viewScannerFrame = viewScannerFrame;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static BarcodeScannerBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run from appBarLayout to viewScannerFrame; a null on any of them breaks out with
		// id still pointing at that view.
		missingId: {
			id = R.id.appBarLayout;
			AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout == null) {
				break missingId;
			}

			id = R.id.barcodeScanner;
			DecoratedBarcodeView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
			if (barcodeScanner == null) {
				break missingId;
			}

			id = R.id.frameLayoutLoader;
			FrameLayout frameLayoutLoader = ViewBindings.findChildViewById(rootView, id);
			if (frameLayoutLoader == null) {
				break missingId;
			}

			id = R.id.imageViewScannerBorder;
			ImageView imageViewScannerBorder = ViewBindings.findChildViewById(rootView, id);
			if (imageViewScannerBorder == null) {
				break missingId;
			}

			id = R.id.textViewHelperText;
			AppCompatTextView textViewHelperText = ViewBindings.findChildViewById(rootView, id);
			if (textViewHelperText == null) {
				break missingId;
			}

			// The toolbar is searched from rootView, not from appBarLayout, so binding succeeds
			// wherever it sits below the root.
			id = R.id.toolbarBarcodeScanner;
			Toolbar toolbarBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
			if (toolbarBarcodeScanner == null) {
				break missingId;
			}

			id = R.id.viewScannerFrame;
			View viewScannerFrame = ViewBindings.findChildViewById(rootView, id);
			if (viewScannerFrame == null) {
				break missingId;
			}

			// Cast to ConstraintLayout only after all seven are found; a different root type
			// throws ClassCastException.
			return new BarcodeScannerBinding((ConstraintLayout) rootView, appBarLayout,
					barcodeScanner, frameLayoutLoader, imageViewScannerBorder, textViewHelperText,
					toolbarBarcodeScanner, viewScannerFrame);
		}
		// Only the first absent id is reported; later ids are never checked once a break happens.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
