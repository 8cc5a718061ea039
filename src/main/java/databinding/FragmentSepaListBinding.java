// Written by hand in the shape of the view binding generator; layout: res/layout/fragment_sepa_list.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds fragment_sepa_list, a FrameLayout root with an included app bar, a list, an empty-state
 * group, a spacer and a floating action button. The app bar is kept as an IncludeAppBarBinding.
 */
public final class FragmentSepaListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * IncludeAppBarBinding, a different class from the IncludeAppBarToolbarBinding that the
   * fragment_payment binding uses for its appBar.
   */
  @NonNull
  public final IncludeAppBarBinding appBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound alongside recyclerView. Switching between the list and this group is left to the code
   * that uses the binding.
   */
  @NonNull
  public final LinearLayout emptyGroup;

  /**
   * A Space view, bound so callers can change its size. It draws nothing.
   */
  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  /**
   * Private. bind supplies the root cast to FrameLayout, the nested app bar binding and four views
   * in lookup order.
   */
  private FragmentSepaListBinding(@NonNull FrameLayout rootView, @NonNull IncludeAppBarBinding appBar, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyGroup, @NonNull Space bottomSpace, @NonNull FloatingActionButton floatingActionButton) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.emptyGroup = emptyGroup;
    this.bottomSpace = bottomSpace;
    this.floatingActionButton = floatingActionButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSepaListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root has no layout parameters from a container until one
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSepaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater returns the layout root. A requested attach is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sepa_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSepaListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      // Found as a plain View, then given to IncludeAppBarBinding.bind, whose result is stored as
      // appBar.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so any failure it raises comes before
      // a missing recyclerView, emptyGroup, bottomSpace or floatingActionButton is detected.
      IncludeAppBarBinding binding_appBar = IncludeAppBarBinding.bind(appBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyGroup;
      LinearLayout emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      // The material FloatingActionButton type is inferred here. A view with this id of another
      // class fails with a ClassCastException.
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      return new FragmentSepaListBinding((FrameLayout) rootView, binding_appBar, recyclerView, emptyGroup, bottomSpace, floatingActionButton);
    }
    // id is the last value assigned before the break, for example floatingActionButton when only
    // that view is absent, giving a message ending in ":id/floatingActionButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
