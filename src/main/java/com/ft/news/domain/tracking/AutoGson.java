/*
 * Runtime-retained, element-free marker annotation for types; TrackingEvent carries it.
 */
package com.ft.news.domain.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoGson {}
