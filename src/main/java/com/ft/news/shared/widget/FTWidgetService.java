/*
 * Refreshes the home-screen news widget. The service picks the widget ids to serve and starts a
 * background task, then stops itself at once. The task reads a cached JSON structure file from
 * app-private storage and finds the front category for the preferred region. From it the task
 * builds up to four articles, each with a title, a snippet and a thumbnail fetched over HTTP. On
 * the UI thread the result fills one RemoteViews layout, which is pushed to every widget of the
 * provider. A null result shows a retry message, an empty list shows a prompt to open the app, and
 * the static sViewsIDs carries ids across starts.
 */
package com.ft.news.shared.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;

import com.ft.news.InitialActivity;
import com.ft.news.R;
import com.ft.news.shared.ConfigProvider;
import com.ft.news.shared.FTLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service that never binds; every start runs one fetch-and-render cycle.
 */
public class FTWidgetService extends Service
{
	/** Widget ids of the last update request, reused when an intent carries none */
	public static int sViewsIDs[] = null;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		// "appWidgetIds" is the key of AppWidgetManager.EXTRA_APPWIDGET_IDS. The ids come first
		// from the intent, then from the last saved ids, and only then from asking the manager.
		int[] viewsIDs = intent.getIntArrayExtra("appWidgetIds");
		if (viewsIDs == null)
		{
			if (sViewsIDs == null)
			{
				// Asks the manager for every widget id bound to FTWidgetProvider.
				viewsIDs = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), FTWidgetProvider.class));
			}
			else
				viewsIDs = sViewsIDs;
		}
		else
			sViewsIDs = viewsIDs;
		
		final WidgetArticlesFetcher widgetArticleFetcher = new WidgetArticlesFetcher(getApplicationContext(), viewsIDs);
		widgetArticleFetcher.execute();
		
		// The service can stop right away because the task runs on its own thread and holds only
		// the application context.
		stopSelf();
	}

	private static final class WidgetArticleElement
	{
		public String id;
		public String title;
		public String snippet;
		public Bitmap thumbnail;
	}

	private static final class WidgetArticlesFetcher extends AsyncTask<Void, Void, List<WidgetArticleElement>>
	{
		private final Context mContext;
		/**
		 * Matches the four item slots (item1 to item4) in the widget layout.
		 */
		private final int MAX_CONTENTS = 4;
		
		WidgetArticlesFetcher(Context aContext, int viewsID[])
		{
			mContext = aContext;
		}
		
		@Override
		protected List<WidgetArticleElement> doInBackground(Void... params)
		{
			try
			{
				final List<WidgetArticleElement> resultArticles = new ArrayList<WidgetArticleElement>();
				JSONObject lJSON = null;
				JSONObject frontCategory = null;
				FileInputStream oss = null;
				FileChannel ltf = null;
				JSONArray jArticleIDs = null;
				try
				{
					oss = mContext.openFileInput("FT_Structure");
					ltf = oss.getChannel();
					// The buffer is sized to the whole file, so a single read loads it all. Its
					// backing array is then decoded with the default charset.
					final ByteBuffer buffer = ByteBuffer.allocate((int) ltf.size());
					ltf.read(buffer);
					((Buffer) buffer).flip();
					lJSON = new JSONObject((new String(buffer.array())).toString());
					JSONObject jCategories = lJSON.getJSONObject("categories");
					
					final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
					// Falls back to "uk" when no region preference has been saved.
					String region = sharedPreferences.getString("PREF_UPDATE_REGION", "uk");
					JSONObject anArticle = null;
					// A category missing "is_front" or "reg" throws and is skipped. If several
					// categories match, the last one in key order wins.
					for (final Iterator<String> iter = jCategories.keys(); iter.hasNext(); )
					{
						final String key = (String) iter.next();
						try
						{
							anArticle = jCategories.getJSONObject(key);
							if (anArticle.getBoolean("is_front") && anArticle.getString("reg").equals(region))
								frontCategory = anArticle;
						}
						catch (final JSONException localJSONException)
						{
						}
					}
					// The finally block still closes the channel and stream before this early
					// return.
					if (frontCategory == null)
						return resultArticles;
					jArticleIDs = frontCategory.getJSONArray("cids");
				}
				finally
				{
					if (ltf != null)
						ltf.close();
					if (oss != null)
						oss.close();
				}
				
				final String[] projection = {"value"};
				final String[] selectionArgs = {"site_url"};
				String imagesURL = null;
				try
				{
					// Looks up the "site_url" value in the config provider and appends the
					// thumbnail path. Any failure, or a missing row, leaves imagesURL null.
					final Cursor curs = mContext.getContentResolver().query(ConfigProvider.KEYV_URI, projection, "key = ?", selectionArgs, null);
					if (curs.moveToFirst())
						imagesURL = curs.getString(0) + "articleimages?thumbid=";
					curs.close();
				}
				catch (Exception e)
				{
					imagesURL = null;
				}
				
				// Caps the count at four; for example, 10 category ids give 4 items and 2 ids give
				// 2.
				final int maxValue = Math.min(jArticleIDs.length(), MAX_CONTENTS);

				final JSONObject jStoryArr = lJSON.getJSONObject("storylist");
				InputStream is = null;
				for (int i = 0; i < maxValue; i++)
				{
					final String anArticleID = jArticleIDs.getString(i);
					// A story id that is missing from "storylist" throws and aborts the whole
					// task, so the widget shows the error state.
					final JSONObject aStory = jStoryArr.getJSONObject(anArticleID);
					final WidgetArticleElement widgetArticle = new WidgetArticleElement();
					widgetArticle.id = anArticleID;
					widgetArticle.title = aStory.getString("title");
					widgetArticle.snippet = aStory.getString("snip");
					
					Bitmap bitmap = null;
					try 
					{
						URL url = new URL(imagesURL + anArticleID);
						HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						// The short 500 ms connect and 1000 ms read timeouts keep each thumbnail
						// fetch bounded. Any exception leaves the thumbnail null, so the article
						// still shows its text.
						connection.setConnectTimeout(500);
						connection.setReadTimeout(1000);
						
						is = connection.getInputStream();
						bitmap = BitmapFactory.decodeStream(is, null, null);
					}
					catch (Exception e)
					{
						bitmap = null;
					}
					finally
					{
						try
						{
							is.close();
						}
						catch(Exception e)
						{
							FTLog.error(e.toString());
						}
					}
					widgetArticle.thumbnail = bitmap;
					resultArticles.add(widgetArticle);
				}
				return resultArticles;
				
			}
			catch (FileNotFoundException e)
			{
				// A missing structure file means the app has not downloaded content yet, so this
				// path returns an empty list rather than null.
				FTLog.error(e.toString());
				final List<WidgetArticleElement> resultArticles = new ArrayList<WidgetArticleElement>();
				resultArticles.clear();
				return resultArticles;
			}
			catch (Exception localException)
			{
				FTLog.error(localException.toString());
			}
			finally
			{
				// Runs on every exit path, including the early return.
				System.gc();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<WidgetArticleElement> articles)
		{
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
			final String packageName = mContext.getPackageName();
			final RemoteViews views = new RemoteViews(packageName, R.layout.widget_layout);
			
			//If there has been a problem we have failed.
			Intent intent;
			PendingIntent pendingIntent;
			
			// Null means the task failed. All items and dividers are hidden, and tapping the
			// message restarts this service without ids, so onStart reuses sViewsIDs.
			if (articles == null)
			{
				views.setViewVisibility(R.id.item1textview, View.INVISIBLE);
				views.setViewVisibility(R.id.item1imageview, View.INVISIBLE);

				views.setViewVisibility(R.id.item2textview, View.INVISIBLE);
				views.setViewVisibility(R.id.item2imageview, View.INVISIBLE);

				views.setViewVisibility(R.id.item3textview, View.INVISIBLE);
				views.setViewVisibility(R.id.item3imageview, View.INVISIBLE);

				views.setViewVisibility(R.id.item4textview, View.INVISIBLE);
				views.setViewVisibility(R.id.item4imageview, View.INVISIBLE);
				
				views.setViewVisibility(R.id.firstwidgetdivider, View.INVISIBLE);
				views.setViewVisibility(R.id.secondwidgetdivider, View.INVISIBLE);
				views.setViewVisibility(R.id.thirdwidgetdivider, View.INVISIBLE);
				
				views.setViewVisibility(R.id.widgeterrorcontainer, View.VISIBLE);
				views.setTextViewText(R.id.widgeterrorctext, "There has been an error. If this persists please contact help@widget.example. " +
						"In the meantime try again. ");
				
				intent = new Intent(mContext, FTWidgetService.class);
				pendingIntent = PendingIntent.getService(mContext, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.widgeterrorcontainer, pendingIntent);
			}
			else if (articles.isEmpty())
			{
				views.setViewVisibility(R.id.item1textview, View.INVISIBLE);
				views.setViewVisibility(R.id.item1imageview, View.INVISIBLE);

				views.setViewVisibility(R.id.item2textview, View.INVISIBLE);
				views.setViewVisibility(R.id.item2imageview, View.INVISIBLE);

				views.setViewVisibility(R.id.item3textview, View.INVISIBLE);
				views.setViewVisibility(R.id.item3imageview, View.INVISIBLE);

				views.setViewVisibility(R.id.item4textview, View.INVISIBLE);
				views.setViewVisibility(R.id.item4imageview, View.INVISIBLE);
				
				views.setViewVisibility(R.id.firstwidgetdivider, View.INVISIBLE);
				views.setViewVisibility(R.id.secondwidgetdivider, View.INVISIBLE);
				views.setViewVisibility(R.id.thirdwidgetdivider, View.INVISIBLE);
				
				views.setViewVisibility(R.id.widgeterrorcontainer, View.VISIBLE);
				views.setTextViewText(R.id.widgeterrorctext, "You must run the FT Android app to download content to be displayed on the widget." + 
				                                             "  Click here to launch it now.");
				intent = new Intent(mContext, InitialActivity.class);
				pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.widgeterrorcontainer, pendingIntent);
			}
			else
			{
				views.setViewVisibility(R.id.widgeterrorcontainer, View.INVISIBLE);
				views.setViewVisibility(R.id.firstwidgetdivider, View.VISIBLE);
				views.setViewVisibility(R.id.secondwidgetdivider, View.VISIBLE);
				views.setViewVisibility(R.id.thirdwidgetdivider, View.VISIBLE);
				
				// The cases fall through on purpose, so a list of size 3 fills item3, item2 and
				// item1. The default branch cannot be reached, because the list is never empty
				// here and MAX_CONTENTS caps it at 4.
				switch (articles.size())
				{
					case 4:
						setContents(articles.get(3), views, R.id.item4textview, R.id.item4imageview, R.id.item4);
					case 3:
						setContents(articles.get(2), views, R.id.item3textview, R.id.item3imageview, R.id.item3);
					case 2:
						setContents(articles.get(1), views, R.id.item2textview, R.id.item2imageview, R.id.item2);
					case 1:
						setContents(articles.get(0), views, R.id.item1textview, R.id.item1imageview, R.id.item1);
						break;
					default:
						FTLog.e("widget only supports up t 4 elements");
						break;
				}
			}
			
			// Pushes the same views to every widget of the provider, not only the ids chosen in
			// onStart.
			appWidgetManager.updateAppWidget(new ComponentName(mContext, FTWidgetProvider.class), views);
		}
		
		/**
		 * Renders one article into its slot as a bold title followed by the snippet, plus its
		 * thumbnail and a tap target that opens that article.
		 */
		private void setContents(WidgetArticleElement article, RemoteViews views, int textviewID, int imageviewID, int viewID)
		{
			// An empty title is skipped rather than passed to Html.fromHtml()
			if (article.title != null && !article.title.equals(""))
			{
				final StringBuilder builder = new StringBuilder();
				builder.append("<p>");
				builder.append("<b>");
				builder.append(article.title);
				builder.append("</b>");

				
				// The snippet follows the bold title after a single space in the same paragraph.
				if (article.snippet != null)
				{
					builder.append(" ");
					builder.append(article.snippet);
					builder.append("</p>");
				}
				
				Spanned content = Html.fromHtml(builder.toString());
				
				views.setTextViewText(textviewID, content);
				views.setViewVisibility(textviewID, View.VISIBLE);
			}
			
			// When there is no thumbnail, the image view's visibility is left untouched.
			if (article.thumbnail != null)
			{
				views.setImageViewBitmap(imageviewID, article.thumbnail);
				views.setViewVisibility(imageviewID, View.VISIBLE);
			}
			
			// Tapping the item opens InitialActivity with the article id as the "ARTICLE_ID"
			// extra.
			final Intent intent = new Intent(mContext, InitialActivity.class);
			intent.putExtra("ARTICLE_ID", article.id);
			// A distinct request code per item keeps each item's ARTICLE_ID extra
			final PendingIntent pendingIntent = PendingIntent.getActivity(mContext, viewID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(viewID, pendingIntent);
		}
	}
}
