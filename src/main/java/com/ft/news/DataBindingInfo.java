/*
 * Declares an empty public class that carries no fields, methods or state.
 */
package com.ft.news;

public class DataBindingInfo {
}
