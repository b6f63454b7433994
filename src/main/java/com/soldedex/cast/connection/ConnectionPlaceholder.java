/*
 * Empty class with no members. StarApplication declares a field of this type.
 */
package com.soldedex.cast.connection;

public class ConnectionPlaceholder {
}
