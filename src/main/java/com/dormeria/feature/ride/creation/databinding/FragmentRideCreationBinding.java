// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_ride_creation.xml
package com.dormeria.feature.ride.creation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.google.android.gms.maps.MapView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds typed references to the views of the ride creation layout, including the binding of an
 * included header layout. inflate creates the view tree and passes its root to bind. bind resolves
 * each required id in turn, wraps the header view in its own binding partway through, and builds
 * the object only when every lookup has succeeded. A missing view ends the lookups and throws with
 * that view's resource name. All fields are final and non-null once construction succeeds.
 */
public final class FragmentRideCreationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView mapCenterPinShadow;

  @NonNull
  public final ImageView mapCenterPin;

  @NonNull
  public final Space topInsetSpace;

  /**
   * Not a view but the binding of the included header layout, built in bind from the view with id
   * header; the header's inner views are reached through it.
   */
  @NonNull
  public final IncludeMapHeaderBinding header;

  @NonNull
  public final TextView serviceAreaErrorBubble;

  @NonNull
  public final FrameLayout mapControls;

  @NonNull
  public final ImageButton menuButton;

  /**
   * Typed as a plain View, so any view class under that id in the layout is accepted without a
   * cast; the same holds for snackbarAnchor.
   */
  @NonNull
  public final View menuButtonNotificationDot;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton productSelectionButton;

  @NonNull
  public final ImageButton myLocationButton;

  @NonNull
  public final FrameLayout dynamicBottomSheet;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final View snackbarAnchor;

  /**
   * Private: bind is the only caller, and it passes only views it has already found, in the same
   * order as its lookups.
   */
  private FragmentRideCreationBinding(@NonNull CoordinatorLayout rootView, @NonNull MapView mapView, @NonNull ImageView mapCenterPinShadow, @NonNull ImageView mapCenterPin, @NonNull Space topInsetSpace, @NonNull IncludeMapHeaderBinding header, @NonNull TextView serviceAreaErrorBubble, @NonNull FrameLayout mapControls, @NonNull ImageButton menuButton, @NonNull View menuButtonNotificationDot, @NonNull ImageButton backButton, @NonNull ImageButton productSelectionButton, @NonNull ImageButton myLocationButton, @NonNull FrameLayout dynamicBottomSheet, @NonNull FrameLayout bottomSheet, @NonNull View snackbarAnchor) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.mapCenterPinShadow = mapCenterPinShadow;
    this.mapCenterPin = mapCenterPin;
    this.topInsetSpace = topInsetSpace;
    this.header = header;
    this.serviceAreaErrorBubble = serviceAreaErrorBubble;
    this.mapControls = mapControls;
    this.menuButton = menuButton;
    this.menuButtonNotificationDot = menuButtonNotificationDot;
    this.backButton = backButton;
    this.productSelectionButton = productSelectionButton;
    this.myLocationButton = myLocationButton;
    this.dynamicBottomSheet = dynamicBottomSheet;
    this.bottomSheet = bottomSheet;
    this.snackbarAnchor = snackbarAnchor;
  }

  /**
   * Returns the root cast in bind, never null.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored and the caller must
   * attach the root itself.
   */
  @NonNull
  public static FragmentRideCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRideCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always gets the inflated root; parent here only
    // supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_ride_creation, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideCreationBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so on a break it names the first view not found.
    int id;
    missingId: {
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapCenterPinShadow;
      ImageView mapCenterPinShadow = ViewBindings.findChildViewById(rootView, id);
      if (mapCenterPinShadow == null) {
        break missingId;
      }

      id = R.id.mapCenterPin;
      ImageView mapCenterPin = ViewBindings.findChildViewById(rootView, id);
      if (mapCenterPin == null) {
        break missingId;
      }

      id = R.id.topInsetSpace;
      Space topInsetSpace = ViewBindings.findChildViewById(rootView, id);
      if (topInsetSpace == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because only its presence matters at this point; its own children
      // are resolved by the header binding on the next line.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so whatever IncludeMapHeaderBinding.bind does with a
      // faulty header happens before any missing view further down this list is detected.
      IncludeMapHeaderBinding binding_header = IncludeMapHeaderBinding.bind(header);

      id = R.id.serviceAreaErrorBubble;
      TextView serviceAreaErrorBubble = ViewBindings.findChildViewById(rootView, id);
      if (serviceAreaErrorBubble == null) {
        break missingId;
      }

      id = R.id.mapControls;
      FrameLayout mapControls = ViewBindings.findChildViewById(rootView, id);
      if (mapControls == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.menuButtonNotificationDot;
      View menuButtonNotificationDot = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonNotificationDot == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.productSelectionButton;
      ImageButton productSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (productSelectionButton == null) {
        break missingId;
      }

      id = R.id.myLocationButton;
      ImageButton myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      // The resource id is spelled in snake_case while the field is camelCase; renaming either
      // side means changing this line.
      id = R.id.dynamic_bottom_sheet;
      FrameLayout dynamicBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (dynamicBottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.snackbarAnchor;
      View snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
      if (snackbarAnchor == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout throws a ClassCastException here if the layout root
      // has another type, even though every child lookup has succeeded.
      return new FragmentRideCreationBinding((CoordinatorLayout) rootView, mapView, mapCenterPinShadow, mapCenterPin, topInsetSpace, binding_header, serviceAreaErrorBubble, mapControls, menuButton, menuButtonNotificationDot, backButton, productSelectionButton, myLocationButton, dynamicBottomSheet, bottomSheet, snackbarAnchor);
    }
    // Converts the numeric id into its package:type/entry name for the message; an id unknown to
    // these resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
