/*
 * Records which setDataSource overload fed the wrapped player; NONE before any.
 */
package com.fennorex.design.studio.ahmad.zahir;

public enum DataSourceType {
    NONE, FILE_DESCRIPTOR, PATH_OR_URL, CONTENT_URI
}
