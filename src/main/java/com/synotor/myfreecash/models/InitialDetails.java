package com.synotor.myfreecash.models;

/**
 * Answer of get_initial_details; the app reads none of its fields.
 */
public class InitialDetails {
}
