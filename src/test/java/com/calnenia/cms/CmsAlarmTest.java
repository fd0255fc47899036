/*
 * Logs in to a CMS server, opens the alarm tab, and gives each of the three alarm lists time to
 * refresh twice before reading the device numbers in their rows. It then clicks a row of the third
 * list and checks the name, number and alarm text in the detail activity that opens. page finds
 * each list's fragment view. devices lays a list out so that its rows exist before they are read.
 */
package com.calnenia.cms;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.baseui.MainActivity;
import com.calnenia.baseui.fragmentAlarm.FragmentPage1;
import com.calnenia.baseui.fragmentAlarm.FragmentPage2;
import com.calnenia.baseui.fragmentAlarm.FragmentPage3;
import com.calnenia.otheractivity.warnmsgdetail.MsgDetailGmapActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.cms.CmsServer;

/** The server's alarm pushes fill three lists (no row twice, however often they refresh); a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CmsAlarmTest {
    private CmsServer server;

    @After
    public void stopServer() {
        // The field is null when the test failed before the server started, and then there is
        // nothing to stop.
        if (server != null) server.stop();
    }

    @Test
    public void threeListsWithoutDuplicatesAndDetail() throws Exception {
        server = CmsSession.startServer();
        MainActivity main = CmsSession.login(server).get();
        CmsSession.click(main.findViewById(R.id.am_bottom_r2));
        // The condition never holds, so this call only runs the main looper for the full 7 s.
        CmsSession.waitFor(() -> false, 7000); // two 3 s refreshes of each list
        // fleet.json: video loss and video fault → list 1; the GPS alarm → list 2; two sensor alarms → list 3
        assertEquals(List.of("203", "305"), devices(page(main, FragmentPage1.class), R.id.fragment_page1_recycler));
        assertEquals(List.of("101"), devices(page(main, FragmentPage2.class), R.id.fragment_page2_recycler));
        assertEquals(List.of("101", "102"), devices(page(main, FragmentPage3.class), R.id.fragment_page3_recycler));
        CmsSession.drawPage(main, com.calnenia.baseui.fragmentAlarm.FragmentAlarm.class, "/tmp/cms-alarms.png");

        RecyclerView list3 = page(main, FragmentPage3.class).findViewById(R.id.fragment_page3_recycler);
        // Child 1 is the second row, which the assertion above shows to be device 102.
        CmsSession.click(list3.getChildAt(1).findViewById(R.id.frg_warn_item_root));
        MsgDetailGmapActivity detail = CmsSession.follow(main, MsgDetailGmapActivity.class).get();
        CmsSession.waitFor(() -> false, 300);
        assertEquals("BUS-0102", ((TextView) detail.findViewById(R.id.fmp_dev_name)).getText().toString());
        assertEquals("102", ((TextView) detail.findViewById(R.id.fmp_dev_number)).getText().toString());
        assertEquals(detail.getString(R.string.alarmSensorText4), ((TextView) detail.findViewById(R.id.fmp_dev_content)).getText().toString());
        CmsSession.draw(detail, "/tmp/cms-alarm-detail.png");
    }

    /**
     * Searches the activity's fragments and one level of their child fragments, so pages held by a
     * parent fragment are found too; a page that is not found fails the test with its class name.
     */
    private static View page(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return c.getView();
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private static List<String> devices(View page, int recycler) {
        RecyclerView rv = page.findViewById(recycler);
        // A RecyclerView creates its row views only during layout, so the list is measured and
        // laid out at 720 x 1200 first; rows that fall below that height are not counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            String label = page.getContext().getString(R.string.main_fragment1_warn_number);
            // Each row's number text begins with the label string, so cutting the label's length
            // leaves only the number: "<label>203" yields "203".
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.frg_warn_item_number)).getText().toString().substring(label.length()));
        }
        return out;
    }
}
