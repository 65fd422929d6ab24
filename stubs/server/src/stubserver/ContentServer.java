// Stand-in for the app's two hosts, media.example and wechat-app.example: requests reach it through
// Java's proxy setting (http.proxyHost / http.proxyPort) and are answered from a data folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

/**
 * By path: /movies.xml and /posters/* are files of the data folder; /getphotos.php is each line of
 * photos.txt ("id-name") followed by '|'; /getRandomXiaohua.php is one line of jokes.txt picked at
 * random, or nothing when it has none; anything else is 404.
 */
public class ContentServer {

    private static final Random RANDOM = new Random();

    /** Serves data on port (0: any free one) of the loopback address until stopped. */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/movies.xml") || path.startsWith("/posters/")) {
            File file = new File(data, path);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        } else if (path.equals("/getphotos.php")) {
            StringBuilder photos = new StringBuilder();
            for (String line : lines(data, "photos.txt")) {
                photos.append(line).append('|');
            }
            body = photos.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/getRandomXiaohua.php")) {
            List<String> jokes = lines(data, "jokes.txt");
            body = jokes.isEmpty() ? new byte[0]
                    : jokes.get(RANDOM.nextInt(jokes.size())).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static List<String> lines(File data, String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(data, name).toPath());
        lines.removeIf(String::isBlank);
        return lines;
    }

    /** Arguments: the port and the data folder. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("content server on port " + server.getAddress().getPort());
    }
}
