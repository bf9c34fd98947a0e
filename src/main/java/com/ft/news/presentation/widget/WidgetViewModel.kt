/*
 * Merges the repository's widget content stream with an election results stream into one
 * WidgetUiState stream. The injected constructor supplies the shared midterms election flow and a
 * flag read from the QA tool or the policy engine, while the internal constructor lets callers
 * pass both directly. Each combined emission keeps only displayable articles and yields Empty or
 * Content.
 */
package com.ft.news.presentation.widget

import com.ft.app.SharedModule
import com.ft.elections.model.NationalElectionResults
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isUsMidterms2026WidgetEnabled
import com.ft.news.presentation.main.QaToolValueProvider
import com.ft.news.presentation.widget.domain.model.WidgetArticle
import com.ft.news.presentation.widget.domain.model.WidgetContent
import com.ft.news.presentation.widget.domain.repository.WidgetRepository

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

private const val ELECTION_WIDGET_POLICY_KEY = "usmidterms26widgetenabled"

/**
 * The default flag of true lets election results through whenever a caller passes no check.
 */
class WidgetViewModel internal constructor(
    private val repository: WidgetRepository,
    private val electionResults: Flow<NationalElectionResults?>,
    private val isElectionWidgetEnabled: () -> Boolean = { true },
) {

    @Inject
    constructor(
        repository: WidgetRepository,
        policyEngineHelper: PolicyEngineHelper,
        qaToolValueProvider: QaToolValueProvider,
    ) : this(
        repository = repository,
        electionResults = SharedModule.midtermsViewModel.elections,
        isElectionWidgetEnabled = {
            // A value set in the QA tool takes precedence over the policy engine.
            if (qaToolValueProvider.arePoliciesPresent()) {
                // While QA policies are present, any value other than the exact string "true"
                // disables the widget.
                qaToolValueProvider.getValueFromQaTool(ELECTION_WIDGET_POLICY_KEY) == "true"
            } else {
                policyEngineHelper.isUsMidterms2026WidgetEnabled()
            }
        },
    )

    // Election results are dropped when the widget is disabled or the election flow fails.
    val uiState: Flow<WidgetUiState> = combine(
        repository.observeContent(),
        electionResults
            .catch { cause ->
                if (cause is CancellationException) throw cause
                // Emitting null gives combine a value, so articles still render and later content
                // updates pair with a null election.
                emit(null)
            }
            .map { results ->
                results?.takeIf { isElectionWidgetEnabled() }
            },
        ::toUiState,
    )
        .catch { cause ->
            if (cause is CancellationException) throw cause
            // A failure from the content source becomes one non-refreshing Empty state, and the
            // flow then ends.
            emit(WidgetUiState.Empty(false))
        }

    // combine first calls this once both sources have emitted, then again on every later emission
    // from either, reading the isElectionWidgetEnabled flag each time.
    private fun toUiState(content: WidgetContent, election: NationalElectionResults?): WidgetUiState {
        // For example, three articles whose titles are all blank give an empty list, so the result
        // is Empty with the current refreshing flag.
        val articles = content.articles.filter { it.isDisplayable() }
        return if (articles.isEmpty()) {
            WidgetUiState.Empty(isRefreshing = content.isRefreshing)
        } else {
            WidgetUiState.Content(
                articles = articles,
                election = election,
                isRefreshing = content.isRefreshing,
            )
        }
    }

    // A uuid or title made only of whitespace counts as blank.
    private fun WidgetArticle.isDisplayable(): Boolean =
        uuid.isNotBlank() && title.isNotBlank()
}
