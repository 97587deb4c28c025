/* Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): the flag store. */
package ads;

import java.util.HashMap;
import java.util.Map;

public final class AdSettings {
    public static final AdSettings defaults = new AdSettings();

    public final Map<AdSettingKey<Boolean>, Boolean> values = new HashMap<>();
}
