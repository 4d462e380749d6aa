// Stand-in for the app's server (the real one cannot be had): in-memory records.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: the in-memory records, a list of maps per kind (user, crew,
 * recruit, require, leadApply, actorApply, invite, order, group, member, theme, comment, work,
 * record, bankCard, freeExamine, score). Nothing is persisted.
 */
class Store {
    private final Map<String, List<Map<String, Object>>> kinds = new LinkedHashMap<>();
    private int nextId = 1000;
    private int nextUserNo = 10000;

    List<Map<String, Object>> all(String kind) {
        List<Map<String, Object>> l = kinds.get(kind);
        if (l == null) {
            l = new ArrayList<>();
            kinds.put(kind, l);
        }
        return l;
    }

    /** A new id, unique across kinds, as the string the app's models hold. */
    String newId() {
        return String.valueOf(++nextId);
    }

    int newUserNo() {
        return ++nextUserNo;
    }

    Map<String, Object> add(String kind, Map<String, Object> rec) {
        all(kind).add(rec);
        return rec;
    }

    Map<String, Object> find(String kind, String key, Object value) {
        for (Map<String, Object> m : all(kind)) {
            if (eq(m.get(key), value)) {
                return m;
            }
        }
        return null;
    }

    List<Map<String, Object>> where(String kind, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all(kind)) {
            if (eq(m.get(key), value)) {
                out.add(m);
            }
        }
        return out;
    }

    void remove(String kind, Map<String, Object> rec) {
        all(kind).remove(rec);
    }

    /** Values compare by their text, so "12" from a query matches the int 12 in a record. */
    static boolean eq(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** A record from key/value pairs. */
    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
