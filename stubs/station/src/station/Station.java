// The station stand-in: a small server, started on its own and not part of the app,
// that stands in for the radio station's Shoutcast-like stream server, its album-art
// search service and its contact-form endpoint.
//
// Command line: java stubs/station/src/station/Station.java <playlist file> <covers folder> <messages file>
package station;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Station {
    public static final int PORT = 8765;
    public static final int METAINT = 8192;
    public static final int SECONDS_PER_LINE = 5;
    private static final String[] FIELDS = {"name", "email", "subject", "phone", "message", "to", "toname"};
    private static final String[] REQUIRED = {"name", "email", "subject", "message"};
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final int port;
    private final List<String> playlist;
    private final File coversDir;
    private final File messagesFile;
    private ServerSocket server;
    private Thread acceptor;
    private long startNanos;

    public Station(int port, List<String> playlist, File coversDir, File messagesFile) {
        this.port = port;
        this.playlist = new ArrayList<>(playlist);
        this.coversDir = coversDir;
        this.messagesFile = messagesFile;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: Station <playlist file> <covers folder> <messages file>");
            System.exit(2);
        }
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args[0]), UTF_8)) {
            if (!line.isBlank()) {
                lines.add(line.trim());
            }
        }
        Station station = new Station(PORT, lines, new File(args[1]), new File(args[2]));
        station.start();
        System.out.println("Station stand-in listening on http://localhost:" + PORT);
        station.acceptor.join();
    }

    /** Binds and serves on a daemon thread; returns once listening. */
    public void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        startNanos = System.nanoTime();
        acceptor = new Thread(this::acceptLoop, "station-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Closes the server socket; returns once the accept thread has let go of the port. */
    public void stop() throws IOException, InterruptedException {
        server.close();
        acceptor.join();
    }

    /** The port actually bound (differs from the constructor argument when that was 0). */
    public int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> handle(socket), "station-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // server socket closed by stop()
            }
        }
    }

    private void handle(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseForm(q < 0 ? "" : target.substring(q + 1));

            if (method.equals("GET") && path.startsWith("/stream")) {
                stream(out, "1".equals(headers.get("icy-metadata")));
            } else if (method.equals("GET") && path.equals("/art")) {
                art(out, query);
            } else if (method.equals("GET") && path.startsWith("/covers/")) {
                cover(out, URLDecoder.decode(path.substring("/covers/".length()), UTF_8));
            } else if (method.equals("POST") && path.equals("/form")) {
                int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
                form(out, parseForm(new String(in.readNBytes(length), UTF_8)));
            } else {
                reply(out, 404, "Not Found", "text/plain", "Not Found".getBytes(UTF_8));
            }
        } catch (IOException e) {
            // client went away
        }
    }

    private void stream(OutputStream out, boolean metadata) throws IOException {
        String head = "ICY 200 OK\r\nicy-name: Station stand-in\r\ncontent-type: audio/mpeg\r\n"
                + (metadata ? "icy-metaint: " + METAINT + "\r\n" : "") + "\r\n";
        out.write(head.getBytes(ISO_8859_1));
        // The audio is all zero bytes, not the MPEG frames a real Shoutcast stream carries.
        byte[] audio = new byte[METAINT];
        while (!server.isClosed()) {
            out.write(audio);
            if (metadata) {
                out.write(metadataBlock("StreamTitle='" + currentTitle() + "';"));
            }
            out.flush();
            try {
                // At most 8192 audio bytes go out per 100 ms sleep, about 82 kB/s, rather than
                // being paced to a bitrate as a real Shoutcast server does.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private String currentTitle() {
        if (playlist.isEmpty()) {
            return "";
        }
        long seconds = (System.nanoTime() - startNanos) / 1_000_000_000L;
        return playlist.get((int) ((seconds / SECONDS_PER_LINE) % playlist.size()));
    }

    private static byte[] metadataBlock(String text) {
        byte[] bytes = text.getBytes(UTF_8);
        int n = (bytes.length + 15) / 16;
        byte[] block = new byte[1 + n * 16];
        block[0] = (byte) n;
        System.arraycopy(bytes, 0, block, 1, bytes.length);
        return block;
    }

    private void art(OutputStream out, Map<String, String> query) throws IOException {
        String wanted = query.getOrDefault("artist", "") + " - " + query.getOrDefault("title", "");
        String url = "";
        File[] files = coversDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                String base = dot < 0 ? name : name.substring(0, dot);
                if (file.isFile() && imageType(name) != null && base.equalsIgnoreCase(wanted)) {
                    url = "http://localhost:" + getPort() + "/covers/" + URLEncoder.encode(name, UTF_8).replace("+", "%20");
                    break;
                }
            }
        }
        reply(out, 200, "OK", "application/json", ("{\"url\":\"" + url + "\"}").getBytes(UTF_8));
    }

    private void cover(OutputStream out, String name) throws IOException {
        File file = new File(coversDir, name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            reply(out, 404, "Not Found", "text/plain", "Not Found".getBytes(UTF_8));
            return;
        }
        String type = imageType(name);
        reply(out, 200, "OK", type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static String imageType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return null;
    }

    private void form(OutputStream out, Map<String, String> fields) throws IOException {
        String status = "ok";
        for (String key : REQUIRED) {
            if (fields.getOrDefault(key, "").isEmpty()) {
                status = "error";
            }
        }
        if (status.equals("ok") && !EMAIL.matcher(fields.get("email")).matches()) {
            status = "invalidemail";
        }
        if (status.equals("ok")) {
            save(fields);
        }
        String json = "{\"response\":{\"success\":\"" + status + "\"}}";
        reply(out, 200, "OK", "application/json", json.getBytes(UTF_8));
    }

    /** Appends one block per message: a "key=value" line per field (line breaks as \n), then a blank line. */
    private synchronized void save(Map<String, String> fields) throws IOException {
        try (Writer writer = new FileWriter(messagesFile, UTF_8, true)) {
            for (String key : FIELDS) {
                String value = fields.getOrDefault(key, "").replaceAll("\r\n|\r|\n", "\\\\n");
                writer.write(key + "=" + value + "\n");
            }
            writer.write("\n");
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return fields;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = in.read();
        if (b < 0) {
            return null;
        }
        while (b >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
            b = in.read();
        }
        return line.toString(ISO_8859_1);
    }

    private static void reply(OutputStream out, int code, String reason, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
