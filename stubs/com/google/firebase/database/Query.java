/*
 * Stand-in for the Firebase Realtime Database client's Query (see FirebaseDatabase): a path of the
 * in-memory tree, optionally filtered by orderByChild, equalTo and limitToLast.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final Object equalTo;
    private final int limitToLast;

    Query(FirebaseDatabase database, String path, String orderBy, Object equalTo, int limitToLast) {
        this.database = database;
        this.path = String.join("/", FirebaseDatabase.segments(path));
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, equalTo, limit);
    }

    /** Stays registered: called at once and again after every change at, under or above the path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    /** Detaches a listener added at this path; it gets no further events, not even pending ones. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    DataSnapshot snapshot() {
        Object value = database.read(path);
        // limitToLast is ignored unless orderByChild was called, whereas the real client then
        // limits by key.
        if (orderBy != null && value instanceof Map) {
            List<Map.Entry<String, Object>> children = new ArrayList<>();
            for (Map.Entry<String, Object> child : FirebaseDatabase.asMap(value).entrySet()) {
                if (equalTo == null || equalTo.equals(orderValue(child))) {
                    children.add(child);
                }
            }
            // Order values are compared as text, so "10" sorts before "9" and numbers mix with
            // strings, unlike the real client, which sorts nulls, booleans, numbers (numerically)
            // and then strings.
            children.sort((a, b) -> String.valueOf(orderValue(a)).compareTo(String.valueOf(orderValue(b))));
            if (limitToLast > 0 && children.size() > limitToLast) {
                children = children.subList(children.size() - limitToLast, children.size());
            }
            Map<String, Object> filtered = new LinkedHashMap<>();
            for (Map.Entry<String, Object> child : children) {
                filtered.put(child.getKey(), child.getValue());
            }
            value = filtered.isEmpty() ? null : filtered;
        }
        List<String> parts = FirebaseDatabase.segments(path);
        return new DataSnapshot(parts.isEmpty() ? null : parts.get(parts.size() - 1), value);
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return new DataSnapshot(child.getKey(), child.getValue()).child(orderBy).getValue();
    }
}
