// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_user_privacy.xml
package com.dormeria.feature.user.privacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.dormeria.feature.user.privacy.widgets.SettingsSwitchView;
import databinding.IncludeAppBarToolbarBinding;

/**
 * Binds the user privacy screen, whose sections each get a nested binding scoped to that section's
 * LinearLayout; plain views and the bottom spacer are direct fields.
 */
public final class FragmentUserPrivacyBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final IncludeAppBarToolbarBinding appBar;
  @NonNull public final PrivacyPolicyBinding privacyPolicy;
  @NonNull public final ReceiptsBinding receipts;
  @NonNull public final MarketingBinding marketing;
  @NonNull public final TextView marketingSettings;
  @NonNull public final TrackingBinding tracking;
  @NonNull public final TextView rideUpdatesSection;
  @NonNull public final Space bottomSpacer;

  /**
   * Every lookup runs here in field order, so the first missing id throws from find before the
   * rest are tried; each section's own views are then found only under that section's root.
   */
  private FragmentUserPrivacyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.appBar = IncludeAppBarToolbarBinding.bind(find(rootView, R.id.appBar));
    // find's result is inferred as LinearLayout here, so a section whose view has another type
    // fails with ClassCastException.
    this.privacyPolicy = new PrivacyPolicyBinding(find(rootView, R.id.privacyPolicy));
    this.receipts = new ReceiptsBinding(find(rootView, R.id.receipts));
    this.marketing = new MarketingBinding(find(rootView, R.id.marketing));
    this.marketingSettings = find(rootView, R.id.marketingSettings);
    this.tracking = new TrackingBinding(find(rootView, R.id.tracking));
    this.rideUpdatesSection = find(rootView, R.id.rideUpdatesSection);
    this.bottomSpacer = find(rootView, R.id.bottomSpacer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so the parent only gives layout params; attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static FragmentUserPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserPrivacyBinding bind(@NonNull View rootView) {
    // rootView must be a LinearLayout; all child lookups happen in the constructor.
    return new FragmentUserPrivacyBinding((LinearLayout) rootView);
  }

  /**
   * Generic so each caller's field type fixes T; the cast happens where the result is assigned, so
   * a view of the wrong class throws ClassCastException there, while a missing one throws
   * NullPointerException with the id's resource name.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

  /**
   * The privacy policy section: its heading and note, both looked up under this section's root.
   */
  public static final class PrivacyPolicyBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView privacyPolicySection;
    @NonNull public final TextView privacyPolicyNote;

    /**
     * Package-private, so only code in this package, such as the outer constructor, builds it.
     */
    PrivacyPolicyBinding(@NonNull LinearLayout rootView) {
      this.rootView = rootView;
      this.privacyPolicySection = find(rootView, R.id.privacyPolicySection);
      this.privacyPolicyNote = find(rootView, R.id.privacyPolicyNote);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }
  }

  /**
   * The receipts section: its heading and two SettingsSwitchView rows, one for receipts and one
   * for the newsletter.
   */
  public static final class ReceiptsBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView receiptsSection;
    @NonNull public final SettingsSwitchView receiptSwitch;
    @NonNull public final SettingsSwitchView newsletterSwitch;

    ReceiptsBinding(@NonNull LinearLayout rootView) {
      this.rootView = rootView;
      this.receiptsSection = find(rootView, R.id.receiptsSection);
      this.receiptSwitch = find(rootView, R.id.receiptSwitch);
      this.newsletterSwitch = find(rootView, R.id.newsletterSwitch);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }
  }

  /**
   * Binds no children, only the section's root; marketingSettings is a field of the outer binding
   * instead.
   */
  public static final class MarketingBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    MarketingBinding(@NonNull LinearLayout rootView) {
      this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }
  }

  /**
   * The tracking section: its heading and the tracking switch row.
   */
  public static final class TrackingBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView trackingSection;
    @NonNull public final SettingsSwitchView trackingSwitch;

    TrackingBinding(@NonNull LinearLayout rootView) {
      this.rootView = rootView;
      this.trackingSection = find(rootView, R.id.trackingSection);
      this.trackingSwitch = find(rootView, R.id.trackingSwitch);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }
  }
}
