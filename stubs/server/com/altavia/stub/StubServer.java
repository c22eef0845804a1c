// Stand-in for the app's HTTP server, written for this project (not the real server).
package com.altavia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * Local stand-in for the app's server: POST /app/<module>.php with a JSON body (or multipart for
 * image_upload.php) is answered by the registered Module; GET of a stored upload returns its bytes.
 * The same answers come over TLS on port 443, with the JVM's default key store (the build's
 * certificate, named by -Djavax.net.ssl.keyStore). Point the app's host names here with
 * -Djdk.net.hosts.file=stubs/hosts.
 */
public final class StubServer {
    private static final Map<String, Module> MODULES = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static StubServer running;
    /** How the latest POST of each "module function" came ("http" or "https"), for tests of what goes over TLS. */
    public static final Map<String, String> SCHEMES = new ConcurrentHashMap<>();

    // The one list of section modules: one line each.
    static {
        register("our_app", new AppListModule());
        register("article", new ArticleModule());
        register("poem", new PoemModule());
        register("forums", new ForumModule());
        register("authentication", new AuthenticationModule());
        register("friend", new FriendModule());
        register("people", new PeopleModule());
        register("quotes", QuotesModule.INSTANCE);
        register("shayari", ShayariModule.INSTANCE);
        register("jokes", JokesModule.INSTANCE);
        register("sms", SmsModule.INSTANCE);
        register("video", new VideoModule());
        register("questioning", new QuestioningModule());
        register("biography", new BiographyModule());
        register("club", new ClubModule());
        register("confess", new ConfessModule());
        register("facewall", new FacewallModule());
        register("photo_album", new PhotoAlbumModule());
        register("photoview", new PhotoAlbumModule());
    }

    private final HttpServer http;
    private final HttpsServer https;

    private StubServer(HttpServer http, HttpsServer https) {
        this.http = http;
        this.https = https;
    }

    public static synchronized void register(String module, Module m) {
        MODULES.put(module, m);
    }

    /** Starts the server on stub.address:port and, with TLS, on its port 443, or returns the one already running in this JVM. */
    public static synchronized StubServer start(int port) throws Exception {
        if (running != null) return running;
        String address = System.getProperty("stub.address", "127.0.0.1");
        HttpServer http = serve(HttpServer.create(new InetSocketAddress(address, port), 0));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        // TLS 1.2: the app's HTTP client (AndroidAsync) stalls in a TLS 1.3 handshake.
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()) {
            @Override
            public void configure(HttpsParameters params) {
                params.setProtocols(new String[]{"TLSv1.2"});
            }
        });
        serve(https);
        running = new StubServer(http, https);
        System.out.println("[stub] server listening on " + http.getAddress() + " and, with TLS, " + https.getAddress());
        return running;
    }

    private static <T extends HttpServer> T serve(T server) {
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true); // never keeps a test JVM alive
            return t;
        }));
        server.start();
        return server;
    }

    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            https.stop(0);
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        Thread.currentThread().join();
    }

    /** Keeps bytes in memory under a new unique file name (same extension as originalName); returns that name. */
    public static String storeFile(String originalName, byte[] bytes) {
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        String ext = dot < 0 ? "" : originalName.substring(dot);
        String name = "stub_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ext;
        FILES.put(name, bytes);
        return name;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            if ("POST".equals(ex.getRequestMethod())) {
                JsonObject request = readRequest(ex);
                String function = request.has("function") ? request.get("function").getAsString() : "";
                System.out.println("[stub] POST " + path + " function=" + function);
                String module = last.replaceFirst("\\.php$", "");
                SCHEMES.put(module + " " + function, ex instanceof HttpsExchange ? "https" : "http");
                String body = dispatch(module, function, request).toString();
                send(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = FILES.get(last);
                System.out.println("[stub] " + ex.getRequestMethod() + " " + path + (file == null ? " -> 404" : ""));
                if (file == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.getFileNameMap().getContentTypeFor(last);
                    send(ex, 200, type == null ? "application/octet-stream" : type, file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8",
                    Answers.fail("Stub error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject dispatch(String module, String function, JsonObject request) {
        List<Module> candidates = new ArrayList<>();
        synchronized (StubServer.class) {
            if ("image_upload".equals(module)) candidates.addAll(MODULES.values());
            else if (MODULES.containsKey(module)) candidates.add(MODULES.get(module));
        }
        for (Module m : candidates) {
            JsonObject answer = m.handle(function, request);
            if (answer != null) return answer;
        }
        return Answers.fail("Unknown function " + function);
    }

    private static JsonObject readRequest(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!b.find()) throw new IOException("multipart without boundary: " + type);
            return parseMultipart(body, b.group(1));
        }
        JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts become properties; each file part is stored and its property is the stored file name. */
    private static JsonObject parseMultipart(byte[] body, String boundary) {
        JsonObject out = new JsonObject();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            int headStart = pos + 2; // skip CRLF after the delimiter
            int headEnd = indexOf(body, headersEnd, headStart);
            if (headEnd < 0) break;
            int dataStart = headEnd + headersEnd.length;
            int dataEnd = indexOf(body, next, dataStart);
            if (dataEnd < 0) break;
            String headers = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    if (data.length > 0) out.addProperty(name.group(1), storeFile(fileName.group(1), data));
                } else {
                    out.addProperty(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = dataEnd + 2; // points at the next "--boundary"
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
