/*
 * Stand-in for the app's back end (the server that commands the parcel lockers) and the two
 * endpoints beside it (image upload, version service). None of them can be reached here, so this
 * plain in-memory server answers in their place on 127.0.0.1 port 80, and over TLS on port 443
 * (the version service) with the key that the build makes in target/stub-tls.p12; a hosts file
 * (stubs/server/hosts, given to the JVM as -Djdk.net.hosts.file) points their host names here.
 * Replies are computed from the State that the requests change; nothing is canned.
 *
 * Endpoints live in *Api classes, each registering its commands in a register() method that the
 * static block below calls: AccountApi (accounts, courier application), ServiceApi (upload,
 * version, file downloads), VerificationApi (personal centre, avatar, branch, push client id, help
 * pages), MoneyApi (ads, recharge, withdraw, daily report), RecordsApi (store records, collected
 * parcels), TerminalApi (terminals, cells, booking, storing, recalling, collecting, messages).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final String STORER_HOST = "storer.courier.example";
    public static final String STORER_PREFIX = "/v2.2.00/v1";
    public static final String INTERFACE_HOST = "interface.example";
    public static final String VERSION_HOST = "version-service.example";
    public static final int PORT = 80;
    public static final int TLS_PORT = 443;
    /** The TLS key and certificate (for VERSION_HOST) that the build makes with keytool. */
    static final String KEYSTORE = "target/stub-tls.p12";

    /** ResponsePacket.isLoginExpired(): an unknown or missing uuid. */
    public static final int LOGIN_EXPIRED = -10010;
    /** /index/getcabinet: no free cell of the asked size. */
    public static final int NO_FREE_CELL = -10021;
    /** Any other refusal; the app only shows its message. */
    public static final int FAILED = -10001;

    /** One endpoint: computes the reply from the request and the state. */
    public interface Handler {
        Reply handle(Req req, State state);
    }

    private static final Map<String, Handler> commands = new HashMap<>();
    private static final Map<String, Boolean> commandUuid = new HashMap<>();
    private static final Map<String, Handler> routes = new HashMap<>();

    static {
        AccountApi.register();
        ServiceApi.register();
        VerificationApi.register();
        MoneyApi.register();
        RecordsApi.register();
        TerminalApi.register();
    }

    /** A back-end command at STORER_HOST + STORER_PREFIX + path; uuid as HttpCommand.autoSetUuid(). */
    static void command(String path, boolean uuid, Handler handler) {
        commands.put(path, handler);
        commandUuid.put(path, uuid);
    }

    /** Any other request: by host, method and path (a path ending in "/" matches by prefix). */
    static void route(String host, String method, String path, Handler handler) {
        routes.put(host + " " + method + " " + path, handler);
    }

    // ---- start / stop -------------------------------------------------------------------

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, (JsonSerializer<Boolean>) (b, t, c) -> new JsonPrimitive(b ? 1 : 0))
            .registerTypeAdapter(boolean.class, (JsonSerializer<Boolean>) (b, t, c) -> new JsonPrimitive(b ? 1 : 0))
            .create();
    /** JVM-wide keys under which the running servers are kept (see start()). */
    private static final String RUNNING = "server.StubServer.running";
    private static final String RUNNING_TLS = "server.StubServer.runningTls";
    private static HttpServer server;
    private static State state = State.seeded();

    /**
     * Starts answering on 127.0.0.1:80 and, over TLS, on 127.0.0.1:443; does nothing when already
     * started. If a copy of this class from another class loader (e.g. a Robolectric sandbox)
     * already serves the ports, this copy takes over its servers, so the last started copy's state
     * is the one answering.
     */
    public static synchronized void start() {
        if (server != null) return;
        server = listen(RUNNING, PORT, false);
        listen(RUNNING_TLS, TLS_PORT, true);
        log("listening on 127.0.0.1:" + PORT + " and 127.0.0.1:" + TLS_PORT + " (TLS)");
    }

    private static HttpServer listen(String key, int port, boolean tls) {
        HttpServer running = (HttpServer) System.getProperties().get(key);
        try {
            if (running != null) {
                running.removeContext("/");
            } else {
                InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
                if (tls) {
                    HttpsServer https = HttpsServer.create(address, 50);
                    https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
                    running = https;
                } else {
                    running = HttpServer.create(address, 50);
                }
                running.start();
                System.getProperties().put(key, running);
            }
        } catch (BindException e) {
            throw new IllegalStateException("port " + port + " on 127.0.0.1 is in use (a stand-in run alone?)", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        running.createContext("/", StubServer::serve);
        return running;
    }

    private static SSLContext tlsContext() {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("no TLS key in " + KEYSTORE + " (the build makes it)", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        for (String key : new String[]{RUNNING, RUNNING_TLS}) {
            ((HttpServer) System.getProperties().remove(key)).stop(0);
        }
        server = null;
    }

    /** The state the replies are computed from; tests may read it and use its hooks. */
    public static synchronized State state() {
        return state;
    }

    /** Drops everything the app sent and seeds the state afresh. */
    public static synchronized void reset() {
        state = State.seeded();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        for (State.Account a : state().accounts.values())
            log("seeded login " + a.mobile + " / " + a.password + " / apply_status " + a.apply_status);
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    // ---- request handling ---------------------------------------------------------------

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            State s = state();
            synchronized (s) {
                reply = dispatch(req, s);
            }
            log(req.method + " " + req.host + req.path + " " + req.params.keySet() + " -> " + reply.status
                    + (reply.code == null ? "" : " error_code " + reply.code));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply dispatch(Req req, State s) {
        if (req.host.equals(STORER_HOST) && req.path.startsWith(STORER_PREFIX + "/")) {
            String path = req.path.substring(STORER_PREFIX.length());
            Handler h = commands.get(path);
            if (h == null) return notFound(req);
            if (commandUuid.get(path)) {
                req.account = s.accountByUuid(req.get("uuid"));
                if (req.account == null) return fail(LOGIN_EXPIRED, "登录已失效，请重新登录");
            }
            return h.handle(req, s);
        }
        String key = req.host + " " + req.method + " " + req.path;
        Handler h = routes.get(key);
        if (h == null) h = routes.get(key.substring(0, key.lastIndexOf('/') + 1));
        return h == null ? notFound(req) : h.handle(req, s);
    }

    // ---- replies ------------------------------------------------------------------------

    /** What goes back: status, content type, body; code is the envelope's error_code, for the log. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        Integer code;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Any object as JSON (booleans as 1/0), not enveloped. */
    static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** The envelope ResponsePacket reads: {error_code, message, data}. */
    static Reply envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", code);
        m.put("message", message);
        if (data != null) m.put("data", data);
        Reply r = json(m);
        r.code = code;
        return r;
    }

    static Reply ok(Object data) {
        return envelope(0, "成功", data);
    }

    static Reply ok() {
        return ok(null);
    }

    static Reply fail(int code, String message) {
        return envelope(code, message, null);
    }

    static Reply fail(String message) {
        return fail(FAILED, message);
    }

    static Reply bytes(String type, byte[] body) {
        return new Reply(200, type, body);
    }

    static Reply notFound(Req req) {
        Reply r = envelope(404, "stand-in has no " + req.method + " " + req.host + req.path, null);
        return new Reply(404, r.type, r.body);
    }

    /** An ordered map from key, value, key, value, ... for reply data. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- requests -----------------------------------------------------------------------

    /** One request: host (no port), path, method, form/query/multipart text fields and files. */
    public static final class Req {
        public final String scheme, host, path, method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        /** The account whose uuid a uuid command carried. */
        public State.Account account;

        Req(HttpExchange ex) throws IOException {
            scheme = ex instanceof HttpsExchange ? "https" : "http";
            String h = ex.getRequestHeaders().getFirst("Host");
            host = (h == null ? "" : h.replaceFirst(":\\d+$", "")).toLowerCase();
            path = ex.getRequestURI().getPath();
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** A text field, or "" when absent. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int otherwise) {
            try {
                return (int) Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2); // CRLF before the delimiter
                String name = headerParam(head, "name");
                String filename = headerParam(head, "filename");
                if (filename != null) {
                    String ct = head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1");
                    files.put(name, new Part(filename, ct.equals(head) ? "application/octet-stream" : ct.trim(), content));
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String headerParam(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    /** An uploaded file of a multipart request. */
    public static final class Part {
        public final String filename, type;
        public final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
