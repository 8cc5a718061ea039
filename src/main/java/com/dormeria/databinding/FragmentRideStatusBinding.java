// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_ride_status.xml
package com.dormeria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds typed references to the views of the ride status layout so callers reach them without
 * repeated id lookups. Either inflate overload inflates the layout and hands its root to bind.
 * bind looks up every required child id in a fixed order and only then calls the private
 * constructor; a missing view stops the lookups and throws an exception naming that id. The
 * resulting object is immutable: every field is final, is set once, and getRoot returns the same
 * CoordinatorLayout that bind received.
 */
public final class FragmentRideStatusBinding implements ViewBinding {
  /**
   * Private so that callers go through getRoot; it is the view passed to bind, cast to
   * CoordinatorLayout there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Non-null by construction: bind refuses to build the object when any required view is absent,
   * so none of the public fields needs a null check.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final FloatingActionButton fabMyLocation;

  @NonNull
  public final LinearLayout bookingAcceptBottomSheet;

  @NonNull
  public final LinearLayout bottomSheetHeader;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final LinearLayout highlightGroup;

  @NonNull
  public final ImageView highlightImageView;

  @NonNull
  public final TextView highlightTitleTextView;

  @NonNull
  public final TextView highlightSubtitleTextView;

  /**
   * A ComposeView that hosts Compose content; the binding only stores it, and nothing here sets
   * its content.
   */
  @NonNull
  public final ComposeView bookingItinerary;

  @NonNull
  public final Button editPassengersButton;

  @NonNull
  public final ComposeView rideStatusFooterView;

  @NonNull
  public final TextView progressView;

  /**
   * Private, so bind is the only way in, and bind passes only views it has already found; the
   * parameter order matches the order of the lookups there.
   */
  private FragmentRideStatusBinding(@NonNull CoordinatorLayout rootView, @NonNull MapView mapView, @NonNull Space topSpace, @NonNull ImageButton backButton, @NonNull ImageButton shareButton, @NonNull ImageButton menuButton, @NonNull FloatingActionButton fabMyLocation, @NonNull LinearLayout bookingAcceptBottomSheet, @NonNull LinearLayout bottomSheetHeader, @NonNull TextView headerTextView, @NonNull LinearLayout highlightGroup, @NonNull ImageView highlightImageView, @NonNull TextView highlightTitleTextView, @NonNull TextView highlightSubtitleTextView, @NonNull ComposeView bookingItinerary, @NonNull Button editPassengersButton, @NonNull ComposeView rideStatusFooterView, @NonNull TextView progressView) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.topSpace = topSpace;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.menuButton = menuButton;
    this.fabMyLocation = fabMyLocation;
    this.bookingAcceptBottomSheet = bookingAcceptBottomSheet;
    this.bottomSheetHeader = bottomSheetHeader;
    this.headerTextView = headerTextView;
    this.highlightGroup = highlightGroup;
    this.highlightImageView = highlightImageView;
    this.highlightTitleTextView = highlightTitleTextView;
    this.highlightSubtitleTextView = highlightSubtitleTextView;
    this.bookingItinerary = bookingItinerary;
    this.editPassengersButton = editPassengersButton;
    this.rideStatusFooterView = rideStatusFooterView;
    this.progressView = progressView;
  }

  /**
   * Satisfies ViewBinding by returning the root held since construction, which is never null.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing no parent and no attach, so the inflater ignores the root's layout_
   * attributes and the caller must add the root to a container itself.
   */
  @NonNull
  public static FragmentRideStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRideStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here: passing parent only lets the inflater build layout
    // params for the root, and attaching is done below so that bind receives the inflated root
    // rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_ride_status, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideStatusBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labelled block: each failed lookup breaks out to the error path below, and the block itself
    // ends in a return, so the error path is reached only through a break.
    missingId: {
      id = R.id.mapView;
      // findChildViewById searches below rootView and returns null when the id is absent; a view
      // with that id but another class fails at this assignment with a ClassCastException. If
      // mapView is found but topSpace is not, id ends as R.id.topSpace and the later lookups never
      // run, so only the first missing view in this order is reported.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.fabMyLocation;
      FloatingActionButton fabMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabMyLocation == null) {
        break missingId;
      }

      id = R.id.bookingAcceptBottomSheet;
      LinearLayout bookingAcceptBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bookingAcceptBottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomSheetHeader;
      LinearLayout bottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeader == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.highlightGroup;
      LinearLayout highlightGroup = ViewBindings.findChildViewById(rootView, id);
      if (highlightGroup == null) {
        break missingId;
      }

      id = R.id.highlightImageView;
      ImageView highlightImageView = ViewBindings.findChildViewById(rootView, id);
      if (highlightImageView == null) {
        break missingId;
      }

      id = R.id.highlightTitleTextView;
      TextView highlightTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (highlightTitleTextView == null) {
        break missingId;
      }

      id = R.id.highlightSubtitleTextView;
      TextView highlightSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (highlightSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.bookingItinerary;
      ComposeView bookingItinerary = ViewBindings.findChildViewById(rootView, id);
      if (bookingItinerary == null) {
        break missingId;
      }

      id = R.id.editPassengersButton;
      Button editPassengersButton = ViewBindings.findChildViewById(rootView, id);
      if (editPassengersButton == null) {
        break missingId;
      }

      id = R.id.rideStatusFooterView;
      ComposeView rideStatusFooterView = ViewBindings.findChildViewById(rootView, id);
      if (rideStatusFooterView == null) {
        break missingId;
      }

      id = R.id.progressView;
      TextView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root throws a
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentRideStatusBinding((CoordinatorLayout) rootView, mapView, topSpace, backButton, shareButton, menuButton, fabMyLocation, bookingAcceptBottomSheet, bottomSheetHeader, headerTextView, highlightGroup, highlightImageView, highlightTitleTextView, highlightSubtitleTextView, bookingItinerary, editPassengersButton, rideStatusFooterView, progressView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // identifies the view; it throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it needs no throws clause and propagates straight to whoever called inflate or
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
