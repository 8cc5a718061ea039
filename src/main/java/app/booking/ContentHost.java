/*
 * Host contract that takes a FragmentActivity for attaching content and exposes content as an
 * untyped RxJava Observable.
 */
package app.booking;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Observable;

public interface ContentHost {
    void attachFragment(FragmentActivity contentFragment);
    Observable observeContent();
}
