/*
 * Stand-in for the app's back-end SL server, for local runs and tests (JDK only: com.sun.net.httpserver,
 * javax.xml). It answers what the app sends to its SL URL setting (http://127.0.0.1:PORT):
 *   POST /RemoteEngineerAPI/V2/GetAppointmentDetails and /RemoteEngineerAPI/<Request> (XStream XML bodies,
 *        multipart for FileUpload and UploadAppLogs), GET /images/lookup_data/<file> (SQL lookup files),
 *   GET  /Data/getJobImage/jobID=<job>/attachmentImage=<file>/, /images/attachments/<job>/<file>,
 *        /images/client_logos/<file>, /www/manuals/<file>, /Login/forgottenPassword/,
 *   JSON /API/JobsAPI/PutJobDetails, /RestAPI/GetDiaryAvailability, /RestAPI/SlotAvailabilityForJobAPI/,
 *        /RestAPI/BookAppointmentForJobAPI/,
 *   and Google's /maps/api/geocode/json and /maps/api/directions/json (see MapsApi).
 * Data: start() copies the data folder (stubs/server/data) into a fresh temporary work folder (getWorkDir,
 * deleted by stop) and works there, so the committed data never changes. Updates the app sends are applied
 * to the in-memory documents and written back to the work folder, which also keeps every request received
 * (received/NNNN-Name.xml|json), uploads (uploads/<job>/), app logs (applogs/) and the lookup files
 * served (lookup_data/). Appointment days in the data are relative to the day the server starts.
 * PutRemoteEngineerClients is the app's licence check: it is always refused (authorised "N").
 * PayPal access tokens are always declined.
 */
package slstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class SlServer {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    /** Requests that change data: a UUID they carry may be used once. */
    static final Set<String> UPDATES = new HashSet<>(Arrays.asList("PutAppointmentDetails", "PutRemoteEngineerHistory",
            "RemoteAnswers", "DeleteParts", "UpdatePartLocation", "PutJobRAHistory", "PutRemoteEngineerSMSHistory",
            "CreateNewModelSQL", "PutAppointmentIDs", "FileUpload", "UploadAppLogs", "DeleteImage", "CreateNewItem"));
    /** Appointment lists replaced as a whole by an update; keyed lists are merged item by item (see mergeList). */
    static final Set<String> LISTS = new HashSet<>(Arrays.asList("IncidentHistories", "LocationServiceHistories",
            "FaultHistory", "CheckListItem", "ServiceTypeIDs", "EngineerNotes", "Parts", "FaultHistoryParts", "PartFaultCodes"));
    static final Map<String, String> KEYED = Map.of("PartsAttached", "SLPartID", "JobPayments", "PaymentID",
            "JobFaultCodes", "JobFaultCodeID", "JobAttachments", "FileURL", "ContactHistories", "");
    /** *SQL lookups: request -> response list element, table, file name prefix. */
    static final Map<String, String[][]> SQL_LOOKUPS = new LinkedHashMap<>();
    static {
        SQL_LOOKUPS.put("LookupMakesSQL", new String[][]{{"URLS", "service_provider_manufacturer", "makes"}});
        SQL_LOOKUPS.put("LookupModelsSQL", new String[][]{{"ModelURLS", "service_provider_model", "models"}});
        SQL_LOOKUPS.put("CreateNewModelSQL", new String[][]{{"ModelURLS", "service_provider_model", "models"}});
        SQL_LOOKUPS.put("LookupClientsSQL", new String[][]{{"URLS", "client", "clients"}});
        SQL_LOOKUPS.put("LookupStockItemSQL", new String[][]{{"URLS", "sp_part_stock_item", "stock_item"}});
        SQL_LOOKUPS.put("LookupStockTemplateSQL", new String[][]{{"URLS", "sp_part_stock_template", "stock_template"}});
        SQL_LOOKUPS.put("LookupBOMSQL", new String[][]{{"URLS", "service_provider_model_to_sp_part_stock_template", "bom"}});
        SQL_LOOKUPS.put("LookupFaultCodesSQL", fault("", "job", "part"));
        SQL_LOOKUPS.put("LookupSPFaultCodesSQL", fault("service_provider_", "job", "part"));
        SQL_LOOKUPS.put("LookupInboundFaultCodesSQL", new String[][]{
                {"FaultCodeURLS", "service_provider_job_fault_code", null}, {"GlobalFaultCodeURLS", "job_fault_code", null},
                {"FaultCodeLookupURLS", "service_provider_job_fault_code_lookup", null}, {"GlobalFaultCodeLookupsURLS", "job_fault_code_lookup", null}});
    }

    static String[][] fault(String sp, String... kinds) {
        List<String[]> l = new ArrayList<>();
        for (String k : kinds) for (String t : new String[]{k + "_fault_code", k + "_fault_code_lookup"})
            l.add(new String[]{sp + t + "_csv_urls", sp + t, null});
        return l.toArray(new String[0][]);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final File work;
    private final String instance = Long.toString(System.currentTimeMillis(), 36);
    private final LocalDate today = LocalDate.now();
    private final Document appts, engs, lookups;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final Set<String> usedUuids = new LinkedHashSet<>();
    final Map<String, String[]> geo = new LinkedHashMap<>();   // normalised postcode -> lat, lng, postcode, address
    private int rev, received;
    boolean log;

    private SlServer(int port, File dataDir) throws Exception {
        work = Files.createTempDirectory("slstandin").toFile();
        copyTree(dataDir.toPath(), work.toPath());
        appts = read(new File(work, "appointments.xml"));
        engs = read(new File(work, "engineers.xml"));
        lookups = read(new File(work, "lookups.xml"));
        File[] csvs = new File(work, "tables").listFiles((d, n) -> n.endsWith(".csv"));
        Arrays.sort(csvs);
        for (File f : csvs) tables.put(f.getName().replace(".csv", ""), Table.read(f));
        List<List<String>> g = Csv.read(new File(work, "geo.csv"));
        for (List<String> r : g.subList(1, g.size()))
            geo.put(normPostcode(r.get(0)), new String[]{r.get(1), r.get(2), r.get(0), r.get(3)});
        // every appointment = a copy of <Template> completed with the record; its day offset becomes a date
        Element template = first(child(appts.getDocumentElement(), "Template"), "Appointment");
        for (Element rec : children(child(appts.getDocumentElement(), "Appointments"), "Appointment")) {
            Element full = (Element) template.cloneNode(true);
            merge(full, rec, null);
            for (String a : new String[]{"engineer", "day", "estimateReply"}) if (rec.hasAttribute(a)) full.setAttribute(a, rec.getAttribute(a));
            full.setAttribute("date", today.plusDays(Long.parseLong(rec.getAttribute("day").trim())).format(DMY));
            rec.getParentNode().replaceChild(full, rec);
        }
        save();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "slstandin"); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with a work copy of dataDir. */
    public static SlServer start(int port, File dataDir) throws IOException {
        try {
            return new SlServer(port, dataDir);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** The temporary work folder holding the server's current data, received requests and uploads (deleted by stop). */
    public File getWorkDir() { return work; }

    /** Stops the server and deletes its work folder. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> s = Files.walk(work.toPath())) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** args: port [dataDir]; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        SlServer s = start(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        s.log = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("SL stand-in on http://127.0.0.1:" + s.getPort() + " (work folder " + s.work + ")");
    }

    // ------------------------------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String p = path.toLowerCase(Locale.ROOT);
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (p.startsWith("/remoteengineerapi/")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String out;
                synchronized (this) { out = xmlApi(body, ex); }
                send(ex, 200, "text/xml; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("/images/lookup_data/")) {
                file(ex, new File(work, "lookup_data/" + path.substring(20)));
            } else if (p.startsWith("/data/getjobimage/")) {
                String job = between(path, "jobID=", "/"), name = between(path, "attachmentImage=", "/");
                file(ex, new File(work, "uploads/" + job + "/" + name));
            } else if (p.startsWith("/images/attachments/") || p.startsWith("/images/client_logos/") || p.startsWith("/www/manuals/")) {
                String rel = p.startsWith("/images/attachments/") ? "uploads/" + path.substring(20)
                        : p.startsWith("/www/") ? "manuals/" + path.substring(13) : "client_logos/" + path.substring(21);
                file(ex, new File(work, rel));
            } else if (p.startsWith("/api/jobsapi/putjobdetails") || p.startsWith("/restapi/")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object[] r;
                synchronized (this) { r = jsonApi(p, body, query(ex.getRequestURI().getRawQuery())); }
                send(ex, (Integer) r[0], "application/json; charset=utf-8", ((String) r[1]).getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("/maps/api/")) {
                String out;
                synchronized (this) { out = new MapsApi(this).answer(p, query(ex.getRequestURI().getRawQuery())); }
                send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("/login/forgottenpassword")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>Forgotten password</h3><p>Passwords are reset by the office: "
                        + "call " + text(first(lookups.getDocumentElement(), "UserServiceProvider"), "UserServiceProviderContactPhone")
                        + ".</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("t3xtSize", String.valueOf(body.length));
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private void file(HttpExchange ex, File f) throws IOException {
        boolean inside = f.getCanonicalPath().startsWith(work.getCanonicalPath() + File.separator);
        if (!inside || !f.isFile()) { send(ex, 404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8)); return; }
        String n = f.getName().toLowerCase(Locale.ROOT);
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".mp4") ? "video/mp4" : "text/plain; charset=utf-8";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private void keep(String name, String ext, byte[] body) throws IOException {
        File d = new File(work, "received");
        d.mkdirs();
        Files.write(new File(d, String.format("%04d-%s.%s", ++received, name, ext)).toPath(), body);
    }

    // ------------------------------------------------------------------------------------------ XML API

    private String xmlApi(byte[] body, HttpExchange ex) throws Exception {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> files = new LinkedHashMap<>();
        String xml;
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Map<String, byte[]> parts = Multipart.parse(body, ct);
            xml = new String(parts.getOrDefault("xmldata", new byte[0]), StandardCharsets.ISO_8859_1);
            parts.forEach((k, v) -> { if (!k.equals("xmldata")) files.put(k, v); });
        } else {
            xml = new String(body, StandardCharsets.ISO_8859_1);   // the app writes one byte per char
        }
        Element req = parse(xml.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "")).getDocumentElement();
        String name = req.getTagName();
        keep(name, "xml", xml.getBytes(StandardCharsets.ISO_8859_1));
        Document out = newDoc();
        boolean wrapped = name.equals("PutAppointmentDetails") || name.equals("DeleteParts");
        Element r = out.createElement("Response");
        if (wrapped) out.appendChild(out.createElement("Responses")).appendChild(r); else out.appendChild(r);
        Element code = add(r, "ResponseCode", "SC0001"), desc = add(r, "ResponseDescription", "Success");
        String uuid = text(req, "UUID");
        Element eng = login(req);
        String fail;
        if (eng == null) {
            fail = loginError(req);
        } else if (!uuid.isEmpty() && UPDATES.contains(name) && usedUuids.contains(uuid)) {
            fail = "UUID Has Already Been Used";
        } else {
            fail = dispatch(name, req, r, eng, files, ex);
        }
        if (fail != null) {
            code.setTextContent("SC0002");
            desc.setTextContent(fail);
        } else if (UPDATES.contains(name)) {
            if (!uuid.isEmpty()) usedUuids.add(uuid);
            save();
        }
        for (String echo : new String[]{"UUID", "AppID", "SLAppID"})
            if (!text(req, echo).isEmpty() && child(r, echo) == null) add(r, echo, text(req, echo));
        return serialize(out);
    }

    private Element login(Element req) {
        String user = text(req, "SLUsername").trim(), pwd = text(req, "SLPassword").trim();
        Element e = engineer(user);
        if (e == null || pwd.isEmpty()) return null;
        String want = e.getAttribute("password");
        return want.equals(pwd) || want.equals(decrypt(pwd)) ? e : null;
    }

    private String loginError(Element req) {
        String user = text(req, "SLUsername").trim(), pwd = text(req, "SLPassword").trim();
        if (user.isEmpty() || pwd.isEmpty()) return "Incorrect Login Details";
        return engineer(user) == null ? "Invalid Usercode" : "Invalid Password";
    }

    /** The app may send the password as its stored AES/CBC Base64 form (utils/CryptoHandler). */
    static String decrypt(String s) {
        try {
            Base64.Decoder b = Base64.getMimeDecoder();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(b.decode("7CotaVQsxKsNmPdgr187KskfdKQQHtnzQiHf6IF7hbc="), "AES"),
                    new IvParameterSpec(b.decode("Nqyb9q+i3+WA/uAyesDzNA==")));
            return new String(c.doFinal(b.decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    Element engineer(String username) {
        for (Element e : children(engs.getDocumentElement(), "Engineer"))
            if (text(child(e, "ServiceProviderUser"), "Username").equalsIgnoreCase(username)) return e;
        return null;
    }

    private static String user(Element eng) { return text(child(eng, "ServiceProviderUser"), "Username"); }

    /** Answers one request into r; returns null on success or the SC0002 description. */
    private String dispatch(String name, Element req, Element r, Element eng, Map<String, byte[]> files, HttpExchange ex) throws Exception {
        switch (name) {
            case "GetAppointmentDetails": return getAppointments(req, r, eng);
            case "PutAppointmentIDs":
                for (Element s : children(child(req, "Appointments"), null)) {
                    Element a = appointment(s.getTextContent().trim());
                    if (a != null) a.setAttribute("received", LocalDateTime.now().format(STAMP));
                }
                return null;
            case "PutAppointmentDetails": return putAppointments(req, r, eng);
            case "DeleteParts": return deleteParts(req, r, eng);
            case "PutRemoteEngineerHistory": return histories(req, eng);
            case "RemoteAnswers": {
                Element store = child(appts.getDocumentElement(), "Answers");
                for (String list : new String[]{"RemoteEngineerAnswers", "RemoteSatisfactionAnswers"})
                    for (Element a : children(child(req, list), null)) {
                        Element c = (Element) store.appendChild(appts.importNode(a, true));
                        c.setAttribute("engineer", user(eng));
                        c.setAttribute("UserStockLocation", text(req, "UserStockLocation"));
                    }
                return null;
            }
            case "PutRemoteEngineerSMSHistory":
                for (Element s : children(child(req, "SMSHistories"), "SMSHistory"))
                    child(appts.getDocumentElement(), "SMSHistories").appendChild(appts.importNode(s, true));
                return null;
            case "UpdatePartLocation": return updatePartLocations(req);
            case "PutJobRAHistory": return putRaHistory(req);
            case "GetJobEstimateStatus": return estimateStatus(req, r);
            case "CreateNewModelSQL": return createModel(req, r);
            case "CreateNewItem": return createItem(req, r);
            case "FileUpload": return fileUpload(req, files);
            case "UploadAppLogs": {
                File d = new File(work, "applogs");
                d.mkdirs();
                for (Map.Entry<String, byte[]> f : files.entrySet())
                    Files.write(new File(d, user(eng) + "-" + received + "-" + new File(f.getKey()).getName()).toPath(), f.getValue());
                return files.isEmpty() ? "No Log File Received" : null;
            }
            case "DeleteImage": return deleteImage(req);
            case "GetJobParts": case "GetSkylineJobParts": {
                Element a = appointmentByJob(text(req, name.equals("GetJobParts") ? "JobNo" : "SLJobID"));
                if (a == null) return "Job Not Found";
                if (name.equals("GetJobParts")) r.appendChild(imp(r, child(a, "CustomerDetails")));
                Element parts = add(r, name.equals("GetJobParts") ? "Parts" : "PartsAttached", null);
                for (Element p : children(child(a, "PartsAttached"), "Part")) parts.appendChild(imp(r, p));
                return null;
            }
            case "PutRemoteEngineerClients": {   // licence check: always refused
                Element reg = (Element) eng.appendChild(engs.createElement("Device"));
                for (String f : new String[]{"DeviceMACAddress", "ApplicationVersion", "DeviceInfo", "RemoteEngineerStatus"})
                    reg.setAttribute(f, text(req, f));
                add(r, "authorised", "N");
                add(r, "SystemType", eng.getAttribute("systemType"));
                add(r, "UpdateNotificationDate", "");
                add(r, "RemoteAppVersion", text(req, "ApplicationVersion"));
                add(r, "RemoteAppURL", "");
                add(r, "RemoteAppFreeText", "");
                add(r, "RemoteAppChangeURL", "");
                add(r, "TrialPeriodMessage", "");
                child(r, "ResponseDescription").setTextContent("This device is not authorised for this service provider");
                save();
                return null;
            }
            case "PutGCMRegistrationID": {
                Element reg = (Element) eng.appendChild(engs.createElement("Registration"));
                for (String f : new String[]{"RegistrationId", "OS", "NotificationType"}) reg.setAttribute(f, text(req, f));
                save();
                return null;
            }
            case "GetPayPalSDKAccessToken": return "PayPal Here payment declined: no merchant account is linked to this engineer";
            case "GetSMSBodyText": return smsBody(req, r, eng);
            case "GetServiceManuals": return manuals(req, r, ex);
            case "EngineerLocation": {
                Element l = add(r, "ServiceProviderLocations", null);
                for (Element e : children(engs.getDocumentElement(), "Engineer")) l.appendChild(imp(r, child(e, "ServiceProviderLocation")));
                return null;
            }
            case "REDefaults": {
                copyLookup(name, r);
                Element users = add(r, "ServiceProviderUsers", null);
                for (Element e : children(engs.getDocumentElement(), "Engineer")) users.appendChild(imp(r, child(e, "ServiceProviderUser")));
                return null;
            }
            case "LookupMakes": {
                Element l = add(r, "Makes", null);
                for (Map<String, String> m : tables.get("service_provider_manufacturer").maps())
                    row(l, "Make", m, "Make", "ManufacturerID", "ServiceProviderManufacturerID");
                return null;
            }
            case "LookupModels": {
                String make = text(req, "Make").trim(), s = text(req, "SearchString").trim().toLowerCase(Locale.ROOT);
                Set<String> makes = makeIds(make);
                Element l = add(r, "Models", null);
                for (Map<String, String> m : tables.get("service_provider_model").maps())
                    if ((make.isEmpty() || makes.contains(m.get("ServiceProviderManufacturerID")))
                            && (m.get("ModelNumber") + " " + m.get("ModelName")).toLowerCase(Locale.ROOT).contains(s))
                        row(l, "Model", m, "ServiceProviderModelID", "ModelID", "ServiceProviderManufacturerID", "UnitTypeID", "ModelNumber", "ModelName", "ModelDescription");
                return null;
            }
            case "LookupUnitTypes": {
                copyLookup(name, r);
                Set<String> makes = makeIds(text(req, "Manufacturer").trim()), types = new HashSet<>();
                for (Map<String, String> m : tables.get("service_provider_model").maps())
                    if (makes.contains(m.get("ServiceProviderManufacturerID"))) types.add(m.get("UnitTypeID"));
                if (!types.isEmpty())
                    for (Element u : children(child(r, "UnitTypes"), "UType")) if (!types.contains(text(u, "UnitTypeID"))) u.getParentNode().removeChild(u);
                return null;
            }
            case "LookupSpares": return spares(req, r, eng);
            case "LookupFaultCodes": return faultCodeFile(req, r);
            case "LookupInboundFaultCodes": return inboundFaultCodes(r);
            default:
                if (SQL_LOOKUPS.containsKey(name)) return sqlLookup(name, text(req, "LastURLSGenerated"), -1, r);
                return copyLookup(name, r) ? null : "Request Not Supported: " + name;
        }
    }

    private boolean copyLookup(String name, Element r) {
        Element src = child(lookups.getDocumentElement(), name);
        if (src == null) return false;
        for (Element c : children(src, null)) r.appendChild(imp(r, c));
        return true;
    }

    // ------------------------------------------------------------------------------------------ appointments

    private List<Element> appointments() { return children(child(appts.getDocumentElement(), "Appointments"), "Appointment"); }

    Element appointment(String appId) {
        for (Element a : appointments()) if (text(a, "AppID").equals(appId) || text(a, "SLAppID").equals(appId)) return a;
        return null;
    }

    /** The latest appointment of a job (by SLJobNo or JobNo). */
    Element appointmentByJob(String job) {
        Element found = null;
        if (!job.isEmpty()) for (Element a : appointments()) {
            Element jd = child(a, "JobDetails");
            if (text(jd, "SLJobNo").equals(job) || text(jd, "JobNo").equals(job)) found = a;
        }
        return found;
    }

    /** Appointments the engineer works on: his own, and those listing him in AdditionalEngineerID. */
    private boolean assigned(Element a, Element eng) {
        String spe = text(child(eng, "ServiceProviderUser"), "ServiceProviderEngineerID");
        return a.getAttribute("engineer").equalsIgnoreCase(user(eng))
                || Arrays.asList(text(a, "AdditionalEngineerID").split("\\s*,\\s*")).contains(spe);
    }

    private String getAppointments(Element req, Element r, Element eng) {
        Set<String> ids = new LinkedHashSet<>();
        for (Element s : children(req, "SLAppID")) if (!s.getTextContent().trim().isEmpty()) ids.add(s.getTextContent().trim());
        if (!text(req, "AppID").isEmpty()) ids.add(text(req, "AppID"));
        String date = text(req, "CurrentDate").trim();
        if (date.isEmpty()) date = today.format(DMY);
        List<Element> list = new ArrayList<>();
        for (Element a : appointments())
            if (assigned(a, eng) && (ids.isEmpty() ? a.getAttribute("date").equals(date) : ids.contains(text(a, "AppID"))))
                list.add(a);
        list.sort(Comparator.comparingInt(a -> (int) num(text(a, "SortOrder"))));
        r.appendChild(imp(r, child(eng, "Defaults")));
        Element l = add(r, "Appointments", null);
        for (Element a : list) {
            customerAnswers(a);
            l.appendChild(plain(imp(r, a)));
        }
        return list.isEmpty() ? "No Appointments Found" : null;
    }

    /** An appointment as the app reads it: without the server's own attributes. */
    private static Element plain(Element a) {
        for (String n : new String[]{"engineer", "day", "date", "estimateReply", "received", "replyDue"}) a.removeAttribute(n);
        return a;
    }

    private String putAppointments(Element req, Element r, Element eng) {
        List<Element> in = children(child(req, "Appointments"), "Appointment");
        if (in.isEmpty()) return "No Appointments Sent";
        for (Element inc : in) {
            Element a = appointment(text(inc, "AppID").isEmpty() ? text(inc, "SLAppID") : text(inc, "AppID"));
            if (a == null) return "Appointment Not Found: " + text(inc, "AppID");
            if (!assigned(a, eng)) return "Appointment Not Assigned To " + user(eng);
            List<Element> added = new ArrayList<>();
            merge(a, inc, added);
            String sent = text(child(inc, "AppointmentDefaults"), "EstimateStatus");
            if (!sent.isEmpty()) setEstimateStatus(a, sent);   // the engineer's estimate status is the job's
            for (Element p : added) stockUse(p, text(child(a, "JobDetails"), "SLJobNo"), text(child(eng, "ServiceProviderUser"), "UserStockLocation"));
            if (!added.isEmpty()) {
                add(r, "SLPartID", text(added.get(added.size() - 1), "SLPartID"));
                add(r, "PartID", text(added.get(added.size() - 1), "PartID"));
                add(r, "SPPartStockTemplateID", templateId(text(added.get(added.size() - 1), "PartNo")));
            }
            estimateReply(a);
            if (estimateCosts(a)) {   // the estimate's costs as SL works them out
                Element costs = add(r, "JobDetails", null);
                for (Element f : children(child(a, "JobDetails"), null))
                    if (f.getTagName().startsWith("Estimate")) costs.appendChild(imp(r, f));
            }
            if (!text(inc, "AppID").isEmpty()) add(r, "AppID", text(inc, "AppID"));
        }
        return null;
    }

    /**
     * Merges an appointment (or part of one) into the stored one: leaves replace, sub-objects merge, LISTS
     * are replaced, KEYED lists merge item by item; newly added parts are collected in added.
     */
    private void merge(Element into, Element src, List<Element> added) {
        Set<String> done = new HashSet<>();
        for (Element inc : children(src, null)) {
            String n = inc.getTagName();
            if (!done.add(n)) continue;
            List<Element> incs = children(src, n), cur = children(into, n);
            if (KEYED.containsKey(n)) {
                Element target = cur.isEmpty() ? (Element) into.appendChild(into.getOwnerDocument().createElement(n)) : cur.get(0);
                mergeList(target, inc, KEYED.get(n), added);
            } else if (incs.size() > 1 || cur.size() > 1 || LISTS.contains(n) || cur.isEmpty() || !hasElements(cur.get(0))) {
                Node before = cur.isEmpty() ? null : cur.get(cur.size() - 1).getNextSibling();
                for (Element c : cur) into.removeChild(c);
                for (Element c : incs) into.insertBefore(into.getOwnerDocument().importNode(c, true), before);
            } else {
                merge(cur.get(0), inc, added);   // a sub-object (one sent empty changes nothing)
            }
        }
    }

    private void mergeList(Element target, Element src, String key, List<Element> added) {
        for (Element item : children(src, null)) {
            String k = key.isEmpty() ? String.join("|", text(item, "Date"), text(item, "Time"), text(item, "Action"), text(item, "Notes"))
                    : text(item, key).isEmpty() && key.equals("SLPartID") ? text(item, "PartID").replaceFirst("^0$", "") : text(item, key);
            Element have = null;
            for (Element c : children(target, null)) {
                String ck = key.isEmpty() ? String.join("|", text(c, "Date"), text(c, "Time"), text(c, "Action"), text(c, "Notes")) : text(c, key);
                if (!k.isEmpty() && ck.equals(k)) have = c;
            }
            boolean delete = "Y".equalsIgnoreCase(text(item, "Delete")) || "Y".equalsIgnoreCase(text(item, "Deleted"));
            if (delete) {
                if (have != null) target.removeChild(have);
            } else if (have != null) {
                if (!key.isEmpty()) merge(have, item, added);
            } else {
                Element c = (Element) target.appendChild(target.getOwnerDocument().importNode(item, true));
                if (key.equals("SLPartID")) {
                    // a new part is sent with PartID "0" (or none): SL numbers it
                    if (text(c, "SLPartID").isEmpty()) setText(c, "SLPartID", k.isEmpty() ? next("part", 9101) : k);
                    if (text(c, "PartID").isEmpty() || text(c, "PartID").equals("0")) setText(c, "PartID", text(c, "SLPartID"));
                    if (added != null) added.add(c);
                } else if (key.equals("PaymentID") && text(c, "PaymentID").isEmpty()) {
                    setText(c, "PaymentID", next("payment", 1));
                }
            }
        }
    }

    /**
     * A part added to a job: fitted from stock (status 11 with a StockPartID) it uses up free stock items of its
     * template, the engineer's own shelf first; a non-stock part with a new part number gets a stock template.
     */
    private void stockUse(Element p, String job, String shelf) {
        String tid = text(p, "StockPartID");
        if (tid.isEmpty() && !text(p, "PartNo").isEmpty() && !"Y".equalsIgnoreCase(text(p, "Adjustment")) && templateId(text(p, "PartNo")).isEmpty()) {
            Table templates = tables.get("sp_part_stock_template");
            Map<String, String> t = new LinkedHashMap<>();
            t.put("SpPartStockTemplateID", String.valueOf(templates.max("SpPartStockTemplateID") + 1));
            t.put("PartNumber", text(p, "PartNo"));
            t.put("Description", text(p, "Description"));
            t.put("PurchaseCost", text(p, "PurchasePrice"));
            t.put("SalesPrice", text(p, "SalePrice"));
            t.put("DefaultServiceProviderSupplierID", text(p, "SupplierID"));
            t.put("Status", "Active");
            templates.add(t, ++rev);
            return;
        }
        if (tid.isEmpty() || !"11".equals(text(p, "PartStatusID"))) return;
        Table items = tables.get("sp_part_stock_item");
        int qty = (int) num(text(p, "Quantity"));
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < items.rows.size() && qty > 0; i++)
                if (items.get(i, "SPPartStockTemplateID").equals(tid) && items.get(i, "JobID").isEmpty() && "1".equals(items.get(i, "SPPartStatusID"))
                        && (pass == 1 || items.get(i, "ServiceProviderShelfLocationID").equals(shelf))) {
                    items.set(i, "JobID", job, ++rev);
                    items.set(i, "SPPartStatusID", "11", rev);
                    qty--;
                }
    }

    /** Recomputes an estimate job's costs from its parts; true when the job asks for an estimate. */
    private boolean estimateCosts(Element a) {
        Element jd = child(a, "JobDetails");
        if (!"Y".equalsIgnoreCase(text(jd, "EstimateRequired"))) return false;
        double rate = num(appts.getDocumentElement().getAttribute("vatRate")) / 100, parts = 0;
        for (Element p : children(child(a, "PartsAttached"), "Part")) parts += num(text(p, "Quantity")) * num(text(p, "UnitPrice"));
        double labour = num(text(jd, "EstimateLabourCost")), sub = labour + parts + num(text(jd, "EstimateCollectionDeliveryCost"));
        double total = sub * (1 + rate);
        setText(jd, "EstimatePartsCost", money(parts));
        setText(jd, "EstimateSubTotal", money(sub));
        setText(jd, "EstimateLabourVATCost", money(labour * rate));
        setText(jd, "EstimateVATCost", money(sub * rate));
        setText(jd, "EstimateTotalCost", money(total));
        setText(jd, "EstimateBalanceDue", money(total - num(text(jd, "EstimateTotalPaid"))));
        return true;
    }

    /**
     * Once an estimate is sent (or a query on it answered), the customer's next answer kept in the data
     * (estimateReply, answers separated by commas) is due: it comes back when the job is next asked for.
     */
    private void estimateReply(Element a) {
        String status = text(child(a, "JobDetails"), "EstimateStatus").toUpperCase(Locale.ROOT);
        if (status.equals("ESTIMATE SENT") || status.equals("ESTIMATE READY") || status.equals("ESTIMATE QUERY ANSWERED"))
            a.setAttribute("replyDue", "Y");
    }

    private void customerAnswers(Element a) {
        String replies = a.getAttribute("estimateReply");
        if (!a.hasAttribute("replyDue") || replies.isEmpty()) return;
        a.removeAttribute("replyDue");
        String reply = replies.split(",")[0].trim();
        if (replies.contains(",")) a.setAttribute("estimateReply", replies.substring(replies.indexOf(',') + 1)); else a.removeAttribute("estimateReply");
        setEstimateStatus(a, reply);
        Element h = appts.createElement("JobRAHistory");
        String raId = "";
        for (Element s : children(first(lookups.getDocumentElement(), "RAStatuses"), "RAStatus"))
            if (text(s, "EstimateStatus").equalsIgnoreCase(reply)) raId = text(s, "RAStatusID");
        String[][] f = {{"JobID", text(child(a, "JobDetails"), "SLJobNo")}, {"RAHistoryID", next("ra", 1)}, {"Notes", "Customer reply: " + reply},
                {"Image", ""}, {"ModifiedDate", LocalDateTime.now().format(STAMP)}, {"RAType", "Estimate"}, {"RAManager", "Office"},
                {"RAStatusID", raId}, {"AppointmentID", text(a, "AppID")}, {"SystemType", "SL"}};
        for (String[] kv : f) add(h, kv[0], kv[1]);
        child(appts.getDocumentElement(), "JobRAHistories").appendChild(h);
    }

    private static void setEstimateStatus(Element a, String status) {
        Element jd = child(a, "JobDetails");
        setText(jd, "EstimateStatus", status);
        setText(child(a, "AppointmentDefaults"), "EstimateStatus", status);
        setText(jd, "EstimateAccepted", status.equalsIgnoreCase("ESTIMATE ACCEPTED") ? "Y" : "N");
        setText(jd, "EstimateRejected", status.equalsIgnoreCase("ESTIMATE REJECTED") ? "Y" : "N");
    }

    private String deleteParts(Element req, Element r, Element eng) {
        String appId = text(req, "AppID");
        String deleted = null;
        for (Element p : children(child(req, "Parts"), "Part")) {
            String id = text(p, "SLPartID").isEmpty() ? text(p, "PartID") : text(p, "SLPartID");
            for (Element a : appointments()) {
                if (!appId.isEmpty() && !appId.equals(text(a, "AppID")) && !text(p, "AppID").equals(text(a, "AppID"))) continue;
                for (Element have : children(child(a, "PartsAttached"), "Part"))
                    if (!id.isEmpty() && (id.equals(text(have, "SLPartID")) || id.equals(text(have, "PartID")))) {
                        if (!assigned(a, eng)) return "Appointment Not Assigned To " + user(eng);
                        deleted = text(have, "PartID");
                        have.getParentNode().removeChild(have);
                        estimateCosts(a);
                    }
            }
        }
        if (deleted == null) return "Part Not Found";
        add(r, "PartID", deleted);
        return null;
    }

    private String histories(Element req, Element eng) {
        Element sp = child(eng, "ServiceProviderLocation");
        for (Element h : children(child(req, "Histories"), "History")) {
            Element c = (Element) child(appts.getDocumentElement(), "Histories").appendChild(appts.importNode(h, true));
            c.setAttribute("engineer", user(eng));
            if (!text(h, "Latitude").isEmpty() && !text(h, "Longitude").isEmpty()) {
                setText(sp, "LastKnownLocationLat", text(h, "Latitude"));
                setText(sp, "LastKnownLocationLon", text(h, "Longitude"));
                setText(sp, "LastKnownLocationTime", (text(h, "Date") + " " + text(h, "Time")).trim());
            }
        }
        return null;
    }

    private String updatePartLocations(Element req) {
        int found = 0;
        for (Element pl : children(child(req, "PartLocations"), "PartLocation")) {
            String id = text(pl, "SLPartID"), shelf = text(pl, "NewShelfLocation"), status = text(pl, "NewSPPartStatusID");
            for (Element a : appointments())
                for (Element p : children(child(a, "PartsAttached"), "Part"))
                    if (id.equals(text(p, "SLPartID"))) {
                        found++;
                        if (!shelf.isEmpty()) setText(p, "CurrentShelfLocation", shelf);
                        if (!status.isEmpty()) {
                            setText(p, "PartStatusID", status);
                            for (Element s : children(first(lookups.getDocumentElement(), "PartStatuses"), "PartStatus"))
                                if (text(s, "PartStatusID").equals(status)) setText(p, "PartStatus", text(s, "PartStatusName"));
                        }
                    }
            Table items = tables.get("sp_part_stock_item");
            for (int i = 0; i < items.rows.size(); i++)
                if (items.get(i, "SPPartStockItem").equals(id)) {
                    found++;
                    if (!shelf.isEmpty()) items.set(i, "ServiceProviderShelfLocationID", shelf, ++rev);
                    if (!status.isEmpty()) items.set(i, "SPPartStatusID", status, rev);
                }
        }
        return found == 0 ? "Part Not Found" : null;
    }

    private String putRaHistory(Element req) {
        String status = text(req, "EstimateStatus");
        Set<Element> jobs = new LinkedHashSet<>();
        for (Element h : children(child(req, "JobRAHistories"), "JobRAHistory")) {
            Element c = (Element) child(appts.getDocumentElement(), "JobRAHistories").appendChild(appts.importNode(h, true));
            if (text(c, "RAHistoryID").isEmpty()) setText(c, "RAHistoryID", next("ra", 1));
            if (text(c, "ModifiedDate").isEmpty()) setText(c, "ModifiedDate", LocalDateTime.now().format(STAMP));
            Element a = appointmentByJob(text(h, "JobID"));
            if (a != null) jobs.add(a);
        }
        if (jobs.isEmpty()) return "Job Not Found";
        for (Element a : jobs) {
            if (!status.isEmpty()) setEstimateStatus(a, status);
            estimateReply(a);
        }
        return null;
    }

    private String estimateStatus(Element req, Element r) {
        Element l = add(r, "JobEstimateStatuses", null);
        for (Element id : children(child(req, "JobIDs"), null)) {
            Element a = appointmentByJob(id.getTextContent().trim());
            if (a == null) continue;
            customerAnswers(a);
            Element jd = child(a, "JobDetails"), s = add(l, "JobEstimateStatus", null);
            add(s, "JobID", id.getTextContent().trim());
            for (String f : new String[]{"EstimateStatus", "EstimateRequired", "EstimateAccepted", "EstimateRejected"}) add(s, f, text(jd, f));
            Element hs = add(s, "JobRAHistories", null);
            for (Element h : children(child(appts.getDocumentElement(), "JobRAHistories"), "JobRAHistory"))
                if (a == appointmentByJob(text(h, "JobID"))) hs.appendChild(imp(r, h));
        }
        return children(l, null).isEmpty() ? "Job Not Found" : null;
    }

    private String smsBody(Element req, Element r, Element eng) {
        Element t = null;
        for (Element s : children(child(child(lookups.getDocumentElement(), "LookupSMSTemplates"), "LookupSMSTemplates"), "LookupSMSTemplate"))
            if (text(s, "SMSID").equals(text(req, "SMSID"))) t = s;
        Element a = appointmentByJob(text(req, "JobID"));
        if (a == null) a = appointment(text(req, "JobID"));
        if (t == null) return "SMS Template Not Found";
        if (a == null) return "Job Not Found";
        Element cd = child(a, "CustomerDetails"), jd = child(a, "JobDetails");
        add(r, "SMSBodyText", text(t, "SMSBodyText")
                .replace("{CustomerName}", (text(cd, "CustomerTitle") + " " + text(cd, "CustomerSurname")).trim())
                .replace("{EngineerName}", text(child(eng, "Defaults"), "FullName"))
                .replace("{JobNo}", text(jd, "JobNo")).replace("{AppointmentDate}", a.getAttribute("date"))
                .replace("{AppointmentWindow}", text(jd, "AppointmentWindow")).replace("{AppointmentTime}", text(jd, "AppointmentTime")));
        return null;
    }

    private String manuals(Element req, Element r, HttpExchange ex) {
        Set<String> want = new HashSet<>();
        for (Element m : children(child(req, "ModelIDs"), null)) want.add(m.getTextContent().trim());
        Element l = add(r, "ModelIDsURLs", null);
        for (Element m : children(first(lookups.getDocumentElement(), "ModelIDsURLs"), "ModelIDURL")) {
            if (!want.isEmpty() && !want.contains(text(m, "ModelID"))) continue;
            Element c = imp(r, m);
            File f = new File(work, "manuals/" + text(m, "ManualURL"));
            // the app inserts "www." into a manual URL without "www" (formatWebsite), so they are served under /www/
            setText(c, "ManualURL", "http://" + ex.getRequestHeaders().getFirst("Host") + "/www/manuals/" + f.getName());
            setText(c, "ManualFileSize", String.valueOf(f.length()));
            l.appendChild(c);
        }
        return children(l, null).isEmpty() ? "No Service Manuals Found" : null;
    }

    private String fileUpload(Element req, Map<String, byte[]> files) throws IOException {
        Element jf = child(req, "JobFileUpload");
        Element a = appointment(text(jf, "AppID"));
        if (a == null) a = appointmentByJob(text(jf, "SLJobNo"));
        String job = !text(jf, "SLJobNo").isEmpty() ? text(jf, "SLJobNo") : a == null ? "" : text(child(a, "JobDetails"), "SLJobNo");
        if (files.isEmpty() || job.isEmpty()) return files.isEmpty() ? "No File Received" : "Job Not Found";
        File d = new File(work, "uploads/" + job);
        d.mkdirs();
        String main = null, thumb = null;
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String n = new File(f.getKey()).getName();
            Files.write(new File(d, n).toPath(), f.getValue());
            if (n.contains("_thumb")) thumb = n; else main = n;
        }
        if (main == null) main = thumb;
        if (a != null) {
            Element l = child(a, "JobAttachments"), at = add(l == null ? add(a, "JobAttachments", null) : l, "JobAttachment", null);
            add(at, "FileURLThumb", imageUrl(job, thumb == null ? main : thumb));
            add(at, "FileURL", imageUrl(job, main));
            add(at, "FileDescription", text(jf, "ImageDescription").isEmpty() ? text(jf, "ImageCategory") : text(jf, "ImageDescription"));
        }
        return null;
    }

    static String imageUrl(String job, String file) { return "\\Data\\getJobImage\\jobID=" + job + "\\attachmentImage=" + file + "/"; }

    private String deleteImage(Element req) {
        String url = text(req, "FileURL").replace('/', '\\');
        String job = between(url + "\\", "jobID=", "\\"), file = between(url, "attachmentImage=", "\\").replaceAll("\\\\$", "");
        File f = new File(work, "uploads/" + job + "/" + file);
        boolean gone = f.isFile() && f.delete();
        for (Element a : appointments())
            for (Element at : children(child(a, "JobAttachments"), "JobAttachment"))
                if (text(at, "FileURL").replace('/', '\\').replaceAll("\\\\$", "").equals(imageUrl(job, file).replace('/', '\\').replaceAll("\\\\$", ""))) {
                    at.getParentNode().removeChild(at);
                    gone = true;
                }
        return gone ? null : "Image Not Found";
    }

    // ------------------------------------------------------------------------------------------ stock, models, fault codes

    private Set<String> makeIds(String make) {
        Set<String> s = new HashSet<>();
        for (Map<String, String> m : tables.get("service_provider_manufacturer").maps())
            if (m.get("Make").equalsIgnoreCase(make) || m.get("ManufacturerID").equals(make) || m.get("ServiceProviderManufacturerID").equals(make))
                s.add(m.get("ServiceProviderManufacturerID"));
        return s;
    }

    private String templateId(String partNo) {
        for (Map<String, String> m : tables.get("sp_part_stock_template").maps())
            if (m.get("PartNumber").equalsIgnoreCase(partNo)) return m.get("SpPartStockTemplateID");
        return "";
    }

    private static void row(Element list, String tag, Map<String, String> m, String... cols) {
        Element e = add(list, tag, null);
        for (String c : cols) add(e, c, m.getOrDefault(c, ""));
    }

    private String spares(Element req, Element r, Element eng) {
        Set<String> ids = new HashSet<>(), shelves = new HashSet<>();
        for (Element s : children(child(req, "SearchStrings"), "SearchString")) if (!text(s, "SpPartStockTemplateID").isEmpty()) ids.add(text(s, "SpPartStockTemplateID"));
        String q = text(req, "SearchString").trim().toLowerCase(Locale.ROOT);
        String loc = text(req, "MainStockLocationID").isEmpty() ? text(child(eng, "ServiceProviderUser"), "UserStockLocation") : text(req, "MainStockLocationID");
        shelves.add(loc);   // the app's stock location is a shelf location (Settings > General); a stock location counts all its shelves
        for (Element sl : children(first(lookups.getDocumentElement(), "StockLocations"), "StockLocation"))
            if (text(sl, "ID").equals(loc)) for (Element sh : children(child(sl, "ShelfLocations"), "ShelfLocation")) shelves.add(text(sh, "ShelfLocationID"));
        Element l = add(r, "Spares", null);
        for (Map<String, String> t : tables.get("sp_part_stock_template").maps()) {
            String id = t.get("SpPartStockTemplateID");
            if (!ids.isEmpty() && !ids.contains(id)) continue;
            if (!(t.get("PartNumber") + " " + t.get("Description")).toLowerCase(Locale.ROOT).contains(q)) continue;
            int all = 0, here = 0;
            for (Map<String, String> i : tables.get("sp_part_stock_item").maps())
                if (i.get("SPPartStockTemplateID").equals(id) && i.get("JobID").isEmpty() && "1".equals(i.get("SPPartStatusID"))) {
                    all++;
                    if (shelves.contains(i.get("ServiceProviderShelfLocationID"))) here++;
                }
            if ("Y".equalsIgnoreCase(text(req, "UserLocationStockOnly")) && here == 0) continue;
            Element s = add(l, "Spare", null);
            String[][] f = {{"StockPartID", id}, {"PartNo", t.get("PartNumber")}, {"Description", t.get("Description")}, {"Quantity", "1"},
                    {"PurchasePrice", t.get("PurchaseCost")}, {"SalePrice", t.get("SalesPrice")}, {"CircuitRefDisplay", "N"},
                    {"PartFaultCode1Display", "Y"}, {"PartFaultCode1Description", "Part Fault"}, {"PartFaultCode2Display", "N"},
                    {"PartFaultCode3Display", "N"}, {"PartFaultCode4Display", "N"}, {"QuantityAvailableInLocation", "" + here},
                    {"QuantityAvailable", "" + all}, {"Supplier", t.get("Suppliers")}, {"RetailPrice", t.get("RetailPrice")},
                    {"VatRateID", t.get("VATRateRepair")}, {"ChargeableSalesPrice", t.get("ChargeableSalesPrice")},
                    {"WarrantySalesPrice", t.get("WarrantySalesPrice")}, {"DefaultServiceProviderSupplierID", t.get("DefaultServiceProviderSupplierID")},
                    {"PartUsageLimit", t.get("PartUsageLimit")}};
            for (String[] kv : f) add(s, kv[0], kv[1]);
        }
        return null;
    }

    private String createModel(Element req, Element r) throws IOException {
        Element nm = child(req, "NewModel");
        String make = text(nm, "ServiceProviderManufacturerID"), number = text(nm, "NewModelNumber").trim();
        if (number.isEmpty()) return "Model Number Is Required";
        if (makeIds(make).isEmpty()) return "Manufacturer Not Found";
        Table t = tables.get("service_provider_model");
        int before = rev;
        Map<String, String> model = null;
        for (Map<String, String> m : t.maps())
            if (m.get("ServiceProviderManufacturerID").equals(make) && m.get("ModelNumber").equalsIgnoreCase(number)) model = m;
        if (model == null) {
            model = new LinkedHashMap<>();
            model.put("ServiceProviderModelID", String.valueOf(t.max("ServiceProviderModelID") + 1));
            model.put("ModelID", String.valueOf(t.max("ModelID") + 1));
            model.put("ServiceProviderManufacturerID", make);
            model.put("UnitTypeID", text(nm, "UnitTypeID"));
            model.put("ModelNumber", number);
            model.put("ModelName", number);
            model.put("ProductNumber", text(nm, "ProductNumber"));
            t.add(model, ++rev);
        }
        Element out = add(r, "NewModel", null);
        String[][] f = {{"ServiceProviderManufacturerID", make}, {"NewModelNumber", number}, {"ModelID", model.get("ModelID")},
                {"UnitTypeID", model.get("UnitTypeID")}, {"ProductNumber", model.getOrDefault("ProductNumber", "")},
                {"ServiceProviderModelID", model.get("ServiceProviderModelID")}};
        for (String[] kv : f) add(out, kv[0], kv[1]);
        return sqlLookup("CreateNewModelSQL", text(req, "LastURLSGenerated"), before, r);
    }

    private String createItem(Element req, Element r) {
        Element ci = child(req, "CreateItem");
        Table items = tables.get("sp_part_stock_item"), templates = tables.get("sp_part_stock_template");
        String tid = text(ci, "SPPartStockTemplateID");
        if (tid.isEmpty()) tid = templateId(text(ci, "PartNo"));
        if (tid.isEmpty()) {
            if (text(ci, "PartNo").isEmpty()) return "Part Number Is Required";
            Map<String, String> t = new LinkedHashMap<>();
            tid = String.valueOf(templates.max("SpPartStockTemplateID") + 1);
            t.put("SpPartStockTemplateID", tid);
            t.put("PartNumber", text(ci, "PartNo"));
            t.put("Description", text(ci, "PartNo"));
            t.put("ManufacturerID", text(ci, "ManufacturerID"));
            t.put("ModelID", text(ci, "ModelID"));
            t.put("NetworkID", text(ci, "NetworkID"));
            t.put("ClientID", text(ci, "ClientID"));
            t.put("Status", "Active");
            templates.add(t, ++rev);
        }
        Map<String, String> i = new LinkedHashMap<>();
        String id = String.valueOf(items.max("SPPartStockItem") + 1);
        i.put("SPPartStockItem", id);
        i.put("SPPartStockTemplateID", tid);
        i.put("SPPartStatusID", text(ci, "PartStatusID"));
        i.put("JobID", text(ci, "SLJobNo"));
        i.put("ServiceProviderShelfLocationID", text(ci, "CurrentShelfLocationID"));
        i.put("SecondSerialNo", text(ci, "SerialNumber"));
        items.add(i, ++rev);
        add(r, "SLPartID", id);
        add(r, "SPPartStockTemplateID", tid);
        return null;
    }

    /** *SQL lookups: lists of SQL files (all rows, or the rows changed since LastURLSGenerated). */
    private String sqlLookup(String name, String last, int since, Element r) throws IOException {
        if (since < 0) since = last.startsWith(instance + "-") ? Integer.parseInt(last.substring(instance.length() + 1)) : -1;
        for (String[] spec : SQL_LOOKUPS.get(name)) {
            Element list = add(r, spec[0], null);
            Table t = tables.get(spec[1]);
            List<Integer> rows = new ArrayList<>();
            for (int i = 0; i < t.rows.size(); i++) if (t.revs.get(i) > since) rows.add(i);
            if (rows.isEmpty()) continue;
            String file = (spec[2] == null ? spec[1] : spec[2]) + "_" + (since < 0 ? "" : since + "_") + rev + ".csv";
            writeSql(t, rows, file);
            add(list, "URL", file);
        }
        add(r, "URLSGenerated", instance + "-" + rev);
        return null;
    }

    private void writeSql(Table t, List<Integer> rows, String file) throws IOException {
        StringBuilder s = new StringBuilder("INSERT OR REPLACE INTO ").append(t.name).append(" (").append(String.join(",", t.cols)).append(" ) VALUES \n");
        for (int k = 0; k < rows.size(); k++) {
            List<String> v = t.rows.get(rows.get(k));
            s.append('(').append(v.get(0).trim());
            for (int c = 1; c < v.size(); c++) s.append(",'").append(v.get(c).replace("'", "''")).append('\'');
            s.append(k == rows.size() - 1 ? ");\n" : "),\n");
        }
        File d = new File(work, "lookup_data");
        d.mkdirs();
        Files.write(new File(d, file).toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** LookupFaultCodes: one SQL file of the lookups of job (or part) fault code field N of the job's make. */
    private String faultCodeFile(Element req, Element r) throws IOException {
        boolean job = !"Part".equalsIgnoreCase(text(req, "JoborPart"));
        String field = text(req, "FieldNumber");
        Element a = appointment(text(req, "AppID"));
        String make = a == null ? "" : text(child(a, "UnitDetails"), "ManufacturerID");
        Table codes = tables.get(job ? "service_provider_job_fault_code" : "service_provider_part_fault_code");
        Table lk = tables.get(codes.name + "_lookup");
        String idCol = job ? "JobFaultCodeID" : "PartFaultCodeID";
        Set<String> ids = new HashSet<>();
        for (Map<String, String> c : codes.maps())
            if (c.get(job ? "FieldNo" : "FieldNumber").equals(field) && (make.isEmpty() || c.get("ManufacturerID").equals(make))) ids.add(c.get(idCol));
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < lk.rows.size(); i++) if (ids.contains(lk.get(i, idCol))) rows.add(i);
        if (rows.isEmpty()) return "No Fault Codes Found";
        String file = lk.name + "_field" + field + (make.isEmpty() ? "" : "_make" + make) + "_" + rev + ".csv";
        writeSql(lk, rows, file);
        add(r, "URL", file);
        return null;
    }

    private String inboundFaultCodes(Element r) {
        Element l = add(r, "FaultCodes", null), g = add(r, "GlobalFaultCodes", null);
        for (Map<String, String> c : tables.get("service_provider_job_fault_code").maps()) {
            Element e = add(l, "ServiceProviderJobFaultCodeID", null);
            add(e, "SPJobFaultCodeID", c.get("ServiceProviderJobFaultCodeID"));
            c.forEach((k, v) -> { if (!k.equals("ServiceProviderJobFaultCodeID")) add(e, k, v); });
            Element lks = add(e, "FaultCodeLookups", null);
            for (Map<String, String> k : tables.get("service_provider_job_fault_code_lookup").maps())
                if (k.get("JobFaultCodeID").equals(c.get("JobFaultCodeID"))) {
                    Element x = add(lks, "FaultCodeLookup", null);
                    add(x, "SPJobFaultCodeLookupID", k.get("ServiceProviderJobFaultCodeLookupID"));
                    k.forEach((n, v) -> { if (!n.equals("ServiceProviderJobFaultCodeLookupID")) add(x, n, v); });
                }
        }
        for (Map<String, String> c : tables.get("job_fault_code").maps()) {
            Element e = add(g, "GlobalFaultCode", null);
            add(e, "GlobalFaultCodeID", c.get("GlobalJobFaultCodeID"));
            add(e, "GlobalJobFaultCodeName", c.get("JobFaultCode"));
            Element lks = add(e, "GlobalFaultCodeLookups", null);
            for (Map<String, String> k : tables.get("job_fault_code_lookup").maps())
                if (k.get("JobFaultCodeID").equals(c.get("JobFaultCodeID"))) {
                    Element x = add(lks, "GlobalFaultCodeLookup", null);
                    String[][] f = {{"GlobalServiceProviderJobFaultCodeLookupID", k.get("JobFaultCodeLookupID")}, {"Name", k.get("LookupName")},
                            {"Description", k.get("Description")}, {"GlobalJobFaultCodeID", c.get("GlobalJobFaultCodeID")},
                            {"GlobalJobFaultCodeLookupID", k.get("GlobalJobFaultCodeLookupID")}, {"SkillLevel", ""}, {"ServiceProviderID", k.get("ServiceProviderID")},
                            {"CreatedDate", ""}, {"ModifiedDate", ""}, {"ForceRepair", k.get("ForceRepair")}};
                    for (String[] kv : f) add(x, kv[0], kv[1]);
                }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------ JSON API (diary, booking, new jobs)

    private Object[] jsonApi(String p, String body, Map<String, String> q) throws Exception {
        keep(p.replaceAll(".*/(\\w+)/?$", "$1"), "json", (body.isEmpty() ? q.toString() : body).getBytes(StandardCharsets.UTF_8));
        if (p.startsWith("/api/jobsapi/putjobdetails")) return putJob(Json.flat(body));
        if (p.startsWith("/restapi/getdiaryavailability")) {
            Map<String, String> m = Json.flat(body);
            List<Element> who = new ArrayList<>();
            for (Element e : children(engs.getDocumentElement(), "Engineer")) {
                String spe = text(child(e, "ServiceProviderUser"), "ServiceProviderEngineerID");
                if (m.getOrDefault("EngineerID", "").isEmpty() || m.get("EngineerID").equals(spe)) who.add(e);
            }
            return new Object[]{200, slots(who, skill(m.get("SkillsetID")), 28)};
        }
        if (p.startsWith("/restapi/slotavailabilityforjobapi")) {
            Element a = appointmentByJob(q.getOrDefault("JobID", ""));
            if (a == null) return new Object[]{200, "{\"ResponseCode\":\"SC0002\",\"ResponseDescription\":\"Job Not Found\",\"Response\":[]}"};
            int days = (int) num(q.getOrDefault("NumberDays", "28"));
            return new Object[]{200, slots(List.of(engineer(a.getAttribute("engineer"))), skill(q.get("SkillSet")), days)};
        }
        if (p.startsWith("/restapi/bookappointmentforjobapi")) return book(q);
        return new Object[]{404, "{\"ResponseCode\":\"SC0002\",\"ResponseDescription\":\"Unknown API\"}"};
    }

    /** A SkillsetID given as SkillsetID or ServiceProviderSkillsetID (null = any). */
    private String skill(String v) {
        if (v == null || v.trim().isEmpty()) return null;
        for (Element s : children(first(lookups.getDocumentElement(), "ServiceProviderSkillSets"), "SkillSets"))
            if (text(s, "SkillsetID").equals(v.trim()) || text(s, "ServiceProviderSkillsetID").equals(v.trim())) return text(s, "SkillsetID");
        return v.trim();
    }

    private String[] slotTimes(String type) {
        String t = text(first(lookups.getDocumentElement(), "DiaryTimeDefaults"), type);
        return t.contains("-") ? t.split("\\s*-\\s*") : new String[]{"08:00", "17:00"};
    }

    private int booked(Element eng, LocalDate d, String type) {
        int n = 0;
        for (Element a : appointments())
            if (assigned(a, eng) && a.getAttribute("date").equals(d.format(DMY)) && text(a, "TimeSlot").equalsIgnoreCase(type)
                    && !"Y".equalsIgnoreCase(text(child(a, "AppointmentDefaults"), "Cancelled"))) n++;
        return n;
    }

    private String slots(List<Element> engineers, String skill, int days) {
        StringBuilder s = new StringBuilder();
        for (Element e : engineers) {
            Element diary = child(e, "Diary");
            if (skill != null && !Arrays.asList(diary.getAttribute("skillsets").split(",")).contains(skill)) continue;
            String spe = text(child(e, "ServiceProviderUser"), "ServiceProviderEngineerID");
            for (int i = 1; i <= days; i++) {
                LocalDate d = today.plusDays(i);
                String day = d.getDayOfWeek().toString().substring(0, 3);
                if (!diary.getAttribute("days").contains(day)) continue;
                for (String type : new String[]{"AM", "PM", "EV"}) {
                    int cap = (int) num(diary.getAttribute(type));
                    if (cap <= 0) continue;
                    String[] t = slotTimes(type);
                    s.append(s.length() == 0 ? "" : ",").append(Json.obj("DiaryAllocationID", spe + "-" + d.format(YMD) + "-" + type, "Type", type,
                            "AppointmentDate", d.format(YMD), "dayOnly", day.charAt(0) + day.substring(1).toLowerCase(Locale.ROOT),
                            "SlotsLeft", String.valueOf(Math.max(0, cap - booked(e, d, type))), "fromSec", String.valueOf(secs(t[0])),
                            "toSec", String.valueOf(secs(t[1])), "TimeFrom", t[0], "TimeTo", t[1]));
                }
            }
        }
        return "{\"ResponseCode\":\"SC0001\",\"ResponseDescription\":\"Success\",\"Response\":[" + s + "]}";
    }

    private static int secs(String hhmm) {
        String[] p = hhmm.split(":");
        return (int) (num(p[0]) * 3600 + num(p.length > 1 ? p[1] : "0") * 60);
    }

    private Object[] putJob(Map<String, String> m) {
        for (String f : new String[]{"CustomerSurname", "CustomerPostcode", "Manufacturer"})
            if (m.getOrDefault(f, "").trim().isEmpty())
                return new Object[]{202, "{\"Response\":" + Json.obj("ResponseCode", "SC0002", "ResponseDescription", f.replaceAll("(?<=[a-z])(?=[A-Z])", " ") + " Is Required", "SLNumber", "", "SCJobNo", "") + "}"};
        Element job = (Element) child(appts.getDocumentElement(), "Jobs").appendChild(appts.createElement("Job"));
        String no = next("job", 70101);
        m.forEach((k, v) -> { if (k.matches("\\w+")) add(job, k, v); });
        setText(job, "SLNumber", no);
        setText(job, "SCJobNo", no);
        add(job, "Created", LocalDateTime.now().format(STAMP));
        save();
        return new Object[]{201, "{\"Response\":" + Json.obj("ResponseCode", "SC0001", "ResponseDescription", "Job Booked", "SLNumber", no, "SCJobNo", no) + "}"};
    }

    private Object[] book(Map<String, String> q) {
        String jobNo = q.getOrDefault("JobID", ""), alloc = q.getOrDefault("DiaryAllocationID", "");
        boolean force = "Yes".equalsIgnoreCase(q.get("ForceAdd"));
        Element from = appointmentByJob(jobNo), job = null;
        for (Element j : children(child(appts.getDocumentElement(), "Jobs"), "Job")) if (text(j, "SLNumber").equals(jobNo)) job = j;
        if (from == null && job == null) return new Object[]{200, Json.obj("ResponseCode", "SC0002", "ResponseDescription", "Job Not Found", "AppointmentID", "")};
        String[] a = alloc.split("-");
        if (a.length != 3 && job != null) a = text(job, "AppointmentSlotID").split("-");
        Element eng = null;
        LocalDate date;
        String type;
        if (a.length == 3 && !force) {
            for (Element e : children(engs.getDocumentElement(), "Engineer"))
                if (text(child(e, "ServiceProviderUser"), "ServiceProviderEngineerID").equals(a[0])) eng = e;
            date = LocalDate.parse(a[1], YMD);
            type = a[2];
        } else {
            String d = q.getOrDefault("Date", "").replace("-", "");
            date = d.contains("/") ? LocalDate.parse(q.get("Date"), DMY) : LocalDate.parse(d, YMD);
            type = q.getOrDefault("Slot", "ANY");
            eng = from != null ? engineer(from.getAttribute("engineer")) : a.length == 3 ? engineerBySpe(a[0]) : null;
            if (eng == null) eng = children(engs.getDocumentElement(), "Engineer").get(0);
        }
        if (eng == null) return new Object[]{200, Json.obj("ResponseCode", "SC0002", "ResponseDescription", "Diary Allocation Not Found", "AppointmentID", "")};
        if (!force && booked(eng, date, type) >= num(child(eng, "Diary").getAttribute(type)))
            return new Object[]{200, Json.obj("ResponseCode", "SC0002", "ResponseDescription", "No Slots Available.", "AppointmentID", "")};
        Element appt = (Element) first(child(appts.getDocumentElement(), "Template"), "Appointment").cloneNode(true);
        if (from != null) {
            for (String n : new String[]{"ServiceInstructions", "JobDetails", "CustomerDetails", "UnitDetails", "WarrantyDetails", "FaultReport", "PartsAttached"}) {
                Element old = child(appt, n);
                appt.replaceChild(from.getOwnerDocument().importNode(child(from, n), true), old);
            }
        } else {
            Element cd = child(appt, "CustomerDetails"), ud = child(appt, "UnitDetails"), jd = child(appt, "JobDetails");
            for (String f : new String[]{"CustomerTitle", "CustomerForename", "CustomerSurname", "CustomerCompanyName", "CustomerBuildingName", "CustomerStreet",
                    "CustomerAddressArea", "CustomerAddressTown", "CustomerPostcode", "CustomerHomeTelNo", "CustomerMobileNo", "CustomerEmailAddress"})
                setText(cd, f, text(job, f));
            setText(cd, "CustomerCounty", text(job, "CustomerAddressCounty"));
            String[] g = geo.get(normPostcode(text(job, "CustomerPostcode")));
            if (g != null) { setText(cd, "ApptLatitude", g[0]); setText(cd, "ApptLongitude", g[1]); }
            setText(ud, "Make", text(job, "Manufacturer"));
            setText(ud, "Model", text(job, "ModelNo"));
            setText(ud, "UnitType", text(job, "UnitType"));
            setText(child(appt, "FaultReport"), "FaultDescription", text(job, "ReportedFault"));
            setText(child(appt, "WarrantyDetails"), "ChargeType", "C".equals(text(job, "ServiceType")) ? "Chargeable" : "Warranty");
            for (String f : new String[]{"SLJobNo", "JobNo"}) setText(jd, f, jobNo);
            setText(jd, "RefNo", text(job, "ReferralNumber"));
            setText(jd, "ClientID", text(job, "ClientID"));
            for (Map<String, String> c : tables.get("client").maps()) if (c.get("ClientID").equals(text(job, "ClientID"))) setText(jd, "Client", c.get("ClientName"));
        }
        for (Element s : children(first(lookups.getDocumentElement(), "ServiceProviderSkillSets"), "SkillSets"))
            if (text(s, "ServiceProviderSkillsetID").equals(q.getOrDefault("ServiceProviderSkillsetID", "")))
                setText(child(appt, "JobDetails"), "RepairSkillID", text(s, "RepairSkillID"));
        String id = next("appointment", 50101);
        String[] t = slotTimes(type);
        setText(appt, "AppID", id);
        setText(appt, "SLAppID", id);
        setText(appt, "TimeSlot", type);
        setText(appt, "SortOrder", String.valueOf(booked(eng, date, "AM") + booked(eng, date, "PM") + booked(eng, date, "EV") + booked(eng, date, "ANY") + 1));
        setText(child(appt, "JobDetails"), "AppointmentTime", t[0]);
        setText(child(appt, "JobDetails"), "AppointmentWindow", t[0] + " - " + t[1]);
        appt.setAttribute("engineer", user(eng));
        appt.setAttribute("date", date.format(DMY));
        child(appts.getDocumentElement(), "Appointments").appendChild(appt);
        save();
        return new Object[]{200, Json.obj("ResponseCode", "SC0001", "ResponseDescription", "Appointment Booked", "AppointmentID", id)};
    }

    private Element engineerBySpe(String spe) {
        for (Element e : children(engs.getDocumentElement(), "Engineer"))
            if (text(child(e, "ServiceProviderUser"), "ServiceProviderEngineerID").equals(spe)) return e;
        return null;
    }

    // ------------------------------------------------------------------------------------------ state

    /** Next number of a counter kept on the appointments root (next-<kind>). */
    private String next(String kind, int first) {
        Element root = appts.getDocumentElement();
        int n = root.hasAttribute("next-" + kind) ? Integer.parseInt(root.getAttribute("next-" + kind)) : first;
        root.setAttribute("next-" + kind, String.valueOf(n + 1));
        return String.valueOf(n);
    }

    private void save() {
        try {
            write(appts, new File(work, "appointments.xml"));
            write(engs, new File(work, "engineers.xml"));
            for (Table t : tables.values()) t.write(new File(work, "tables/" + t.name + ".csv"));
            Files.write(new File(work, "uuids.txt").toPath(), usedUuids);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String normPostcode(String s) { return s == null ? "" : s.replaceAll("[\\s+]", "").toUpperCase(Locale.ROOT); }

    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ------------------------------------------------------------------------------------------ small helpers

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0.0; }
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static String between(String s, String start, String end) {
        int i = s.indexOf(start);
        if (i < 0) return "";
        i += start.length();
        int j = s.indexOf(end, i);
        return j < 0 ? s.substring(i) : s.substring(i, j);
    }

    static Document newDoc() throws Exception { return factory().newDocumentBuilder().newDocument(); }

    static DocumentBuilderFactory factory() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        return f;
    }

    static Document parse(String s) throws Exception {
        return factory().newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(s)));
    }

    static Document read(File f) throws Exception { return factory().newDocumentBuilder().parse(f); }

    static String serialize(Document d) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }

    static void write(Document d, File f) throws IOException {
        try {
            Files.write(f.toPath(), serialize(d).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Direct child elements (all, or those named name); an absent parent has none. */
    static List<Element> children(Element e, String name) {
        List<Element> l = new ArrayList<>();
        if (e != null) for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name))) l.add((Element) n);
        return l;
    }

    static Element child(Element e, String name) {
        List<Element> l = children(e, name);
        return l.isEmpty() ? null : l.get(0);
    }

    /** First descendant named name. */
    static Element first(Element e, String name) {
        org.w3c.dom.NodeList l = e == null ? null : e.getElementsByTagName(name);
        return l == null || l.getLength() == 0 ? null : (Element) l.item(0);
    }

    /** Text of the last non-empty child named name (XStream may write a field twice), or "". */
    static String text(Element e, String name) {
        String v = "";
        for (Element c : children(e, name)) if (!c.getTextContent().trim().isEmpty()) v = c.getTextContent().trim();
        return v;
    }

    static boolean hasElements(Element e) { return !children(e, null).isEmpty(); }

    static Element add(Element parent, String name, String text) {
        Element c = parent.getOwnerDocument().createElement(name);
        if (text != null) c.setTextContent(text);
        parent.appendChild(c);
        return c;
    }

    static void setText(Element parent, String name, String text) {
        if (parent == null) return;
        Element c = child(parent, name);
        if (c == null) add(parent, name, text); else c.setTextContent(text);
    }

    /** A deep copy of e for r's document. */
    static Element imp(Element r, Element e) { return (Element) r.getOwnerDocument().importNode(e, true); }

    // ------------------------------------------------------------------------------------------ lookup tables

    /** A lookup table kept as CSV (first column = INTEGER PRIMARY KEY); revs[i] = revision the row last changed. */
    static final class Table {
        String name;
        List<String> cols;
        final List<List<String>> rows = new ArrayList<>();
        final List<Integer> revs = new ArrayList<>();

        static Table read(File f) throws IOException {
            Table t = new Table();
            t.name = f.getName().replace(".csv", "");
            List<List<String>> all = Csv.read(f);
            t.cols = all.get(0);
            for (List<String> r : all.subList(1, all.size())) { t.rows.add(new ArrayList<>(r)); t.revs.add(0); }
            return t;
        }

        String get(int row, String col) { return rows.get(row).get(cols.indexOf(col)); }

        void set(int row, String col, String v, int rev) { rows.get(row).set(cols.indexOf(col), v); revs.set(row, rev); }

        List<Map<String, String>> maps() {
            List<Map<String, String>> l = new ArrayList<>();
            for (List<String> r : rows) {
                Map<String, String> m = new LinkedHashMap<>();
                for (int i = 0; i < cols.size(); i++) m.put(cols.get(i), i < r.size() ? r.get(i) : "");
                l.add(m);
            }
            return l;
        }

        int max(String col) {
            int m = 0;
            for (int i = 0; i < rows.size(); i++) m = Math.max(m, (int) num(get(i, col)));
            return m;
        }

        void add(Map<String, String> m, int rev) {
            List<String> r = new ArrayList<>();
            for (String c : cols) r.add(m.getOrDefault(c, ""));
            rows.add(r);
            revs.add(rev);
        }

        void write(File f) throws IOException {
            StringBuilder s = new StringBuilder(Csv.line(cols));
            for (List<String> r : rows) s.append(Csv.line(r));
            Files.write(f.toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static final class Csv {
        static List<List<String>> read(File f) throws IOException {
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            List<List<String>> out = new ArrayList<>();
            List<String> row = new ArrayList<>();
            StringBuilder cell = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (quoted) {
                    if (c == '"' && i + 1 < s.length() && s.charAt(i + 1) == '"') { cell.append('"'); i++; }
                    else if (c == '"') quoted = false;
                    else cell.append(c);
                } else if (c == '"') quoted = true;
                else if (c == ',') { row.add(cell.toString()); cell.setLength(0); }
                else if (c == '\n') { row.add(cell.toString()); cell.setLength(0); out.add(row); row = new ArrayList<>(); }
                else if (c != '\r') cell.append(c);
            }
            if (cell.length() > 0 || !row.isEmpty()) { row.add(cell.toString()); out.add(row); }
            return out;
        }

        static String line(List<String> r) {
            StringBuilder s = new StringBuilder();
            for (String v : r) {
                if (s.length() > 0) s.append(',');
                s.append(v.matches(".*[\",\n].*") ? '"' + v.replace("\"", "\"\"") + '"' : v);
            }
            return s.append('\n').toString();
        }
    }

    /** multipart/form-data bodies: part name (the file name for files) -> bytes. */
    static final class Multipart {
        static Map<String, byte[]> parse(byte[] body, String contentType) {
            String b = "--" + between(contentType + ";", "boundary=", ";").replace("\"", "").trim();
            byte[] delim = ("\r\n" + b).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, byte[]> out = new LinkedHashMap<>();
            int pos = indexOf(body, b.getBytes(StandardCharsets.ISO_8859_1), 0);
            while (pos >= 0) {
                int start = pos + b.length();
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int end = indexOf(body, delim, head + 4);
                if (head < 0 || end < 0) break;
                String headers = new String(body, start, head - start, StandardCharsets.ISO_8859_1);
                String name = between(headers, "name=\"", "\"");
                out.put(name, Arrays.copyOfRange(body, head + 4, end));
                pos = end + 2;
            }
            return out;
        }

        static int indexOf(byte[] a, byte[] p, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** Flat JSON objects (the app's JSON bodies) and writing them. */
    static final class Json {
        static Map<String, String> flat(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            int[] i = {s.indexOf('{') + 1};
            while (true) {
                skip(s, i);
                if (i[0] >= s.length() || s.charAt(i[0]) == '}') return m;
                String k = str(s, i);
                skip(s, i);
                i[0]++;   // ':'
                skip(s, i);
                String v;
                if (s.charAt(i[0]) == '"') v = str(s, i);
                else { int j = i[0]; while (j < s.length() && ",}".indexOf(s.charAt(j)) < 0) j++; v = s.substring(i[0], j).trim(); i[0] = j; if (v.equals("null")) v = ""; }
                m.put(k, v);
                skip(s, i);
                if (i[0] < s.length() && s.charAt(i[0]) == ',') i[0]++;
            }
        }

        private static void skip(String s, int[] i) { while (i[0] < s.length() && Character.isWhitespace(s.charAt(i[0]))) i[0]++; }

        private static String str(String s, int[] i) {
            StringBuilder b = new StringBuilder();
            for (int j = i[0] + 1; j < s.length(); j++) {
                char c = s.charAt(j);
                if (c == '"') { i[0] = j + 1; return b.toString(); }
                if (c == '\\') {
                    c = s.charAt(++j);
                    if (c == 'u') { b.append((char) Integer.parseInt(s.substring(j + 1, j + 5), 16)); j += 4; }
                    else b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                } else b.append(c);
            }
            i[0] = s.length();
            return b.toString();
        }

        static String q(String s) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : (s == null ? "" : s).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }

        /** {"k1":"v1",...} from alternating keys and string values. */
        static String obj(String... kv) {
            StringBuilder b = new StringBuilder("{");
            for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : ",").append(q(kv[i])).append(':').append(q(kv[i + 1]));
            return b.append('}').toString();
        }
    }
}
