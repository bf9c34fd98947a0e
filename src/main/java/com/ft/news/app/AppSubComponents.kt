/*
 * Dagger module that declares five subcomponents as children of any component that includes it,
 * such as AppComponent. Declaring them here lets their factories be injected from the parent
 * graph. The class itself holds no bindings.
 */
package com.ft.news.app

import com.ft.news.domain.settings.SettingsComponent
import com.ft.news.presentation.billing.BillingComponent
import com.ft.news.presentation.main.MainActivityComponent
import com.ft.news.presentation.main.RegistrationComponent
import com.ft.news.presentation.webview.di.WebViewComponent
import dagger.Module

@Module(
    subcomponents = [
        BillingComponent::class,
        MainActivityComponent::class,
        WebViewComponent::class,
        SettingsComponent::class,
        RegistrationComponent::class,
    ]
)
class AppSubComponents
