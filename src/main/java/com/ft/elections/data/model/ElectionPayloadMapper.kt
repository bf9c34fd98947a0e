/*
 * Turns a decoded election payload into domain results and checks it is consistent. Each chamber's
 * category strings become enum values and are summed per category. They are then expanded to one
 * entry per enum value and checked against total_results, and the timestamp is parsed to epoch
 * millis. Any inconsistency throws IllegalArgumentException instead of returning a result.
 */
package com.ft.elections.data.model

import com.ft.elections.model.ChamberResults
import com.ft.elections.model.ElectionResult
import com.ft.elections.model.ElectionResultCategory
import com.ft.elections.model.NationalElectionResults
import kotlin.time.Instant

internal fun ElectionResultsPayloadDto.toModel(): NationalElectionResults {
    return NationalElectionResults(
        house = house.toModel(),
        senate = senate.toModel(),
        lastUpdatedEpochMillis = lastUpdated.toEpochMillis(),
    )
}

private fun String.toEpochMillis(): Long {
    // Parse failures are rethrown as IllegalArgumentException naming the field, with the original
    // error kept as the cause.
    return runCatching { Instant.parse(this).toEpochMilliseconds() }
        .getOrElse { cause -> throw IllegalArgumentException("last_updated must be a valid ISO-8601 timestamp", cause) }
}

private fun ThermometerDto.toModel(): ChamberResults {
    require(totalResults > 0) { "total_results must be positive" }
    // Both ends are allowed: zero called, or every result called.
    require(resultsCalled in 0..totalResults) { "results_called must be between zero and total_results" }

    val categories = mutableMapOf<ElectionResultCategory, Int>()
    results.forEach { result ->
        require(result.total >= 0) { "Election result totals cannot be negative" }
        val category = result.category.toCategory()
        // Unknown categories are accepted only when their total is zero, so no seats can silently
        // drop out of the sums.
        if (category == null) {
            require(result.total == 0) { "Unsupported non-empty election category: ${result.category}" }
        } else {
            // Repeated categories add up, e.g. two "dem" rows of 3 and 4 give DEM 7.
            categories[category] = categories.getOrElse(category) { 0 } + result.total
        }
    }

    // Every enum entry is emitted in declaration order, with absent ones as 0.
    val normalizedResults = ElectionResultCategory.entries.map { category ->
        ElectionResult(category = category, total = categories.getOrElse(category) { 0 })
    }
    // Seats with no election this cycle are not part of total_results.
    val contentionTotal = normalizedResults
        .filterNot { result ->
            result.category == ElectionResultCategory.DEM_NO_ELECTION ||
                result.category == ElectionResultCategory.REP_NO_ELECTION
        }
        .sumOf { result -> result.total }

    // E.g. DEM 40, REP 45, NOT_YET_CALLED 15 and DEM_NO_ELECTION 20 give 100, which must equal
    // total_results.
    require(contentionTotal == totalResults) { "Election results in contention do not add up to total_results" }

    return ChamberResults(
        totalResults = totalResults,
        resultsCalled = resultsCalled,
        results = normalizedResults,
    )
}

/**
 * Matching is exact and case-sensitive; any other string yields null.
 */
private fun String.toCategory(): ElectionResultCategory? {
    return when (this) {
        "dem_no_election" -> ElectionResultCategory.DEM_NO_ELECTION
        "not_yet_called" -> ElectionResultCategory.NOT_YET_CALLED
        "dem" -> ElectionResultCategory.DEM
        "oth" -> ElectionResultCategory.OTH
        "rep" -> ElectionResultCategory.REP
        "rep_no_election" -> ElectionResultCategory.REP_NO_ELECTION
        "lead_dem" -> ElectionResultCategory.LEAD_DEM
        "lead_rep" -> ElectionResultCategory.LEAD_REP
        else -> null
    }
}
