package app.di.provision;

import Hg.E_2;

import java.util.List;

public interface AddressSearcher {
	/**
	 * Raw List: element types are not checked at this boundary.
	 */
	List search(E_2 target);
}
