// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.BackendServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The video batches for downloads (video/batch: the videos' {id, url, kid, key} as an encrypted
 * batch), the licences of this area's own videos (ids 500-599; other ids go on to VideoApi) and
 * the small generated DASH files they point at (media/dl/{id}/...): a 4 s MPD with a 240p and a
 * 480p video representation and an AAC one, each an init segment and two media segments.
 */
final class DownloadApi {
    private static final String V = "service/video/api/v2/video/";

    static void register(BackendServer server) {
        Store st = server.store;
        // routeFirst puts each before the routes so far: video/batch, then this video/{video_id}, then VideoApi's.
        server.routeFirst("GET", V + "{video_id}", c -> {
            int id = c.intParam("video_id");
            if (id < 500 || id > 599) {
                return BackendServer.NEXT;
            }
            st.auth(c.header("Authorization"));
            st.get("items", id, "Video");
            JsonObject out = new JsonObject();
            out.addProperty("license", LicenceCrypto.seal(BackendServer.GSON.toJson(video(c, id))));
            out.addProperty("video_id", id);
            return out;
        });
        server.routeFirst("GET", V + "batch", c -> {
            st.auth(c.header("Authorization"));
            JsonArray videos = new JsonArray();
            for (String id : queryAll(c, "video_ids")) {
                JsonObject item = st.get("items", Integer.parseInt(id), "Video");
                videos.add(video(c, item.get("id").getAsInt()));
            }
            return LicenceCrypto.bulk(BackendServer.GSON.toJson(videos));
        });
        server.route("GET", "media/dl/{id}/manifest.mpd", c -> {
            c.headers.put("Content-Type", "application/dash+xml");
            return mpd().getBytes(StandardCharsets.UTF_8);
        });
        server.route("GET", "media/dl/{id}/{rep}/{file}", c -> {
            byte[] segment = new byte[2048];
            new java.util.Random((c.params.get("id") + c.params.get("rep") + c.params.get("file")).hashCode()).nextBytes(segment);
            c.headers.put("Content-Type", "video/mp4");
            return segment;
        });
    }

    /** One video's entry: its MPD URL on this server and its ClearKey kid and key (Base64, made from the id). */
    private static JsonObject video(Call c, int id) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("url", "http://" + c.header("Host") + "/media/dl/" + id + "/manifest.mpd");
        v.addProperty("kid", Base64.getEncoder().encodeToString(bytes(id, 1)));
        v.addProperty("key", Base64.getEncoder().encodeToString(bytes(id, 2)));
        return v;
    }

    private static byte[] bytes(int id, int salt) {
        byte[] b = new byte[16];
        new java.util.Random(id * 31L + salt).nextBytes(b);
        return b;
    }

    private static String mpd() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT4S\" minBufferTime=\"PT1S\"")
                .append(" profiles=\"urn:mpeg:dash:profile:isoff-main:2011\">\n<Period id=\"0\" start=\"PT0S\">\n")
                .append("<AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\">\n");
        representation(sb, "v240", "codecs=\"avc1.42c00d\" width=\"426\" height=\"240\" bandwidth=\"150000\"");
        representation(sb, "v480", "codecs=\"avc1.42c01e\" width=\"854\" height=\"480\" bandwidth=\"500000\"");
        sb.append("</AdaptationSet>\n<AdaptationSet id=\"1\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"en\">\n");
        representation(sb, "a", "codecs=\"mp4a.40.2\" audioSamplingRate=\"44100\" bandwidth=\"64000\"");
        return sb.append("</AdaptationSet>\n</Period>\n</MPD>\n").toString();
    }

    private static void representation(StringBuilder sb, String id, String attributes) {
        sb.append("<Representation id=\"").append(id).append("\" ").append(attributes).append(">\n")
                .append("<SegmentList timescale=\"1000\" duration=\"2000\">\n")
                .append("<Initialization sourceURL=\"").append(id).append("/init.mp4\"/>\n")
                .append("<SegmentURL media=\"").append(id).append("/1.m4s\"/>\n")
                .append("<SegmentURL media=\"").append(id).append("/2.m4s\"/>\n")
                .append("</SegmentList>\n</Representation>\n");
    }

    /** Every value of a repeated query parameter (video_ids=1&video_ids=2). */
    private static java.util.List<String> queryAll(Call c, String name) {
        java.util.List<String> values = new java.util.ArrayList<>();
        String raw = c.ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                values.add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
