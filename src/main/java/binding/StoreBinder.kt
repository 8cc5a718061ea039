package binding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** Ties a running store to the lifetime of its owner. */
object StoreBinder {
    /** Disposes [store] with [disposables]. */
    fun bind(disposables: CompositeDisposable, store: Disposable) {
        disposables.add(store)
    }

    /** Disposes [store] when [owner] is destroyed. */
    fun bind(owner: LifecycleOwner, store: Disposable) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = store.dispose()
        })
    }
}

/** Disposes [knot] when [lifecycle] is destroyed. */
fun bindTo(lifecycle: androidx.lifecycle.Lifecycle, knot: Disposable) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = knot.dispose()
    })
}
