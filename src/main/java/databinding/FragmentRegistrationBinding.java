// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_registration.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

// No one-argument inflate: RegistrationFragment takes FragmentRegistrationBinding::inflate without an expected type.
public final class FragmentRegistrationBinding implements ViewBinding {
  /**
   * Declared as the layout root's class, FrameLayout. bind casts the given view to it after all
   * seventeen child lookups succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the scrolling container separately from the root. The form fields below are found by id
   * directly, not through this view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView headlineTextView;

  /**
   * Each TextInputLayout and its TextInputEditText are bound as two fields from two separate ids.
   * The edit texts are not obtained through the layouts.
   */
  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText firstNameTextField;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText lastNameTextField;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText emailTextField;

  /**
   * The four toggles are android.widget.Switch. A switch view in the layout whose class does not
   * extend it fails with a ClassCastException during bind.
   */
  @NonNull
  public final Switch minimumAgeConfirmationToggle;

  @NonNull
  public final Switch consentToggle;

  @NonNull
  public final Switch receiptToggle;

  @NonNull
  public final Switch newsletterToggle;

  /**
   * The three link views are plain TextViews. Any click or link behaviour is set up by code
   * outside this binding.
   */
  @NonNull
  public final TextView tosLink;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final TextView imprintLink;

  @NonNull
  public final Button submitButton;

  /**
   * A TextView, not a ProgressBar, so callers update it as text.
   */
  @NonNull
  public final TextView progressView;

  /**
   * Takes the root plus the seventeen views in exactly the order bind looks them up. Swapping two
   * arguments of the same type would compile and bind the wrong views.
   */
  private FragmentRegistrationBinding(@NonNull FrameLayout rootView, @NonNull ScrollView scrollView, @NonNull TextView headlineTextView, @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText firstNameTextField, @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText lastNameTextField, @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText emailTextField, @NonNull Switch minimumAgeConfirmationToggle, @NonNull Switch consentToggle, @NonNull Switch receiptToggle, @NonNull Switch newsletterToggle, @NonNull TextView tosLink, @NonNull TextView privacyPolicyLink, @NonNull TextView imprintLink, @NonNull Button submitButton, @NonNull TextView progressView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.headlineTextView = headlineTextView;
    this.nameLayout = nameLayout;
    this.firstNameTextField = firstNameTextField;
    this.passwordLayout = passwordLayout;
    this.lastNameTextField = lastNameTextField;
    this.emailLayout = emailLayout;
    this.emailTextField = emailTextField;
    this.minimumAgeConfirmationToggle = minimumAgeConfirmationToggle;
    this.consentToggle = consentToggle;
    this.receiptToggle = receiptToggle;
    this.newsletterToggle = newsletterToggle;
    this.tosLink = tosLink;
    this.privacyPolicyLink = privacyPolicyLink;
    this.imprintLink = imprintLink;
    this.submitButton = submitButton;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only entry point that inflates. Passing a parent gives the root layout parameters from it,
   * and attachToParent decides whether it is also added.
   */
  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the inflated root, not the parent. A true
    // attachToParent with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss. id always holds the id being
      // searched, so the exception names exactly that view.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.headlineTextView;
      TextView headlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (headlineTextView == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.firstNameTextField;
      // Searched by its own id across the whole tree, so it is found even if it sits inside a
      // layout other than nameLayout.
      TextInputEditText firstNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextField == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.lastNameTextField;
      TextInputEditText lastNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextField == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailTextField;
      TextInputEditText emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.minimumAgeConfirmationToggle;
      // If two toggles were missing, for example consentToggle and newsletterToggle, only
      // consentToggle would be reported, since its lookup comes first.
      Switch minimumAgeConfirmationToggle = ViewBindings.findChildViewById(rootView, id);
      if (minimumAgeConfirmationToggle == null) {
        break missingId;
      }

      id = R.id.consentToggle;
      Switch consentToggle = ViewBindings.findChildViewById(rootView, id);
      if (consentToggle == null) {
        break missingId;
      }

      id = R.id.receiptToggle;
      Switch receiptToggle = ViewBindings.findChildViewById(rootView, id);
      if (receiptToggle == null) {
        break missingId;
      }

      id = R.id.newsletterToggle;
      Switch newsletterToggle = ViewBindings.findChildViewById(rootView, id);
      if (newsletterToggle == null) {
        break missingId;
      }

      id = R.id.tosLink;
      TextView tosLink = ViewBindings.findChildViewById(rootView, id);
      if (tosLink == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.imprintLink;
      TextView imprintLink = ViewBindings.findChildViewById(rootView, id);
      if (imprintLink == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.progressView;
      TextView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view. The FrameLayout cast can still fail
      // if the layout root is another class.
      return new FragmentRegistrationBinding((FrameLayout) rootView, scrollView, headlineTextView, nameLayout, firstNameTextField, passwordLayout, lastNameTextField, emailLayout, emailTextField, minimumAgeConfirmationToggle, consentToggle, receiptToggle, newsletterToggle, tosLink, privacyPolicyLink, imprintLink, submitButton, progressView);
    }
    // Builds a readable id such as one ending in ":id/progressView" from the int that caused the
    // break, so the error points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
