package com.lanbetec.mapbook.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.navigation.Navigation;

import com.lanbetec.mapbook.MapbookApplication;
import com.lanbetec.mapbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdsCore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsApplicationAndKeepsTheHandedOverImage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MapbookApplication);
        assertTrue(AdsCore.instance.initialized);

        Uri image = Uri.parse("content://media/external/images/media/7");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(image, "image/jpeg");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();

        assertEquals(image, activity.getIntentImageUri());
        assertEquals(R.id.loading_screen,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }
}
