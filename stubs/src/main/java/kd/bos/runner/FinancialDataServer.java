/**
 * Stand-in for the outside financial data server the data-import clients call: a JDK HttpServer on a port of
 * this machine answering POSTed JSON from a JSON data file, at /login, /sectortree, /industry, /financialdata.
 * Data file: {"appId", "customerId", "sectors": [{sectorId, sectorName, elementType, hasChild, parentId}],
 * "companies": [{stockCode, corpName, fullName, sectorId}], "financialdata": {stockCode: [{date: yyyyMMdd, unit, field: value...}]}}.
 */
package kd.bos.runner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FinancialDataServer {

    private static HttpServer server;
    private static JSONObject data;
    private static final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    /** Starts (or restarts) the server on the port (0: any free one) with the data file; answers the port. */
    public static synchronized int start(int port, Path dataFile) throws IOException {
        stop();
        data = JSON.parseObject(Files.readString(dataFile, StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", ex -> answer(ex, FinancialDataServer::login));
        server.createContext("/sectortree", ex -> answer(ex, withSession(FinancialDataServer::sectorTree)));
        server.createContext("/industry", ex -> answer(ex, withSession(FinancialDataServer::industry)));
        server.createContext("/financialdata", ex -> answer(ex, withSession(FinancialDataServer::financialData)));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        sessions.clear();
        hits.clear();
    }

    /** How many requests a path (e.g. "/login") has had since the start. */
    public static int requests(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /** Ends every session, as the server does when they time out. */
    public static void expireSessions() {
        sessions.clear();
    }

    private static void answer(HttpExchange ex, Function<JSONObject, Object> handler) throws IOException {
        hits.computeIfAbsent(ex.getRequestURI().getPath(), k -> new AtomicInteger()).incrementAndGet();
        JSONObject request = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body = JSON.toJSONString(handler.apply(request == null ? new JSONObject() : request))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object login(JSONObject req) {
        JSONObject reply = new JSONObject();
        if (data.getString("appId").equals(req.getString("appId"))
                && data.getString("customerId").equals(req.getString("customerId"))) {
            String sessionId = "session-" + (sessions.size() + 1) + "-" + System.nanoTime();
            sessions.add(sessionId);
            reply.put("errorCode", 200);
            reply.put("data", Map.of("sessionId", sessionId));
        } else {
            reply.put("errorCode", 401);
        }
        return reply;
    }

    private static Function<JSONObject, Object> withSession(Function<JSONObject, Object> handler) {
        return req -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            String sessionId = req.getString("sessionId");
            if (sessionId == null || !sessions.contains(sessionId)) {
                reply.put("retCode", 401);
                reply.put("retMsg", "invalid session");
            } else {
                reply.put("retCode", 200);
                reply.put("retValue", handler.apply(req));
            }
            return reply;
        };
    }

    /** The child sectors of sectorId. */
    private static Object sectorTree(JSONObject req) {
        JSONArray children = new JSONArray();
        for (JSONObject s : data.getJSONArray("sectors").toJavaList(JSONObject.class)) {
            if (s.getString("parentId").equals(req.getString("sectorId"))) {
                JSONObject item = new JSONObject(new LinkedHashMap<>(s));
                item.remove("parentId");
                children.add(item);
            }
        }
        return children;
    }

    /** The companies in the sector industrySegment or below it, keyed by the name of their own sector. */
    private static Object industry(JSONObject req) {
        Map<String, JSONObject> sectors = new LinkedHashMap<>();
        for (JSONObject s : data.getJSONArray("sectors").toJavaList(JSONObject.class)) {
            sectors.put(s.getString("sectorId"), s);
        }
        Map<String, JSONArray> result = new LinkedHashMap<>();
        for (JSONObject c : data.getJSONArray("companies").toJavaList(JSONObject.class)) {
            for (String id = c.getString("sectorId"); sectors.containsKey(id); id = sectors.get(id).getString("parentId")) {
                if (id.equals(req.getString("industrySegment"))) {
                    JSONObject item = new JSONObject(new LinkedHashMap<>(c));
                    item.remove("sectorId");
                    result.computeIfAbsent(sectors.get(c.getString("sectorId")).getString("sectorName"),
                            k -> new JSONArray()).add(item);
                    break;
                }
            }
        }
        return result;
    }

    /** For each stock code, its reports between startDate and endDate of the period kind per, with the fields asked. */
    private static Object financialData(JSONObject req) {
        Set<String> fields = new HashSet<>(Arrays.asList(req.getString("fields").split(",")));
        String start = req.getString("startDate").replace("-", "");
        String end = req.getString("endDate").replace("-", "");
        List<String> ends = "FY".equals(req.getString("per")) ? List.of("1231")
                : "FS".equals(req.getString("per")) ? List.of("0630") : List.of("0331", "0630", "0930", "1231");
        JSONArray result = new JSONArray();
        for (String code : req.getString("stockCode").split(",")) {
            JSONArray reports = data.getJSONObject("financialdata").getJSONArray(code.trim());
            if (reports == null) {
                continue;
            }
            JSONArray index = new JSONArray();
            for (JSONObject report : reports.toJavaList(JSONObject.class)) {
                String date = report.getString("date");
                if (date.compareTo(start) < 0 || date.compareTo(end) > 0 || !ends.contains(date.substring(4))) {
                    continue;
                }
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                report.forEach((k, v) -> {
                    if (k.equals("date") || k.equals("unit") || fields.contains(k)) {
                        item.put(k, String.valueOf(v));
                    }
                });
                index.add(item);
            }
            result.add(Map.of("stockCode", code.trim(), "financialIndex", index));
        }
        return result;
    }
}
