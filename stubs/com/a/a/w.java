package com.a.a;

/**
 * Stand-in for a response-head type of an unnamed network library. The project uses it only as
 * the parameter type of an HTTP callback, so it holds nothing.
 */
public class w {
}
