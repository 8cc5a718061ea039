// Written by hand in the shape of the view binding generator; layout: res/layout/view_main_navigation.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.google.android.material.navigation.NavigationView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of one view_main_navigation inflation, including a nested NavDrawerHeaderBinding
 * for the header child; only bind builds it, and every field is final.
 */
public final class ViewMainNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView profileImageView;

  /**
   * Built by NavDrawerHeaderBinding.bind from the child with the navDrawerHeader id, so it holds
   * that header's own text views and ComposeView.
   */
  @NonNull
  public final NavDrawerHeaderBinding navDrawerHeader;

  @NonNull
  public final TextView environmentTextView;

  /**
   * Found by id like the plain views; bind does nothing to its menu or listeners.
   */
  @NonNull
  public final NavigationView drawerMenu;

  @NonNull
  public final TextView imprintTextView;

  /**
   * One of six views found directly by id; only the header goes through a nested binding.
   */
  @NonNull
  public final Button logoutButton;

  @NonNull
  public final TextView versionTextView;

  /**
   * Arguments follow the lookup order in bind and are all non-null by then.
   */
  private ViewMainNavigationBinding(@NonNull LinearLayout rootView, @NonNull ImageView profileImageView, @NonNull NavDrawerHeaderBinding navDrawerHeader, @NonNull TextView environmentTextView, @NonNull NavigationView drawerMenu, @NonNull TextView imprintTextView, @NonNull Button logoutButton, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.profileImageView = profileImageView;
    this.navDrawerHeader = navDrawerHeader;
    this.environmentTextView = environmentTextView;
    this.drawerMenu = drawerMenu;
    this.imprintTextView = imprintTextView;
    this.logoutButton = logoutButton;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a parent only supplies layout params, and attachToParent true
    // calls parent.addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_main_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainNavigationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run profileImageView, navDrawerHeader, environmentTextView, drawerMenu,
    // imprintTextView, logoutButton, versionTextView; the first null breaks out with id set to it.
    missingId: {
      id = R.id.profileImageView;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.navDrawerHeader;
      View navDrawerHeader = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerHeader == null) {
        break missingId;
      }
      // The nested bind throws its own exception, so a header that lacks userEmailTextView fails
      // here naming userEmailTextView, and environmentTextView and the later views are never
      // looked up.
      NavDrawerHeaderBinding binding_navDrawerHeader = NavDrawerHeaderBinding.bind(navDrawerHeader);

      id = R.id.environmentTextView;
      TextView environmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (environmentTextView == null) {
        break missingId;
      }

      id = R.id.drawerMenu;
      // A drawerMenu id on a view that is not a NavigationView throws ClassCastException at this
      // assignment, since the generic lookup casts to the declared type.
      NavigationView drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }

      id = R.id.imprintTextView;
      TextView imprintTextView = ViewBindings.findChildViewById(rootView, id);
      if (imprintTextView == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws; the header binding goes in second, in
      // the order the views were found.
      return new ViewMainNavigationBinding((LinearLayout) rootView, profileImageView, binding_navDrawerHeader, environmentTextView, drawerMenu, imprintTextView, logoutButton, versionTextView);
    }
    // Only missing views found directly under this root arrive here; missing views inside the
    // header have already been reported by NavDrawerHeaderBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
