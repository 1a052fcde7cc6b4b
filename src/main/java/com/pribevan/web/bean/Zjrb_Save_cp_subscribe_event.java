/*
 * Holds the JSON a page passes to zjrb_cp_subscribe_event, parsed by fastjson into these public
 * fields.
 */
package com.pribevan.web.bean;

import java.util.List;

/**
 * The events a web page subscribed to, with the page's own event tag (_cp_event).
 */
public class Zjrb_Save_cp_subscribe_event {
    public List<Zjrb_cp_subscribe_event> events;
    public String _cp_event;
}
