/**
 * Stand-in for the host itself: reads a script, one command a line (# starts a comment), and prints what
 * each command leaves on the screen. Core commands: {@code sql <file>}, {@code user <id>}, {@code task <class>},
 * {@code call [name=]<class|name>#<method> <args...>}, {@code show <entity> <fields>},
 * {@code server <port> <data file>}; others go to FormCommands, then ListCommands.
 */
package kd.bos.runner;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import kd.bos.cache.ThreadCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ObjectConverter;
import kd.bos.db.Store;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.servicehelper.QueryServiceHelper;

public class Runner {

    private static final ObjectMapper JSON_OUT = new ObjectMapper()
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setDateFormat(new SimpleDateFormat("yyyy-MM-dd"))
            .registerModule(new SimpleModule().addSerializer(DynamicObject.class,
                    new StdSerializer<>(DynamicObject.class) {
                        @Override
                        public void serialize(DynamicObject obj, JsonGenerator gen,
                                              SerializerProvider provider) throws IOException {
                            gen.writeObject(obj.values());
                        }
                    }));

    /** Results of {@code call name=...}, usable as a receiver ({@code name#method}) or an argument ({@code $name}). */
    private final Map<String, Object> vars = new HashMap<>();
    private final PrintStream out;
    private Path base;

    public Runner(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: mvn -q compile exec:java -Dexec.args=<script>");
            System.exit(2);
        }
        new Runner(System.out).runScript(Path.of(args[0]));
        System.exit(0);
    }

    /** Runs a script; relative file names in it are taken from the script's folder. */
    public void runScript(Path script) throws Exception {
        base = script.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(script, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                run(line);
            } catch (Exception e) {
                Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
                out.println("error: " + t);
            }
        }
    }

    public void run(String line) throws Exception {
        ThreadCache.clear();
        List<String> words = split(line);
        String cmd = words.get(0);
        List<String> args = words.subList(1, words.size());
        switch (cmd) {
            case "sql":
                sql(file(args.get(0)));
                break;
            case "user":
                RequestContext.getOrCreate().setUserId(args.get(0));
                out.println("user " + args.get(0));
                break;
            case "task":
                AbstractTask task = (AbstractTask) Class.forName(args.get(0)).getDeclaredConstructor().newInstance();
                task.execute(RequestContext.get(), new HashMap<>());
                out.println("task done");
                break;
            case "call":
                call(args);
                break;
            case "server":
                int port = FinancialDataServer.start(Integer.parseInt(args.get(0)), file(args.get(1)));
                out.println("server on port " + port);
                break;
            default:
                if (cmd.equals("show") && args.size() == 2) {
                    show(args.get(0), args.get(1));
                } else if (!FormCommands.run(cmd, args, out) && !ListCommands.run(cmd, args, out)) {
                    out.println("unknown command: " + cmd);
                }
        }
    }

    private Path file(String name) {
        return base == null ? Path.of(name) : base.resolve(name);
    }

    /** Runs the statements of a file (split at ';' line ends); a select prints its rows. */
    private void sql(Path file) throws Exception {
        Connection conn = Store.conn();
        int count = 0;
        for (String statement : Files.readString(file, StandardCharsets.UTF_8).split(";\\s*(\r?\n|$)")) {
            if (statement.isBlank()) {
                continue;
            }
            try (Statement st = conn.createStatement()) {
                if (st.execute(statement)) {
                    printRows(st.getResultSet());
                } else {
                    count++;
                }
            }
        }
        if (count > 0) {
            out.println(count + " statements run");
        }
    }

    private void printRows(ResultSet rs) throws Exception {
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                row.put(md.getColumnLabel(i), rs.getObject(i));
            }
            out.println(toJson(row));
        }
    }

    /** Prints the records of an entity, ordered by id, with the comma-separated fields (paths allowed). */
    private void show(String entity, String fields) throws Exception {
        String[] names = fields.split(",");
        for (DynamicObject obj : QueryServiceHelper.query(entity, fields, new QFilter[0], "id")) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String name : names) {
                row.put(name.trim(), obj.get(name.trim()));
            }
            out.println(toJson(row));
        }
    }

    /** {@code call [var=]<class or var>#<method> <args...>}: calls the method and prints its result as JSON. */
    private void call(List<String> args) throws Exception {
        String target = args.get(0);
        String var = null;
        int eq = target.indexOf('=');
        if (eq > 0) {
            var = target.substring(0, eq);
            target = target.substring(eq + 1);
        }
        String owner = target.substring(0, target.indexOf('#'));
        String methodName = target.substring(target.indexOf('#') + 1);
        Object receiver = vars.get(owner);
        Class<?> type = receiver != null ? receiver.getClass() : Class.forName(owner);
        List<String> callArgs = args.subList(1, args.size());
        Method method = null;
        Object[] values = null;
        for (Method m : find(type, methodName, callArgs.size())) {
            try {
                values = convertArgs(m, callArgs);
                method = m;
                break;
            } catch (RuntimeException e) {
                // arguments that do not fit this overload: try the next one
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no method " + methodName + " fits " + callArgs + " in " + type.getName());
        }
        if (receiver == null && !Modifier.isStatic(method.getModifiers())) {
            receiver = type.getDeclaredConstructor().newInstance();
        }
        method.setAccessible(true);
        Object result = method.invoke(receiver, values);
        if (var != null) {
            vars.put(var, result);
        }
        out.println(method.getReturnType() == void.class ? "done" : toJson(result));
    }

    private static List<Method> find(Class<?> type, String name, int argCount) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                int n = m.getParameterCount();
                if (m.getName().equals(name) && (n == argCount || m.isVarArgs() && argCount >= n - 1)) {
                    methods.add(m);
                }
            }
        }
        return methods;
    }

    private Object[] convertArgs(Method method, List<String> args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (method.isVarArgs() && i == types.length - 1) {
                values[i] = convert(String.join(",", args.subList(i, args.size())), types[i]);
            } else {
                values[i] = convert(args.get(i), types[i]);
            }
            Type generic = method.getGenericParameterTypes()[i];
            if (values[i] instanceof List && generic instanceof ParameterizedType
                    && ((ParameterizedType) generic).getActualTypeArguments()[0] instanceof Class) {
                Class<?> item = (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
                values[i] = ((List<?>) values[i]).stream().map(v -> convert(String.valueOf(v), item)).collect(Collectors.toList());
            }
            if (values[i] instanceof List && Set.class.isAssignableFrom(types[i])) {
                values[i] = new LinkedHashSet<>((List<?>) values[i]);
            }
        }
        return values;
    }

    /** Text to a parameter: "null", $var, JSON for maps and lists, comma lists for arrays, names for enums. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(String text, Class<?> type) {
        if (text.startsWith("$") && vars.containsKey(text.substring(1))) {
            return vars.get(text.substring(1));
        }
        if ("null".equals(text) && !type.isPrimitive()) {
            return null;
        }
        if (Map.class.isAssignableFrom(type)) {
            return JSON.parseObject(text, LinkedHashMap.class);
        }
        if (Collection.class.isAssignableFrom(type)) {
            return JSON.parseArray(text);
        }
        if (type.isArray()) {
            String[] items = text.isEmpty() ? new String[0] : text.split(",");
            Object array = java.lang.reflect.Array.newInstance(type.getComponentType(), items.length);
            for (int i = 0; i < items.length; i++) {
                java.lang.reflect.Array.set(array, i, convert(items[i].trim(), type.getComponentType()));
            }
            return array;
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, text);
        }
        if (type == Object.class) {
            return text;
        }
        if (text.startsWith("{")) {
            return JSON.parseObject(text, type);
        }
        return ObjectConverter.convert(text, type, false);
    }

    private static String toJson(Object value) {
        try {
            String json = JSON_OUT.writeValueAsString(value);
            return "{}".equals(json) && !(value instanceof Map) ? value.getClass().getName() : json;
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /** Splits a line at spaces, keeping "quoted text" and {...} / [...] JSON together. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        int depth = 0;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"' && depth == 0) {
                quoted = !quoted;
                if (!quoted && word.length() == 0) {
                    words.add("");
                }
                continue;
            }
            if (!quoted) {
                depth += (c == '{' || c == '[') ? 1 : (c == '}' || c == ']') ? -1 : 0;
            }
            if (c == ' ' && !quoted && depth == 0) {
                if (word.length() > 0) {
                    words.add(word.toString());
                    word.setLength(0);
                }
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) {
            words.add(word.toString());
        }
        return words;
    }
}
