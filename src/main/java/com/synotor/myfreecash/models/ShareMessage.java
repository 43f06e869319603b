package com.synotor.myfreecash.models;

/**
 * Answer of get_new_link; the app reads none of its fields.
 */
public class ShareMessage {
}
