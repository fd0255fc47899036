/*
 * Drives the fence-point form from the main screen. It taps the add-point button and waits until
 * the place label's tag holds a LatLng, the map centre. It then opens the form by tapping that
 * label. Three submissions follow: an empty form, a zero radius and a valid 150 radius. Each
 * answer is read from the latest toast, and the server's stored fences show that only the valid
 * one was recorded, with the centre's coordinates.
 */
package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Report a fence point at the map centre (0x2105); the answer is shown as a toast. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808FencePointTest {

    @Test
    public void fencePointReportedAtMapCentre() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            TextView place = main.findViewById(R.id.loc_name_v);
            main.findViewById(R.id.am_point_add).performClick();
            // the map centres on the phone's position and names the place
            assertTrue(flow.waitFor(() -> place.getTag() instanceof LatLng, 10000));
            LatLng centre = (LatLng) place.getTag();
            place.performClick();
            // The form is the newest dialog right after the label is tapped.
            Dialog d = ShadowDialog.getLatestDialog();
            // an empty form is refused on the phone
            d.findViewById(R.id.station_submmit_btn).performClick();
            // The toast is read at once, with no wait, because the empty form is refused before
            // anything is sent.
            assertEquals(main.getString(R.string.input_error_please_check), ShadowToast.getTextOfLatestToast());
            // a zero radius is refused by the platform
            ((EditText) d.findViewById(R.id.circular_name)).setText("Depot gate");
            ((EditText) d.findViewById(R.id.rectangle_desc)).setText("North entrance");
            ((EditText) d.findViewById(R.id.radius)).setText("0");
            d.findViewById(R.id.station_submmit_btn).performClick();
            String failed = main.getString(R.string.electronic_fence_reported_failed);
            // This answer comes back from the server, so the toast is polled for up to 8 s instead
            // of being read at once.
            assertTrue(flow.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 8000));
            // The refused fence must leave the server's fence list empty.
            assertTrue(flow.server.fences().isEmpty());
            // Tapping the label again opens the form anew, and all three fields are filled again
            // before the valid submission.
            place.performClick();
            d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.circular_name)).setText("Depot gate");
            ((EditText) d.findViewById(R.id.rectangle_desc)).setText("North entrance");
            ((EditText) d.findViewById(R.id.radius)).setText("150");
            P808Flow.draw(d.getWindow().getDecorView(), "/tmp/p808-fence-point.png");
            d.findViewById(R.id.station_submmit_btn).performClick();
            String ok = main.getString(R.string.electronic_fence_reported_successfully);
            assertTrue(flow.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 8000));
            // After one refusal the valid fence is the first and only entry the server holds.
            JsonObject fence = flow.server.fences().get(0);
            // CENTERX carries the longitude and CENTERY the latitude; the 1e-9 tolerance requires
            // the map centre to arrive essentially unchanged.
            assertEquals(centre.longitude, fence.get("CENTERX").getAsDouble(), 1e-9);
            assertEquals(centre.latitude, fence.get("CENTERY").getAsDouble(), 1e-9);
            assertEquals(7, fence.get("USERID").getAsInt());
            // The reported region type is 1.
            assertEquals(1, fence.get("REGIONTYPE").getAsInt());
        }
    }
}
