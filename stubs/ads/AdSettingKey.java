/* Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): a flag's key. */
package ads;

public final class AdSettingKey<T> {
    public final String name;

    public AdSettingKey(String name) {
        this.name = name;
    }
}
