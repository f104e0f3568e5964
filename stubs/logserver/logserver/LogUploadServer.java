// Stand-in for the log upload server (index4.php), which can't be had here: listens on 127.0.0.1,
// takes a multipart/form-data upload and stores each file it receives in a folder.
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

public class LogUploadServer {

    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1, storing uploads in folder. */
    public LogUploadServer(Path folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index4.php", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            // ISO-8859-1 keeps each byte as one char, so file contents survive the split whole.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            int stored = 0;
            for (String part : body.split(Pattern.quote(boundary))) {
                int nameStart = part.indexOf("filename=\"");
                int headerEnd = part.indexOf("\r\n\r\n");
                if (nameStart < 0 || headerEnd < 0) continue;
                String name = part.substring(nameStart + 10, part.indexOf('"', nameStart + 10));
                String content = part.substring(headerEnd + 4, part.length() - 2);
                Files.write(folder.resolve(Paths.get(name).getFileName()), content.getBytes(StandardCharsets.ISO_8859_1));
                stored++;
            }
            int status = stored > 0 ? 200 : 400;
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/index4.php";
    }

    public void stop() {
        server.stop(0);
    }
}
