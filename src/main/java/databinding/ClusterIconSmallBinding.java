// Written by hand in the shape of the view binding generator; layout: res/layout/cluster_icon_small.xml
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binds the small cluster marker layout. It has the same shape as the large one: a FrameLayout
 * root and one clusterNumber text view.
 */
public final class ClusterIconSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView clusterNumber;

  private ClusterIconSmallBinding(@NonNull FrameLayout rootView, @NonNull TextView clusterNumber) {
    this.rootView = rootView;
    this.clusterNumber = clusterNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClusterIconSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClusterIconSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout parameters from the parent here, but it joins the parent only through
    // the addView call below.
    View root = inflater.inflate(R.layout.cluster_icon_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClusterIconSmallBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block happens only when clusterNumber is missing, and id then names the
    // view that was not found.
    missingId: {
      id = R.id.clusterNumber;
      TextView clusterNumber = ViewBindings.findChildViewById(rootView, id);
      if (clusterNumber == null) {
        break missingId;
      }

      // The cast requires the root of cluster_icon_small to be a FrameLayout.
      return new ClusterIconSmallBinding((FrameLayout) rootView, clusterNumber);
    }
    // The resource name of the missing id goes into the message, so the exception tells which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
