package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.p808.CommandServer;

/** The info button of the picked vehicle asks for its RFID (0x3269) and shows the answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808RfidTest {

    @Test
    public void infoDialogShowsTheVehiclesRfid() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            // The vehicle must be picked first, because the info button acts on the picked
            // vehicle.
            flow.pickOnLocationTab(main, "BUS-1002");
            main.findViewById(R.id.am_bottom_info).performClick();
            Dialog info = ShadowDialog.getLatestDialog();
            TextView rfid = info.findViewById(R.id.rfid_text_v);
            // The answer arrives asynchronously, so the text is polled for up to 8000 ms instead
            // of being read once.
            assertTrue(flow.waitFor(() -> rfid.getText().toString().equals("E2000017221101441890AB02"), 8000));
            // VEHICLEID is read as a string here and must equal "1002", the vehicle picked above.
            assertEquals("1002", flow.server.received(CommandServer.RFID).get(0).param().get("VEHICLEID").getAsString());
            P808Flow.draw(main, "/tmp/p808-rfid.png");
        }
    }
}
