// Part of the stand-in for the CMS server written for this project (see CmsMedia): draws the pictures its video
// streams encode, computed from the frame number, the channel and (for playback) the recording's clock.
package standin.cms;

import org.jcodec.common.model.Picture;

import java.util.Calendar;
import java.util.Date;

final class CmsMediaPictures {
    /** 3x5 digits, one row a string; '#' is lit. Index 10 is ':'. */
    private static final String[][] FONT = {
            {"###", "#.#", "#.#", "#.#", "###"}, {".#.", "##.", ".#.", ".#.", "###"},
            {"###", "..#", "###", "#..", "###"}, {"###", "..#", "###", "..#", "###"},
            {"#.#", "#.#", "###", "..#", "..#"}, {"###", "#..", "###", "..#", "###"},
            {"###", "#..", "###", "#.#", "###"}, {"###", "..#", "..#", "..#", "..#"},
            {"###", "#.#", "###", "#.#", "###"}, {"###", "#.#", "###", "..#", "###"},
            {"...", ".#.", "...", ".#.", "..."}};

    private CmsMediaPictures() {
    }

    /**
     * Dark background with a light bar moving 8 pixels a frame, "CH" number in big digits at the top left
     * (channel given 1-based) and, when clock is given, its time of day below; the chroma is tinted per channel.
     */
    static void draw(Picture picture, int frame, int channelLabel, Date clock) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        byte[] y = picture.getPlaneData(0);
        int bar = (frame * 8) % w;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                boolean lit = col >= bar && col < bar + 24;
                y[row * w + col] = (byte) ((lit ? 220 : 40 + row / 8) - 128);
            }
        }
        byte[] u = picture.getPlaneData(1);
        byte[] v = picture.getPlaneData(2);
        java.util.Arrays.fill(u, (byte) (channelLabel * 23 % 64 - 32));
        java.util.Arrays.fill(v, (byte) (channelLabel * 37 % 64 - 32));
        text(y, w, h, 16, 16, 8, String.valueOf(channelLabel));
        if (clock != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(clock);
            text(y, w, h, 16, 80, 6, String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        }
    }

    private static void text(byte[] y, int w, int h, int x0, int y0, int scale, String s) {
        for (int k = 0; k < s.length(); k++) {
            char ch = s.charAt(k);
            String[] glyph = FONT[ch == ':' ? 10 : ch - '0'];
            for (int gy = 0; gy < 5; gy++) {
                for (int gx = 0; gx < 3; gx++) {
                    if (glyph[gy].charAt(gx) != '#') {
                        continue;
                    }
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            int px = x0 + k * 4 * scale + gx * scale + dx;
                            int py = y0 + gy * scale + dy;
                            if (px < w && py < h) {
                                y[py * w + px] = (byte) (250 - 128);
                            }
                        }
                    }
                }
            }
        }
    }
}
