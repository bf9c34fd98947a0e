package com.ft.news.shared.dagger;

import com.google.common.base.Verify;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import dagger.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A naive, in-memory only, map based lookup of Dagger components keyed by a scope object and the
 * component type. All access is guarded by a fair lock.
 */
public final class DaggerService {

  /**
   * HashBasedTable is not thread-safe; every read and write must hold LOCK.
   */
  private static final Table<Object, Class<?>, Object> COMPONENTS = HashBasedTable.create();
  private static final Lock LOCK = new ReentrantLock(true /* fair */);

  // Object used as root scope.
  public static final Object ROOT = new Object();

  private DaggerService() {}

  public static <T> T getDaggerComponent(Object scope, Class<T> requestedServiceType) {
    Preconditions.checkNotNull(scope);
    Preconditions.checkNotNull(requestedServiceType);
    LOCK.lock();
    try {
      // The unchecked cast holds because put keys each value by its own Class<T>.
      T found = (T) COMPONENTS.get(scope, requestedServiceType);
      if (found == null) {
        // A missing entry throws instead of returning null.
        throw new RuntimeException("Component: " + requestedServiceType + " not found");
      }
      return found;
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * Adds a component accessible for {@code scope} and {@code serviceRequested}. An existing entry
   * for the same scope and type is removed first; it must be the same instance.
   */
  public static <T> T putDaggerComponent(Object scope, T component, Class<T> serviceRequested) {
    Preconditions.checkNotNull(scope);
    Preconditions.checkNotNull(component);
    Preconditions.checkNotNull(serviceRequested);
    LOCK.lock();
    try {
      if (COMPONENTS.get(scope, serviceRequested) != null) {
        // Re-putting goes through remove, whose identity check fails unless the new component is
        // the very instance already stored; the lock is reentrant, so this nested lock() does not
        // deadlock.
        removeDaggerComponent(scope, component, serviceRequested);
      }
      COMPONENTS.put(scope, serviceRequested, component);
      Verify.verify(COMPONENTS.get(scope, serviceRequested) == component);
      return component;
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * Removes the component registered for {@code scope} and {@code serviceRequestedKey}; throws if
   * there is no such entry.
   */
  public static <T> T removeDaggerComponent(
      Object scope, T component, Class<T> serviceRequestedKey) {
    Preconditions.checkNotNull(scope);
    Preconditions.checkNotNull(component);
    Preconditions.checkNotNull(serviceRequestedKey);
    LOCK.lock();
    try {
      T found = (T) COMPONENTS.get(scope, serviceRequestedKey);
      if (found == null) {
        throw new RuntimeException(
            "No instance of component: " + serviceRequestedKey + " found to remove");
      }
      // Identity, not equals(): a different instance throws VerifyException and the entry stays.
      Verify.verify(found == component);
      COMPONENTS.remove(scope, serviceRequestedKey);
      return component;
    } finally {
      LOCK.unlock();
    }
  }
}
