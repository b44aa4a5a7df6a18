// Stand-in for the app's backend (the de-api, de-incentive and kiosk hosts and the maps Directions call), written for this project.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on loopback that answers the app's Retrofit calls (DeliveryApi, KioskApi) over
 * the in-memory BackendState. Each feature registers its routes here (SignIn, ...); a route is a
 * method and a path (exact, or with {name} segments that match any one segment), and a route
 * that needs a session is answered 401 unless the Authorization header carries the token of an
 * open session.
 *
 * The app reaches it through the system property delivery.backend.url (URL_PROPERTY), which
 * RetrofitServiceProvider and KioskServiceProvider use instead of their hard-coded hosts when it
 * is set. startForApp() starts one on a free port and sets that property; main() runs one alone.
 * The seed data is read from the file that delivery.backend.data names, else from
 * stubs/backend/data.json under the working directory.
 */
public final class Backend {

    public static final String URL_PROPERTY = "delivery.backend.url";
    public static final String DATA_PROPERTY = "delivery.backend.data";
    public static final String DEFAULT_DATA_FILE = "stubs/backend/data.json";

    private static Backend forApp;

    private final BackendState state;
    private final Map<String, Map<String, Route>> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private static final class Route {
        final boolean needsSession;
        final Endpoint endpoint;

        Route(boolean needsSession, Endpoint endpoint) {
            this.needsSession = needsSession;
            this.endpoint = endpoint;
        }
    }

    public Backend(BackendState state) {
        this.state = state;
        SignIn.register(this);
        Duty.register(this);
        Referrals.register(this);
        Loyalty.register(this);
        FloatingCash.register(this);
        Help.register(this);
        Heatmap.register(this);
        Legal.register(this);
        Notices.register(this);
        Slots.register(this);
        Feedback.register(this);
        Profile.register(this);
        History.register(this);
        Incentives.register(this);
        LoginSessions.register(this);
        OrderFlow.register(this);
        Translate.register(this);
        Locations.register(this);
        LazyStatuses.register(this);
        Pickup.register(this);
        Directions.register(this);
        Calls.register(this);
    }

    /**
     * A backend over the seed data of delivery.backend.data, or of stubs/backend/data.json.
     */
    public static Backend fromDataFile() throws IOException {
        String file = System.getProperty(DATA_PROPERTY, DEFAULT_DATA_FILE);
        Path path = Paths.get(file);
        if (!path.toFile().isFile()) {
            throw new IOException("backend data file not found: " + path.toAbsolutePath()
                    + " (set -D" + DATA_PROPERTY + "=<file>)");
        }
        return new Backend(BackendState.load(path));
    }

    void route(String method, String path, boolean needsSession, Endpoint endpoint) {
        routes.computeIfAbsent(path, p -> new LinkedHashMap<>()).put(method, new Route(needsSession, endpoint));
    }

    /**
     * Starts listening on 127.0.0.1 at the port, or at any free port for 0.
     */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started on port " + getPort());
        }
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        created.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.start();
        server = created;
        log("listening on " + getBaseUrl());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            log("stopped");
        }
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /**
     * The base URL to give Retrofit, with its closing "/": http://127.0.0.1:PORT/.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public BackendState getState() {
        return state;
    }

    /**
     * Starts the backend for the app in this JVM on a free port, once, and points the app at it
     * by setting delivery.backend.url. Call it before the app first asks RetrofitServiceProvider
     * for a service, which keeps the URL it was built with.
     */
    public static synchronized Backend startForApp() {
        if (forApp == null) {
            forApp = startedFromDataFile(0);
        }
        System.setProperty(URL_PROPERTY, forApp.getBaseUrl());
        System.setProperty("knownuggets.translate.url", forApp.getBaseUrl());
        return forApp;
    }

    /**
     * Replaces the backend that startForApp started by a fresh one over the seed data, on the same
     * port (the app keeps the URL it was built with), so that each test starts from the data file.
     */
    public static synchronized Backend restartForApp() {
        if (forApp != null) {
            int port = forApp.getPort();
            forApp.stop();
            forApp = startedFromDataFile(port);
        }
        return startForApp();
    }

    private static Backend startedFromDataFile(int port) {
        try {
            Backend backend = fromDataFile();
            backend.start(port);
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Stops the backend that startForApp started and clears delivery.backend.url.
     */
    public static synchronized void stopForApp() {
        if (forApp != null) {
            forApp.stop();
            forApp = null;
        }
        System.clearProperty(URL_PROPERTY);
    }

    /**
     * Runs the backend alone: java backend.Backend [port] (0 or none: any free port). It prints
     * its URL and serves until the process ends.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final Backend backend = fromDataFile();
        backend.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println(URL_PROPERTY + "=" + backend.getBaseUrl());
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    /**
     * The routes of the path, or of the first path pattern that matches it, where a "{name}"
     * segment matches any one non-empty segment (the handler reads it from the path).
     */
    private Map<String, Route> routesFor(String path) {
        if (routes.containsKey(path)) {
            return routes.get(path);
        }
        String[] parts = path.split("/", -1);
        for (Map.Entry<String, Map<String, Route>> entry : routes.entrySet()) {
            String[] pattern = entry.getKey().split("/", -1);
            boolean match = pattern.length == parts.length;
            for (int i = 0; match && i < parts.length; i++) {
                match = pattern[i].equals(parts[i]) || (pattern[i].startsWith("{") && !parts[i].isEmpty());
            }
            if (match) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void dispatch(HttpExchange http) throws IOException {
        Reply reply;
        String method = http.getRequestMethod();
        String path = http.getRequestURI().getPath();
        try {
            ApiExchange request = ApiExchange.read(http, state);
            Map<String, Route> byMethod = routesFor(request.path);
            Route route = byMethod == null ? null : byMethod.get(request.method);
            if (byMethod == null) {
                reply = Reply.error(404, Reply.NOT_FOUND, "No such endpoint: " + request.path);
            } else if (route == null) {
                reply = Reply.error(405, Reply.METHOD_NOT_ALLOWED, request.method + " not allowed on " + request.path);
            } else if (route.needsSession && request.session() == null) {
                reply = Reply.unauthorized();
            } else {
                reply = route.endpoint.serve(request);
            }
        } catch (Exception e) {
            reply = Reply.error(500, Reply.SERVER_ERROR, "Server error: " + e);
            e.printStackTrace();
        }
        log(method + " " + path + " -> " + reply.status + " " + reply.code());
        try {
            reply.send(http);
        } finally {
            http.close();
        }
    }
}
