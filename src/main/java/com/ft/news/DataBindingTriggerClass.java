/*
 * Declares an empty public class with no fields or methods.
 */
package com.ft.news;

public class DataBindingTriggerClass {
}
