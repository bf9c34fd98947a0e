/*
 * Checked exception with no message or extra state; anyone calling a method that declares it must
 * catch or rethrow it.
 */
package com.ft.news.data.endpoint;

public class ApiEndPointNotSetException extends Exception {
}
