/*
 * Stand-in for Google's geocode and directions web services (maps.googleapis.com/maps/api/geocode/json and
 * /maps/api/directions/json), served by SlServer for local runs and tests. Postcodes and addresses are
 * answered from the coordinates in the data (geo.csv); directions are straight lines between the points,
 * with distance from the coordinates and duration at an average road speed.
 */
package slstandin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MapsApi {
    /**
     * At 40 km/h the speed is 40 / 3.6 ≈ 11.11 m/s, so a 10 km leg takes 900 s, and 1080 s in
     * traffic.
     */
    static final double KMH = 40, TRAFFIC = 1.2;   // average speed; time in traffic = duration * TRAFFIC

    private final SlServer server;

    MapsApi(SlServer server) { this.server = server; }

    /**
     * The service is picked by path prefix, and an unknown path gives INVALID_REQUEST. A geocode
     * answer is one result built from find's array: g[2] is used as the postcode component, g[3]
     * joined with g[2] as the formatted address, and "sl-" plus the normalised postcode as
     * place_id.
     */
    String answer(String path, Map<String, String> q) {
        if (path.startsWith("/maps/api/geocode/json")) {
            // An "address" parameter takes precedence over "latlng".
            String[] g = find(q.getOrDefault("address", q.getOrDefault("latlng", "")));
            if (g == null) return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
            return "{\"results\":[{\"address_components\":[{\"long_name\":" + SlServer.Json.q(g[2]) + ",\"short_name\":" + SlServer.Json.q(g[2])
                    + ",\"types\":[\"postal_code\"]}],\"formatted_address\":" + SlServer.Json.q(g[3] + ", " + g[2])
                    + ",\"geometry\":{\"location\":" + latLng(g) + ",\"location_type\":\"APPROXIMATE\"},\"place_id\":" + SlServer.Json.q("sl-" + SlServer.normPostcode(g[2]))
                    + ",\"types\":[\"postal_code\"]}],\"status\":\"OK\"}";
        }
        if (path.startsWith("/maps/api/directions/json")) return directions(q);
        return "{\"status\":\"INVALID_REQUEST\",\"error_message\":\"Unknown service\"}";
    }

    /** A point given as "lat,lng", a postcode or an address: lat, lng, postcode, address; null if unknown. */
    String[] find(String where) {
        String w = where.trim();
        // Accepts plain decimal pairs such as "51.5, -0.12"; exponents or a leading '+' fall
        // through to the postcode lookup.
        if (w.matches("-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?")) {
            String[] ll = w.split("\\s*,\\s*");
            String[] near = null;
            // Linear scan for the nearest geo entry, recomputing both distances on each
            // comparison; an empty geo map leaves near null.
            for (String[] g : server.geo.values()) if (near == null || metres(ll, g) < metres(ll, near)) near = g;
            // The asked coordinates are returned, not the entry's. The nearest entry lends its
            // postcode and address only within 200 m; otherwise the postcode is empty and the
            // address is the input text.
            return new String[]{ll[0], ll[1], near != null && metres(ll, near) < 200 ? near[2] : "", near != null && metres(ll, near) < 200 ? near[3] : w};
        }
        // An exact normalised key comes first. Then comes the first entry, in map iteration order,
        // whose key lies inside the input (such as an address containing a postcode) or whose
        // normalised address contains the input.
        String n = SlServer.normPostcode(w);
        if (n.isEmpty()) return null;
        if (server.geo.containsKey(n)) return server.geo.get(n);
        for (Map.Entry<String, String[]> e : server.geo.entrySet())
            if (n.contains(e.getKey()) || SlServer.normPostcode(e.getValue()[3]).contains(n)) return e.getValue();
        return null;
    }

    private String directions(Map<String, String> q) {
        List<String[]> pts = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        asked.add(q.getOrDefault("origin", ""));
        // Waypoints keep the order given: the "optimize:" flag is dropped rather than acted on,
        // and a "via:" prefix is stripped.
        for (String w : q.getOrDefault("waypoints", "").split("\\|")) if (!w.isEmpty() && !w.startsWith("optimize:")) asked.add(w.replaceFirst("^via:", ""));
        asked.add(q.getOrDefault("destination", ""));
        StringBuilder gw = new StringBuilder();
        for (String a : asked) {
            String[] p = find(a);
            // One point that cannot be resolved fails the whole request.
            if (p == null) return "{\"geocoded_waypoints\":[],\"routes\":[],\"status\":\"NOT_FOUND\"}";
            pts.add(p);
            gw.append(gw.length() == 0 ? "" : ",").append("{\"geocoder_status\":\"OK\",\"types\":[\"postal_code\"]}");
        }
        boolean miles = "imperial".equals(q.get("units")), traffic = q.containsKey("departure_time");
        StringBuilder legs = new StringBuilder(), order = new StringBuilder();
        // Bounds start inverted so that the first point sets all four.
        double n = -90, s = 90, e = -180, wst = 180;
        for (int i = 0; i + 1 < pts.size(); i++) {
            String[] a = pts.get(i), b = pts.get(i + 1);
            double m = metres(a, b);
            // For example, 1000 m / 11.11 m/s gives 90 s.
            int secs = (int) Math.round(m / (KMH / 3.6));
            String dist = "{\"text\":" + SlServer.Json.q(distText(m, miles)) + ",\"value\":" + Math.round(m) + "}";
            String dur = "{\"text\":" + SlServer.Json.q(durText(secs)) + ",\"value\":" + secs + "}";
            String line = "{\"points\":" + SlServer.Json.q(polyline(a, b)) + "}";
            legs.append(i == 0 ? "" : ",").append("{\"distance\":").append(dist).append(",\"duration\":").append(dur);
            // Only sent when departure_time is given; the cast truncates, so 90 s gives 108 s.
            if (traffic) legs.append(",\"duration_in_traffic\":{\"text\":").append(SlServer.Json.q(durText((int) (secs * TRAFFIC))))
                    .append(",\"value\":").append((int) (secs * TRAFFIC)).append('}');
            legs.append(",\"end_address\":").append(SlServer.Json.q(b[3])).append(",\"end_location\":").append(latLng(b))
                    .append(",\"start_address\":").append(SlServer.Json.q(a[3])).append(",\"start_location\":").append(latLng(a))
                    .append(",\"steps\":[{\"distance\":").append(dist).append(",\"duration\":").append(dur).append(",\"end_location\":").append(latLng(b))
                    .append(",\"html_instructions\":").append(SlServer.Json.q("Head to <b>" + b[3] + "</b>")).append(",\"polyline\":").append(line)
                    .append(",\"start_location\":").append(latLng(a)).append(",\"travel_mode\":\"DRIVING\"}],\"traffic_speed_entry\":[],\"via_waypoint\":[]}");
            // Lists 0..k-1 for k intermediate waypoints, in the order given. For example, four
            // points make three legs and add "0,1" at i = 1 and 2.
            if (i > 0) order.append(order.length() == 0 ? "" : ",").append(i - 1);
        }
        StringBuilder all = new StringBuilder();
        List<double[]> coords = new ArrayList<>();
        for (String[] p : pts) {
            double la = Double.parseDouble(p[0]), lo = Double.parseDouble(p[1]);
            coords.add(new double[]{la, lo});
            n = Math.max(n, la); s = Math.min(s, la); e = Math.max(e, lo); wst = Math.min(wst, lo);
        }
        // The overview line runs through every point in order, while each leg's polyline has just
        // its two ends.
        all.append(encode(coords));
        return "{\"geocoded_waypoints\":[" + gw + "],\"routes\":[{\"bounds\":{\"northeast\":{\"lat\":" + n + ",\"lng\":" + e + "},\"southwest\":{\"lat\":" + s
                + ",\"lng\":" + wst + "}},\"copyrights\":\"SL stand-in\",\"legs\":[" + legs + "],\"overview_polyline\":{\"points\":" + SlServer.Json.q(all.toString())
                + "},\"summary\":\"Straight line\",\"warnings\":[],\"waypoint_order\":[" + order + "]}],\"status\":\"OK\"}";
    }

    private static String latLng(String[] p) { return "{\"lat\":" + p[0] + ",\"lng\":" + p[1] + "}"; }

    /** Great-circle distance in metres. */
    static double metres(String[] a, String[] b) {
        double la1 = Math.toRadians(Double.parseDouble(a[0])), la2 = Math.toRadians(Double.parseDouble(b[0]));
        double dla = la2 - la1, dlo = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1]));
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        // Haversine formula on a sphere of radius 6371 km.
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static String distText(double m, boolean miles) {
        // Imperial shows feet below 160 m (100 m gives "328 ft") and otherwise miles to one
        // decimal (5000 m gives "3.1 mi"). Metric gives "999 m" or "1.5 km". Locale.ROOT keeps the
        // decimal point a dot.
        if (miles) return m < 160 ? Math.round(m * 3.28084) + " ft" : String.format(Locale.ROOT, "%.1f mi", m / 1609.344);
        return m < 1000 ? Math.round(m) + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000);
    }

    static String durText(int secs) {
        // Minutes are rounded with a floor of one, so 10 s gives "1 min" and 3700 s gives 62
        // minutes, "1 hour 2 mins". Exactly 3600 s gives "1 hour 0 mins".
        int mins = Math.max(1, Math.round(secs / 60f)), h = mins / 60;
        String ms = (mins % 60) + ((mins % 60) == 1 ? " min" : " mins");
        return h == 0 ? ms : h + (h == 1 ? " hour " : " hours ") + ms;
    }

    private static String polyline(String[] a, String[] b) {
        List<double[]> l = new ArrayList<>();
        l.add(new double[]{Double.parseDouble(a[0]), Double.parseDouble(a[1])});
        l.add(new double[]{Double.parseDouble(b[0]), Double.parseDouble(b[1])});
        return encode(l);
    }

    /** Google's encoded polyline format. */
    static String encode(List<double[]> pts) {
        // Each coordinate is scaled by 1e5, rounded, and encoded as the difference from the
        // previous point, so the first point is relative to 0,0.
        StringBuilder s = new StringBuilder();
        long pla = 0, plo = 0;
        for (double[] p : pts) {
            long la = Math.round(p[0] * 1e5), lo = Math.round(p[1] * 1e5);
            for (long v : new long[]{la - pla, lo - plo}) {
                // Zigzag sign folding: the value is shifted left, and negatives are inverted, so 1
                // becomes 2 and -1 becomes 1.
                long x = v < 0 ? ~(v << 1) : v << 1;
                // Emits 5-bit groups from the low end; each group except the last carries the 0x20
                // continuation bit, and every char is offset by 63. A delta of 1 encodes as 'A'
                // and -1 as '@'.
                while (x >= 0x20) { s.append((char) ((0x20 | (x & 0x1f)) + 63)); x >>= 5; }
                s.append((char) (x + 63));
            }
            pla = la;
            plo = lo;
        }
        return s.toString();
    }
}
