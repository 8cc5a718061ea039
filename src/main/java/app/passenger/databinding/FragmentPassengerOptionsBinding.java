// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_passenger_options.xml
package app.passenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import databinding.IncludeAppBarContainerBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of the passenger options layout: a FrameLayout root with an included app bar,
 * the list, a bottom space and the add button. Only bind calls the private constructor, and only
 * after finding every view, so each field is non-null.
 */
public final class FragmentPassengerOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IncludeAppBarContainerBinding appBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final FloatingActionButton fab;

  private FragmentPassengerOptionsBinding(@NonNull FrameLayout rootView, @NonNull IncludeAppBarContainerBinding appBar, @NonNull RecyclerView recyclerView, @NonNull Space bottomSpace, @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.bottomSpace = bottomSpace;
    this.fab = fab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPassengerOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for its layout parameters and never attaches. When
   * attachToParent is true, the root is added by hand before bind checks its children, so a
   * failing bind leaves the root already added.
   */
  @NonNull
  public static FragmentPassengerOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_passenger_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPassengerOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the id of the view looked up last. A break leaves this block at the first view not
    // found, in the order appBar, recyclerView, bottomSpace, fab, and the exception below names
    // that view.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar is an included layout, so it is kept as its own binding built from the found
      // view.
      IncludeAppBarContainerBinding binding_appBar = IncludeAppBarContainerBinding.bind(appBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with a ClassCastException, not with the
      // missing-view error.
      return new FragmentPassengerOptionsBinding((FrameLayout) rootView, binding_appBar, recyclerView, bottomSpace, fab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
