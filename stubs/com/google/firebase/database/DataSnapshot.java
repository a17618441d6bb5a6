/* Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the value at a path at one moment. */
package com.google.firebase.database;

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

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String part : FirebaseDatabase.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            childKey = part;
        }
        return new DataSnapshot(childKey, node);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** Null when nothing is here; a value of another type throws, as the real client's conversion does. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        if ((valueType == int.class || valueType == Integer.class) && value instanceof Number) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (valueType == String.class && value instanceof String) {
            return (T) value;
        }
        // Any other type throws here, even Long or Boolean, which the real client converts.
        throw new IllegalStateException("Failed to convert value of type " + value.getClass().getName()
                + " to " + valueType.getName());
    }
}
