// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_login_pin_code.xml
package user.pincode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the root and eight child views of the PIN code layout. bind looks each one up once, so
 * callers don't repeat the lookups. Every field is non-null, because bind throws before
 * construction when any id is missing.
 */
public final class FragmentLoginPinCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headlineTextView;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final TextView editPhonenumberTextView;

  /**
   * The only EditText. The other children are TextViews, so a layout that gives one of these ids
   * another view type fails with a ClassCastException in bind.
   */
  @NonNull
  public final EditText pinCodeEditText;

  @NonNull
  public final TextView resendCode;

  @NonNull
  public final TextView resendCodeCountdown;

  @NonNull
  public final TextView verificationNotReceived;

  @NonNull
  public final TextView progressView;

  /**
   * Private, so instances come only from bind, whether it is called directly or through inflate.
   */
  private FragmentLoginPinCodeBinding(@NonNull FrameLayout rootView, @NonNull TextView headlineTextView, @NonNull TextView phoneNumberTextView, @NonNull TextView editPhonenumberTextView, @NonNull EditText pinCodeEditText, @NonNull TextView resendCode, @NonNull TextView resendCodeCountdown, @NonNull TextView verificationNotReceived, @NonNull TextView progressView) {
    this.rootView = rootView;
    this.headlineTextView = headlineTextView;
    this.phoneNumberTextView = phoneNumberTextView;
    this.editPhonenumberTextView = editPhonenumberTextView;
    this.pinCodeEditText = pinCodeEditText;
    this.resendCode = resendCode;
    this.resendCodeCountdown = resendCodeCountdown;
    this.verificationNotReceived = verificationNotReceived;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's XML layout parameters aren't resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching and adds the root by hand afterwards.
    // With attachToRoot true, inflate would return the parent instead of the layout's own root,
    // which bind needs.
    View root = inflater.inflate(R.layout.fragment_login_pin_code, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPinCodeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was missing.
    int id;
    // The first missing view breaks out of this labelled block and skips construction; only a full
    // pass returns from inside it.
    missingId: {
      id = R.id.headlineTextView;
      TextView headlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (headlineTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.editPhonenumberTextView;
      TextView editPhonenumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (editPhonenumberTextView == null) {
        break missingId;
      }

      id = R.id.pinCodeEditText;
      EditText pinCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeEditText == null) {
        break missingId;
      }

      id = R.id.resendCode;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.resendCodeCountdown;
      TextView resendCodeCountdown = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeCountdown == null) {
        break missingId;
      }

      id = R.id.verificationNotReceived;
      TextView verificationNotReceived = ViewBindings.findChildViewById(rootView, id);
      if (verificationNotReceived == null) {
        break missingId;
      }

      id = R.id.progressView;
      TextView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout; binding any other root view throws a
      // ClassCastException here.
      return new FragmentLoginPinCodeBinding((FrameLayout) rootView, headlineTextView, phoneNumberTextView, editPhonenumberTextView, pinCodeEditText, resendCode, resendCodeCountdown, verificationNotReceived, progressView);
    }
    // For example, if resendCode is absent, id still holds R.id.resendCode and the exception names
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
