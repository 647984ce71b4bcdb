/*
 * Stand-in for the hosts of Google's geocode and directions web services (maps.googleapis.com, plain http on
 * port 80 and https on 443), answered by MapsApi from the SL stand-in's data. The app's URLs stay as they
 * are: a hosts setting points maps.googleapis.com at 127.0.0.1 (tests: -Djdk.net.hosts.file) and a client
 * trusts the test certificate for that name (tests: -Djavax.net.ssl.trustStore, src/test/resources).
 * A raw socket listener, because the app's directions URL carries a raw '|' (waypoints=optimize:true|...)
 * that com.sun.net.httpserver rejects.
 */
package slstandin;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

public class MapsHosts {
    private final List<ServerSocket> sockets = new ArrayList<>();
    private final MapsApi api;

    /** Listens on 127.0.0.1:httpPort (plain) and :httpsPort (TLS with the key in keyStore); waits up to 30 s for a busy port. */
    public static MapsHosts start(SlServer server, int httpPort, int httpsPort, File keyStore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, password.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        MapsHosts hosts = new MapsHosts(server);
        hosts.listen(new ServerSocket(), httpPort);
        hosts.listen(tls.getServerSocketFactory().createServerSocket(), httpsPort);
        return hosts;
    }

    private MapsHosts(SlServer server) { api = new MapsApi(server); }

    private void listen(ServerSocket ss, int port) throws Exception {
        ss.setReuseAddress(true);
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(200)) {
            try {
                ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        sockets.add(ss);
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    Thread h = new Thread(() -> answer(s), "maps-hosts");
                    h.setDaemon(true);
                    h.start();
                } catch (IOException ignored) {
                }
            }
        }, "maps-hosts-" + port);
        t.setDaemon(true);
        t.start();
    }

    /** One GET per connection: the request line's target is split by hand, so any character in the query is taken. */
    private void answer(Socket s) {
        try (Socket sock = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            for (String h = line; h != null && !h.isEmpty(); h = in.readLine()) { }
            String[] req = line == null ? new String[0] : line.split(" ");
            String target = req.length > 1 ? req[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String body;
            synchronized (api) { body = api.answer(path.toLowerCase(), SlServer.query(q < 0 ? null : target.substring(q + 1))); }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            OutputStream o = sock.getOutputStream();
            o.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            o.write(out);
            o.flush();
        } catch (Exception ignored) {
        }
    }

    public void stop() {
        for (ServerSocket ss : sockets) {
            try { ss.close(); } catch (IOException ignored) { }
        }
    }
}
