/*
 * Exposes the Fragment from WebviewModule.mainFragment() as a Dagger Factory, so each get() call
 * asks the module again rather than caching a result.
 */
package com.ft.news.presentation.webview;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebviewModule_MainFragmentFactory implements Factory<Fragment> {
  private final WebviewModule module;

  public WebviewModule_MainFragmentFactory(WebviewModule module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return mainFragment(module);
  }

  public static WebviewModule_MainFragmentFactory create(WebviewModule module) {
    return new WebviewModule_MainFragmentFactory(module);
  }

  public static Fragment mainFragment(WebviewModule instance) {
    return Preconditions.checkNotNull(instance.mainFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
