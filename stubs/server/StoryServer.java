// Stand-in for the story server behind FairyTaleService, which cannot be had. It answers every endpoint of
// net/FairyTaleService.kt from its own data file (stubs/stories.json, or the path in system property
// fairy.stub.data), and serves one placeholder cover (cover.png) and one silent clip (silence.wav).

package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StoryServer {

    // The data file's shape
    static class Category {
        String id;
        String name;
    }

    static class Book {
        long id;
        String categoryId;
        List<String> subjects;
        String name;
        String author;
        String description;
        List<String> chapters;
    }

    static class Section {
        String title;
        String desc;
        List<Long> books;
    }

    static class Data {
        List<Category> categories;
        List<Book> books;
        List<Section> sections;
        List<String> hotkeys;
    }

    /** A required query parameter is missing or not a number. */
    static class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    private static final Map<String, String> SUBJECTS = new HashMap<String, String>();

    static {
        SUBJECTS.put("101", "叫早");
        SUBJECTS.put("102", "哄睡");
        SUBJECTS.put("103", "3岁+");
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Data data;
    private final byte[] cover;
    private final byte[] audio;
    private HttpServer server;
    private ExecutorService executor;
    private String base;

    private StoryServer(File dataFile) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8);
        try {
            data = gson.fromJson(reader, Data.class);
        } finally {
            reader.close();
        }
        cover = readSibling(dataFile, "cover.png");
        audio = readSibling(dataFile, "silence.wav");
    }

    /** Next to the data file, else in stubs/; null when missing (then answered with 404). */
    private static byte[] readSibling(File dataFile, String name) throws IOException {
        File file = new File(dataFile.getAbsoluteFile().getParentFile(), name);
        if (!file.isFile()) {
            file = new File("stubs", name);
        }
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static StoryServer start(int port) throws IOException {
        StoryServer stub = new StoryServer(new File(System.getProperty("fairy.stub.data", "stubs/stories.json")));
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.executor = Executors.newCachedThreadPool();
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        stub.base = "http://127.0.0.1:" + stub.server.getAddress().getPort() + "/";
        return stub;
    }

    /** The base URL, with trailing slash. */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StoryServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/cover/") && path.endsWith(".png")) {
                Long id = parseId(path.substring(7, path.length() - 4));
                sendBytes(exchange, id != null && findBook(id) != null ? cover : null, "image/png");
            } else if (path.startsWith("/audio/") && path.endsWith(".wav")) {
                Long id = parseId(path.substring(7, path.length() - 4));
                sendBytes(exchange, id != null && findChapter(id) != null ? audio : null, "audio/wav");
            } else {
                Object answer = answer(path, query);
                if (answer == null) {
                    sendText(exchange, 404, "text/plain", "not found: " + path);
                } else {
                    sendText(exchange, 200, "application/json", gson.toJson(answer));
                }
            }
        } catch (BadRequest e) {
            sendText(exchange, 400, "text/plain", e.getMessage());
        } catch (RuntimeException e) {
            sendText(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer of an endpoint as {"data": ...}, or null for an unknown path. */
    private Object answer(String path, Map<String, String> query) throws BadRequest {
        switch (path) {
            case "/v1/main/list": {
                List<Object> sections = new ArrayList<Object>();
                for (Section section : data.sections) {
                    List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
                    for (Long id : section.books) {
                        Book book = findBook(id);
                        if (book != null) {
                            books.add(bookJson(book));
                        }
                    }
                    Map<String, Object> json = new LinkedHashMap<String, Object>();
                    json.put("title", section.title);
                    json.put("desc", section.desc);
                    json.put("books", books);
                    sections.add(json);
                }
                return wrap(sections);
            }
            case "/v1/category/fetch": {
                List<Object> titles = new ArrayList<Object>();
                for (Category category : data.categories) {
                    Map<String, Object> json = new LinkedHashMap<String, Object>();
                    json.put("id", category.id);
                    json.put("name", category.name);
                    titles.add(json);
                }
                return wrap(titles);
            }
            case "/v1/book/fetch": {
                String categoryId = required(query, "categoryId");
                List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
                for (Book book : data.books) {
                    if (categoryId.equals(book.categoryId)) {
                        books.add(bookJson(book));
                    }
                }
                return wrap(page(books, query));
            }
            case "/v1/subject/fetch": {
                String id = required(query, "id");
                if (!SUBJECTS.containsKey(id)) {
                    return wrap(null);
                }
                List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
                for (Book book : data.books) {
                    if (book.subjects != null && book.subjects.contains(id)) {
                        books.add(bookJson(book));
                    }
                }
                Map<String, Object> subject = new LinkedHashMap<String, Object>();
                subject.put("books", books);
                return wrap(subject);
            }
            case "/v1/chapter/fetch": {
                Long bookId = parseId(required(query, "bookId"));
                if (bookId == null) {
                    throw new BadRequest("bookId is not a number");
                }
                Book book = findBook(bookId);
                List<Map<String, Object>> chapters = new ArrayList<Map<String, Object>>();
                if (book != null) {
                    for (int n = 1; n <= book.chapters.size(); n++) {
                        chapters.add(chapterJson(book, n));
                    }
                }
                return wrap(page(chapters, query));
            }
            case "/v1/story/hotkeys": {
                Map<String, Object> hot = new LinkedHashMap<String, Object>();
                hot.put("keys", data.hotkeys);
                return wrap(hot);
            }
            case "/v1/story/search": {
                String key = required(query, "key");
                String type = required(query, "type");
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                if ("book".equals(type)) {
                    for (Book book : data.books) {
                        if (book.name.contains(key) || book.author.contains(key)) {
                            found.add(bookJson(book));
                        }
                    }
                } else if ("chapter".equals(type)) {
                    for (Book book : data.books) {
                        for (int n = 1; n <= book.chapters.size(); n++) {
                            if (book.chapters.get(n - 1).contains(key)) {
                                found.add(chapterJson(book, n));
                            }
                        }
                    }
                } else {
                    throw new BadRequest("type must be book or chapter");
                }
                return wrap(found);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> wrap(Object value) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("data", value);
        return json;
    }

    /** pageIndex is 0-based, pageSize defaults to 10; a page past the end is empty. */
    private static <T> List<T> page(List<T> all, Map<String, String> query) throws BadRequest {
        int index = number(query, "pageIndex", 0);
        int size = number(query, "pageSize", 10);
        if (index < 0 || size < 1) {
            throw new BadRequest("pageIndex must be >= 0 and pageSize >= 1");
        }
        long from = (long) index * size;
        List<T> result = new ArrayList<T>();
        for (long i = from; i < Math.min(all.size(), from + size); i++) {
            result.add(all.get((int) i));
        }
        return result;
    }

    private Map<String, Object> bookJson(Book book) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", book.id);
        json.put("name", book.name);
        json.put("author", book.author);
        json.put("description", book.description);
        json.put("cover", coverUrl(book));
        json.put("coverSquare", coverUrl(book));
        return json;
    }

    /** Chapter n (1-based) of the book; its id is bookId * 1000 + n. */
    private Map<String, Object> chapterJson(Book book, int n) {
        long id = book.id * 1000 + n;
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", id);
        json.put("bookId", book.id);
        json.put("name", book.chapters.get(n - 1));
        json.put("bookName", book.name);
        json.put("bookSquareImg", coverUrl(book));
        json.put("resource", base + "audio/" + id + ".wav");
        return json;
    }

    private String coverUrl(Book book) {
        return base + "cover/" + book.id + ".png";
    }

    private Book findBook(long id) {
        for (Book book : data.books) {
            if (book.id == id) {
                return book;
            }
        }
        return null;
    }

    private Book findChapter(long chapterId) {
        Book book = findBook(chapterId / 1000);
        long n = chapterId % 1000;
        return book != null && n >= 1 && n <= book.chapters.size() ? book : null;
    }

    private static Long parseId(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String required(Map<String, String> query, String name) throws BadRequest {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new BadRequest("missing parameter " + name);
        }
        return value;
    }

    private static int number(Map<String, String> query, String name, int fallback) throws BadRequest {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number");
        }
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static void sendBytes(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            sendText(exchange, 404, "text/plain", "not found: " + exchange.getRequestURI().getPath());
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
