/*
 * Adds every Interceptor in a set to an OkHttpClient builder and returns that same builder, so
 * calls can be chained.
 */
package app.di.provision;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.Iterator;
import java.util.Set;

public abstract class ModuleSetHelper {
	public ModuleSetHelper() {
	}

	public static final OkHttpClient.Builder addAllModules(OkHttpClient.Builder $this$addAllModules, Set modules) {
		return addModules($this$addAllModules, modules);
	}

	/**
	 * Interceptors are registered in the set's iteration order. An empty set leaves the builder
	 * unchanged. Any element that is not an Interceptor throws ClassCastException partway through,
	 * after the earlier elements are already added.
	 */
	private static final OkHttpClient.Builder addModules(OkHttpClient.Builder $this$addModules, Set modules) {
		Iterator iterator = modules.iterator();

		while (iterator.hasNext()) {
			Object element$iv = iterator.next();
			Interceptor it = (Interceptor) element$iv;
			$this$addModules.addInterceptor(it);
		}

		return $this$addModules;
	}
}
