/*
 * Walks the device list from the main screen. It checks the Online and All tabs, filters them with
 * a search word, and picks a device with one tap. It then reopens the list twice to check that the
 * search history offers the picked device exactly once. Last, it opens the list from the video
 * tab, where a tap shows a dialog instead of finishing. page, plates and row are package-level, so
 * CmsLiveMapTest reuses them to pick devices.
 */
package com.calnenia.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.baseui.MainActivity;
import com.calnenia.otheractivity.devicelist.DeviceListActivity;
import com.calnenia.otheractivity.devicelist.FragmentAll;
import com.calnenia.otheractivity.devicelist.FragmentOnline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.cms.CmsServer;

/** The device list: Online / All, search with history, pick per mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CmsDeviceListTest {
    private CmsServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void onlineAllSearchHistoryAndPick() throws Exception {
        server = CmsSession.startServer();
        MainActivity main = CmsSession.login(server).get();
        CmsSession.click(main.findViewById(R.id.am_bottom_r3));
        CmsSession.click(main.findViewById(R.id.main_frg2_baidu_search));
        DeviceListActivity list = CmsSession.follow(main, DeviceListActivity.class).get();
        // Runs the main looper for 300 ms so that the tabs can fill their lists before they are
        // read.
        CmsSession.waitFor(() -> false, 300);

        assertEquals(List.of("BUS-0101", "BUS-0102", "VAN-0203"), plates(page(list, FragmentOnline.class)));
        // Online differs from All only by TRK-0305.
        assertEquals(List.of("BUS-0101", "BUS-0102", "VAN-0203", "TRK-0305"), plates(page(list, FragmentAll.class)));
        CmsSession.draw(list, "/tmp/cms-device-list.png");

        AutoCompleteTextView search = list.findViewById(R.id.activity_device_ed);
        search.setText("0102");
        // 100 ms of looper time lets the filtering run before the Online rows are read again.
        CmsSession.waitFor(() -> false, 100);
        assertEquals(List.of("BUS-0102"), plates(page(list, FragmentOnline.class)));

        CmsSession.click(row(page(list, FragmentOnline.class), "BUS-0102")); // live GPS, web map: one tap picks
        assertTrue(list.isFinishing());

        CmsSession.click(main.findViewById(R.id.main_frg2_baidu_search));
        DeviceListActivity again = CmsSession.follow(main, DeviceListActivity.class).get();
        AutoCompleteTextView search2 = again.findViewById(R.id.activity_device_ed);
        // waitFor returns the condition's last value, so the assertion fails if the entry has not
        // appeared within 3 s.
        assertTrue("history offers the picked device", CmsSession.waitFor(() -> contains(search2.getAdapter(), "10002"), 3000));
        CmsSession.waitFor(() -> false, 300);
        // Picking the same device a second time is what the duplicate check on the third list's
        // history depends on.
        CmsSession.click(row(page(again, FragmentOnline.class), "BUS-0102")); // the same device picked again
        CmsSession.click(main.findViewById(R.id.main_frg2_baidu_search));
        DeviceListActivity third = CmsSession.follow(main, DeviceListActivity.class).get();
        ListAdapter history = ((AutoCompleteTextView) third.findViewById(R.id.activity_device_ed)).getAdapter();
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < history.getCount(); i++) entries.add(history.getItem(i));
        // Collections.frequency counts the entries equal to "10002", so a result of 1 shows that
        // the repeated pick added no second entry.
        assertEquals("a word searched twice is kept once", 1, Collections.frequency(entries, "10002"));
        // The third list is closed directly because only its history was needed.
        third.finish();

        CmsSession.click(main.findViewById(R.id.am_bottom_r1));
        CmsSession.click(main.findViewById(R.id.main_frg0_search));
        DeviceListActivity video = CmsSession.follow(main, DeviceListActivity.class).get();
        CmsSession.waitFor(() -> false, 300);
        // Opened from the video tab, a tap shows a MaterialDialog instead of finishing; the test
        // reads it as the latest dialog Robolectric tracked.
        CmsSession.click(row(page(video, FragmentAll.class), "BUS-0101")); // live video: the channels to open
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, dialog.getItems().size());
    }

    /**
     * Only the activity's top-level fragments are searched, and the cast limits the helper to a
     * DeviceListActivity.
     */
    static View page(Activity activity, Class<? extends Fragment> cls) {
        for (Fragment f : ((DeviceListActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static List<String> plates(View page) {
        // Both tabs use the same RecyclerView id, so the id is looked up inside the given page's
        // view to tell the two apart.
        RecyclerView rv = page.findViewById(R.id.fragment_device_list_all_recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            String name = ((TextView) rv.getChildAt(i).findViewById(R.id.entity_device_name)).getText().toString();
            // Keeps the text after the first colon; a name without a colon is kept whole, because
            // indexOf returns -1 and the substring then starts at 0.
            out.add(name.substring(name.indexOf(':') + 1));
        }
        return out;
    }

    static View row(View page, String plate) {
        RecyclerView rv = page.findViewById(R.id.fragment_device_list_all_recycler);
        // Called for its layout side effect, so that the rows exist before they are searched.
        plates(page);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View root = rv.getChildAt(i).findViewById(R.id.entity_device_root);
            // Matching is by suffix, and the first row whose name ends with the plate wins.
            if (((TextView) root.findViewById(R.id.entity_device_name)).getText().toString().endsWith(plate)) return root;
        }
        throw new AssertionError(plate + " not listed");
    }

    private static boolean contains(ListAdapter adapter, String text) {
        // A null adapter counts as not found, so waitFor keeps polling.
        if (adapter == null) return false;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) return true;
        }
        return false;
    }
}
