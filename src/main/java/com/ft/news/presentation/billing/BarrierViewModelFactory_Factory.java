/*
 * Dagger factory that builds a BarrierViewModelFactory by handing it the BarrierViewModel provider
 * itself, not an instance, so view models are made later on demand.
 */
package com.ft.news.presentation.billing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarrierViewModelFactory_Factory implements Factory<BarrierViewModelFactory> {
  private final Provider<BarrierViewModel> barrierViewModelsProvider;

  public BarrierViewModelFactory_Factory(
      Provider<BarrierViewModel> barrierViewModelsProvider) {
    this.barrierViewModelsProvider = barrierViewModelsProvider;
  }

  @Override
  public BarrierViewModelFactory get() {
    // Each call builds a new BarrierViewModelFactory around the same provider.
    return newInstance(barrierViewModelsProvider);
  }

  public static BarrierViewModelFactory_Factory create(
      Provider<BarrierViewModel> barrierViewModelsProvider) {
    return new BarrierViewModelFactory_Factory(barrierViewModelsProvider);
  }

  public static BarrierViewModelFactory newInstance(
      Provider<BarrierViewModel> barrierViewModels) {
    return new BarrierViewModelFactory(barrierViewModels);
  }
}
