package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.p808.CommandServer;
import standin.p808.Twsp;

/** Text to the picked vehicle (0xA208, acknowledged by 0x1000 with its MSGID). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808SendTextTest {

    @Test
    public void textReachesServerAsJsonAndAckShowsSuccess() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            flow.pickOnLocationTab(main, "BUS-1002");
            main.findViewById(R.id.am_bottom_add).performClick();
            // Used only as a pause so the dialog can appear; the result is ignored.
            flow.waitFor(() -> false, 100);
            Dialog d = ShadowDialog.getLatestDialog();
            // The quotes make the exact-match check on TEXT below also cover how the text is
            // escaped in the JSON parameters.
            String text = "Return to \"North\" depot";
            EditText content = d.findViewById(R.id.content);
            // save it as a template (edit mode: the OK button adds)
            d.findViewById(R.id.sign_in).performClick();
            content.setText(text);
            d.findViewById(R.id.btn_ok).performClick();
            assertEquals(main.getString(R.string.add_text_tip), ShadowToast.getTextOfLatestToast());
            // The second tap switches the mode back before the field is cleared, so the later OK
            // sends rather than adds.
            d.findViewById(R.id.sign_in).performClick();
            content.setText("");
            // pick it from the saved templates and send it
            d.findViewById(R.id.add_text).performClick();
            ListView templates = d.findViewById(R.id.listView);
            // Without a layout pass the list binds no rows, and getChildAt(0) below would be null.
            P808Flow.relayout(d.getWindow().getDecorView());
            assertEquals(text, templates.getAdapter().getItem(0));
            // Clicking row 0 must copy the template back into the emptied field, which the next
            // assert checks.
            templates.performItemClick(templates.getChildAt(0), 0, 0);
            assertEquals(text, content.getText().toString());
            P808Flow.draw(d.getWindow().getDecorView(), "/tmp/p808-send-text.png");
            d.findViewById(R.id.btn_ok).performClick();
            assertTrue(flow.waitFor(() -> !flow.server.received(CommandServer.SEND_TEXT).isEmpty(), 8000));
            Twsp.Frame f = flow.server.received(CommandServer.SEND_TEXT).get(0);
            assertEquals(text, f.param().get("TEXT").getAsString());
            // VEHICLEID must arrive as a number equal to the picked vehicle's 1002.
            assertEquals(1002, f.param().get("VEHICLEID").getAsInt());
            String ok = main.getString(R.string.uploading_success);
            // The success toast only follows the server's acknowledgement, so it gets a longer
            // wait than the send itself.
            assertTrue(flow.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 12000));
        }
    }
}
