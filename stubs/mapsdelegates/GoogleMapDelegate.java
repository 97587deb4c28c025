/*
 * Stand-in for the Google Maps SDK (a host service that cannot run here): the map's delegate, an
 * in-memory record of the map type, style, markers, camera and padding. A camera move ends, as on
 * the real map, with the camera-idle listener being told (on the main thread).
 */
package mapsdelegates;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mapmodel.MapStyleOptions;
import maps.MapListenerAdapter;
import mapsmodel.MarkerSettings;
import markers.MarkerDelegate;
import wrappers.CameraUpdateWrapper;

public final class GoogleMapDelegate {
    /** 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public int mapType = 1;
    public MapStyleOptions mapStyle;
    public final List<MarkerDelegate> markers = new ArrayList<>();
    public CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
    public final Rect padding = new Rect();
    public MapListenerAdapter cameraIdleListener;

    public int getMapType() throws RemoteException {
        return mapType;
    }

    public void setMapType(int type) throws RemoteException {
        mapType = type;
    }

    public void setMapStyle(MapStyleOptions style) throws RemoteException {
        mapStyle = style;
    }

    public MarkerDelegate addMarker(MarkerSettings options) throws RemoteException {
        // A null position is accepted here, where the real map throws IllegalArgumentException.
        MarkerDelegate marker = new MarkerDelegate(markers, options.position);
        markers.add(marker);
        return marker;
    }

    public CameraPosition getCameraPosition() throws RemoteException {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdateWrapper update) throws RemoteException {
        cameraPosition = update.position;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    public void setPadding(int left, int top, int right, int bottom) throws RemoteException {
        padding.set(left, top, right, bottom);
    }

    public void setListener(MapListenerAdapter listener) throws RemoteException {
        cameraIdleListener = listener;
    }
}
