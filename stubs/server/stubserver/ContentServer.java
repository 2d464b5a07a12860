// Stand-in for the maker's content server, which can't be had: serves its two answers from the
// files in stubs/server/data. POST or GET wallpaper/API/H_N_AppList.php answers
// data/H_N_AppList.json; GET wallpaper/<set>.zip answers the files of data/<set>/ zipped.
// Run: java stubs/server/stubserver/ContentServer.java [port] (default 8642).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wallpaper/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/wallpaper/".length());
            if (path.equals("API/H_N_AppList.php")) {
                exchange.getRequestBody().readAllBytes();
                answer(exchange, 200, Files.readAllBytes(new File(data, "H_N_AppList.json").toPath()));
            } else if (path.endsWith(".zip") && new File(data, path.substring(0, path.length() - 4)).isDirectory()) {
                answer(exchange, 200, zip(new File(data, path.substring(0, path.length() - 4))));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : folder.listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        start(port, new File("stubs/server/data"));
        System.out.println("content server on http://127.0.0.1:" + port + "/");
    }
}
