/* Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): a wrapped value. */
package wrappers;

public final class ValueWrapper<T> {
    public final T value;

    public ValueWrapper(T value) {
        this.value = value;
    }
}
