/*
 * Holds references to the controls of a debug screen under a NestedScrollView root: three buttons,
 * four check boxes, two plain text fields, two lists, a switch, a feedback input with its layout,
 * two labels and a toolbar. It implements a_2 rather than ViewBinding. Its bind method resolves
 * every child through b_2.a in a fixed sequence of seventeen lookups, stopping at the first null
 * result with a NullPointerException that names that ID. When all seventeen results are non-null,
 * it constructs the binding, and getRoot then returns the scroll view that was passed in.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import l3.a_2;
import l3.b_2;
import ru.ixvaza.app.R;

public final class DebugScreenBinding implements a_2 {
  /**
   * The root passed to bind, exposed only through getRoot; it is the scroll container itself, not
   * one of the looked-up children.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button crashButton;

  @NonNull
  public final Button debugSaveButton;

  @NonNull
  public final Button resetRateButton;

  @NonNull
  public final CheckBox debugGreetingsCheckBox;

  @NonNull
  public final CheckBox debugLogsCheckBox;

  @NonNull
  public final CheckBox debugPushCheckBox;

  @NonNull
  public final CheckBox debugRateCheckBox;

  @NonNull
  public final EditText criticalUpdateEditText;

  @NonNull
  public final EditText softUpdateEditText;

  @NonNull
  public final RecyclerView exampleRecyclerView;

  @NonNull
  public final RecyclerView serversRecyclerView;

  @NonNull
  public final SwitchCompat overrideRemoteConfigSwitch;

  @NonNull
  public final TextInputEditText feedbackEditText;

  @NonNull
  public final TextInputLayout feedbackLayout;

  @NonNull
  public final TextView currentEndpointTextView;

  @NonNull
  public final TextView versionNameTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  private DebugScreenBinding(@NonNull NestedScrollView rootView, @NonNull Button crashButton,
      @NonNull Button debugSaveButton, @NonNull Button resetRateButton,
      @NonNull CheckBox debugGreetingsCheckBox, @NonNull CheckBox debugLogsCheckBox,
      @NonNull CheckBox debugPushCheckBox, @NonNull CheckBox debugRateCheckBox,
      @NonNull EditText criticalUpdateEditText, @NonNull EditText softUpdateEditText,
      @NonNull RecyclerView exampleRecyclerView, @NonNull RecyclerView serversRecyclerView,
      @NonNull SwitchCompat overrideRemoteConfigSwitch, @NonNull TextInputEditText feedbackEditText,
      @NonNull TextInputLayout feedbackLayout, @NonNull TextView currentEndpointTextView,
      @NonNull TextView versionNameTextView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.crashButton = crashButton;
    this.debugSaveButton = debugSaveButton;
    this.resetRateButton = resetRateButton;
    this.debugGreetingsCheckBox = debugGreetingsCheckBox;
    this.debugLogsCheckBox = debugLogsCheckBox;
    this.debugPushCheckBox = debugPushCheckBox;
    this.debugRateCheckBox = debugRateCheckBox;
    this.criticalUpdateEditText = criticalUpdateEditText;
    this.softUpdateEditText = softUpdateEditText;
    this.exampleRecyclerView = exampleRecyclerView;
    this.serversRecyclerView = serversRecyclerView;
    this.overrideRemoteConfigSwitch = overrideRemoteConfigSwitch;
    this.feedbackEditText = feedbackEditText;
    this.feedbackLayout = feedbackLayout;
    this.currentEndpointTextView = currentEndpointTextView;
    this.versionNameTextView = versionNameTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugScreenBinding bind(@NonNull View rootView) {
    // Holds the most recent ID requested. After a break it still names the lookup that returned
    // null, and that drives the error message.
    int id;
    // Any null lookup leaves this block early; execution reaches the return only when every view
    // was found.
    missingId: {
      id = R.id.buttonCrash;
      // Each result of b_2.a is assigned to the declared widget type and compared with null. For
      // example, if checkBoxDebugLogs yields null, id holds R.id.checkBoxDebugLogs at the break
      // and the four views found before it are discarded.
      Button crashButton = b_2.a(rootView, id);
      if (crashButton == null) {
        break missingId;
      }

      id = R.id.buttonDebugSave;
      Button debugSaveButton = b_2.a(rootView, id);
      if (debugSaveButton == null) {
        break missingId;
      }

      id = R.id.buttonResetRate;
      Button resetRateButton = b_2.a(rootView, id);
      if (resetRateButton == null) {
        break missingId;
      }

      id = R.id.checkBoxDebugGreetings;
      CheckBox debugGreetingsCheckBox = b_2.a(rootView, id);
      if (debugGreetingsCheckBox == null) {
        break missingId;
      }

      id = R.id.checkBoxDebugLogs;
      CheckBox debugLogsCheckBox = b_2.a(rootView, id);
      if (debugLogsCheckBox == null) {
        break missingId;
      }

      id = R.id.checkBoxDebugPush;
      CheckBox debugPushCheckBox = b_2.a(rootView, id);
      if (debugPushCheckBox == null) {
        break missingId;
      }

      id = R.id.checkBoxDebugRate;
      CheckBox debugRateCheckBox = b_2.a(rootView, id);
      if (debugRateCheckBox == null) {
        break missingId;
      }

      id = R.id.editTextDebugCriticalUpdate;
      EditText criticalUpdateEditText = b_2.a(rootView, id);
      if (criticalUpdateEditText == null) {
        break missingId;
      }

      id = R.id.editTextDebugSoftUpdate;
      EditText softUpdateEditText = b_2.a(rootView, id);
      if (softUpdateEditText == null) {
        break missingId;
      }

      id = R.id.recyclerViewExample;
      RecyclerView exampleRecyclerView = b_2.a(rootView, id);
      if (exampleRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewServers;
      RecyclerView serversRecyclerView = b_2.a(rootView, id);
      if (serversRecyclerView == null) {
        break missingId;
      }

      id = R.id.switchDebugOverrideRemoteConfig;
      SwitchCompat overrideRemoteConfigSwitch = b_2.a(rootView, id);
      if (overrideRemoteConfigSwitch == null) {
        break missingId;
      }

      id = R.id.textInputEditTextFeedback;
      TextInputEditText feedbackEditText = b_2.a(rootView, id);
      if (feedbackEditText == null) {
        break missingId;
      }

      // The layout around the feedback field has its own ID, textInputLayout, separate from the
      // textInputEditTextFeedback ID of the field inside it.
      id = R.id.textInputLayout;
      TextInputLayout feedbackLayout = b_2.a(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.textViewCurrentEndpoint;
      TextView currentEndpointTextView = b_2.a(rootView, id);
      if (currentEndpointTextView == null) {
        break missingId;
      }

      id = R.id.textViewDebugVersionName;
      TextView versionNameTextView = b_2.a(rootView, id);
      if (versionNameTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = b_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after all lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-view error.
      return new DebugScreenBinding((NestedScrollView) rootView, crashButton, debugSaveButton,
          resetRateButton, debugGreetingsCheckBox, debugLogsCheckBox, debugPushCheckBox,
          debugRateCheckBox, criticalUpdateEditText, softUpdateEditText, exampleRecyclerView,
          serversRecyclerView, overrideRemoteConfigSwitch, feedbackEditText, feedbackLayout,
          currentEndpointTextView, versionNameTextView, toolbar);
    }
    // Converts the numeric ID into its resource name, in package:type/entry form, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
