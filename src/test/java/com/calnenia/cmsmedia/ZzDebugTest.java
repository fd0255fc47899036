package com.calnenia.cmsmedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
    @Test
    public void debug() throws Exception {
        CmsMediaHost.JCodecAvc.install();
        byte[] b = new byte[40980];
        for (int k = 0; k < 5; k++) {
            long t0 = System.nanoTime();
            for (int i = 0; i < 10; i++) android.util.Log.i("x", com.calnenia.utils.ByteUtils.toHexDump(b));
            long t1 = System.nanoTime();
            for (int i = 0; i < 10; i++) com.calnenia.utils.ByteUtils.decodeUtf8Range(b, 42, 30000);
            long t2 = System.nanoTime();
            System.err.println("DBG dump ms/packet " + (t1 - t0) / 10e6 + " utf8 " + (t2 - t1) / 10e6);
        }
    }
}
