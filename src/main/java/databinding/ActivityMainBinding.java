// Written by hand in the shape of the view binding generator; layout: res/layout/activity_main.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.dormeria.ui.screens.main.MainNavigationView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds the main activity's layout. Its root is a DrawerLayout holding the coordinator, the
 * workflow container and the navigation view, each found once by id and kept in a final field.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  @NonNull
  public final FragmentContainerView workflowContainer;

  @NonNull
  public final MainNavigationView navigationView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull CoordinatorLayout rootCoordinatorLayout, @NonNull FragmentContainerView workflowContainer, @NonNull MainNavigationView navigationView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.workflowContainer = workflowContainer;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with the parent but not attached, so the root still gets layout
    // parameters from the parent. The root is added to the parent only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id at the first missing view and
    // the exception below names that view. Example: with rootCoordinatorLayout present and
    // workflow_container absent, the block is left holding R.id.workflow_container.
    missingId: {
      id = R.id.rootCoordinatorLayout;
      CoordinatorLayout rootCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.workflow_container;
      FragmentContainerView workflowContainer = ViewBindings.findChildViewById(rootView, id);
      if (workflowContainer == null) {
        break missingId;
      }

      id = R.id.navigationView;
      MainNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // rootView fills both rootView and drawerLayout, so the layout's root has to be a
      // DrawerLayout or the cast throws ClassCastException.
      return new ActivityMainBinding((DrawerLayout) rootView, (DrawerLayout) rootView, rootCoordinatorLayout, workflowContainer, navigationView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
