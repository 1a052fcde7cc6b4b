/*
 * One subscribed event identified only by its key string, so it can be looked up in hash sets and
 * maps.
 */
package com.pribevan.web.bean;

/**
 * One event a web page subscribed to: key names the event and is the page's callback for it.
 * Events with the same key are equal.
 */
public class Zjrb_cp_subscribe_event {
    public String key;

    public Zjrb_cp_subscribe_event() {
    }

    public Zjrb_cp_subscribe_event(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by key alone. For example, new Zjrb_cp_subscribe_event("login") equals any
        // other event whose key is "login", and hashCode agrees with that.
        return o instanceof Zjrb_cp_subscribe_event && key != null && key.equals(((Zjrb_cp_subscribe_event) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
