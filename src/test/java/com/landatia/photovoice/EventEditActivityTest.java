package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The event editor as the gallery's edit button opens it. */
@RunWith(RobolectricTestRunner.class)
public class EventEditActivityTest {

    @Test
    public void lastPhotoOfTheEventCannotBeUnselected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.cameraPhotos(app, System.currentTimeMillis() - 60000);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView events = (ListView) gallery.findViewById(R.id.list);
        events.getChildAt(1).findViewById(R.id.noteImage).performClick();
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        EventEditActivity editor = Robolectric.buildActivity(EventEditActivity.class, edit).setup().get();
        ListView photos = (ListView) editor.findViewById(R.id.gallery);
        View cell = photos.getChildAt(1).findViewById(R.id.photo_1);

        cell.findViewById(R.id.img_media).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.event_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_selected).getVisibility());
        assertEquals("1", ((TextView) editor.findViewById(R.id.photo_count)).getText().toString());
    }
}
