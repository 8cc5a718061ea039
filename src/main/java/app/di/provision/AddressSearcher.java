/*
 * Declares one operation that turns an OkHttp response body into a raw List.
 */
package app.di.provision;

import okhttp3.ResponseBody;

import java.util.List;

public interface AddressSearcher {
	List search(ResponseBody target);
}
