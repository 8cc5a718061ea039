// Written by hand in the shape of the view binding generator; layout: res/layout/failed_payment_content.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * Holds direct references to the views of the failed_payment_content layout, so callers do not
 * look them up by id again. Instances come only from bind, which refuses to build one unless every
 * view below is found, so each public field is non-null for the binding's whole life.
 */
public final class FailedPaymentContentBinding implements ViewBinding {
  /**
   * Typed as the concrete LinearLayout. bind casts the view it receives, so a layout whose root is
   * any other class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView failedPaymentMessage;

  @NonNull
  public final LinearLayout failedPaymentRidesCountContainer;

  @NonNull
  public final TextView failedPaymentRidesCount;

  @NonNull
  public final Button failedPaymentPay;

  @NonNull
  public final Button failedPaymentPayBy;

  @NonNull
  public final Button failedPaymentAdd;

  @NonNull
  public final TextView failedPaymentRidesHeader;

  /**
   * Private, so bind is the only way to create a binding, and only after all seven lookups have
   * succeeded.
   */
  private FailedPaymentContentBinding(@NonNull LinearLayout rootView, @NonNull TextView failedPaymentMessage, @NonNull LinearLayout failedPaymentRidesCountContainer, @NonNull TextView failedPaymentRidesCount, @NonNull Button failedPaymentPay, @NonNull Button failedPaymentPayBy, @NonNull Button failedPaymentAdd, @NonNull TextView failedPaymentRidesHeader) {
    this.rootView = rootView;
    this.failedPaymentMessage = failedPaymentMessage;
    this.failedPaymentRidesCountContainer = failedPaymentRidesCountContainer;
    this.failedPaymentRidesCount = failedPaymentRidesCount;
    this.failedPaymentPay = failedPaymentPay;
    this.failedPaymentPayBy = failedPaymentPayBy;
    this.failedPaymentAdd = failedPaymentAdd;
    this.failedPaymentRidesHeader = failedPaymentRidesHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FailedPaymentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root is not attached anywhere and gets no layout
    // parameters from a container; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FailedPaymentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attach set, LayoutInflater returns the
    // parent instead of the inflated view, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.failed_payment_content, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws a
    // NullPointerException, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FailedPaymentContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before it searches, so a break leaves id naming the first view that
    // was not found. Lookups run in field order: if both failedPaymentPay and failedPaymentAdd are
    // missing, only failedPaymentPay is reported.
    missingId: {
      id = R.id.failedPaymentMessage;
      // findChildViewById searches below rootView, not rootView itself. The result type is
      // inferred from the variable, so a view with this id but another widget class fails with a
      // ClassCastException rather than returning null.
      TextView failedPaymentMessage = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentMessage == null) {
        break missingId;
      }

      id = R.id.failedPaymentRidesCountContainer;
      LinearLayout failedPaymentRidesCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentRidesCountContainer == null) {
        break missingId;
      }

      id = R.id.failedPaymentRidesCount;
      TextView failedPaymentRidesCount = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentRidesCount == null) {
        break missingId;
      }

      id = R.id.failedPaymentPay;
      Button failedPaymentPay = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentPay == null) {
        break missingId;
      }

      id = R.id.failedPaymentPayBy;
      Button failedPaymentPayBy = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentPayBy == null) {
        break missingId;
      }

      id = R.id.failedPaymentAdd;
      Button failedPaymentAdd = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentAdd == null) {
        break missingId;
      }

      id = R.id.failedPaymentRidesHeader;
      TextView failedPaymentRidesHeader = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentRidesHeader == null) {
        break missingId;
      }

      return new FailedPaymentContentBinding((LinearLayout) rootView, failedPaymentMessage, failedPaymentRidesCountContainer, failedPaymentRidesCount, failedPaymentPay, failedPaymentPayBy, failedPaymentAdd, failedPaymentRidesHeader);
    }
    // getResourceName returns the "package:type/entry" form, so a missing failedPaymentPay gives a
    // message ending in ":id/failedPaymentPay".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
