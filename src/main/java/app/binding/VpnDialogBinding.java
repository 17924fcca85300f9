/*
 * Holds the views of a dialog laid out in a ConstraintLayout: an apply Button, a do-not-show-again
 * check box with its label text, a top handle image, and title and description texts. bind passes
 * the view and each of six IDs to l3.b_2.a in a fixed order, then casts and null-checks each
 * result. It either builds the holder or throws a NullPointerException naming the ID whose result
 * was null. The class implements l3.a_2.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ru.ixvaza.app.R;

public final class VpnDialogBinding implements l3.a_2 {
    private final ConstraintLayout root;
    /**
     * Field names follow the layout IDs with VPN written as Vpn: buttonVpnApply comes from
     * R.id.buttonVPNApply, textViewVpnTitle from R.id.textViewVPNTitle.
     */
    public final Button buttonVpnApply;
    public final AppCompatCheckBox checkBoxDoNotShowAgain;
    public final ImageView imageViewTopHandle;
    public final AppCompatTextView textViewDontShowText;
    public final AppCompatTextView textViewVpnDescription;
    public final AppCompatTextView textViewVpnTitle;

    /**
     * Parameters arrive in field declaration order. The three AppCompatTextViews fill
     * textViewDontShowText, textViewVpnDescription and textViewVpnTitle in that sequence, so
     * swapping them in bind would compile but mislabel the fields.
     */
    private VpnDialogBinding(ConstraintLayout constraintLayout, Button button, AppCompatCheckBox appCompatCheckBox, ImageView imageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.root = constraintLayout;
        this.buttonVpnApply = button;
        this.checkBoxDoNotShowAgain = appCompatCheckBox;
        this.imageViewTopHandle = imageView;
        this.textViewDontShowText = appCompatTextView;
        this.textViewVpnDescription = appCompatTextView2;
        this.textViewVpnTitle = appCompatTextView3;
    }

    public static VpnDialogBinding bind(View view) {
        // i records each ID before its lookup so the message names the first one whose result is
        // null. With the button found but the check box missing, the message ends with
        // id/checkBoxDoNotShowAgain.
        int i = R.id.buttonVPNApply;
        Button button = (Button) l3.b_2.a(view, R.id.buttonVPNApply);
        if (button != null) {
            i = R.id.checkBoxDoNotShowAgain;
            AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) l3.b_2.a(view, R.id.checkBoxDoNotShowAgain);
            if (appCompatCheckBox != null) {
                i = R.id.imageViewTopHandle;
                ImageView imageView = (ImageView) l3.b_2.a(view, R.id.imageViewTopHandle);
                if (imageView != null) {
                    i = R.id.textViewDontShowText;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) l3.b_2.a(view, R.id.textViewDontShowText);
                    if (appCompatTextView != null) {
                        i = R.id.textViewVPNDescription;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) l3.b_2.a(view, R.id.textViewVPNDescription);
                        if (appCompatTextView2 != null) {
                            i = R.id.textViewVPNTitle;
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) l3.b_2.a(view, R.id.textViewVPNTitle);
                            if (appCompatTextView3 != null) {
                                // The root is cast to ConstraintLayout only after all six results
                                // are non-null; a root of another type throws ClassCastException
                                // here.
                                return new VpnDialogBinding((ConstraintLayout) view, button, appCompatCheckBox, imageView, appCompatTextView, appCompatTextView2, appCompatTextView3);
                            }
                        }
                    }
                }
            }
        }
        // i holds the last ID tried; getResourceName resolves it through the view's Resources to
        // build the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
