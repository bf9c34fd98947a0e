/*
 * The gateway has no dependencies, so every caller of create() shares the one factory held by
 * InstanceHolder. That factory is built when the holder is first touched, and each get() still
 * constructs a new gateway.
 */
package com.ft.news.presentation.widget.integration;

import dagger.internal.Factory;

public final class SharedModuleElectionPushGateway_Factory implements Factory<SharedModuleElectionPushGateway> {
  @Override
  public SharedModuleElectionPushGateway get() {
    return newInstance();
  }

  public static SharedModuleElectionPushGateway_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SharedModuleElectionPushGateway newInstance() {
    return new SharedModuleElectionPushGateway();
  }

  private static final class InstanceHolder {
    static final SharedModuleElectionPushGateway_Factory INSTANCE = new SharedModuleElectionPushGateway_Factory();
  }
}
