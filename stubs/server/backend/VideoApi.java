// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.BackendServer.ApiError;
import backend.Store.Session;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * The video licences, watch-time usage and the media files endpoints. A row of "videos" belongs to
 * an item (item_id) and names its stream (mpd) and ClearKey key pair (kid, key: Base64 of 16 bytes).
 * video/{item id} answers {"license": Base64(IV + AES/CBC/PKCS5 of {"url","kid","key"} under
 * crypto.key)}, or the row's stored "license" as it is (one issued under an earlier key);
 * video/usage records {student_id, video_id, seconds_watched} in "video_usage"; media/{mpd} serves
 * the stream's manifest.
 */
public final class VideoApi {
    private static final String V = "service/video/api/";

    static void register(BackendServer server) {
        Store st = server.store;
        server.route("GET", V + "v2/video/{id}", c -> {
            st.auth(c.header("Authorization"));
            JsonObject video = st.find("videos", "item_id", c.intParam("id"));
            if (video == null) {
                throw new ApiError(404, "Video not found");
            }
            JsonObject out = new JsonObject();
            if (video.has("license")) {
                out.add("license", video.get("license"));
                return out;
            }
            JsonObject license = new JsonObject();
            license.addProperty("url", "http://" + c.header("Host") + "/media/" + video.get("mpd").getAsString());
            license.add("kid", video.get("kid"));
            license.add("key", video.get("key"));
            out.addProperty("license", LicenceCrypto.seal(BackendServer.GSON.toJson(license)));
            return out;
        });
        server.route("POST", V + "v1/video/usage", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject body = c.body();
            if (!body.has("video_id") || !body.has("seconds_watched")) {
                throw new ApiError(422, "video_id and seconds_watched are required");
            }
            JsonObject row = new JsonObject();
            row.addProperty("student_id", s.student);
            row.add("video_id", body.get("video_id"));
            row.add("seconds_watched", body.get("seconds_watched"));
            return st.insert("video_usage", row);
        });
        server.route("GET", "media/{name}", c -> {
            JsonObject video = st.find("videos", "mpd", c.params.get("name"));
            if (video == null) {
                throw new ApiError(404, "Media not found");
            }
            c.headers.put("Content-Type", "application/dash+xml");
            return mpd(video).getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The "video_usage" rows recorded for the student whose access token this is. */
    public static List<JsonObject> usage(BackendServer server, String token) {
        synchronized (server.store) {
            int student = server.store.auth("Bearer " + token).student;
            return server.store.where("video_usage", "student_id", student).stream().map(JsonObject::deepCopy).toList();
        }
    }

    /** A static one-period DASH manifest: one ClearKey-protected (cenc) video representation, 2 s segments. */
    private static String mpd(JsonObject video) {
        String hex = "";
        for (byte b : Base64.getDecoder().decode(video.get("kid").getAsString())) {
            hex += String.format("%02x", b);
        }
        String kid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
        String seconds = video.get("seconds").getAsString();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\""
                + " mediaPresentationDuration=\"PT" + seconds + "S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">\n"
                + " <Period id=\"0\" start=\"PT0S\">\n"
                + "  <AdaptationSet mimeType=\"video/mp4\" contentType=\"video\" segmentAlignment=\"true\">\n"
                + "   <ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\" cenc:default_KID=\"" + kid + "\"/>\n"
                + "   <ContentProtection schemeIdUri=\"urn:uuid:e2719d58-a985-b3c9-781a-b030af78d30e\" value=\"ClearKey1.0\"/>\n"
                + "   <SegmentTemplate timescale=\"1000\" duration=\"2000\" initialization=\"" + video.get("id").getAsInt() + "-init.mp4\""
                + " media=\"" + video.get("id").getAsInt() + "-$Number$.m4s\" startNumber=\"1\"/>\n"
                + "   <Representation id=\"v1\" codecs=\"avc1.42c01e\" width=\"640\" height=\"360\" frameRate=\"25\" bandwidth=\"400000\"/>\n"
                + "  </AdaptationSet>\n"
                + " </Period>\n"
                + "</MPD>\n";
    }
}
