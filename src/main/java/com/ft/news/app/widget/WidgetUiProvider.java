/*
 * Runs a home-screen widget that lists articles. onUpdate builds each widget's RemoteViews: it
 * binds the list to a WidgetService adapter and sends item clicks and the refresh button back to
 * this provider as broadcasts. onReceive turns those broadcasts into an article launch or a
 * content update, and on a system update broadcast it tells the manager the list data changed. A
 * worker thread, started once per process by the constructor, hosts the content observer that
 * onEnabled registers on the widget data URI.
 */
package com.ft.news.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.RemoteViews;

import com.ft.news.R;
import com.ft.news.app.main.ArticleUriHelper;
import com.ft.news.app.main.MainActivity;
import com.ft.news.core.structure.StructureManager;
import com.ft.news.core.sync.ContentUpdateUtility;

import junit.framework.Assert;

public class WidgetUiProvider extends AppWidgetProvider {

	/**
	 * The action and extra names are prefixed with the fully qualified class name so they stay
	 * distinct from other components' actions.
	 */
	public static String ACTION_REFRESH = WidgetUiProvider.class.getName() + ".ACTION_REFRESH";
	public static String ACTION_VIEW_ARTICLE = WidgetUiProvider.class.getName() + ".ACTION_VIEW_ARTICLE";
	public static String EXTRA_ARTICLE_UUID = WidgetUiProvider.class.getName() + ".EXTRA_ARTICLE_UUID";

	/**
	 * Shared by every provider instance in the process; the null check in onEnabled keeps it from
	 * being registered twice.
	 */
	private static WidgetDataObserver sDataObserver;
	private static Handler sDataObserverHandler;

	public WidgetUiProvider() {
		// create worker-thread for content observer, once per process: the system builds a
		// provider for each broadcast
		if (sDataObserverHandler == null) {
			HandlerThread handlerThread = new HandlerThread("WidgetUiProvider-worker");
			handlerThread.start();
			sDataObserverHandler = new Handler(handlerThread.getLooper());
		}
	}

	@Override
	public void onEnabled(Context context) {
		ContentResolver cr = context.getContentResolver();

		if (sDataObserver == null) {
			final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			final ComponentName cn = new ComponentName(context, WidgetUiProvider.class);
			sDataObserver = new WidgetDataObserver(mgr, cn, sDataObserverHandler);
			cr.registerContentObserver(WidgetDataProvider.URI_WIDGET, true, sDataObserver);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();

			if (action.equals(ACTION_VIEW_ARTICLE)) {
				// The template built in onUpdate carries no UUID, so this extra must come from the
				// fill-in intent of the clicked row.
				String articleUuid = intent.getExtras().getString(EXTRA_ARTICLE_UUID, null);
				Assert.assertNotNull(articleUuid);
				Intent articleIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(ArticleUriHelper.makeUriFromArticleUuid(articleUuid)), context,
						MainActivity.class);
				// The context here is not an activity, so the launch needs a new task.
				articleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(articleIntent);
			} else if (action.equals(ACTION_REFRESH)) {
				ContentUpdateUtility.startUpdate(context, true, false, false);
			} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				// force adapter refresh
				if (intent.getExtras() != null && intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS) != null) {
					int[] ids = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.articles_list);
				}
			}
		}
		// Super routes the standard widget broadcasts to onUpdate, onEnabled and the other
		// callbacks, so an update broadcast gets both the adapter notify above and a full rebuild.
		super.onReceive(context, intent); // must call super
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {

			Intent serviceIntent = new Intent(context, WidgetService.class);
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Extras don't count in intent equality, so the intent's own URI is stored as its data
			// to make each widget's adapter intent distinct; otherwise one adapter would serve
			// every widget.
			serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

			RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			// init remote list view
			widget.setRemoteAdapter(R.id.articles_list, serviceIntent);
			widget.setEmptyView(R.id.articles_list, R.id.empty_view);

			// setup article click pending intents
			Intent onClickIntent = new Intent(context, WidgetUiProvider.class);
			onClickIntent.setAction(ACTION_VIEW_ARTICLE);
			onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Same trick: without distinct data, every widget would share one request-code-0
			// PendingIntent, and FLAG_UPDATE_CURRENT would overwrite one widget's extras with
			// another's.
			onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onClickIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			widget.setPendingIntentTemplate(R.id.articles_list, onClickPendingIntent);

			// setup refresh pending intents
			Intent refreshIntent = new Intent(context, WidgetUiProvider.class);
			refreshIntent.setAction(ACTION_REFRESH);
			// This intent is identical for all widgets, so sharing one PendingIntent is harmless.
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			widget.setOnClickPendingIntent(R.id.widget_refresh_button, refreshPendingIntent);

			// The button and the indicator change places only when onUpdate runs; the visibility
			// shown stays until the next update.
			if (StructureManager.getSingletonInstance(context.getApplicationContext()).isStructureUpdating()) {
				widget.setViewVisibility(R.id.widget_refresh_button, View.GONE);
				widget.setViewVisibility(R.id.widget_refresh_indicator, View.VISIBLE);
			} else {
				widget.setViewVisibility(R.id.widget_refresh_button, View.VISIBLE);
				widget.setViewVisibility(R.id.widget_refresh_indicator, View.GONE);
			}

			appWidgetManager.updateAppWidget(appWidgetId, widget);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
