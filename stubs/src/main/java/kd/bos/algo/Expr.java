/**
 * Stand-in part of the host's DataSet: the one place where the DataSet expression language becomes H2 SQL.
 * Differences handled: {@code ==} (and {@code == null}), {@code cast(x as long)}, {@code 0L} literals,
 * {@code PreRowValue(f)}, {@code expr [as] alias} items; column names are resolved and quoted by the caller.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Expr {
    private static final Pattern TOKEN = Pattern.compile(
            "\\s+|'(?:[^']|'')*'|\\d+(?:\\.\\d+)?[lL]?|[A-Za-z_][\\w.]*|==|!=|<>|<=|>=|\\S");
    private static final Set<String> KEYWORDS = Set.of("case", "when", "then", "else", "end", "and", "or", "not",
            "null", "is", "in", "as", "like", "between", "true", "false", "asc", "desc", "distinct", "exists");
    private static final Set<String> ENDS_OPERAND = Set.of("end", "null", "true", "false");

    private Expr() {
    }

    /** A select item: its expression text and its output name (lower case). */
    static final class Item {
        final String expr;
        final String alias;

        Item(String expr, String alias) {
            this.expr = expr;
            this.alias = alias;
        }
    }

    static String q(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static List<String> tokens(String text, List<Integer> starts) {
        List<String> list = new ArrayList<>();
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            if (!m.group().isBlank()) {
                list.add(m.group());
                if (starts != null) {
                    starts.add(m.start());
                }
            }
        }
        return list;
    }

    private static boolean isIdent(String t) {
        return Character.isLetter(t.charAt(0)) || t.charAt(0) == '_';
    }

    /** Splits a comma list at its top level (not inside brackets or strings). */
    static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int from = 0;
        boolean str = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                str = !str;
            } else if (!str && c == '(') {
                depth++;
            } else if (!str && c == ')') {
                depth--;
            } else if (!str && c == ',' && depth == 0) {
                parts.add(text.substring(from, i));
                from = i + 1;
            }
        }
        parts.add(text.substring(from));
        parts.removeIf(String::isBlank);
        return parts;
    }

    /** Parses {@code expr}, {@code expr alias} or {@code expr as alias}. */
    static Item item(String text) {
        List<Integer> starts = new ArrayList<>();
        List<String> t = tokens(text, starts);
        int n = t.size();
        String last = t.get(n - 1);
        if (n > 1 && isIdent(last) && !KEYWORDS.contains(last.toLowerCase())) {
            String prev = t.get(n - 2);
            String p = prev.toLowerCase();
            if (p.equals("as")) {
                return new Item(text.substring(0, starts.get(n - 2)).trim(), last.toLowerCase());
            }
            if (p.equals(")") || prev.startsWith("'") || Character.isDigit(prev.charAt(0))
                    || (isIdent(prev) && (!KEYWORDS.contains(p) || ENDS_OPERAND.contains(p)))) {
                return new Item(text.substring(0, starts.get(n - 1)).trim(), last.toLowerCase());
            }
        }
        return new Item(text.trim(), text.trim().toLowerCase());
    }

    /**
     * Translates an expression to H2 SQL. {@code col} gives the SQL reference of a column name (null when the
     * name is not a column); {@code pre} gives the SQL for {@code PreRowValue(name)}.
     */
    static String sql(String text, Function<String, String> col, Function<String, String> pre) {
        List<String> t = tokens(text, null);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.size(); i++) {
            String tok = t.get(i);
            String next = i + 1 < t.size() ? t.get(i + 1) : "";
            String lower = tok.toLowerCase();
            String out = tok;
            if (tok.equals("==") || tok.equals("!=") || tok.equals("<>")) {
                if (next.equalsIgnoreCase("null")) {
                    out = tok.equals("==") ? "is" : "is not";
                } else if (tok.equals("==")) {
                    out = "=";
                }
            } else if (Character.isDigit(tok.charAt(0))) {
                out = lower.endsWith("l") ? "CAST(" + tok.substring(0, tok.length() - 1) + " AS BIGINT)" : tok;
            } else if (isIdent(tok)) {
                String prev = i > 0 ? t.get(i - 1).toLowerCase() : "";
                if (lower.equals("prerowvalue") && next.equals("(") && i + 3 < t.size()) {
                    out = pre.apply(t.get(i + 2));
                    i += 3;
                } else if (prev.equals("as") && !next.equals("(")) {
                    out = lower.equals("long") ? "BIGINT" : lower.equals("decimal") || lower.equals("bigdecimal")
                            ? "NUMERIC(38,10)" : lower.equals("string") ? "VARCHAR" : lower.equals("int") ? "INTEGER" : tok;
                } else if (!KEYWORDS.contains(lower) && !next.equals("(")) {
                    String c = col.apply(tok);
                    out = c == null ? tok : c;
                }
            }
            sb.append(out).append(' ');
        }
        return sb.toString().trim();
    }
}
