// Stands in for the shop's PHP server: answers the app's endpoints on 127.0.0.1 from seed data.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Serves the endpoints below /controllers/android/ and the image files below /uploads/. The
 * catalogue and customers come from seed/shop.txt; what the app posts is kept in memory.
 * Customer and approval orders share one id sequence and are told apart by an "approval" flag;
 * an order's delivery record ("Taken"/"Delivered") and confirmation are kept on the order row.
 */
public class ShopServer {

    private static final String API = "/controllers/android/";
    private static final Object NOT_FOUND = new Object();
    /** JSON fields of each table, in the seed file's column order. */
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        FIELDS.put("store", new String[]{"id", "name", "image"});
        FIELDS.put("category", new String[]{"id", "name"});
        FIELDS.put("product", new String[]{"id", "name", "image", "categoryId", "storeId"});
        FIELDS.put("price", new String[]{"id", "productId", "amount", "dateFrom"});
        FIELDS.put("paymentMethod", new String[]{"id", "name"});
        FIELDS.put("area", new String[]{"id", "area", "price"});
        FIELDS.put("forex", new String[]{"id", "rate"});
        FIELDS.put("customer", new String[]{"id", "username", "password", "contact", "identityNo", "district", "regDate", "email"});
        FIELDS.put("order", new String[]{"id", "date", "customerId", "paymentMethodId", "total"});
        FIELDS.put("orderDetail", new String[]{"id", "quantity", "orderId", "productId"});
        FIELDS.put("location", new String[]{"id", "name", "orderId"});
    }

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final File uploads;
    private final List<HttpServer> servers = new ArrayList<>();
    private int nextId = 100;

    private ShopServer(File seedDir) throws IOException {
        for (String table : FIELDS.keySet()) {
            tables.put(table, new ArrayList<Map<String, Object>>());
        }
        for (String line : Files.readAllLines(new File(seedDir, "shop.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|", -1);
            String[] fields = FIELDS.get(parts[0]);
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < fields.length; i++) {
                boolean isId = fields[i].equals("id") || fields[i].endsWith("Id");
                row.put(fields[i], isId ? (Object) Integer.valueOf(parts[i + 1]) : parts[i + 1]);
            }
            tables.get(parts[0]).add(row);
        }
        uploads = new File(seedDir, "uploads");
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) {
        try {
            ShopServer shop = new ShopServer(new File(System.getProperty("shopserver.seed", "stubs/seed")));
            shop.listen(port, true);
            return shop;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return servers.get(0).getAddress().getPort();
    }

    /** Usage: ShopServer [port, default 8080] [second port serving /uploads/ only, e.g. 80]. */
    public static void main(String[] args) throws IOException {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            shop.listen(Integer.parseInt(args[1]), false);
        }
        System.out.println("ShopServer on http://127.0.0.1:" + shop.port() + API);
    }

    private void listen(int port, boolean withApi) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        if (withApi) {
            server.createContext(API, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    handleApi(exchange);
                }
            });
        }
        server.createContext("/uploads/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleUpload(exchange);
            }
        });
        server.start();
        servers.add(server);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String path = exchange.getRequestURI().getPath().substring(API.length());
        Object reply;
        try {
            reply = answer(path, form);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply == NOT_FOUND) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            StringBuilder json = new StringBuilder();
            writeJson(json, reply);
            send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/uploads/".length());
        File file = new File(uploads, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized Object answer(String path, Map<String, String> f) {
        switch (path) {
            case "store/findAllStores.php":
                return rows("store", null, null);
            case "category/findAllCategories.php":
                return rows("category", null, null);
            case "paymentMethod/findAllPaymentMethods.php":
                return rows("paymentMethod", null, null);
            case "deliveryLocationPrice/findAllAreaDeliveryPrices.php":
                return rows("area", null, null);
            case "forex/findAllForex.php":
                return rows("forex", null, null);
            case "product/findProductsByStoreId.php":
                return rows("product", "storeId", num(f, "storeId"));
            case "price/findPriceByProductId.php":
                return rows("price", "productId", num(f, "productId"));
            case "deliveryLocationPrice/findAreaPrice.php": {
                Map<String, Object> area = find("area", "area", f.get("area"));
                return response(area == null ? "" : (String) area.get("price"));
            }
            case "customer/login.php": {
                Map<String, Object> c = login(f);
                return c == null ? null : view("customer", c);
            }
            case "customer/findCustomer.php": {
                List<Object> list = new ArrayList<>();
                Map<String, Object> c = login(f);
                if (c != null) {
                    list.add(view("customer", c));
                }
                return list;
            }
            case "customer/insert.php":
                insert("customer", f, "username", "password", "contact", "identityNo", "district", "email")
                        .put("regDate", now());
                return response("ok");
            case "customer/update.php": {
                Map<String, Object> c = find("customer", "id", num(f, "id"));
                if (c == null) {
                    return null;
                }
                for (String key : new String[]{"username", "contact", "identityNo", "district", "email"}) {
                    c.put(key, f.get(key));
                }
                return view("customer", c);
            }
            case "customer/updatePassword.php": {
                Map<String, Object> c = find("customer", "id", num(f, "id"));
                if (c == null) {
                    return response("no");
                }
                if (!Objects.equals(c.get("password"), f.get("oldPassword"))) {
                    return response("match");
                }
                c.put("password", f.get("password"));
                return response("ok");
            }
            case "passwordReset/reset.php":
                for (Map<String, Object> c : tables.get("customer")) {
                    if (Objects.equals(c.get("contact"), f.get("contact")) && Objects.equals(c.get("username"), f.get("username"))) {
                        c.put("password", "pw" + (10000000 + new Random().nextInt(90000000)));
                        return response((String) c.get("email"));
                    }
                }
                return response("no");
            case "customerOrder/insert.php":
            case "approvalOrder/insert.php": {
                Map<String, Object> o = insert("order", f, "customerId", "paymentMethodId", "total");
                o.put("date", now());
                o.put("approval", path.startsWith("approval"));
                o.put("refId", f.get("refId"));
                o.put("confirmation", "");
                return response("ok");
            }
            case "customerOrder/findRecentOrder.php":
            case "approvalOrder/findRecentOrder.php": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> o : tables.get("order")) {
                    if (o.get("customerId").equals(num(f, "customerId")) && Objects.equals(o.get("total"), f.get("total"))
                            && o.get("approval").equals(path.startsWith("approval"))) {
                        list.add(view("order", o));
                    }
                }
                Collections.reverse(list);
                return list;
            }
            case "customerOrder/findOrderByCustomerId.php": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> o : tables.get("order")) {
                    if (o.get("customerId").equals(num(f, "customerId")) && o.get("approval").equals(false)) {
                        list.add(view("order", o));
                    }
                }
                return list;
            }
            case "customerOrder/delete.php":
                tables.get("order").remove(find("order", "id", num(f, "orderId")));
                return response("ok");
            case "orderDetail/insert.php":
            case "approvalDetail/insert.php":
                insert("orderDetail", f, "quantity", "orderId", "productId");
                return response("ok");
            case "deliveryLocation/insert.php":
            case "approvalLocation/insert.php":
                insert("location", f, "name", "orderId", "deliveryLocationPriceId");
                return response("ok");
            case "orderDetail/findOrderDetailByOrderId.php":
                return rows("orderDetail", "orderId", num(f, "orderId"));
            case "deliveryLocation/findDeliveryLocationByOrderId.php":
                return rows("location", "orderId", num(f, "orderId"));
            case "orderDetail/findOrderDetailsByCustomerId.php": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> o : tables.get("order")) {
                    if (o.get("customerId").equals(num(f, "customerId")) && o.get("deliveryId") != null) {
                        list.add(map("id", o.get("deliveryId"), "orderId", o.get("id"),
                                "description", o.get("description"), "confirmation", o.get("confirmation")));
                    }
                }
                return list;
            }
            case "orderDetail/findOrderDetailsByOrderId.php": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> d : tables.get("orderDetail")) {
                    if (d.get("orderId").equals(num(f, "orderId"))) {
                        Map<String, Object> product = find("product", "id", d.get("productId"));
                        Map<String, Object> store = find("store", "id", product.get("storeId"));
                        list.add(map("id", d.get("id"), "orderId", d.get("orderId"), "productName", product.get("name"),
                                "quantity", d.get("quantity"), "price", priceOf(product.get("id")), "storeName", store.get("name")));
                    }
                }
                return list;
            }
            case "customerOrder/findUndeliveredOrder.php":
                return undelivered(num(f, "customerOrderId"));
            case "deliveryDetails/confirm.php": {
                Map<String, Object> o = find("order", "id", num(f, "orderId"));
                if (o != null) {
                    o.put("confirmation", "Confirmed");
                }
                return response("ok");
            }
            case "deliveryDetails/update.php": {
                // The deliverer's side, for runs only: creates or moves the order's delivery record.
                Map<String, Object> o = find("order", "id", num(f, "orderId"));
                if (o == null) {
                    return response("no");
                }
                if (o.get("deliveryId") == null) {
                    o.put("deliveryId", nextId++);
                }
                o.put("description", f.get("description"));
                return response("ok");
            }
            default:
                return NOT_FOUND;
        }
    }

    /** The order's Delivery while its delivery is not confirmed, else an empty array. */
    private List<Object> undelivered(Integer orderId) {
        List<Object> list = new ArrayList<>();
        Map<String, Object> o = find("order", "id", orderId);
        if (o == null || !"".equals(o.get("confirmation"))) {
            return list;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> d : tables.get("orderDetail")) {
            if (d.get("orderId").equals(orderId)) {
                total = total.add(new BigDecimal(priceOf(d.get("productId"))).multiply(new BigDecimal((String) d.get("quantity"))));
            }
        }
        Map<String, Object> location = find("location", "orderId", orderId);
        Map<String, Object> area = location == null ? null : find("area", "id", location.get("deliveryLocationPriceId"));
        Map<String, Object> method = find("paymentMethod", "id", o.get("paymentMethodId"));
        Map<String, Object> customer = find("customer", "id", o.get("customerId"));
        list.add(map("price", total.toPlainString(),
                "deliveryPrice", area == null ? "0" : area.get("price"),
                "paymentMethod", method == null ? "" : method.get("name"),
                "date", o.get("date"),
                "identityNo", customer == null ? "" : customer.get("identityNo"),
                "location", location == null ? "" : location.get("name")));
        return list;
    }

    private Map<String, Object> login(Map<String, String> f) {
        for (Map<String, Object> c : tables.get("customer")) {
            if (Objects.equals(c.get("username"), f.get("username")) && Objects.equals(c.get("password"), f.get("password"))) {
                return c;
            }
        }
        return null;
    }

    private String priceOf(Object productId) {
        Map<String, Object> price = find("price", "productId", productId);
        return price == null ? "0" : (String) price.get("amount");
    }

    /** Adds a row with a new id and the given form fields; id fields are stored as numbers. */
    private Map<String, Object> insert(String table, Map<String, String> f, String... keys) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", nextId++);
        for (String key : keys) {
            row.put(key, key.endsWith("Id") ? (Object) num(f, key) : f.get(key));
        }
        tables.get(table).add(row);
        return row;
    }

    private Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : tables.get(table)) {
            if (Objects.equals(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** The table's rows (all, or those whose key equals value) with just their JSON fields. */
    private List<Object> rows(String table, String key, Object value) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : tables.get(table)) {
            if (key == null || Objects.equals(row.get(key), value)) {
                list.add(view(table, row));
            }
        }
        return list;
    }

    private static Map<String, Object> view(String table, Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String field : FIELDS.get(table)) {
            out.put(field, row.get(field));
        }
        return out;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    private static Map<String, Object> response(String text) {
        return map("response", text);
    }

    private static Integer num(Map<String, String> f, String key) {
        return Integer.valueOf(f.get(key).trim());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void writeJson(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            String comma = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(comma);
                writeJson(out, String.valueOf(entry.getKey()));
                out.append(':');
                writeJson(out, entry.getValue());
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String comma = "";
            for (Object item : (List<?>) value) {
                out.append(comma);
                writeJson(out, item);
                comma = ",";
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
