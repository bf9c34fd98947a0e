/*
 * Builds the widget's Glance article views: a scrolling list with an optional election result
 * above up to ten tappable article rows, and a compact layout showing a single article. Both
 * layouts render titles through a RemoteViews TextView so that a maximum line count can be set.
 * Titles are first stripped of HTML. Every tap uses the same start-activity action, which carries
 * the article uuid and widget id. Row images are decoded from raw bytes only when images are
 * enabled, and bytes that fail to decode simply leave the row without an image.
 */
package com.ft.news.presentation.widget.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.RemoteViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.Action
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width

import com.ft.elections.model.NationalElectionResults
import com.ft.news.R
import com.ft.news.presentation.widget.WidgetActionParameters
import com.ft.news.presentation.widget.WidgetUiState
import com.ft.news.presentation.widget.domain.model.WidgetArticle
import com.ft.news.presentation.widget.widgetArticleActionIntent

private const val MAX_ARTICLE_COUNT = 10
/**
 * Article item ids are a 32-bit hash widened to Long, so they stay within Int range and can never
 * equal this id.
 */
private const val ELECTION_ITEM_ID = Long.MAX_VALUE
/**
 * With the row's 8dp vertical padding, 71dp leaves 55dp of content height, which holds the 52dp
 * image.
 */
val ARTICLE_ROW_HEIGHT = 71.dp

/**
 * An optional election result followed by article rows, each of which opens
 * its article when tapped.
 */
@Composable
internal fun WidgetArticleList(
    articles: List<WidgetArticle>,
    election: NationalElectionResults?,
    appWidgetId: Int,
    showImages: Boolean,
    modifier: GlanceModifier = GlanceModifier,
) {
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        if (election != null) {
            // The election item is declared before the articles, so it is always the first entry
            // in the list.
            item(itemId = ELECTION_ITEM_ID) {
                WidgetElectionResults(election = election, appWidgetId = appWidgetId)
            }
        }
        // Fifteen articles produce ten rows. An empty list produces no article rows, but the
        // election item is still shown.
        val visibleArticles = articles.forWidget()
        // Each item id is the uuid's hashCode. Two different uuids with equal hashes would
        // therefore get the same id.
        items(
            count = visibleArticles.size,
            itemId = { index -> visibleArticles[index].uuid.hashCode().toLong() },
        ) { index ->
            WidgetArticleRow(
                article = visibleArticles[index],
                appWidgetId = appWidgetId,
                rowHeight = ARTICLE_ROW_HEIGHT,
                showImage = showImages,
            )
        }
    }
}

/** Caps the number of articles shown in the widget list. */
internal fun List<WidgetArticle>.forWidget(): List<WidgetArticle> =
    take(MAX_ARTICLE_COUNT)

/**
 * Each row sits inside a full-width clickable column. It has a fixed-height row (title, then an
 * optional image) with a 1dp divider below it.
 */
@Composable
private fun WidgetArticleRow(
    article: WidgetArticle,
    appWidgetId: Int,
    rowHeight: Dp,
    showImage: Boolean,
) {
    val context = LocalContext.current

    Column(
        modifier = articleRowModifier(context, article.uuid, appWidgetId),
    ) {
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(rowHeight)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets the title take whatever width the image leaves. Its 40dp height fits
            // the two allowed lines.
            WidgetArticleTitle(
                title = article.title.toWidgetPlainText(),
                maxLines = 2,
                modifier = GlanceModifier
                    .defaultWeight()
                    .height(40.dp),
            )
            // When showImage is false, the chain ends in null before any decoding happens.
            val imageProvider = article.image
                .takeIf { showImage }
                ?.toBitmapProvider()
            if (imageProvider != null) {
                // The gap is added only alongside an image, so a row without one lets the title
                // run to the edge.
                Spacer(modifier = GlanceModifier.width(16.dp))
                Image(
                    provider = imageProvider,
                    contentDescription = null,
                    modifier = GlanceModifier
                        .size(52.dp)
                        .cornerRadius(8.dp),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        Spacer(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(1.dp)
                .background(WidgetColors.divider),
        )
    }
}

/**
 * Makes the whole row width respond to taps with the article's open action.
 */
fun articleRowModifier(context: Context, articleUuid: String, appWidgetId: Int): GlanceModifier =
    GlanceModifier
        .fillMaxWidth()
        .clickable(articleClickAction(context, articleUuid, appWidgetId))

@Composable
fun CompactArticleContent(state: WidgetUiState.Content, appWidgetId: Int, cardHeight: Dp) {
    // first() throws on an empty list, so callers must pass content that holds at least one
    // article.
    val article = state.articles.first()
    val context = LocalContext.current
    // Widths below COMPACT_WIDGET_WIDTH select the compact title layout further down.
    val widgetWidth = LocalSize.current.width
    val layout = CompactArticleLayout.from(cardHeight)

    Spacer(modifier = GlanceModifier.height(layout.topSpacing))
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(28.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Image(
            provider = ImageProvider(R.drawable.widget_top_stories_compact),
            contentDescription = context.getString(R.string.widget_top_stories),
            modifier = GlanceModifier
                .width(130.dp)
                .height(24.dp),
            colorFilter = ColorFilter.tint(WidgetColors.textPrimary),
        )
    }
    Spacer(modifier = GlanceModifier.height(layout.articleSpacing))
    WidgetArticleTitle(
        title = article.title.toWidgetPlainText(),
        maxLines = layout.articleMaxLines,
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(20.dp * layout.articleMaxLines)
            .clickable(articleClickAction(context, article.uuid, appWidgetId)),
        layoutResource = if (widgetWidth < COMPACT_WIDGET_WIDTH) {
            R.layout.widget_article_title_compact
        } else {
            R.layout.widget_article_title
        },
    )
    Spacer(modifier = GlanceModifier.height(layout.bottomSpacing))
}

/**
 * Renders the title through an XML TextView in RemoteViews so that its
 * maximum line count can be set.
 */
@Composable
private fun WidgetArticleTitle(
    title: String,
    maxLines: Int,
    modifier: GlanceModifier,
    layoutResource: Int = R.layout.widget_article_title,
) {
    val context = LocalContext.current
    // Whichever layout resource is passed must contain a TextView with the id
    // widget_article_title.
    val views = RemoteViews(context.packageName, layoutResource)
    views.setTextViewText(R.id.widget_article_title, title)
    // RemoteViews calls the TextView's setMaxLines method by name with this value when the views
    // are applied.
    views.setInt(R.id.widget_article_title, "setMaxLines", maxLines)
    AndroidRemoteViews(views, modifier)
}

// Opens the article; its uuid and the widget id also go along as action parameters.
private fun articleClickAction(
    context: Context,
    articleUuid: String,
    appWidgetId: Int,
): Action =
    actionStartActivity(
        widgetArticleActionIntent(context, articleUuid),
        actionParametersOf(
            WidgetActionParameters.articleUuid to articleUuid,
            WidgetActionParameters.appWidgetId to appWidgetId,
        ),
    )

/**
 * decodeByteArray returns null for empty or undecodable bytes. The function then returns null, and
 * no image is shown.
 */
private fun ByteArray.toBitmapProvider(): ImageProvider? =
    BitmapFactory.decodeByteArray(this, 0, size)?.let { ImageProvider(it) }

/** Strips HTML markup and entities from a title and trims it. */
internal fun String.toWidgetPlainText(): String =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
