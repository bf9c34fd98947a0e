/*
 * Routes leveled log calls to the debug inspector's log store, and only while that store reports
 * itself enabled. Each level method reads the enabled flag once, builds its message through a
 * caller-supplied lazy factory only after that check, and hands level, tag, message and optional
 * throwable to one shared forwarding method. That method turns any throwable into a stack-trace
 * string before the entry is stored.
 */
package com.ft.news.shared.utils;

import com.ft.news.shared.debuginspector.DebugInspectorStore;
import com.ft.news.shared.debuginspector.LogLevel;

/**
 * A logging wrapper that forwards log entries to the app's debug inspector log while the inspector is enabled
 */
public class Log {

  // FIELDS

  private static final boolean logsEnabled = false;


  // VERBOSE, DEBUG, INFO, WARN, AND ERROR

  public static void v(String tag, LazyString messageFactory) {
    // The flag is checked before evaluating, so the caller's message lambda and its string
    // concatenation never run while the inspector is off.
    boolean enabled = DebugInspectorStore.INSTANCE.isEnabled();
    if (enabled) {
      String message = messageFactory.evaluate();
      if (enabled) {
        forwardToInspector(LogLevel.VERBOSE, tag, message, null);
      }
    }
  }

  /**
   * Same as the two-argument form, except that the throwable's stack trace travels with the entry.
   */
  public static void v(String tag, LazyString messageFactory, Throwable t) {
    boolean enabled = DebugInspectorStore.INSTANCE.isEnabled();
    if (enabled) {
      String message = messageFactory.evaluate();
      if (enabled) {
        forwardToInspector(LogLevel.VERBOSE, tag, message, t);
      }
    }
  }

  public static void d(String tag, LazyString messageFactory) {
    boolean enabled = DebugInspectorStore.INSTANCE.isEnabled();
    if (enabled) {
      String message = messageFactory.evaluate();
      if (enabled) {
        forwardToInspector(LogLevel.DEBUG, tag, message, null);
      }
    }
  }

  public static void i(String tag, LazyString messageFactory) {
    boolean enabled = DebugInspectorStore.INSTANCE.isEnabled();
    if (enabled) {
      String message = messageFactory.evaluate();
      if (enabled) {
        forwardToInspector(LogLevel.INFO, tag, message, null);
      }
    }
  }

  public static void w(String tag, LazyString messageFactory) {
    boolean enabled = DebugInspectorStore.INSTANCE.isEnabled();
    if (enabled) {
      String message = messageFactory.evaluate();
      if (enabled) {
        forwardToInspector(LogLevel.WARN, tag, message, null);
      }
    }
  }

  /**
   * With no message factory, the text comes from the throwable itself: its message, or its
   * toString when the message is null, as for an exception constructed without a message.
   */
  public static void w(String tag, Throwable throwable) {
    if (DebugInspectorStore.INSTANCE.isEnabled()) {
      String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
      forwardToInspector(LogLevel.WARN, tag, message, throwable);
    }
  }

  public static void w(String tag, LazyString messageFactory, Throwable t) {
    boolean enabled = DebugInspectorStore.INSTANCE.isEnabled();
    if (enabled) {
      String message = messageFactory.evaluate();
      if (enabled) {
        forwardToInspector(LogLevel.WARN, tag, message, t);
      }
    }
  }

  public static void e(String tag, LazyString messageFactory) {
    boolean enabled = DebugInspectorStore.INSTANCE.isEnabled();
    if (enabled) {
      String message = messageFactory.evaluate();
      if (enabled) {
        forwardToInspector(LogLevel.ERROR, tag, message, null);
      }
    }
  }

  /**
   * ERROR-level variant that also attaches the throwable's stack trace.
   */
  public static void e(String tag, LazyString messageFactory, Throwable t) {
    boolean enabled = DebugInspectorStore.INSTANCE.isEnabled();
    if (enabled) {
      String message = messageFactory.evaluate();
      if (enabled) {
        forwardToInspector(LogLevel.ERROR, tag, message, t);
      }
    }
  }


  // FORWARDING METHOD

  private static void forwardToInspector(LogLevel level, String tag, String logMessage, Throwable throwable) {

    // A null throwable stays null rather than becoming a stack-trace string, so entries without an
    // exception carry no trace.
    DebugInspectorStore.addLogEntry(
        tag,
        level,
        logMessage,
        throwable != null ? android.util.Log.getStackTraceString(throwable) : null
    );
  }


  // LAZY STRING

  /**
   * Produces the log message only when it is needed
   */
  public interface LazyString {
    /**
     * Each level method calls this once at most, and only after the inspector check has passed.
     */
    String evaluate();
  }

}
