/* Stand-in for the Google Maps SDK's UiSettings (a host service that cannot run here). */
package mapsui;

import mapsdelegates.UiSettingsStub;

public final class MapUiController {
    public final UiSettingsStub delegate;

    public MapUiController(UiSettingsStub delegate) {
        this.delegate = delegate;
    }
}
