// Stand-in for the app's own server (sync API under apps_server/ds/v1/, the purchase call
// apps_server/accounts/purchase and the demo child's files under demo/), which can't be had.
// Plain JDK HTTP server on 127.0.0.1; documents and files are kept in memory, per login, for as
// long as it runs. Tokens are checked through the SDK's stand-in (SdkServer).
package stubserver;

import static stubserver.SdkServer.handler;
import static stubserver.SdkServer.reply;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class SyncServer {
    /** Collections whose documents sit under a child, and those under a record. */
    private static final List<String> UNDER_CHILD = Arrays.asList("records", "timeline_photos", "faceVideos");
    private static final List<String> UNDER_RECORD = Arrays.asList("measurements", "photos", "sounds", "videos", "documents");

    /** One stored document: its collection, its parent's id (null for children) and its JSON. */
    private static class Doc {
        final String kind;
        final String parent;
        final JsonObject json;

        Doc(String kind, String parent, JsonObject json) {
            this.kind = kind;
            this.parent = parent;
            this.json = json;
        }
    }

    /** What one login holds: documents by id (in creation order) and files by kind/id. */
    private static class UserData {
        final Map<String, Doc> docs = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    private final HttpServer server;
    private static final String BAD_REQUEST = "{\"code\":400}";
    private static final String OCTET_STREAM = "application/octet-stream";

    private final SdkServer accounts;
    private final Map<String, UserData> users = new HashMap<>();
    private final Map<String, byte[]> demoFiles = new HashMap<>();
    private final Gson gson = new Gson();
    private int nextId = 1;

    private SyncServer(SdkServer accounts) throws IOException {
        this.accounts = accounts;
        makeDemoFiles();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sync-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/apps_server/ds/v1/", handler(this::sync, BAD_REQUEST));
        server.createContext("/apps_server/accounts/purchase",
                handler(ex -> reply(ex, 200, "{\"purchase\":false}"), BAD_REQUEST));
        server.createContext("/demo/", handler(this::demo, BAD_REQUEST));
        server.start();
    }

    public static SyncServer start(SdkServer accounts) throws IOException {
        return new SyncServer(accounts);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Documents of a login under a parent (null: the children), removed ones too; for tests. */
    public synchronized JsonArray documents(String login, String kind, String parent) {
        UserData data = users.get(login);
        return data == null ? new JsonArray()
                : new JsonParser().parse(gson.toJson(documentsOf(data, kind, parent))).getAsJsonArray();
    }

    /** The file stored for a document, or null; for tests. */
    public synchronized byte[] file(String login, String kind, String id) {
        UserData data = users.get(login);
        return data == null ? null : data.files.get(kind + "/" + id);
    }

    private void sync(HttpExchange ex) throws IOException {
        String login = accounts.loginForAccessToken(SdkServer.token(ex, "bearer"));
        if (login == null) {
            reply(ex, 500, "{\"code\":10}");
            return;
        }
        String[] p = ex.getRequestURI().getPath().substring("/apps_server/ds/v1/".length()).split("/");
        String method = ex.getRequestMethod();
        byte[] body = readAll(ex.getRequestBody());
        synchronized (this) {
            UserData data = users.get(login);
            if (data == null) {
                users.put(login, data = new UserData());
            }
            if (p[0].equals("files") && p.length == 3) {
                file(ex, data, method, p[1], p[2], body);
            } else if (p[0].equals("data")) {
                data(ex, data, method, p, body);
            } else {
                reply(ex, 404, "{\"code\":404}");
            }
        }
    }

    private void data(HttpExchange ex, UserData data, String method, String[] p, byte[] body) throws IOException {
        boolean query = p[p.length - 1].equals("query") && method.equals("POST");
        int n = query ? p.length - 1 : p.length;
        if (n == 2 && p[1].equals("children") && method.equals("POST")) {
            if (query) {
                reply(ex, 200, gson.toJson(documentsOf(data, "children", null)));
            } else {
                create(ex, data, "children", null, body);
            }
        } else if (n == 4 && method.equals("POST") && isParent(data, p[1], p[2], p[3])) {
            if (query) {
                reply(ex, 200, gson.toJson(documentsOf(data, p[3], p[2])));
            } else {
                create(ex, data, p[3], p[2], body);
            }
        } else if (n == 3 && !query && method.equals("PUT") && has(data, p[1], p[2])) {
            JsonObject changes = parseObject(body);
            JsonObject json = data.docs.get(p[2]).json;
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (!e.getKey().equals("_id")) {
                    json.add(e.getKey(), e.getValue());
                }
            }
            reply(ex, 200, "{\"code\":0}");
        } else {
            reply(ex, 404, "{\"code\":404}");
        }
    }

    private void file(HttpExchange ex, UserData data, String method, String kind, String id, byte[] body)
            throws IOException {
        if (!has(data, kind, id)) {
            reply(ex, 404, "{\"code\":404}");
        } else if (method.equals("POST")) {
            data.files.put(kind + "/" + id, body);
            if (kind.equals("children") && !data.docs.get(id).json.has("mainPhotoName")) {
                // The upload carries no name; a child sent without one gets a name here.
                data.docs.get(id).json.addProperty("mainPhotoName", id + "_" + (nextId++) + ".jpg");
            }
            reply(ex, 200, "{\"code\":0}");
        } else if (data.files.containsKey(kind + "/" + id)) {
            reply(ex, 200, OCTET_STREAM, data.files.get(kind + "/" + id));
        } else if (kind.equals("timeline_photos") || kind.equals("faceVideos")) {
            reply(ex, 500, "{\"code\":100}");
        } else {
            reply(ex, 404, "{\"code\":404}");
        }
    }

    private boolean isParent(UserData data, String parentKind, String parentId, String kind) {
        return parentKind.equals("children") ? UNDER_CHILD.contains(kind) && has(data, "children", parentId)
                : parentKind.equals("records") && UNDER_RECORD.contains(kind) && has(data, "records", parentId);
    }

    private boolean has(UserData data, String kind, String id) {
        Doc doc = data.docs.get(id);
        return doc != null && doc.kind.equals(kind);
    }

    private JsonArray documentsOf(UserData data, String kind, String parent) {
        JsonArray out = new JsonArray();
        for (Doc doc : data.docs.values()) {
            if (doc.kind.equals(kind) && (parent == null ? doc.parent == null : parent.equals(doc.parent))) {
                out.add(doc.json);
            }
        }
        return out;
    }

    private void create(HttpExchange ex, UserData data, String kind, String parent, byte[] body) throws IOException {
        JsonObject json = parseObject(body);
        String id = "d" + (nextId++);
        json.addProperty("_id", id);
        if (!json.has("removed")) {
            json.addProperty("removed", false);
        }
        data.docs.put(id, new Doc(kind, parent, json));
        reply(ex, 200, "{\"_id\":\"" + id + "\"}");
    }

    private JsonObject parseObject(byte[] body) {
        JsonElement e = new JsonParser().parse(new InputStreamReader(
                new java.io.ByteArrayInputStream(body), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private void demo(HttpExchange ex) throws IOException {
        byte[] file = demoFiles.get(ex.getRequestURI().getPath().substring("/demo/".length()));
        if (file == null || !ex.getRequestMethod().equals("GET")) {
            reply(ex, 404, "{\"code\":404}");
        } else {
            reply(ex, 200, OCTET_STREAM, file);
        }
    }

    /** Plain placeholders: solid-colour JPEGs, and a few bytes for the video and the sounds. */
    private void makeDemoFiles() throws IOException {
        for (int i = 1; i <= 21; i++) {
            demoFiles.put("facephotos/" + i + ".jpg", jpeg(Color.getHSBColor(i / 21f, 0.5f, 0.9f)));
        }
        for (int i = 0; i <= 2; i++) {
            demoFiles.put("photo_attachments/photo" + i + ".jpg", jpeg(new Color(60 + 80 * i, 120, 200 - 60 * i)));
        }
        demoFiles.put("video_attachments/video0.mp4", "placeholder video".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i <= 1; i++) {
            demoFiles.put("sound_attachments/sound" + i + ".mp3", ("placeholder sound " + i).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] jpeg(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
