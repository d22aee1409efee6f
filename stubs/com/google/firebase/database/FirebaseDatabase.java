/*
 * Stand-in for the Firebase Realtime Database client, which the registries don't serve: one
 * in-memory JSON tree per process, seeded from database.json beside this file when it is first
 * used. Listeners get their events as the real client gives them: posted to the main thread, never
 * from inside a write or a registration. Transactions run on the main thread too, so no other write
 * comes between their read and their write.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, Query> valueListeners = new LinkedHashMap<>();

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            root.putAll(asMap(tree(new JSONObject(scanner.next()))));
        } catch (Exception e) {
            throw new IllegalStateException("database.json could not be read", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static List<String> segments(String path) {
        List<String> parts = new ArrayList<>(Arrays.asList(path.split("/")));
        parts.removeAll(Arrays.asList(""));
        return parts;
    }

    /** Numbers become Long or Double, maps and JSON objects become sorted maps, empty maps vanish. */
    static Object tree(Object value) throws JSONException {
        if (value instanceof JSONObject || value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            if (value instanceof JSONObject) {
                JSONObject json = (JSONObject) value;
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, tree(json.get(key)));
                }
            } else {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put(String.valueOf(entry.getKey()), tree(entry.getValue()));
                }
            }
            map.values().removeAll(Arrays.asList((Object) null));
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value instanceof Number ? (Object) ((Number) value).doubleValue() : value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    /** A deep copy of the value at path, or null. */
    Object read(String path) {
        Object node = root;
        for (String part : segments(path)) {
            node = node instanceof Map ? asMap(node).get(part) : null;
        }
        try {
            return tree(node);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void write(String path, Object value) {
        List<String> parts = segments(path);
        Object stored;
        try {
            stored = tree(value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (parts.isEmpty()) {
            root.clear();
            // A value that is not a map is dropped when written at the root, though the real
            // database can hold one there.
            if (stored instanceof Map) {
                root.putAll(asMap(stored));
            }
        } else {
            Map<String, Object> node = root;
            for (String part : parts.subList(0, parts.size() - 1)) {
                if (!(node.get(part) instanceof Map)) {
                    node.put(part, new TreeMap<String, Object>());
                }
                node = asMap(node.get(part));
            }
            node.put(parts.get(parts.size() - 1), stored);
            prune(root, parts, 0);
        }
        String written = String.join("/", parts);
        // Every listener whose path lies at, under or above the written path is called even if its
        // data did not change, while the real client raises an event only on a change.
        for (Map.Entry<ValueEventListener, Query> registration : new ArrayList<>(valueListeners.entrySet())) {
            String listened = registration.getValue().path;
            if (contains(listened, written) || contains(written, listened)) {
                post(registration.getValue(), registration.getKey(), true);
            }
        }
    }

    /** Drops nulls and the maps that are left empty along the written path. */
    private static void prune(Map<String, Object> node, List<String> parts, int index) {
        Object child = node.get(parts.get(index));
        if (child instanceof Map && index + 1 < parts.size()) {
            prune(asMap(child), parts, index + 1);
        }
        if (child == null || (child instanceof Map && asMap(child).isEmpty())) {
            node.remove(parts.get(index));
        }
    }

    private static boolean contains(String outer, String inner) {
        return outer.isEmpty() || inner.equals(outer) || inner.startsWith(outer + "/");
    }

    void listen(Query query, ValueEventListener listener, boolean keep) {
        if (keep) {
            // The map is keyed by listener, so adding one listener at a second path replaces its
            // first registration, whereas the real client keeps both.
            valueListeners.put(listener, query);
        }
        post(query, listener, keep);
    }

    void unlisten(Query query, ValueEventListener listener) {
        Query registered = valueListeners.get(listener);
        if (registered != null && registered.path.equals(query.path)) {
            valueListeners.remove(listener);
        }
    }

    private void post(Query query, final ValueEventListener listener, final boolean kept) {
        final DataSnapshot snapshot = query.snapshot();
        post(new Runnable() {
            @Override
            public void run() {
                if (!kept || valueListeners.containsKey(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
