/*
 * Dagger factory that builds an ImageHandler from a PolicyEngineHelper and two ImageSource
 * providers. get() pulls one value from each provider and passes them to newInstance in a fixed
 * order.
 */
package com.ft.news.domain.content.image;

import com.ft.news.domain.policyengine.PolicyEngineHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageHandler_Factory implements Factory<ImageHandler> {
  private final Provider<PolicyEngineHelper> policyEngineHelperProvider;

  /**
   * Both image source providers share the ImageSource type, so only their position tells them
   * apart.
   */
  private final Provider<ImageSource> legacyImageSourceProvider;

  private final Provider<ImageSource> kmpImageSourceProvider;

  public ImageHandler_Factory(Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<ImageSource> legacyImageSourceProvider,
      Provider<ImageSource> kmpImageSourceProvider) {
    this.policyEngineHelperProvider = policyEngineHelperProvider;
    this.legacyImageSourceProvider = legacyImageSourceProvider;
    this.kmpImageSourceProvider = kmpImageSourceProvider;
  }

  @Override
  public ImageHandler get() {
    // Argument order must match the ImageHandler constructor, legacy source before kmp source;
    // swapping them would still compile but wire the sources reversed.
    return newInstance(policyEngineHelperProvider.get(), legacyImageSourceProvider.get(), kmpImageSourceProvider.get());
  }

  public static ImageHandler_Factory create(
      Provider<PolicyEngineHelper> policyEngineHelperProvider,
      Provider<ImageSource> legacyImageSourceProvider,
      Provider<ImageSource> kmpImageSourceProvider) {
    return new ImageHandler_Factory(policyEngineHelperProvider, legacyImageSourceProvider, kmpImageSourceProvider);
  }

  public static ImageHandler newInstance(PolicyEngineHelper policyEngineHelper,
      ImageSource legacyImageSource, ImageSource kmpImageSource) {
    return new ImageHandler(policyEngineHelper, legacyImageSource, kmpImageSource);
  }
}
