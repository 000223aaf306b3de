package com.dorrobex.a;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 视图数值: values by name, in the order they were put.
 */
public class c_2 {

    private final Map<String, Object> a = new LinkedHashMap<String, Object>();

    public void a(String name, Object value) {
        a.put(name, value);
    }

    public Object b(String name) {
        return a.get(name);
    }

    public Set<String> h() {
        return a.keySet();
    }
}
