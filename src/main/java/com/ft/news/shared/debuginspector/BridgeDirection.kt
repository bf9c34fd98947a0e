/*
 * Marks which way a bridge message travelled, including getter request/response pairs.
 */
package com.ft.news.shared.debuginspector

enum class BridgeDirection {
    INBOUND,
    OUTBOUND,
    INBOUND_GETTER_REQUEST,
    OUTBOUND_GETTER_RESPONSE
}
