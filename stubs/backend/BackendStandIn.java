/*
 * BackendStandIn: a stand-in for the app's backend (appinfo.php), for tests and local runs.
 *
 * It answers every "t=" action of the app <-> backend contract over plain HTTP, computing each
 * answer from state kept in memory. That state is seeded from stubs/backend/seed.json (read
 * relative to the working directory, the project root under Maven) and reset() reloads it, so
 * every test can start from the same data. Photos uploaded to it are kept in memory too and served
 * back at <base>img/<id>.jpg.
 *
 * Built only on the JDK's com.sun.net.httpserver and Gson, in this one file, so it also runs alone
 * with the single-file source launcher (from the project root):
 *
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
 *       stubs/backend/BackendStandIn.java 8080
 *
 * and the app is pointed at it with -Dlp3.server=http://127.0.0.1:8080/
 */
package backend;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class BackendStandIn {

    /** Where the seed is read from, relative to the working directory. */
    public static final Path SEED = Path.of("stubs", "backend", "seed.json");

    private static final String JSON = "application/json; charset=utf-8";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    /** Ids given to objects created at run time start here, above every seeded id. */
    private static final int FIRST_NEW_ID = 1000;

    // ---------------------------------------------------------------------------------------------
    // State. Field names are the JSON keys. @Hidden fields are read from the seed but never sent.

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Hidden {}

    static class Place { int ID_LUGAR; String LUGARNAME; }

    static class User {
        @Hidden int id;
        @Hidden String login;
        @Hidden String password;
        String NOMBRES, APELLIDOS, CORREO, NACIMIENTO, ROL, TOKEN, ANDTOKEN, COMPANY, ID_LUGAR, LUGARNAME;
        int CICLOS, EVIDENCIAS, PRESTAMOS, GESTOR, USAGESTOR, CAMBIAPAGINA, AUTORIZADOR, ENCARGADO;

        String name() { return NOMBRES + " " + APELLIDOS; }
    }

    /** A catalog item: a product (TIPO 0) or a kit (TIPO 1). */
    static class Item {
        int ID;
        String NOMBRE, SKU, DESCRIPCION, INSTRUCCIONES, IMAGEN;
        int TIPO;
        @Hidden int stock;
    }

    /** A ticket line: the catalog item it copies plus the line's own keys. */
    static class Line extends Item {
        int ID_DET, CANTIDAD;
        String ESTADO, LUGAR;
        @Hidden int ticket;
        @Hidden int manager;
    }

    static class Manager {
        int ID_GESTOR;
        String NOMBRE;
        @Hidden String login; // the user who is this manager, if any
    }

    static class Ticket {
        int ID_TICKET;
        String SOLICITUD, FECHAREQ, ESTADO, LUGAR, USUARIO;
        @Hidden String owner; // login of the requester
    }

    static class History {
        @Hidden int ticket;
        String FECHA, USUARIO, ACCION;
    }

    static class Photo { int id; String uri; String path; }

    static class Step {
        @Hidden int line;
        int ID;
        String DESCRIPCION, FECHA;
        List<Photo> EVIDENCIAS = new ArrayList<>();
    }

    static class SterradRow {
        int ID_CICLO;
        String STERRAD;
        int REALIZADOS, CANCELUSR, CANCELEQ, MANTENIMIENTO, CIRUGIAS, CANCELADOS;
    }

    static class InventoryRow {
        int ID_PRODUCTO;
        String NOMBRE, SKU, IMAGEN;
        int CANTIDAD, CANTIDADNUEVA;
    }

    static class Cycle {
        int ID_REPORTE;
        String Usuario, Lugar, COMENTARIOS, Estado;
        int EstadoVal;
        String Fecha;
        int Ciclos;
        String FechasCiclo, FECHAINI, FECHAFIN, ID_USUARIO, ID_LUGAR, STERRAD;
        @Hidden List<SterradRow> sterrad = new ArrayList<>();
        @Hidden List<InventoryRow> inventory = new ArrayList<>();
    }

    /** Everything the seed holds. Evidences are kept whole, as the app sent them. */
    static class State {
        List<Place> places = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Item> products = new ArrayList<>();
        List<Item> kits = new ArrayList<>();
        List<Manager> managers = new ArrayList<>();
        List<Ticket> tickets = new ArrayList<>();
        List<Line> lines = new ArrayList<>();
        List<History> history = new ArrayList<>();
        List<Step> steps = new ArrayList<>();
        List<Cycle> cycles = new ArrayList<>();
        List<JsonObject> evidences = new ArrayList<>();
    }

    /** Incoming photo of receiptdetagregar and evidenciaimg. */
    static class PhotoIn { int id; String encodedPicture; }

    /** Incoming body of receiptdetagregar. */
    static class StepIn { int ID; String DESCRIPCION; List<PhotoIn> EVIDENCIAS = new ArrayList<>(); }

    /** Ends a request with an HTTP status and a JSON {"error": message}. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its decoded query, its body, the base URL it reached and the token's user. */
    final class Req {
        final Map<String, String> q;
        final String body;
        final String base;
        User user;

        Req(Map<String, String> q, String body, String base) {
            this.q = q;
            this.body = body;
            this.base = base;
        }

        String text(String name, String otherwise) { return q.getOrDefault(name, otherwise); }

        int integer(String name) {
            String v = q.get(name);
            if (v == null || v.isEmpty()) throw new Fail(400, "missing parameter " + name);
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "parameter " + name + " is not a number: " + v);
            }
        }

        int integer(String name, int otherwise) {
            String v = q.get(name);
            return v == null || v.isEmpty() ? otherwise : integer(name);
        }

        <T> T json(Class<T> type) {
            try {
                T value = seedGson.fromJson(body, type);
                if (value == null) throw new Fail(400, "missing JSON body");
                return value;
            } catch (JsonParseException | IllegalStateException e) {
                throw new Fail(400, "bad JSON body: " + e.getMessage());
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Server

    private final Gson seedGson = new Gson();
    private final Gson outGson = new GsonBuilder().serializeNulls()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override public boolean shouldSkipField(FieldAttributes f) { return f.getAnnotation(Hidden.class) != null; }
                @Override public boolean shouldSkipClass(Class<?> c) { return false; }
            }).create();
    private final Map<String, Function<Req, Object>> actions = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    // Guarded by this.
    private State state;
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private int nextId;

    private BackendStandIn(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        registerActions();
    }

    /** Starts a stand-in on 127.0.0.1 at port (0 = any free port), seeded from seed.json. */
    public static BackendStandIn start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            BackendStandIn backend = new BackendStandIn(server, executor);
            backend.reset();
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Reloads the seed: tickets, sessions, images and everything else go back to seed.json. */
    public synchronized void reset() {
        String text;
        try {
            text = Files.readString(SEED, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the seed " + SEED.toAbsolutePath()
                    + " (run from the project root)", e);
        }
        state = seedGson.fromJson(text, State.class);
        sessions.clear();
        for (User u : state.users) sessions.put(u.TOKEN, u);
        // Seeded lines name only their catalog item (TIPO and ID): fill in the rest from the catalog.
        for (Line l : state.lines) copyItem(catalogItem(l.TIPO == 1 ? 0 : l.ID, l.TIPO == 1 ? l.ID : 0), l);
        images.clear();
        nextId = FIRST_NEW_ID;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn backend = start(port);
        System.out.println("Backend stand-in at " + backend.baseUrl() + " (app URL " + backend.baseUrl() + "appinfo.php)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            int status = 200;
            String type = JSON;
            byte[] out;
            try {
                String path = ex.getRequestURI().getPath();
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = host != null ? "http://" + host + "/" : baseUrl();
                if (path.matches("/img/\\d{1,9}\\.jpg")) {
                    int id = Integer.parseInt(path.replaceAll("\\D", ""));
                    synchronized (this) {
                        out = images.get(id);
                    }
                    if (out == null) throw new Fail(404, "no image " + id);
                    type = "image/jpeg";
                } else if (path.equals("/appinfo.php")) {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    Req req = new Req(query(ex.getRequestURI().getRawQuery()), body, base);
                    synchronized (this) {
                        out = outGson.toJson(answer(req)).getBytes(StandardCharsets.UTF_8);
                    }
                } else {
                    throw new Fail(404, "no such path " + path);
                }
            } catch (Fail f) {
                status = f.status;
                out = error(f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = error(e.toString());
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private byte[] error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Splits and decodes the query the way PHP does ("+" is a space, "%XX" UTF-8 bytes). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        // The JDK reads the request line as ISO-8859-1: undo that for raw (unescaped) UTF-8 bytes.
        raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // Each key is kept exactly as sent. PHP's $_GET differs: it turns dots and spaces
                // in parameter names into underscores, and it reads a name ending in [] as an
                // array.
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "bad query: " + e.getMessage());
        }
        return q;
    }

    private Object answer(Req r) {
        String t = r.q.get("t");
        Function<Req, Object> action = t == null ? null : actions.get(t);
        if (action == null) throw new Fail(400, "unknown action t=" + t);
        if (!t.equals("login")) {
            r.user = sessions.get(r.q.get("TOKEN"));
            if (r.user == null) throw new Fail(401, "unknown TOKEN");
        }
        return action.apply(r);
    }

    // ---------------------------------------------------------------------------------------------
    // Actions

    private void registerActions() {
        // Users
        actions.put("login", this::login);
        actions.put("user", r -> {
            r.user.TOKEN = r.q.get("TOKEN");
            return r.user;
        });
        actions.put("unlinkandroidtoken", r -> {
            r.user.ANDTOKEN = "";
            return obj("ok", true);
        });

        // Tickets and their lines
        actions.put("tickets", r -> state.tickets.stream().filter(t -> maySee(r.user, t))
                .sorted(Comparator.comparingInt((Ticket t) -> t.ID_TICKET).reversed()).collect(Collectors.toList()));
        actions.put("ticketdet", r -> linesOf(ticket(r.integer("i")).ID_TICKET));
        actions.put("tickethist", r -> {
            int id = ticket(r.integer("i")).ID_TICKET;
            return state.history.stream().filter(h -> h.ticket == id).collect(Collectors.toList());
        });
        actions.put("gestores", r -> state.managers);
        actions.put("edittickethdr", this::editTicketHeader);
        actions.put("ticketdetagregar", this::editTicketLine);
        actions.put("ticketdetborrar", r -> {
            Line l = line(r.integer("id"));
            state.lines.remove(l);
            return List.of(obj("ID_DET", l.ID_DET));
        });
        actions.put("ticketenviar", r -> {
            Ticket t = ticket(r.integer("idticket"));
            t.ESTADO = "EN PROCESO";
            for (Line l : linesOf(t.ID_TICKET)) if ("EN CAPTURA".equals(l.ESTADO)) l.ESTADO = "SOLICITADA";
            record(t.ID_TICKET, r.user, "Ticket " + t.ID_TICKET + " enviado a proceso");
            return List.of(obj("ID_TICKET", t.ID_TICKET));
        });
        actions.put("sendInvt", r -> moveLine(r, line(r.integer("i")), "POR ASIGNAR GESTOR", "enviada"));
        actions.put("denyInvt", r -> moveLine(r, line(r.integer("i")), "SOLICITADA", "rechazada"));
        actions.put("canceldet", r -> moveLine(r, line(r.integer("i")), "CANCELADA", "cancelada"));
        actions.put("surtirdet", r -> moveLine(r, line(r.integer("i")), "POR ASIGNAR GESTOR", "surtida"));
        actions.put("reasignargestor", r -> {
            Line l = line(r.integer("ID_DET"));
            int id = r.integer("IDGESTOR");
            Manager m = state.managers.stream().filter(x -> x.ID_GESTOR == id).findFirst()
                    .orElseThrow(() -> new Fail(404, "unknown manager " + id));
            l.manager = m.ID_GESTOR;
            return moveLine(r, l, "GESTOR ASIGNADO", "asignada al gestor " + m.NOMBRE);
        });
        actions.put("acceptGest", r -> moveLine(r, line(r.integer("ID_DET")), "GESTOR ACEPTADO", "aceptada por el gestor"));
        actions.put("receiptdet", r -> {
            int id = line(r.integer("id")).ID_DET;
            return state.steps.stream().filter(s -> s.line == id).collect(Collectors.toList());
        });
        actions.put("receiptdetagregar", this::saveStep);
        actions.put("receiptline", r -> moveLine(r, line(r.integer("ID_DET")), "ENTREGADA", "entregada"));

        // Cycle reports
        actions.put("ciclos", r -> {
            List<Cycle> own = new ArrayList<>();
            for (Cycle c : state.cycles) {
                if (!String.valueOf(r.user.id).equals(c.ID_USUARIO)) continue;
                c.Ciclos = c.sterrad.stream().mapToInt(s -> s.REALIZADOS).sum();
                c.STERRAD = c.sterrad.stream().map(s -> s.STERRAD).collect(Collectors.joining(", "));
                own.add(c);
            }
            return own;
        });
        actions.put("ciclodet", r -> {
            Cycle c = cycle(r.integer("i"));
            return obj("STERRAD", c.sterrad, "INVENTARIO", c.inventory);
        });
        actions.put("editciclohdr", this::editCycleHeader);
        actions.put("cicloinvdet", r -> {
            Cycle c = openCycle(r.integer("i"));
            int id = r.integer("id");
            InventoryRow row = c.inventory.stream().filter(x -> x.ID_PRODUCTO == id).findFirst()
                    .orElseThrow(() -> new Fail(404, "no inventory row for product " + id));
            row.CANTIDADNUEVA = r.integer("CANTIDAD");
            return List.of(obj("ID_PRODUCTO", id));
        });
        actions.put("cicloenviar", r -> {
            Cycle c = cycle(r.integer("i"));
            c.Estado = "ASENTADO";
            c.EstadoVal = 1;
            return List.of(obj("ID_REPORTE", c.ID_REPORTE));
        });
        actions.put("sterraddet", this::editSterradRow);

        // Catalogs
        actions.put("lugares", r -> state.places);
        actions.put("products", r -> obj("data", state.products));
        actions.put("kits", r -> obj("data", state.kits));

        // Evidences
        actions.put("evidencias", r -> state.evidences.stream()
                .filter(e -> intOf(e, "idUsuario") == r.user.id).collect(Collectors.toList()));
        actions.put("editevidencia", this::saveEvidence);
        actions.put("evidenciaimg", r -> {
            PhotoIn in = r.json(PhotoIn.class);
            if (in.encodedPicture == null || in.encodedPicture.isEmpty()) throw new Fail(400, "missing encodedPicture");
            Photo p = storeImage(decode(in.encodedPicture), r.base);
            return obj("idImagen", p.id, "uri", p.uri, "isUploaded", 1);
        });
    }

    private Object login(Req r) {
        User u = state.users.stream().filter(x -> x.login.equals(r.q.get("c"))).findFirst().orElse(null);
        if (u == null || !u.password.equals(r.q.get("pass"))) throw new Fail(401, "wrong user or password");
        u.TOKEN = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.TOKEN, u);
        return u;
    }

    /** Own tickets; all with CAMBIAPAGINA; with GESTOR those with a line assigned to the user as
     *  manager; with ENCARGADO those with a line at the user's place. */
    private boolean maySee(User u, Ticket t) {
        if (u.login.equals(t.owner) || u.CAMBIAPAGINA > 0) return true;
        for (Line l : linesOf(t.ID_TICKET)) {
            if (u.GESTOR > 0 && state.managers.stream().anyMatch(m -> m.ID_GESTOR == l.manager && u.login.equals(m.login)))
                return true;
            if (u.ENCARGADO > 0 && Objects.equals(l.LUGAR, u.LUGARNAME)) return true;
        }
        return false;
    }

    private Object editTicketHeader(Req r) {
        int id = r.integer("i");
        Ticket t = id == 0 ? null : ticket(id);
        String moment = moment(r.q.get("FECHAREQ"), r.q.get("HORAREQ"), t == null ? null : t.FECHAREQ);
        if (t == null) {
            t = new Ticket();
            t.ID_TICKET = nextId++;
            t.ESTADO = "BORRADOR";
            t.LUGAR = r.user.LUGARNAME;
            t.USUARIO = r.user.name();
            t.owner = r.user.login;
            state.tickets.add(t);
        }
        t.SOLICITUD = r.text("SOLICITUD", t.SOLICITUD == null ? "" : t.SOLICITUD);
        t.FECHAREQ = moment;
        record(t.ID_TICKET, r.user, "Ticket " + t.ID_TICKET + (id == 0 ? " creado" : " modificado"));
        return List.of(obj("ID_TICKET", t.ID_TICKET));
    }

    /** "yyyy-MM-dd" and "HH:mm" joined as "yyyy-MM-dd HH:mm:ss". A date left out (empty or the text
     *  null, as a draft without a date sends it) keeps the current value; a malformed one is 400. */
    private static String moment(String date, String hour, String current) {
        if (date == null || date.isEmpty() || date.equals("null")) return current;
        try {
            LocalTime time = hour == null || hour.isEmpty() || hour.equals("null") ? LocalTime.MIDNIGHT : LocalTime.parse(hour, HOUR);
            return LocalDate.parse(date).atTime(time).format(STAMP);
        } catch (DateTimeParseException e) {
            throw new Fail(400, "bad FECHAREQ/HORAREQ: " + date + " " + hour);
        }
    }

    private Object editTicketLine(Req r) {
        Ticket t = ticket(r.integer("i"));
        int id = r.integer("id");
        Item item = catalogItem(r.integer("producto", 0), r.integer("idkit", 0));
        Line l = id == 0 ? null : line(id);
        if (l != null && l.ticket != t.ID_TICKET) throw new Fail(404, "line " + id + " is not in ticket " + t.ID_TICKET);
        int quantity = r.integer("cantidad", l == null ? 0 : l.CANTIDAD);
        if (l == null) {
            if (item == null) throw new Fail(400, "a new line needs producto or idkit");
            l = new Line();
            l.ID_DET = nextId++;
            l.ticket = t.ID_TICKET;
            l.ESTADO = "EN CAPTURA";
            l.LUGAR = t.LUGAR;
            state.lines.add(l);
        }
        if (item != null) copyItem(item, l);
        l.CANTIDAD = quantity;
        return List.of(obj("ID_DET", l.ID_DET));
    }

    /** Moves a line to a state and writes "Partida <id> <verb>" into its ticket's history. */
    private Object moveLine(Req r, Line l, String newState, String verb) {
        l.ESTADO = newState;
        record(l.ticket, r.user, "Partida " + l.ID_DET + " " + verb);
        return List.of(obj("ID_DET", l.ID_DET));
    }

    private Object saveStep(Req r) {
        Line l = line(r.integer("ID_DET"));
        StepIn in = r.json(StepIn.class);
        Step s = in.ID == 0 ? new Step() : state.steps.stream().filter(x -> x.ID == in.ID && x.line == l.ID_DET)
                .findFirst().orElseThrow(() -> new Fail(404, "no step " + in.ID + " in line " + l.ID_DET));
        List<PhotoIn> sent = in.EVIDENCIAS == null ? List.of() : in.EVIDENCIAS;
        List<byte[]> decoded = new ArrayList<>(); // all decoded before anything is stored
        for (PhotoIn p : sent) decoded.add(p.encodedPicture == null || p.encodedPicture.isEmpty() ? null : decode(p.encodedPicture));
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < sent.size(); i++) {
            int keep = sent.get(i).id;
            if (decoded.get(i) != null) photos.add(storeImage(decoded.get(i), r.base));
            else s.EVIDENCIAS.stream().filter(x -> x.id == keep).findFirst().ifPresent(photos::add);
        }
        if (in.ID == 0) {
            s.ID = nextId++;
            s.line = l.ID_DET;
            s.FECHA = now();
            state.steps.add(s);
        }
        s.DESCRIPCION = in.DESCRIPCION;
        s.EVIDENCIAS = photos;
        if ("GESTOR ACEPTADO".equals(l.ESTADO)) moveLine(r, l, "EN TRÁNSITO", "en tránsito");
        return s;
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "encodedPicture is not base64");
        }
    }

    private Photo storeImage(byte[] bytes, String base) {
        Photo p = new Photo();
        p.id = nextId++;
        p.uri = base + "img/" + p.id + ".jpg";
        images.put(p.id, bytes);
        return p;
    }

    private Object editCycleHeader(Req r) {
        int id = r.integer("i");
        Cycle c = id == 0 ? null : openCycle(id);
        String placeId = r.text("ID_LUGAR", c != null ? c.ID_LUGAR : r.user.ID_LUGAR);
        Place place = state.places.stream().filter(p -> String.valueOf(p.ID_LUGAR).equals(placeId)).findFirst()
                .orElseThrow(() -> new Fail(404, "unknown ID_LUGAR " + placeId));
        if (c == null) {
            c = new Cycle();
            c.ID_REPORTE = nextId++;
            c.Usuario = r.user.name();
            c.ID_USUARIO = String.valueOf(r.user.id);
            c.Estado = "BORRADOR";
            c.Fecha = now();
            for (Item p : state.products) {
                InventoryRow row = new InventoryRow();
                row.ID_PRODUCTO = p.ID;
                row.NOMBRE = p.NOMBRE;
                row.SKU = p.SKU;
                row.IMAGEN = p.IMAGEN;
                row.CANTIDAD = p.stock;
                c.inventory.add(row);
            }
            state.cycles.add(c);
        }
        c.ID_LUGAR = String.valueOf(place.ID_LUGAR);
        c.Lugar = place.LUGARNAME;
        c.FECHAINI = r.text("FECHAINI", c.FECHAINI == null ? "" : c.FECHAINI);
        c.FECHAFIN = r.text("FECHAFIN", c.FECHAFIN == null ? "" : c.FECHAFIN);
        c.FechasCiclo = c.FECHAINI + " al " + c.FECHAFIN;
        c.COMENTARIOS = r.text("COMENTARIOS", c.COMENTARIOS == null ? "" : c.COMENTARIOS);
        return List.of(obj("ID_REPORTE", c.ID_REPORTE));
    }

    private Object editSterradRow(Req r) {
        Cycle c = openCycle(r.integer("i"));
        int id = r.integer("id");
        SterradRow old = id == 0 ? new SterradRow() : c.sterrad.stream().filter(x -> x.ID_CICLO == id).findFirst()
                .orElseThrow(() -> new Fail(404, "no sterrad row " + id + " in cycle " + c.ID_REPORTE));
        SterradRow row = new SterradRow(); // filled completely before it replaces the old one
        row.STERRAD = r.text("DETSTERRAD", old.STERRAD == null ? "" : old.STERRAD);
        row.REALIZADOS = r.integer("REALIZADOS", old.REALIZADOS);
        row.CANCELUSR = r.integer("CANCELUSR", old.CANCELUSR);
        row.CANCELEQ = r.integer("CANCELEQ", old.CANCELEQ);
        row.MANTENIMIENTO = r.integer("MANTENIMIENTO", old.MANTENIMIENTO);
        row.CIRUGIAS = r.integer("CIRUGIAS", old.CIRUGIAS);
        row.CANCELADOS = row.CANCELUSR + row.CANCELEQ;
        row.ID_CICLO = id == 0 ? nextId++ : id;
        if (id == 0) c.sterrad.add(row);
        else c.sterrad.set(c.sterrad.indexOf(old), row);
        return List.of(obj("ID_DET", row.ID_CICLO));
    }

    private Object saveEvidence(Req r) {
        JsonObject ev;
        try {
            JsonElement parsed = JsonParser.parseString(r.body);
            if (!parsed.isJsonObject()) throw new Fail(400, "the body must be an Evidence object");
            ev = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new Fail(400, "bad JSON body: " + e.getMessage());
        }
        int id = intOf(ev, "id");
        String created = now();
        if (id == 0) {
            id = nextId++;
            state.evidences.add(ev);
        } else {
            int wanted = id;
            JsonObject old = state.evidences.stream()
                    .filter(e -> intOf(e, "id") == wanted && intOf(e, "idUsuario") == r.user.id).findFirst()
                    .orElseThrow(() -> new Fail(404, "no evidence " + wanted + " of this user"));
            if (intOf(old, "status") == 1) throw new Fail(409, "evidence " + id + " is already settled");
            if (old.has("fechaCreacion")) created = old.get("fechaCreacion").getAsString();
            state.evidences.set(state.evidences.indexOf(old), ev);
        }
        ev.addProperty("id", id);
        ev.addProperty("idUsuario", r.user.id);
        JsonElement sent = ev.get("fechaCreacion");
        if (sent == null || !sent.isJsonPrimitive() || sent.getAsString().isEmpty()) ev.addProperty("fechaCreacion", created);
        return obj("id", id);
    }

    // ---------------------------------------------------------------------------------------------
    // Lookups and helpers

    private Ticket ticket(int id) {
        return state.tickets.stream().filter(t -> t.ID_TICKET == id).findFirst()
                .orElseThrow(() -> new Fail(404, "no ticket " + id));
    }

    private Line line(int id) {
        return state.lines.stream().filter(l -> l.ID_DET == id).findFirst()
                .orElseThrow(() -> new Fail(404, "no line " + id));
    }

    private List<Line> linesOf(int ticket) {
        return state.lines.stream().filter(l -> l.ticket == ticket)
                .sorted(Comparator.comparingInt(l -> l.ID_DET)).collect(Collectors.toList());
    }

    private Cycle cycle(int id) {
        return state.cycles.stream().filter(c -> c.ID_REPORTE == id).findFirst()
                .orElseThrow(() -> new Fail(404, "no cycle report " + id));
    }

    /** A cycle that can still be edited: a settled (ASENTADO) one answers 409. */
    private Cycle openCycle(int id) {
        Cycle c = cycle(id);
        if (c.EstadoVal == 1) throw new Fail(409, "cycle report " + id + " is already ASENTADO");
        return c;
    }

    /** The product with that id, else the kit with that id, else null when both are 0. */
    private Item catalogItem(int product, int kit) {
        if (product == 0 && kit == 0) return null;
        List<Item> list = product != 0 ? state.products : state.kits;
        int id = product != 0 ? product : kit;
        return list.stream().filter(i -> i.ID == id).findFirst()
                .orElseThrow(() -> new Fail(404, (product != 0 ? "no product " : "no kit ") + id));
    }

    private static void copyItem(Item from, Line to) {
        to.ID = from.ID;
        to.NOMBRE = from.NOMBRE;
        to.SKU = from.SKU;
        to.DESCRIPCION = from.DESCRIPCION;
        to.INSTRUCCIONES = from.INSTRUCCIONES;
        to.IMAGEN = from.IMAGEN;
        to.TIPO = from.TIPO;
    }

    private void record(int ticket, User user, String action) {
        History h = new History();
        h.ticket = ticket;
        h.FECHA = now();
        h.USUARIO = user.name();
        h.ACCION = action;
        state.history.add(h);
    }

    private static String now() { return LocalDateTime.now().format(STAMP); }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            throw new Fail(400, key + " must be a number");
        }
    }

    /** An ordered JSON object from key, value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
