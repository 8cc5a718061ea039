// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_concessionary_fare.xml
package com.dormeria.feature.user.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import databinding.IncludeAppBarBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds the concessionary fare layout: its LinearLayout root, the included app bar wrapped in its
 * own binding, and the send-email button.
 */
public final class FragmentConcessionaryFareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeAppBarBinding appBar;

  @NonNull
  public final Button sendEmailButton;

  private FragmentConcessionaryFareBinding(@NonNull LinearLayout rootView, @NonNull IncludeAppBarBinding appBar, @NonNull Button sendEmailButton) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.sendEmailButton = sendEmailButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConcessionaryFareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConcessionaryFareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_concessionary_fare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConcessionaryFareBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when break missingId leaves the block it names the
    // first view not found; appBar is checked before sendEmailButton.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The found app bar view is wrapped in its own binding before the button is looked up.
      IncludeAppBarBinding binding_appBar = IncludeAppBarBinding.bind(appBar);

      id = R.id.sendEmailButton;
      Button sendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentConcessionaryFareBinding((LinearLayout) rootView, binding_appBar, sendEmailButton);
    }
    // The message carries the resource name, e.g. package:id/sendEmailButton, instead of the bare
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
