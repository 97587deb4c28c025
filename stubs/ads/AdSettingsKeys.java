/* Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): the flag keys. */
package ads;

import android.content.Context;

public final class AdSettingsKeys {
    public static AdSettingKey<Boolean> initFlag;

    public static void init(Context context) {
        if (initFlag == null) {
            initFlag = new AdSettingKey<>("init_enabled");
            AdSettings.defaults.values.put(initFlag, true);
        }
    }
}
