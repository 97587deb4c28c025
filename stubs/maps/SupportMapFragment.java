/*
 * Stand-in for the Google Maps SDK's SupportMapFragment (a host service that cannot run here): the
 * fragment a layout puts at R.id.map. Its view stands for the map with the map's own controls
 * (compass, zoom in, zoom out, toolbar, then the my-location button, shown only with the
 * my-location layer, which nothing turns on). With its view it makes an in-memory map and hands
 * it, on the main thread, to each listener given to getMapAsync.
 */
package maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mapsdelegates.CameraUpdateFactoryDelegate;
import mapsdelegates.GoogleMapDelegate;
import shared.CameraUpdates;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyListener> waiting = new ArrayList<>();
    private MapHandle map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (CameraUpdates.delegate == null) {
            CameraUpdates.delegate = new CameraUpdateFactoryDelegate();
        }
        map = new MapHandle(new GoogleMapDelegate());
        RelativeLayout controls = new RelativeLayout(context);
        for (int i = 0; i < 4; i++) {
            View control = new View(context);
            control.setVisibility(View.GONE);
            controls.addView(control);
        }
        ImageView myLocationButton = new ImageView(context);
        myLocationButton.setTag("GoogleMapMyLocationButton");
        myLocationButton.setVisibility(View.GONE);
        controls.addView(myLocationButton);
        FrameLayout mapView = new FrameLayout(context);
        mapView.addView(controls, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handOver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /**
     * No thread check here, while the Maps SDK's getMapAsync throws when called off the main
     * thread.
     */
    public void getMapAsync(OnMapReadyListener listener) {
        waiting.add(listener);
        if (map != null) {
            handOver();
        }
    }

    private void handOver() {
        MapHandle ready = map;
        Handler main = new Handler(Looper.getMainLooper());
        for (OnMapReadyListener listener : waiting) {
            main.post(() -> {
                if (map == ready) {
                    listener.onMapReady(ready);
                }
            });
        }
        waiting.clear();
    }
}
