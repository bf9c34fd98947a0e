package com.ft.news.presentation.webview.bridge;

import com.ft.news.presentation.webview.bridge.inbound.BridgeInboundHandlersModule;

/**
 * Aggregates the getter and inbound bridge modules so one include wires both.
 */
@dagger.Module(includes = {
        BridgetGettersModule.class,
        BridgeInboundHandlersModule.class
})
public abstract class BridgeModule {
    // module with no members - just specifying includes.
}
