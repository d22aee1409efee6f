/*
 * Stand-in for the Firebase Realtime Database client's DataSnapshot (see FirebaseDatabase): an
 * unchanging copy of one node of the in-memory tree as it was when the event was raised.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String part : FirebaseDatabase.segments(path)) {
            Object value = snapshot.value instanceof Map ? FirebaseDatabase.asMap(snapshot.value).get(part) : null;
            snapshot = new DataSnapshot(part, value);
        }
        return snapshot;
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public String getKey() {
        return key;
    }

    /** String, Boolean, Long, Double or a Map of them; null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    /** Maps each child key onto the setter of the same name, ignoring case, as the real client does. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) {
            return valueType.cast(value);
        }
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> child : FirebaseDatabase.asMap(value).entrySet()) {
                for (Method setter : valueType.getMethods()) {
                    if (setter.getName().equalsIgnoreCase("set" + child.getKey()) && setter.getParameterTypes().length == 1) {
                        boolean text = setter.getParameterTypes()[0] == String.class;
                        setter.invoke(bean, text ? String.valueOf(child.getValue()) : child.getValue());
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't convert " + key + " to " + valueType.getName(), e);
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> child : FirebaseDatabase.asMap(value).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
