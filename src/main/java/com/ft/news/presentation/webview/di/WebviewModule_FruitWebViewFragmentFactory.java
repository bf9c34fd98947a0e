/*
 * Adapts WebviewModule's fruitWebViewFragment method to Dagger's Factory interface: get reads a
 * Fragment from the provider and passes it with the module to the static fruitWebViewFragment
 * helper, which calls the module and returns its FruitWebViewFragment.
 */
package com.ft.news.presentation.webview.di;

import androidx.fragment.app.Fragment;

import com.ft.news.presentation.webview.FruitWebViewFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WebviewModule_FruitWebViewFragmentFactory implements Factory<FruitWebViewFragment> {
  private final WebviewModule module;

  private final Provider<Fragment> fragmentProvider;

  private WebviewModule_FruitWebViewFragmentFactory(WebviewModule module,
      Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FruitWebViewFragment get() {
    return fruitWebViewFragment(module, fragmentProvider.get());
  }

  public static WebviewModule_FruitWebViewFragmentFactory create(WebviewModule module,
      Provider<Fragment> fragmentProvider) {
    return new WebviewModule_FruitWebViewFragmentFactory(module, fragmentProvider);
  }

  public static FruitWebViewFragment fruitWebViewFragment(WebviewModule instance,
      Fragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null fragment is never handed to callers.
    return Preconditions.checkNotNullFromProvides(instance.fruitWebViewFragment(fragment));
  }
}
