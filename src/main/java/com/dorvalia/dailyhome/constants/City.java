/*
 * Empty interface in the constants package, declaring no constants or methods.
 */
package com.dorvalia.dailyhome.constants;

public interface City {
}
