// javax.inject's Provider under the package the generated factories import.
package provider;

public interface Provider<T> extends javax.inject.Provider<T> {
}
