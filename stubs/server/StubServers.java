// Part of the stand-in servers: starts the backend and card-gateway stand-ins on 127.0.0.1.
package stubs.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Starts the stand-ins for the app's two servers on 127.0.0.1: Backend (the admin host; port from
 * stub.backend.port, default 18080) and Gateway (the card gateway; stub.gateway.port, 18081).
 * main keeps them up for a person using the app.
 */
public final class StubServers {

    /**
     * Robolectric loads this class once per sandbox class loader while the ports exist once per
     * JVM: the servers are kept under this system-properties key, and the copy that calls start
     * last serves its own state.
     */
    private static final String KEY = "stubs.server.running";

    private StubServers() {
    }

    public static void start() {
        Properties global = System.getProperties();
        synchronized (global) {
            Object[] running = (Object[]) global.get(KEY);
            if (running != null && running[2] == StubServers.class) return;
            HttpHandler backend = new Backend();
            HttpHandler gateway = new Gateway();
            if (running == null) {
                running = new Object[]{listen("stub.backend.port", 18080), listen("stub.gateway.port", 18081), null};
                global.put(KEY, running);
            }
            serve((HttpServer) running[0], backend);
            serve((HttpServer) running[1], gateway);
            running[2] = StubServers.class;
        }
    }

    /** Starts if needed and restores the seed state: no cards, debits declined. */
    public static synchronized void reset() {
        start();
        Backend.reset();
        Gateway.reset();
    }

    private static HttpServer listen(String property, int port) {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger(property, port)), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-" + property);
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on " + property, e);
        }
    }

    private static void serve(HttpServer server, HttpHandler handler) {
        try {
            server.removeContext("/");
        } catch (IllegalArgumentException none) {
            // first handler
        }
        server.createContext("/", handler);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend: http://127.0.0.1:" + Integer.getInteger("stub.backend.port", 18080) + "/");
        System.out.println("Gateway: http://127.0.0.1:" + Integer.getInteger("stub.gateway.port", 18081) + "/");
        Thread.currentThread().join();
    }
}
