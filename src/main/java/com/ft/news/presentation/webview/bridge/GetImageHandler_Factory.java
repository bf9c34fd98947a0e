/*
 * Dagger factory for GetImageHandler. create keeps an ImageSource provider, and each get resolves
 * it and calls newInstance, which invokes the package-private constructor from the same package.
 */
package com.ft.news.presentation.webview.bridge;

import com.ft.news.domain.content.image.ImageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetImageHandler_Factory implements Factory<GetImageHandler> {
  private final Provider<ImageSource> imageSourceProvider;

  private GetImageHandler_Factory(Provider<ImageSource> imageSourceProvider) {
    this.imageSourceProvider = imageSourceProvider;
  }

  @Override
  public GetImageHandler get() {
    // Returns a new handler per call, because nothing is cached here.
    return newInstance(imageSourceProvider.get());
  }

  public static GetImageHandler_Factory create(Provider<ImageSource> imageSourceProvider) {
    return new GetImageHandler_Factory(imageSourceProvider);
  }

  public static GetImageHandler newInstance(ImageSource imageSource) {
    return new GetImageHandler(imageSource);
  }
}
