package app.di.provision;

import Hg.w_2;
import Hg.z_2;

import java.util.Iterator;
import java.util.Set;

public abstract class ModuleSetHelper {
	public ModuleSetHelper() {
	}

	/**
	 * Adds every element to the given builder and returns that same builder for chaining. An empty
	 * set leaves it unchanged.
	 */
	public static final z_2.a_2 addAllModules(z_2.a_2 $this$addAllModules, Set modules) {
		return addModules($this$addAllModules, modules);
	}

	private static final z_2.a_2 addModules(z_2.a_2 $this$addModules, Set modules) {
		Iterator iterator = modules.iterator();

		while (iterator.hasNext()) {
			Object element$iv = iterator.next();
			// A non-w_2 element throws here, after earlier elements have already been added.
			w_2 it = (w_2) element$iv;
			$this$addModules.a(it);
		}

		return $this$addModules;
	}
}
