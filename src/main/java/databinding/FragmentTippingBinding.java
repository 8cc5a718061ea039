// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_tipping.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

/**
 * Binds fragment_tipping, a LinearLayout root with a row of three preset tip buttons, a text-input
 * amount field, a payment method label, a progress bar, and send and cancel buttons. bind fills
 * all ten fields, or it throws.
 */
public final class FragmentTippingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container of the preset buttons, bound separately. The three buttons are looked up by
   * their own ids, not taken from this layout's children.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * The preset buttons are fixed fields, not a list. Handling a different number of presets means
   * changing both the layout and this class.
   */
  @NonNull
  public final Button tipButton1;

  @NonNull
  public final Button tipButton2;

  @NonNull
  public final Button tipButton3;

  /**
   * The TextInputLayout and its TextInputEditText are two separate lookups. The edit text is not
   * reached through the layout.
   */
  @NonNull
  public final TextInputLayout tipAmountLayout;

  @NonNull
  public final TextInputEditText tipAmountInput;

  /**
   * A plain TextView. Whatever method text it shows is set by the code using the binding.
   */
  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button sendTipButton;

  @NonNull
  public final Button cancelButton;

  /**
   * Takes the root and ten views in the order bind finds them. Three same-typed tip button
   * parameters sit side by side, so a reorder would still compile.
   */
  private FragmentTippingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonLayout, @NonNull Button tipButton1, @NonNull Button tipButton2, @NonNull Button tipButton3, @NonNull TextInputLayout tipAmountLayout, @NonNull TextInputEditText tipAmountInput, @NonNull TextView paymentMethod, @NonNull ProgressBar progressBar, @NonNull Button sendTipButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.tipButton1 = tipButton1;
    this.tipButton2 = tipButton2;
    this.tipButton3 = tipButton3;
    this.tipAmountLayout = tipAmountLayout;
    this.tipAmountInput = tipAmountInput;
    this.paymentMethod = paymentMethod;
    this.progressBar = progressBar;
    this.sendTipButton = sendTipButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root fixed at construction, which is the view passed to bind, cast to
    // LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentTippingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller positions the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout parameters. The inflater still returns the
    // inflated view because attach is false, and addView below attaches it if requested.
    View root = inflater.inflate(R.layout.fragment_tipping, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTippingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ten lookups run in a fixed order, and the first miss breaks out. With id set before each
      // search, the exception names that first missing view.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.tipButton1;
      Button tipButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tipButton1 == null) {
        break missingId;
      }

      id = R.id.tipButton2;
      Button tipButton2 = ViewBindings.findChildViewById(rootView, id);
      if (tipButton2 == null) {
        break missingId;
      }

      // If tipButton2 and tipButton3 were both absent, the break after tipButton2 would stop the
      // search, and only tipButton2 would be reported.
      id = R.id.tipButton3;
      Button tipButton3 = ViewBindings.findChildViewById(rootView, id);
      if (tipButton3 == null) {
        break missingId;
      }

      id = R.id.tipAmountLayout;
      TextInputLayout tipAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipAmountLayout == null) {
        break missingId;
      }

      id = R.id.tipAmountInput;
      // The TextInputEditText type comes from this variable. A plain EditText under this id would
      // fail the cast rather than return null.
      TextInputEditText tipAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (tipAmountInput == null) {
        break missingId;
      }

      id = R.id.paymentMethod;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendTipButton;
      Button sendTipButton = ViewBindings.findChildViewById(rootView, id);
      if (sendTipButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The final cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new FragmentTippingBinding((LinearLayout) rootView, buttonLayout, tipButton1, tipButton2, tipButton3, tipAmountLayout, tipAmountInput, paymentMethod, progressBar, sendTipButton, cancelButton);
    }
    // Converts the failing int id into its "package:id/name" resource name, so the message reads,
    // for example, "Missing required view with ID: " followed by a name ending in
    // ":id/sendTipButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
