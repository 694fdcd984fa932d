// Stand-in for the app's backend, which can't be had here: the image GET routes of the
// replacement server. Every image is a placeholder PNG drawn here (one solid colour with a label),
// never fetched: standard pages (docpicture.php, free up to page 3; signed reader pages),
// clause figures, home industry icons, ad banners and the share logo (any /pic/<name>.png).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Pictures {
    private static final Map<String, byte[]> cache = new ConcurrentHashMap<>();
    static final int FREE_PAGES = 3;

    /**
    * Serves an image path: returns PNG bytes, an Integer HTTP status (403 refused, 404 missing),
    * or null when the path is not an image route.
    */
    static Object route(ReplacementServer server, String path, Map<String, String> q) {
        Store st = server.store();
        String[] p = path.split("/");
        if (path.equals("/api/docpicture.php")) {
            JSONObject s = st.std(num(q.get("no")));
            int page = num(q.get("pageindex"));
            if (s == null || page < 1 || page > s.getIntValue("pages")) return 404;
            if (page > FREE_PAGES) return 403;
            return page(s, page);
        }
        if (path.startsWith("/api/docpage/") && p.length >= 4) {
            int stdno = num(q.get("no"));
            JSONObject s = st.std(stdno);
            int page = num(q.get("pageindex"));
            if (s == null || page < 1 || page > s.getIntValue("pages")) return 404;
            int user = server.checkPages(p[3], stdno);
            if (user == 0 || st.canread(st.user(user), s) != 1) return 403;
            return page(s, page);
        }
        if (path.startsWith("/sdcpic20180601/") && p.length == 5) {
            int stdno = num(p[3]);
            if (st.one("clauses", "stdno", stdno, "genre", 2, "caption", p[4]) == null) return 404;
            return png("fig:" + stdno + "/" + p[4], 480, 320, hue(stdno + 7), "Figure " + p[4], "No. " + stdno);
        }
        if (path.matches(".*/static/icon/\\d+\\.png")) {
            JSONObject n = st.node(num(p[p.length - 1].replace(".png", "")));
            if (n == null || n.getIntValue("icon") != 1) return 404;
            return png("icon:" + n.get("no"), 96, 96, hue(n.getIntValue("no")), String.valueOf(n.get("no")), n.getString("caption"));
        }
        if (path.matches(".*/static/ad/\\d+\\.png")) {
            JSONObject ad = st.one("ads", "no", num(p[p.length - 1].replace(".png", "")));
            if (ad == null) return 404;
            return png("ad:" + ad.get("no"), 720, 240, hue(ad.getIntValue("no") * 31), "AD " + ad.get("no"), ad.getString("title"));
        }
        if (path.matches("/pic/[\\w-]+\\.png")) return png("logo", 120, 120, new Color(0x2f6fb3), "STD", "");
        return null;
    }

    private static byte[] page(JSONObject s, int page) {
        String id = s.getString("stdid");
        return png("page:" + s.get("no") + ":" + page, 600, 800, hue(s.getIntValue("no")),
                "Page " + page + " / " + s.getIntValue("pages"), canShow(id) ? id : "No. " + s.get("no"));
    }

    static Color hue(int seed) {
        return Color.getHSBColor((seed * 0.618034f) % 1f, 0.35f, 0.95f);
    }

    private static boolean canShow(String text) {
        return text != null && new Font(Font.SANS_SERIF, Font.BOLD, 12).canDisplayUpTo(text) == -1;
    }

    /** A solid-colour PNG with a big first line and an optional small second line. */
    static byte[] png(String key, int w, int h, Color bg, String line1, String line2) {
        return cache.computeIfAbsent(key, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(bg);
            g.fillRect(0, 0, w, h);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.DARK_GRAY);
            try {
                draw(g, line1, w, h / 2, Math.max(12, w / 12));
                if (canShow(line2)) draw(g, line2, w, h / 2 + Math.max(14, w / 14), Math.max(10, w / 24));
            } catch (RuntimeException | Error ignored) {
                // no usable font on this machine: the solid colour alone still marks the image
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private static void draw(Graphics2D g, String text, int w, int y, int size) {
        if (text == null || text.isEmpty()) return;
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        int tw = g.getFontMetrics().stringWidth(text);
        g.drawString(text, Math.max(2, (w - tw) / 2), y);
    }

    static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
