/*
 * Eight serializable result categories, which kotlinx.serialization encodes by constant name by
 * default, so renaming a constant changes the encoded value.
 */
package com.ft.elections.model

import kotlinx.serialization.Serializable

@Serializable
enum class ElectionResultCategory {
    DEM_NO_ELECTION, DEM, LEAD_DEM, OTH, NOT_YET_CALLED, LEAD_REP, REP, REP_NO_ELECTION
}
