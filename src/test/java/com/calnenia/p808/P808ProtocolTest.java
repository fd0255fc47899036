package com.calnenia.p808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calnenia.pro808.codec.TextCodec;
import com.calnenia.pro808.entity.CarInfoRegistry;
import com.calnenia.pro808.entity.EntityAlarm;
import com.calnenia.pro808.entity.EntityMsg1008;
import com.calnenia.pro808.entity.MediaChannelList;
import com.calnenia.pro808.services.MediaPayload;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.PacketBuilder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.p808.CommandServer;
import standin.p808.Twsp;

/** The rules the 808 jobs rest on: TWSP framing and checksum, talk packet parts, password encoding, frames split across reads, push parsing. */
@RunWith(RobolectricTestRunner.class)
public class P808ProtocolTest {

    @Test
    public void framesHeaderChecksumAndPassword() {
        byte[] login = MessageBuilder.getLoginMsg("operator", "s3cret");
        Twsp.Frame f = Twsp.decode(login);
        assertNotNull(f);
        assertEquals(CommandServer.LOGIN, f.type);
        assertEquals(login.length - 18, f.body.length);
        assertTrue(f.checksumOk());
        String pw = f.param().get("PASSWORD").getAsString();
        assertFalse(pw.contains("s3cret"));
        assertEquals("s3cret", TextCodec.decode(pw, "examplekey"));
        // text with quotes and a backslash still gives valid JSON with the text intact
        Twsp.Frame text = Twsp.decode(MessageBuilder.getSendTextMsg(1002, "say \"hi\" \\ bye"));
        assertEquals(CommandServer.SEND_TEXT, text.type);
        assertEquals("say \"hi\" \\ bye", text.param().get("TEXT").getAsString());
        // a frame with no body still gets its header
        assertEquals(18, MessageBuilder.getEmptyDataMsg().length);
        // a 2000-byte talk payload goes out as first, middle and last part of one audio frame
        List<byte[]> parts = PacketBuilder.buildPackets(new MediaPayload(new byte[2000], (byte) 1, false), 7);
        assertEquals(3, parts.size());
        assertEquals(0x31, parts.get(0)[15]);
        assertEquals(0x33, parts.get(1)[15]);
        assertEquals(0x32, parts.get(2)[15]);
        assertEquals(0x30, PacketBuilder.buildPackets(new MediaPayload(new byte[100], (byte) 1, false), 8).get(0)[15]);
        // transaction numbers count up
        assertEquals(Twsp.decode(MessageBuilder.getNullParamMsg()).transNo + 1, Twsp.decode(MessageBuilder.getNullParamMsg()).transNo);
    }

    /** Every frame arrives in two reads; each is parsed when its last byte arrives, pushes included. */
    @Test
    public void splitFramesAreParsedAndPushesRead() throws Exception {
        try (P808Flow flow = new P808Flow()) {
            flow.server.setSplitWrites(true);
            flow.loginToMain();
            assertTrue(flow.waitFor(() -> MediaChannelList.getInstance().getChannels().size() >= 3
                    && CarInfoRegistry.getInstance().findCar(2001) != null, 10000));
            EntityMsg1008 truck = CarInfoRegistry.getInstance().findCar(2001);
            assertEquals(22.5214, truck.getLat() / 1e6, 0.001);
            assertEquals(114.0711 - 0.0002, truck.getLon() / 1e6, 0.003);
            assertEquals(550, truck.getSpeed());
            // the offline van sends no positions
            assertEquals(null, CarInfoRegistry.getInstance().findCar(1003));
            EntityAlarm first = MediaChannelList.getInstance().getChannels().get(0);
            assertEquals(1001, first.getCarId());
            assertEquals(1, first.getSMsgCount());
            assertEquals(22.5431, first.getLat(), 0.0001);
            assertEquals(114.0579, first.getLon(), 0.0001);
            assertEquals(2, MediaChannelList.getInstance().getChannels().get(1).getSMsgCount());
        }
    }
}
