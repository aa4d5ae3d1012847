package com.a.a;

/**
 * Stand-in for an error type of an unnamed network library. The project uses it only as the
 * parameter type of a load-error callback, so it holds nothing.
 */
public class al {
}
