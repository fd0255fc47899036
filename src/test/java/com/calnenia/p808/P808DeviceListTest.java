/*
 * Checks the device list that the location tab's search button opens. It first inspects the
 * reminder dialog, which must name the expired truck and not the bus, and then dismisses it. It
 * walks the list's pager through the online page (0), the all page (1) and the group tree (2).
 * Finally it filters page 0 by typing "1002" and taps BUS-1002. The tap must finish the activity
 * and write the picked vehicle into the search-history preferences.
 */
package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.calnenia.cache.PrefConstants;

import com.calnenia.R;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Device list opened from the location tab: expired-vehicles dialog, Online / All / Group tabs, pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P808DeviceListTest {

    @Test
    public void listsTabsExpiredDialogAndPick() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            P808MainActivity main = flow.loginToMain();
            main.findViewById(R.id.main_frg2_baidu_search).performClick();
            DeviceP808ListActivity list = flow.follow(main, DeviceP808ListActivity.class);

            // the reminder lists the vehicle past its EFFECTIVEDATE
            Dialog expired = ShadowDialog.getLatestDialog();
            assertNotNull(expired);
            View dv = expired.getWindow().getDecorView();
            // The dialog's views are laid out before the search, in the same way as the activity
            // windows.
            P808Flow.relayout(dv);
            assertNotNull(P808Flow.findText(dv, "TRK-2001"));
            assertNull(P808Flow.findText(dv, "BUS-1001"));
            expired.dismiss();

            View root = list.getWindow().getDecorView();
            ViewPager pager = list.findViewById(R.id.activity_device_list_vpager);
            // This is a fixed 300 ms pause, since the condition never holds; it lets the lists
            // fill before the first page is read.
            flow.waitFor(() -> false, 300);
            P808Flow.relayout(root);
            // Online: the online, unexpired buses; the offline van only under All
            assertNotNull(P808Flow.findText(P808Flow.currentPage(pager), "BUS-1001"));
            // The offline van must be absent from page 0 and present on page 1.
            assertNull(P808Flow.findText(P808Flow.currentPage(pager), "VAN-1003"));
            pager.setCurrentItem(1, false);
            flow.waitFor(() -> false, 200);
            P808Flow.relayout(root);
            assertNotNull(P808Flow.findText(P808Flow.currentPage(pager), "VAN-1003"));
            // The expired truck is left out of the all page as well.
            assertNull(P808Flow.findText(P808Flow.currentPage(pager), "TRK-2001"));
            // Group tree: groups by name, cars under their group
            pager.setCurrentItem(2, false);
            flow.waitFor(() -> false, 200);
            P808Flow.relayout(root);
            P808Flow.draw(list, "/tmp/p808-device-tree.png");
            // A group name appearing on page 2 shows that the tree is built.
            assertNotNull(P808Flow.findText(P808Flow.currentPage(pager), "North depot"));

            // search, then pick: the choice goes back to the location tab and is kept in the history
            pager.setCurrentItem(0, false);
            ((EditText) list.findViewById(R.id.activity_device_ed)).setText("1002");
            flow.waitFor(() -> false, 200);
            P808Flow.relayout(root);
            assertNull(P808Flow.findText(P808Flow.currentPage(pager), "BUS-1001"));
            P808Flow.draw(list, "/tmp/p808-device-list.png");
            // clickText lays the window out again and clicks the nearest ancestor of the text that
            // has a click listener.
            P808Flow.clickText(list, "BUS-1002");
            assertTrue(list.isFinishing());
            // The empty default makes a missing history entry fail the contains check rather than
            // throw.
            assertTrue(list.getSharedPreferences(PrefConstants.keyUserSearchHistory, 0)
                    .getString(PrefConstants.valueUserSearchHistory, "").contains("013800001002"));
        }
    }
}
