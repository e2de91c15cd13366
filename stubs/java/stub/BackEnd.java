/*
 * Stand-in for the CarMatch app's PHP back end (users.php, cars.php, dealers.php, prioritize.php,
 * presetlist.php and the images under /carmatch/), for running and testing the app on this machine.
 * It answers each action as the app's callers parse it, from the seed catalogue
 * stubs/data/catalogue.json and from state kept in memory while it runs, and serves the placeholder
 * images of stubs/images. It also stands in for the SMS gateway and the mail service: each
 * verification code and each mail it "sends" is logged (log() and stdout).
 * Start: java -cp <gson-2.13.2.jar> stubs/java/stub/BackEnd.java [port]   (from the project root;
 * port 8080 by default; the system property carmatch.stub.dir points elsewhere than ./stubs).
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackEnd {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String NO_PREFERENCE = "No specific preference";
    private static final long SMS_WINDOW_MS = 120000;
    private static final int SMS_PER_WINDOW = 3;

    private final Path dir = Paths.get(System.getProperty("carmatch.stub.dir", "stubs"));
    private final JsonObject seed;
    private final List<String> ratingKeys, specKeys, featureKeys;
    private final List<Car> cars = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Random random = new Random();
    private final HttpServer server;
    private final ExecutorService pool;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> smsTokens = new HashMap<>();
    private final Map<String, List<Long>> smsSent = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final List<SavedList> savedLists = new ArrayList<>();
    private final Map<String, JsonObject> priorities = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int nextUserId = 1, nextListId = 1, nextPicture = 1;

    private static final class Car {
        String id, make, model, variant, construction, transmission, fuelid, thumb, cover;
        double price;
        double[] ratings;
        JsonObject json;
    }

    private static final class User {
        String id, email, password, first, last, mobile, created, picture = "";
    }

    private static final class SavedList {
        String id, userId, title, collection, input, created;
    }

    private BackEnd(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("data/catalogue.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        ratingKeys = strings(seed.getAsJsonArray("ratingKeys"));
        specKeys = strings(seed.getAsJsonArray("specKeys"));
        featureKeys = strings(seed.getAsJsonArray("featureKeys"));
        Map<String, String> fuelNames = new HashMap<>();
        for (JsonElement f : seed.getAsJsonArray("fuels")) {
            fuelNames.put(text(f, "fuelid"), text(f, "fuel"));
        }
        for (JsonElement maker : seed.getAsJsonArray("catalogue")) {
            for (JsonElement model : maker.getAsJsonObject().getAsJsonArray("models")) {
                JsonObject m = model.getAsJsonObject();
                List<String> gallery = strings(m.getAsJsonArray("gallery"));
                for (JsonElement variant : m.getAsJsonArray("variants")) {
                    JsonObject v = variant.getAsJsonObject();
                    Car c = new Car();
                    c.id = text(v, "ProductId");
                    c.make = text(maker, "Manufacturer");
                    c.model = text(m, "Model");
                    c.variant = text(v, "Varient");
                    c.construction = text(m, "construction");
                    c.transmission = text(v, "transmission");
                    c.fuelid = text(v, "fuelid");
                    c.thumb = text(m, "thumb");
                    c.cover = gallery.get(0);
                    c.price = Double.parseDouble(text(v, "price"));
                    JsonObject j = new JsonObject();
                    j.addProperty("ProductId", c.id);
                    j.addProperty("Manufacturer", c.make);
                    j.addProperty("Model", c.model);
                    j.addProperty("Varient", c.variant);
                    j.addProperty("Fuel", fuelNames.get(c.fuelid));
                    j.addProperty("PriceRange", text(v, "price"));
                    j.addProperty("Construction", c.construction);
                    j.addProperty("Transmission", c.transmission);
                    j.addProperty("profilepicture", c.thumb);
                    j.addProperty("ProductImage", String.join(",", gallery));
                    JsonObject showroom = v.getAsJsonObject("showroom");
                    List<String> prices = new ArrayList<>();
                    for (String city : showroom.keySet()) {
                        prices.add(showroom.get(city).getAsString());
                    }
                    j.addProperty("showroomcity", String.join(",", showroom.keySet()));
                    j.addProperty("showroomprice", String.join(",", prices));
                    j.addProperty("Fuel Economy(kmpl)", text(v, "kmpl"));
                    put(j, specKeys, v.getAsJsonArray("spec"));
                    put(j, featureKeys, v.getAsJsonArray("feature"));
                    put(j, ratingKeys, v.getAsJsonArray("ratings"));
                    c.ratings = new double[ratingKeys.size()];
                    for (int i = 0; i < c.ratings.length; i++) {
                        c.ratings[i] = v.getAsJsonArray("ratings").get(i).getAsDouble();
                    }
                    c.json = j;
                    cars.add(c);
                }
            }
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            addUser(text(u, "UserEmailId"), text(u, "Password"), text(u, "FirstName"), text(u, "LastName"),
                    text(u, "Mobile"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "carmatch-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/carmatch/", this::handle);
        server.start();
    }

    /** Starts the back end on 127.0.0.1; port 0 takes a free port. */
    public static BackEnd start(int port) throws IOException {
        return new BackEnd(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The SMS codes and mails it has sent, in order. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) throws IOException {
        BackEnd backEnd = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CarMatch stub back end at http://127.0.0.1:" + backEnd.port() + "/carmatch/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/carmatch/".length());
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/carmatch/";
            if (path.endsWith(".php")) {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                readParams(exchange, params, files);
                JsonObject answer;
                synchronized (this) {
                    answer = answer(path, params, files, base);
                }
                send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] image = image(path);
                if (image == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private byte[] image(String path) throws IOException {
        if (path.startsWith("userdp/")) {
            synchronized (this) {
                return pictures.get(path);
            }
        }
        Path file = dir.resolve(path).normalize();
        if (!path.startsWith("images/") || !file.startsWith(dir.resolve("images").normalize()) || !Files.isRegularFile(file)) {
            return null;
        }
        return Files.readAllBytes(file);
    }

    /** Query string, then a form or multipart body over it, like PHP's $_REQUEST. */
    private static void readParams(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") && boundary.find()) {
            String delimiter = "--" + boundary.group(1);
            int at = body.indexOf(delimiter);
            while (at >= 0 && !body.startsWith("--", at + delimiter.length())) {
                int next = body.indexOf("\r\n" + delimiter, at);
                if (next < 0) {
                    break;
                }
                String part = body.substring(at + delimiter.length() + 2, next);
                int split = part.indexOf("\r\n\r\n");
                String headers = split < 0 ? "" : part.substring(0, split);
                String name = attribute(headers, "name");
                if (name != null) {
                    byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                    if (attribute(headers, "filename") != null) {
                        files.put(name, content);
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next + 2;
            }
        } else {
            parseForm(body, params);
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // ---- actions ----

    private JsonObject answer(String endpoint, Map<String, String> p, Map<String, byte[]> files, String base) {
        switch (endpoint + "/" + get(p, "action")) {
            case "users.php/sendverifysms": return sendVerifySms(get(p, "mobile"));
            case "users.php/verifycode": return verifyCode(get(p, "mobile"), get(p, "code"), get(p, "token"));
            case "users.php/SignUp": return signUp(p, base);
            case "users.php/SignIn": return signIn(get(p, "UserEmailId"), get(p, "Password"), base);
            case "users.php/ForgetPass": return forgetPass(get(p, "UserEmailId"));
            case "users.php/ChangePass": return changePass(get(p, "userId"), get(p, "CurrentPass"), get(p, "NewPass"));
            case "users.php/editProfile": return editProfile(p, files.get("userDP"), base);
            case "cars.php/ManufacturerList": return manufacturers();
            case "cars.php/ModelList": return models(get(p, "Manufacturer"));
            case "cars.php/newVarientList": return variants(get(p, "Manufacturer"), get(p, "Model"));
            case "cars.php/SearchCar": return search(get(p, "Manufacturer"), get(p, "Model"), get(p, "Varient"), base);
            case "cars.php/AddToFavourite": return addFavourite(get(p, "UserId"), get(p, "ProductId"));
            case "cars.php/RemoveFromFavourite": return removeFavourite(get(p, "UserId"), get(p, "ProductId"));
            case "cars.php/GetFavouriteList": return favouriteList(get(p, "UserId"), base);
            case "cars.php/SaveSearchList": return saveList(p);
            case "cars.php/GetSearchList": return savedLists(get(p, "UserId"));
            case "cars.php/GetDeatilsByProductCollection":
                return envelope(collection(get(p, "ProductCollection")), "success", base, false, "coverpic");
            case "cars.php/RemoveSearchList": return removeList(get(p, "SavedListId"));
            case "dealers.php/GetCity": return cities(get(p, "Manufacturer"));
            case "dealers.php/GetDealerDetails": return dealers(get(p, "Manufacturer"), get(p, "City"));
            case "dealers.php/SendDealerRequest": return dealerRequest(p);
            case "prioritize.php/GetConstructionType": return options(message("success"), cars, true);
            case "prioritize.php/getcarproperties": return carProperties(get(p, "BudgetBracket"));
            case "prioritize.php/BudgetBracket": return data(message("success"), seed.getAsJsonArray("budgetBrackets"));
            case "prioritize.php/GetUserPriorioty": return userPriority(get(p, "userId"));
            case "prioritize.php/KnowMyPriority":
            case "prioritize.php/ReadMyMind": return match(p, null, base);
            case "prioritize.php/ChangeUserPriorioty": return match(p, get(p, "userId"), base);
            case "presetlist.php/getpresets": return presets(base);
            case "presetlist.php/getpresetlist": return presetCars(get(p, "id"), base);
            default: return message("InvalidAction");
        }
    }

    private JsonObject sendVerifySms(String mobile) {
        if (!mobile.matches("\\+\\d{10,15}")) {
            return message("InvalidMobile");
        }
        final long now = System.currentTimeMillis();
        List<Long> sent = smsSent.computeIfAbsent(mobile, k -> new ArrayList<Long>());
        sent.removeIf(t -> now - t > SMS_WINDOW_MS);
        if (sent.size() >= SMS_PER_WINDOW) {
            return message("ERROR_WAIT_TO_RETRY");
        }
        sent.add(now);
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        smsTokens.put(token, new String[]{mobile, code});
        record("SMS to " + mobile + ": Your CarMatch verification code is " + code);
        JsonObject o = message("Success");
        o.addProperty("token", token);
        return o;
    }

    private JsonObject verifyCode(String mobile, String code, String token) {
        String[] sms = smsTokens.get(token);
        if (sms == null || !sms[0].equals(mobile) || !sms[1].equals(code)) {
            return message("InvalidCode");
        }
        smsTokens.remove(token);
        verified.add(mobile);
        return message("Success");
    }

    private JsonObject signUp(Map<String, String> p, String base) {
        if (userByEmail(get(p, "UserEmailId")) != null) {
            return message("EmailExists");
        }
        String mobile = get(p, "Mobile");
        if (!verified.remove(mobile)) {
            return message("MobileNotVerified");
        }
        User u = addUser(get(p, "UserEmailId"), get(p, "Password"), get(p, "FirstName"), get(p, "LastName"), mobile);
        JsonObject o = message("Success");
        o.add("userDetails", details(u, base));
        o.addProperty("userpriority", "0");
        return o;
    }

    private JsonObject signIn(String email, String password, String base) {
        User u = userByEmail(email);
        if (u == null) {
            return message("InvalidEmail");
        }
        if (!u.password.equals(password)) {
            return message("InvalidPassword");
        }
        JsonObject o = message("Success");
        o.add("userDetails", details(u, base));
        JsonObject stored = priorities.get(u.id);
        if (stored == null) {
            o.addProperty("userpriority", "0");
        } else {
            JsonObject ratings = new JsonObject();
            for (String key : ratingKeys) {
                ratings.add(key, stored.get(key));
            }
            o.add("userpriority", ratings);
        }
        return o;
    }

    private JsonObject forgetPass(String email) {
        User u = userByEmail(email);
        if (u == null) {
            return message("InvalidEmail");
        }
        StringBuilder password = new StringBuilder();
        while (password.length() < 8) {
            password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        }
        u.password = password.toString();
        record("Mail to " + u.email + ": Your CarMatch password has been reset. Your new password is " + u.password);
        return message("updatedSuccesfully");
    }

    private JsonObject changePass(String userId, String current, String newPass) {
        User u = users.get(userId);
        if (u == null || newPass.isEmpty()) {
            return message("FailedToUpdate");
        }
        if (!u.password.equals(current)) {
            return message("InvalidPassword");
        }
        u.password = newPass;
        return message("updatedSuccesfully");
    }

    private JsonObject editProfile(Map<String, String> p, byte[] picture, String base) {
        User u = users.get(get(p, "userId"));
        if (u == null) {
            return message("FailedToUpdate");
        }
        u.first = get(p, "FirstName");
        u.last = get(p, "LastName");
        if (picture != null && picture.length > 0) {
            u.picture = "userdp/" + u.id + "_" + nextPicture++ + ".jpg";
            pictures.put(u.picture, picture);
        }
        JsonObject o = message("updatedSuccesfully");
        o.add("userDetails", details(u, base));
        return o;
    }

    private JsonObject manufacturers() {
        Set<String> makes = new LinkedHashSet<>();
        for (Car c : cars) {
            makes.add(c.make);
        }
        return data(message("success"), array(makes));
    }

    private JsonObject models(String make) {
        Set<String> models = new LinkedHashSet<>();
        for (Car c : cars) {
            if (c.make.equals(make)) {
                models.add(c.model);
            }
        }
        return data(message("success"), array(models));
    }

    private JsonObject variants(String make, String model) {
        JsonArray rows = new JsonArray();
        for (Car c : cars) {
            if (c.make.equals(make) && c.model.equals(model)) {
                JsonObject row = new JsonObject();
                row.addProperty("Varient", c.variant);
                row.add("PriceRange", c.json.get("PriceRange"));
                rows.add(row);
            }
        }
        return data(message("success"), rows);
    }

    private JsonObject search(String make, String model, String variant, String base) {
        List<Car> found = new ArrayList<>();
        for (Car c : cars) {
            if (c.make.equals(make) && c.model.equals(model) && (variant.isEmpty() || c.variant.equals(variant))) {
                found.add(c);
            }
        }
        return envelope(found, "success", base, true, "coverpicture");
    }

    private JsonObject addFavourite(String userId, String productId) {
        if (!users.containsKey(userId) || car(productId) == null) {
            return message("Failed");
        }
        Set<String> set = favourites.computeIfAbsent(userId, k -> new LinkedHashSet<String>());
        return message(set.add(productId) ? "Success" : "FavouriteExists");
    }

    private JsonObject removeFavourite(String userId, String productId) {
        Set<String> set = favourites.get(userId);
        return message(set != null && set.remove(productId) ? "Success" : "Failed");
    }

    private JsonObject favouriteList(String userId, String base) {
        Set<String> set = favourites.get(userId);
        return envelope(collection(set == null ? "" : String.join(",", set)), "success", base, false, null);
    }

    private JsonObject saveList(Map<String, String> p) {
        String collection = get(p, "ProductCollection");
        if (!users.containsKey(get(p, "UserId")) || collection(collection).isEmpty()) {
            return message("Failed");
        }
        SavedList list = new SavedList();
        list.id = String.valueOf(nextListId++);
        list.userId = get(p, "UserId");
        list.title = get(p, "SearchTitle");
        list.collection = collection;
        list.input = get(p, "userInput");
        list.created = now();
        savedLists.add(list);
        return message("Success");
    }

    private JsonObject savedLists(String userId) {
        JsonArray rows = new JsonArray();
        for (SavedList list : savedLists) {
            if (list.userId.equals(userId)) {
                JsonObject row = new JsonObject();
                row.addProperty("SearchId", list.id);
                row.addProperty("SearchTitle", list.title);
                row.addProperty("ProductCollection", list.collection);
                row.addProperty("CreatedDate", list.created);
                row.addProperty("profilepicture", collection(list.collection).get(0).cover);
                rows.add(row);
            }
        }
        return data(message("success"), rows);
    }

    private JsonObject removeList(String id) {
        for (SavedList list : savedLists) {
            if (list.id.equals(id)) {
                savedLists.remove(list);
                return message("Success");
            }
        }
        return message("Failed");
    }

    private JsonObject cities(String make) {
        Set<String> cities = new LinkedHashSet<>();
        for (JsonElement d : seed.getAsJsonArray("dealers")) {
            if (text(d, "Manufacturer").equals(make)) {
                cities.add(text(d, "City"));
            }
        }
        return data(error0(), array(cities));
    }

    private JsonObject dealers(String make, String city) {
        JsonArray rows = new JsonArray();
        for (JsonElement d : seed.getAsJsonArray("dealers")) {
            if (text(d, "Manufacturer").equals(make) && text(d, "City").equals(city)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"DealerId", "DealerName", "Address", "PhoneNumber", "ProductImage"}) {
                    row.addProperty(key, text(d, key));
                }
                rows.add(row);
            }
        }
        return data(error0(), rows);
    }

    private JsonObject dealerRequest(Map<String, String> p) {
        User u = users.get(get(p, "UserId"));
        JsonElement dealer = null;
        for (JsonElement d : seed.getAsJsonArray("dealers")) {
            if (text(d, "DealerId").equals(get(p, "DealerId"))) {
                dealer = d;
            }
        }
        if (u == null || dealer == null) {
            return message("Failed");
        }
        record("Mail to " + text(dealer, "Email") + ": Test drive request from " + u.first + " " + u.last + " ("
                + u.mobile + ", " + u.email + ") for the " + get(p, "model") + " " + get(p, "variant"));
        return message("success");
    }

    private JsonObject carProperties(String bracket) {
        String[] parts = bracket.split("-");
        if (parts.length != 2) {
            return message("InvalidBracket");
        }
        return options(message("success"), inBudget(number(parts[0], 0), number(parts[1], 0)), false);
    }

    /**
     * The construction options of the given cars, and every transmission and fuel, the no-preference
     * entries first: the app keeps the chosen transmission and fuel by their index from one bracket to another.
     */
    private JsonObject options(JsonObject o, List<Car> in, boolean brackets) {
        Set<String> constructions = new HashSet<>();
        for (Car c : in) {
            constructions.add(c.construction);
        }
        if (brackets) {
            o.add("data2", seed.getAsJsonArray("budgetBrackets"));
        }
        JsonArray construction = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("constructions")) {
            if (constructions.contains(text(e, "construction"))) {
                construction.add(e);
            }
        }
        JsonArray transmission = new JsonArray();
        transmission.add(single("transmission", NO_PREFERENCE));
        for (String t : strings(seed.getAsJsonArray("transmissions"))) {
            transmission.add(single("transmission", t));
        }
        JsonArray fuel = new JsonArray();
        JsonObject any = single("fuel", NO_PREFERENCE);
        any.addProperty("fuelid", "0");
        fuel.add(any);
        for (JsonElement e : seed.getAsJsonArray("fuels")) {
            fuel.add(e);
        }
        o.add("construction", construction);
        o.add("transmission", transmission);
        o.add("fuel", fuel);
        return o;
    }

    private JsonObject userPriority(String userId) {
        JsonObject stored = priorities.get(userId);
        JsonArray rows = new JsonArray();
        if (stored != null) {
            rows.add(stored);
        }
        return data(message("success"), rows);
    }

    /**
     * The best five: the cars in the budget that pass the construction, transmission and fuel
     * filters, scored by their ratings weighted by the sent values, best variant per model, best first.
     * With a user id a match also stores the budget and the priorities for that user.
     */
    private JsonObject match(Map<String, String> p, String userId, String base) {
        if (userId != null && !users.containsKey(userId)) {
            return message("InvalidUser");
        }
        JsonObject inputs = new JsonObject();
        JsonObject priority = new JsonObject();
        double[] weights = new double[ratingKeys.size()];
        inputs.addProperty("BudgetFrom", get(p, "BudgetFrom"));
        inputs.addProperty("BudgetTo", get(p, "BudgetTo"));
        for (int i = 0; i < weights.length; i++) {
            String value = get(p, ratingKeys.get(i));
            priority.addProperty(ratingKeys.get(i), value);
            inputs.addProperty(ratingKeys.get(i), value);
            weights[i] = Math.max(0, number(value, 1));
        }
        for (String key : new String[]{"Construction", "Transmission", "Fuel"}) {
            inputs.addProperty(key, get(p, key));
        }
        Set<String> constructions = new HashSet<>();
        for (String name : get(p, "Construction").split(",")) {
            if (!name.trim().isEmpty()) {
                constructions.add(name.trim().toLowerCase(Locale.ROOT));
            }
        }
        String transmission = get(p, "Transmission"), fuel = get(p, "Fuel");
        final Map<Car, Double> scores = new HashMap<>();
        Map<String, Car> best = new LinkedHashMap<>();
        for (Car c : inBudget(number(get(p, "BudgetFrom"), 0), number(get(p, "BudgetTo"), 0))) {
            if ((constructions.isEmpty() || constructions.contains(c.construction.toLowerCase(Locale.ROOT)))
                    && (transmission.isEmpty() || transmission.equalsIgnoreCase(c.transmission))
                    && (fuel.isEmpty() || fuel.equals("0") || fuel.equals(c.fuelid))) {
                double sum = 0, total = 0;
                for (int i = 0; i < weights.length; i++) {
                    sum += weights[i] * c.ratings[i];
                    total += weights[i];
                }
                scores.put(c, total == 0 ? 0 : sum / total);
                Car held = best.get(c.make + "/" + c.model);
                if (held == null || scores.get(c) > scores.get(held)
                        || (scores.get(c).equals(scores.get(held)) && c.price < held.price)) {
                    best.put(c.make + "/" + c.model, c);
                }
            }
        }
        List<Car> ranked = new ArrayList<>(best.values());
        ranked.sort((a, b) -> scores.get(a).equals(scores.get(b))
                ? Double.compare(a.price, b.price) : Double.compare(scores.get(b), scores.get(a)));
        if (ranked.isEmpty()) {
            return message("No car matches these priorities");
        }
        if (userId != null) {
            JsonObject stored = new JsonObject();
            stored.addProperty("BudgetFrom", get(p, "BudgetFrom"));
            stored.addProperty("BudgetTo", get(p, "BudgetTo"));
            for (String key : priority.keySet()) {
                stored.add(key, priority.get(key));
            }
            priorities.put(userId, stored);
        }
        JsonObject o = envelope(ranked.subList(0, Math.min(5, ranked.size())), "Success", base, true, "coverpicture");
        o.addProperty("userInput", GSON.toJson(inputs));
        o.add("userpriority", priority);
        return o;
    }

    private JsonObject presets(String base) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("presets")) {
            JsonObject row = new JsonObject();
            row.addProperty("presetid", text(e, "presetid"));
            row.addProperty("presetname", text(e, "presetname"));
            row.addProperty("presetimagepath", base + text(e, "presetimagepath"));
            rows.add(row);
        }
        return data(message("success"), rows);
    }

    private JsonObject presetCars(String id, String base) {
        String collection = "";
        for (JsonElement e : seed.getAsJsonArray("presets")) {
            if (text(e, "presetid").equals(id)) {
                collection = String.join(",", strings(e.getAsJsonObject().getAsJsonArray("cars")));
            }
        }
        return envelope(collection(collection), "success", base, true, "coverpicture");
    }

    // ---- helpers ----

    /**
     * A car list as the result screens read it: data (JSON null when empty), the spec, feature and
     * rating key lists, the showroom arrays, ProductCollection, and the cover under coverKey.
     * profilepicture is absolute or relative to the base, as the caller wants it.
     */
    private JsonObject envelope(List<Car> list, String message, String base, boolean absolute, String coverKey) {
        JsonObject o = message(message);
        JsonArray data = new JsonArray(), prices = new JsonArray(), cities = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (Car c : list) {
            JsonObject j = c.json.deepCopy();
            if (absolute) {
                j.addProperty("profilepicture", base + c.thumb);
            }
            data.add(j);
            prices.add(c.json.get("showroomprice"));
            cities.add(c.json.get("showroomcity"));
            ids.add(c.id);
        }
        o.add("data", list.isEmpty() ? JsonNull.INSTANCE : data);
        if (coverKey != null) {
            o.addProperty(coverKey, list.isEmpty() ? "" : base + list.get(0).cover);
        }
        o.add("spec", array(specKeys));
        o.add("feature", array(featureKeys));
        o.add("displayblock", array(ratingKeys));
        o.add("showroomprice", prices);
        o.add("showroomcity", cities);
        o.addProperty("ProductCollection", String.join(",", ids));
        return o;
    }

    private List<Car> inBudget(double from, double to) {
        List<Car> in = new ArrayList<>();
        for (Car c : cars) {
            if (c.price >= from && c.price <= to) {
                in.add(c);
            }
        }
        return in;
    }

    private List<Car> collection(String ids) {
        List<Car> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            Car c = car(id.trim());
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    private Car car(String id) {
        for (Car c : cars) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private User addUser(String email, String password, String first, String last, String mobile) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.email = email;
        u.password = password;
        u.first = first;
        u.last = last;
        u.mobile = mobile;
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject details(User u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.id);
        o.addProperty("UserEmailId", u.email);
        o.addProperty("FirstName", u.first);
        o.addProperty("LastName", u.last);
        o.addProperty("UserDp", u.picture.isEmpty() ? "" : base + u.picture);
        o.addProperty("Mobile", u.mobile);
        o.addProperty("CreatedDate", u.created);
        return o;
    }

    private void record(String line) {
        log.add(line);
        System.out.println(line);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String get(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }

    private static double number(String text, double fallback) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String text(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static JsonArray array(Iterable<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static void put(JsonObject o, List<String> keys, JsonArray values) {
        for (int i = 0; i < keys.size(); i++) {
            o.addProperty(keys.get(i), values.get(i).getAsString());
        }
    }

    private static JsonObject single(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject message(String message) {
        return single("message", message);
    }

    private static JsonObject error0() {
        return single("error", "0");
    }

    /** data is the array, or JSON null when it is empty. */
    private static JsonObject data(JsonObject o, JsonArray rows) {
        o.add("data", rows.size() == 0 ? JsonNull.INSTANCE : rows);
        return o;
    }
}
