/*
 * Unchecked exception, with no message, thrown when compressing or decompressing fails.
 */
package com.ft.news.core.compression;

public class CompressionExcepction extends RuntimeException {
}
