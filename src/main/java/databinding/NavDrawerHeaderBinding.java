// Written by hand in the shape of the view binding generator; layout: res/layout/nav_drawer_header.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of one nav_drawer_header inflation under a LinearLayout root;
 * ViewMainNavigationBinding.bind also builds one from its navDrawerHeader child, so any exception
 * thrown here reaches that caller unchanged.
 */
public final class NavDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView userEmailTextView;

  /**
   * A ComposeView found by id like the text views; bind only locates it and gives it no content.
   */
  @NonNull
  public final ComposeView navigationHeaderProductSelection;

  /**
   * Each argument is a non-null view that bind has already found; the constructor does no checks
   * of its own.
   */
  private NavDrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView userNameTextView, @NonNull TextView userEmailTextView, @NonNull ComposeView navigationHeaderProductSelection) {
    this.rootView = rootView;
    this.userNameTextView = userNameTextView;
    this.userEmailTextView = userEmailTextView;
    this.navigationHeaderProductSelection = navigationHeaderProductSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the header root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only shapes layout params, and attachToParent
    // true makes the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavDrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups in the order userNameTextView, userEmailTextView,
    // navigationHeaderProductSelection; the first that comes back null ends the block with id set
    // to it.
    missingId: {
      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.userEmailTextView;
      TextView userEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTextView == null) {
        break missingId;
      }

      id = R.id.navigationHeaderProductSelection;
      // A view with this id that is not a ComposeView throws ClassCastException on assignment,
      // since the generic lookup casts to the declared type.
      ComposeView navigationHeaderProductSelection = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderProductSelection == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new NavDrawerHeaderBinding((LinearLayout) rootView, userNameTextView, userEmailTextView, navigationHeaderProductSelection);
    }
    // Turns the failed id into its "package:id/name" resource name, so a header without
    // userEmailTextView produces a message ending in ":id/userEmailTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
