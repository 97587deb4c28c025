/*
 * Implements Extras and carries only a public, mutable map from strings to arbitrary values.
 */
package app.legacy;

import java.util.HashMap;

@Deprecated
public final class LegacyBundle implements extras.Extras {

    public final HashMap<String, Object> entries = new HashMap<>();

}
