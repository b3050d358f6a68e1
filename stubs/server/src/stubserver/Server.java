/* Stand-in for the app's backend, which cannot be had: starts the HTTP API and the TCP session
 * server on 127.0.0.1 over one in-memory Store seeded from seed.json beside this class.
 * Tests and the launcher call Server.start(port) in their own JVM; `main` runs it alone. */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

public final class Server {

    private final Store store;
    private final HttpServer http;
    private final ExecutorService httpThreads;
    private final TcpServer tcp;

    private Server(int httpPort) throws IOException {
        InputStream seed = Server.class.getResourceAsStream("seed.json");
        if (seed == null) {
            throw new IOException("stubserver/seed.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            store = new Store(reader);
        }
        tcp = new TcpServer(store);
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        } catch (IOException e) {
            tcp.stop();
            throw e;
        }
        httpThreads = Executors.newFixedThreadPool(4, TcpServer.daemon("stubserver-http"));
        http.setExecutor(httpThreads);
        http.createContext("/", new HttpApi(this, store));
        http.start();
    }

    /** Starts the server; httpPort 0 takes a free port. The TCP port is always a free one. */
    public static Server start(int httpPort) throws IOException {
        return new Server(httpPort);
    }

    /** "http://127.0.0.1:PORT/" */
    public String httpUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        httpThreads.shutdownNow();
        tcp.stop();
    }

    /** Runs the server alone: optional argument the HTTP port (default: a free one). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final Server server = start(port);
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
                stopped.countDown();
            }
        }));
        System.out.println("stub server HTTP " + server.httpUrl() + " (port " + server.httpPort() + ")");
        System.out.println("stub server TCP 127.0.0.1:" + server.tcpPort());
        System.out.println("run the app with -Dgxxc.server=" + server.httpUrl());
        stopped.await();
    }
}
