// Stand-in for the host's entity and form metadata (see the class comment).
package kd.bos.metadata;

import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the host's entity/form metadata: reads every meta/*.json on the classpath
 * (one file per entity or form id) into a plain description of fields, entries and plug-ins.
 */
public class EntityMeta {
    private static Map<String, EntityMeta> all;

    public String id, table, name;
    public List<String> plugins = new ArrayList<>(), listPlugins = new ArrayList<>();
    public String mainOrg, group, parent;
    public Map<String, String> fields = new LinkedHashMap<>();
    public Map<String, EntityMeta> entries = new LinkedHashMap<>();
    public EntityMeta parentMeta;
    /** Initial values of new objects (e.g. a combo's default) and whether the key is text (entity ids). */
    public Map<String, String> defaults = new LinkedHashMap<>();
    public boolean textKey;

    public static synchronized EntityMeta get(String id) {
        return id == null ? null : load().get(id.toLowerCase());
    }

    public static synchronized Collection<EntityMeta> all() {
        return load().values();
    }

    /** 0 for an entity, 1 for an entry, 2 for a sub-entry. */
    public int level() {
        return parentMeta == null ? 0 : parentMeta.level() + 1;
    }

    /** Key column: fid, fentryid or fdetailid. */
    public String pkColumn() {
        return new String[]{"fid", "fentryid", "fdetailid"}[level()];
    }

    /** Column pointing at the parent row (entries only). */
    public String fkColumn() {
        return parentMeta == null ? null : parentMeta.pkColumn();
    }

    public EntityMeta root() {
        return parentMeta == null ? this : parentMeta.root();
    }

    /** The field's type, or null; names ignore case. */
    public String type(String field) {
        return field == null ? null : fields.get(field.toLowerCase());
    }

    /** Entity id a reference field points at (parent -> this entity), or null for plain fields. */
    public String refEntity(String field) {
        String t = type(field);
        if (t == null || isPlain(t)) {
            return null;
        }
        return "parent".equals(t) ? root().id : t.startsWith("mul:") ? t.substring(4) : t;
    }

    public static boolean isPlain(String t) {
        return List.of("text", "int", "long", "decimal", "date", "boolean").contains(t);
    }

    /** Column of a field: fx, or fxid for references. */
    public String column(String field) {
        String t = type(field);
        String f = field.toLowerCase();
        return t == null || isPlain(t) ? "f" + f : "f" + f + "id";
    }

    /** Whether a reference field points at an entity keyed by text. */
    public boolean textRef(String field) {
        EntityMeta ref = get(refEntity(field));
        return ref != null && ref.textKey;
    }

    /** Table of a multi base data field. */
    public String mulTable(String field) {
        return table + "_" + field.toLowerCase();
    }

    private static Map<String, EntityMeta> load() {
        if (all != null) {
            return all;
        }
        Map<String, EntityMeta> map = new LinkedHashMap<>();
        ObjectMapper om = new ObjectMapper();
        try {
            Enumeration<URL> urls = EntityMeta.class.getClassLoader().getResources("meta");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                List<InputStream> streams = new ArrayList<>();
                if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        JarEntry e = en.nextElement();
                        if (e.getName().startsWith("meta/") && e.getName().endsWith(".json")) {
                            streams.add(jar.getInputStream(e));
                        }
                    }
                } else {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(Paths.get(url.toURI()), "*.json")) {
                        for (Path p : ds) {
                            streams.add(Files.newInputStream(p));
                        }
                    }
                }
                for (InputStream in : streams) {
                    try (in) {
                        EntityMeta m = parse(om.readTree(in), null, null);
                        map.put(m.id.toLowerCase(), m);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in: cannot read metadata: " + e.getMessage(), e);
        }
        all = map;
        return map;
    }

    private static EntityMeta parse(JsonNode n, String name, EntityMeta parentMeta) {
        EntityMeta m = new EntityMeta();
        m.parentMeta = parentMeta;
        m.name = name;
        m.id = n.path("id").asText(name);
        m.table = n.hasNonNull("table") ? n.get("table").asText() : null;
        n.path("plugins").forEach(p -> m.plugins.add(p.asText()));
        n.path("listPlugins").forEach(p -> m.listPlugins.add(p.asText()));
        m.mainOrg = n.hasNonNull("mainOrg") ? n.get("mainOrg").asText() : null;
        m.group = n.hasNonNull("group") ? n.get("group").asText() : null;
        m.parent = n.hasNonNull("parent") ? n.get("parent").asText() : null;
        m.textKey = "text".equals(n.path("pkType").asText());
        n.path("defaults").fields().forEachRemaining(d -> m.defaults.put(d.getKey().toLowerCase(), d.getValue().asText()));
        for (Iterator<Map.Entry<String, JsonNode>> it = n.path("fields").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> f = it.next();
            m.fields.put(f.getKey().toLowerCase(), f.getValue().asText());
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = n.path("entries").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            m.entries.put(e.getKey().toLowerCase(), parse(e.getValue(), e.getKey().toLowerCase(), m));
        }
        return m;
    }

    /** Finds an entry (or sub-entry) by name anywhere below this entity. */
    public EntityMeta findEntry(String entry) {
        if (entry == null) {
            return null;
        }
        EntityMeta e = entries.get(entry.toLowerCase());
        for (Iterator<EntityMeta> it = entries.values().iterator(); e == null && it.hasNext(); ) {
            e = it.next().findEntry(entry);
        }
        return e;
    }
}
