/*
 * Keeps a JSON site structure cached on disk and in memory, and turns it into an ordered list of
 * top-level sections. downloadStructure looks up the server URL in ConfigProvider and posts any
 * pending stats, errors and messages with device headers. It saves the reply to a temp file,
 * renames it to "FT_Structure", records the time and clears what was sent. readStructure loads
 * that file into jsonStruct, downloading first if the file is absent, and populateSectionList
 * builds a SectionList from it, publishes it in topLevelSections and notifies observers. Any
 * shared preference change reruns populateSectionList on a background AsyncTask. The section
 * accessors need one successful populateSectionList first, because topLevelSections starts null.
 */
package com.ft.news.shared;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ft.news.R;
import com.ft.news.shared.widget.FTWidgetService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a preference listener, registered in the constructor, so preference edits rebuild
 * the section list.
 */
public class Structure implements SharedPreferences.OnSharedPreferenceChangeListener {
  private Context mContext;
  /**
   * In-memory copy of the parsed structure file. It is null until first read and is reset to null
   * after each successful download, so getStructure rereads the new file.
   */
  private JSONObject jsonStruct;

  public static final String HOME_NAME = "Front page";
  /**
   * Volatile because populateSectionList may run on an AsyncTask thread while UI code reads it. It
   * is only ever swapped for a freshly built list, never refilled in place.
   */
  private volatile SectionList topLevelSections;
  public static final String MARKETSDATA_ID = "marketsdata";
  
  /**
   * Milliseconds from connection setup to the end of the database updates in the last successful
   * downloadStructure; stays 0 until one succeeds.
   */
  public long downloadDuration = 0L;

  /**
   * Copy-on-write so the loop over observers in populateSectionList, which may run on a background
   * thread, tolerates registerDataObserver being called at the same time.
   */
  private List<StructureChangedObserver> mObservers;

  public Structure(Context context)
  {
    mContext = context;
    mObservers = new CopyOnWriteArrayList<StructureChangedObserver>();

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefs.registerOnSharedPreferenceChangeListener(this);

  }

  /**
   * Returns null only when the file is missing and the download fails or throws. I/O and parse
   * failures surface as RuntimeException, not as the declared JSONException.
   */
  public JSONObject readStructure() throws JSONException {

    try {

      // Only a missing file triggers a download; an existing file is used however old it is, and
      // the download blocks the calling thread.
      if (!hasStructure()) {
        try {
          if (!downloadStructure()) {
            return null;
          }
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }
      }

      // Read in the data from the structure file
      FileInputStream f;
      f = mContext.openFileInput("FT_Structure");
      FileChannel fc = f.getChannel();
      // The buffer is sized to the whole file so one read loads it. The bytes are decoded with the
      // platform default charset by new String(byte[]).
      ByteBuffer bb  = ByteBuffer.allocate((int) fc.size());
      fc.read(bb);
      bb.flip();
      String fileContent = new String(bb.array());
      fc.close();
      f.close();

      jsonStruct = new JSONObject(fileContent.toString());
      return jsonStruct;
    }
    catch (FileNotFoundException fne)
    {
      fne.printStackTrace();
      throw new RuntimeException("File not found exception when looking for structure: "
          + fne.getStackTrace());
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw new RuntimeException("IO exception when looking for structure: " + ioe.getStackTrace());
    } catch (JSONException e) {
      // we may have an odd file that we can't read... so delete it so that we can re-download.
      File f = new File(mContext.getFilesDir(), "FT_Structure");

      mContext.deleteFile("FT_Structure");
    
      if (f.exists())
      {
        f.delete();
      }
      
      throw new RuntimeException("Unable to parse json from string provided");
    }

  }

  /**
   * Lazily loads and caches the structure. It returns null when the download fails, and
   * RuntimeExceptions from readStructure pass through uncaught.
   */
  public JSONObject getStructure() {

    if (jsonStruct == null)
    {
      try {
        jsonStruct = readStructure();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return jsonStruct;
  }

  /*
   * Returns true if the structure file exists
   */
  public boolean hasStructure()
  {

    File f = new File(mContext.getFilesDir(), "FT_Structure");
    return f.exists();

  }

  /*
   * Download the structure from the data server
   * (!) This is a blocking call and care should be taken that it's not run on the UI thread.
   */

  public boolean downloadStructure() throws Exception {
    FTLog.d("Downloading structure");
    
    // Look up the structure URL from the config store
    String[] PROJECTION = new String[] { "value" };
    // The structure URL is the "value" of the "structure_url" row. If there is no row, val stays
    // empty and new URL below throws MalformedURLException.
    String selection = "key = ?";
    String[] stats_url = new String[] { "structure_url" };
    Cursor curs = mContext.getContentResolver().query(ConfigProvider.KEYV_URI, PROJECTION,
        selection, stats_url, null);

    String val = "";
    if (curs != null) {
      if (curs.moveToFirst()) {
        val = curs.getString(0);
      }
      curs.close();
    }
    
    // Timestamp used as a cache buster
    Calendar actualNow = Calendar.getInstance();
    String cachebuster = Long.toString(actualNow.getTimeInMillis());
    // Appended with "&", so the stored URL must already carry a query string. For example "…?a=1"
    // becomes "…?a=1&cb=" plus the current millis, and "&forceWeekend=true" follows when that
    // option is on.
    val+="&cb="+cachebuster;
    
    if (ForceWeekendActivity.getForceWeekend(mContext)) {
      val+="&forceWeekend=true";
    }
    
    URL url = new URL(val);
    FTLog.d(val);
    URLConnection connection = url.openConnection();
    connection.setDoOutput(true);
    connection.setDoInput(true);
    
    //Record start of download
    long startTime = Calendar.getInstance().getTimeInMillis();

    ((HttpURLConnection) connection).setRequestMethod("POST");

    ((HttpURLConnection) connection).setRequestProperty("Accept-Encoding", "gzip");

    // Falls back to "unknown" when the telephony lookup throws, returns null or returns an empty
    // string, so the X-Device-Id header always has a value.
    String uid = "unknown";
    try {
      TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
      uid = tm.getDeviceId();
    }
    catch(Exception e)
    {
      FTLog.d("TelephoneManager exception: " + e.toString() + " " + e.getMessage());
    }

    if (uid == null || uid.toString().equals(""))
    {
      uid = "unknown";
    }

    ((HttpURLConnection) connection).setRequestProperty("X-Device-Id", uid);

    // Gather up all of the messages/errs from the data store
    PROJECTION = new String[] { "value" };
    selection = "key = ?";
    String errors_url[] = new String[] { "errors_to_send" };
    // Pending upload items are read from the DataProvider key/value table. For "errors_to_send"
    // and "data" only the first row counts, while every "messages" row is collected further down.
    curs = mContext.getContentResolver().query(DataProvider.CONTENT_URI_KEYV, PROJECTION,
        selection,
        errors_url, null);
    String errors = "";

    if (curs != null) {
      if (curs.moveToFirst()) {
        errors = curs.getString(0);
      }
      curs.close();
    }

    ContentValues newValues = new ContentValues();

    errors_url = new String[] { "data" };
    curs = mContext.getContentResolver().query(DataProvider.CONTENT_URI_KEYV, PROJECTION,
        selection,
        errors_url, null);
    String data = "";

    if (curs != null) {
      if (curs.moveToFirst()) {
        data = curs.getString(0);
      }
      curs.close();
    }

    errors_url = new String[] { "messages" };
    curs = mContext.getContentResolver().query(DataProvider.CONTENT_URI_KEYV, PROJECTION,
        selection,
        errors_url, null);
    String messages = "";

    if (curs != null) {
      if (curs.moveToFirst()) {
        do {
          // Each message row becomes an unencoded form field, so rows "a" and "b" give
          // "messages[]=a&messages[]=b&".
          messages += "messages[]=" + curs.getString(0) + '&';
        } while (curs.moveToNext());
      }
      curs.close();
    }

    errors_url = new String[] { "app_version" };
    curs = mContext.getContentResolver().query(DataProvider.CONTENT_URI_KEYV, PROJECTION,
        selection,
        errors_url, null);
    String v = "";

    if (curs != null) {
      if (curs.moveToFirst()) {
        v = curs.getString(0);
      }
      curs.close();
    }

    // These parameters are always set
    ((HttpURLConnection) connection).setRequestProperty("X-App-Version", v);
    ((HttpURLConnection) connection).setRequestProperty("X-System-Time",
        Long.toString(System.currentTimeMillis()));
    ((HttpURLConnection) connection).setRequestProperty("X-Manufacturer-Name", Build.MANUFACTURER);
    ((HttpURLConnection) connection).setRequestProperty("X-Model-ID", Build.MODEL);
    ((HttpURLConnection) connection).setRequestProperty("X-Build-ID", Build.ID);

    // Sets a JVM-wide system property, so keep-alive is disabled for every later URL connection in
    // the process, not just this one.
    System.setProperty("http.keepAlive", "false");

    // messages starts as an empty string and is only appended to, so the third test always holds
    // and a request body is always opened. The inner guards only choose which of the three parts
    // are written.
    if ((data != null && !data.toString().equals("NULL"))
        || (errors != null && !errors.toString().equals("NULL"))
        || messages != null && !messages.toString().equals("NULL")) {

      // Send post request
      ((HttpURLConnection) connection).setConnectTimeout(30000);
      DataOutputStream wr;
      try {
        wr = new DataOutputStream(connection.getOutputStream());
      } catch (IOException ex) {
        throw new Exception("unknown io exception while loading structure.", ex);
      }
      
      if (messages != null && !messages.toString().equals("NULL")) {
        wr.writeBytes(messages);
      }

      if (data != null && !data.toString().equals("NULL")) {
        // URLEncoder form-encodes the stats text, so spaces become "+". With messages "a", data "x
        // y" and errors "NULL", the body is "messages[]=a&stats[]=x+y&".
        wr.writeBytes("stats[]=" + URLEncoder.encode(data) + "&");
      }

      if (errors != null && !errors.toString().equals("NULL")) {
        wr.writeBytes("errors[]=" + URLEncoder.encode(errors));
      }

      wr.flush();
      wr.close();

    }

    // getResponseCode sends the request. On any non-200 status nothing local changes: the old file
    // stays and pending errors and messages remain for the next attempt.
    if (((HttpURLConnection) connection).getResponseCode() != 200) {
      FTLog.d("Response code: " + ((HttpURLConnection) connection).getResponseCode()
          + " was returned");
      return false;
    }

    InputStream in = ((HttpURLConnection) connection).getInputStream();
    StringBuilder sb = new StringBuilder();

    // The body is unzipped only when the server labels it gzip; the Accept-Encoding request alone
    // does not decide this.
    String contentencoding = ((HttpURLConnection) connection).getContentEncoding();

    if (contentencoding == null) {
      contentencoding = "not-specified";
    }

    FTLog.d("Response content encoding: '" + contentencoding + "'");

    BufferedReader reader;
    if (contentencoding.equals("gzip")) {
      FTLog.d("Parsing GZIP");
      GZIPInputStream gzi = new GZIPInputStream(in);
      reader = new BufferedReader(new InputStreamReader(gzi, "UTF-8"), 10240);
    } else {
      FTLog.d("Parsing unencoded data");
      reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
    }

    String line = null;
    try {
      while ((line = reader.readLine()) != null) {
        // readLine strips line terminators and "\n" is added back, so the text saved to disk has
        // LF endings. JSON parsing is unaffected.
        sb.append(line).append("\n");
      }
    } finally {
      reader.close();
    }

    String content = sb.toString();
    JSONObject json;
    try {
      json = new JSONObject(content);

      // Save the geographical region off to preferences
      String geo = json.getString("geoipregion");
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
      editor.putString("PREF_GEO_REGION", geo);
      editor.commit();
    } catch (JSONException e) {
      FTLog.d("Structure returned was not valid JSON");
      return false;
    }

    // Build a new temp file and save structure as flat file
    String myfile = "FT_Structure_temp";
    // Writing to a separate temp file first means a failed write leaves the previous
    // "FT_Structure" in place. Only the rename replaces it.
    FileOutputStream fos = mContext.openFileOutput(myfile, Context.MODE_WORLD_READABLE);
    fos.write(content.getBytes());
    fos.close();

    // If file downloads and writes correctly rename to the real deal
    File oldF = new File(mContext.getFilesDir(), "FT_Structure_temp");// oldname
    File newF = new File(mContext.getFilesDir(), "FT_Structure"); // newname
    oldF.renameTo(newF);

    Calendar now = Calendar.getInstance();

    String where = "key = ?";
    newValues = new ContentValues();
    newValues.put("value", now.getTimeInMillis());
    FTLog.d("writing structure date:" + now.getTimeInMillis());
    // Uses update, not insert, so the timestamp is stored only if a "structure_date" row already
    // exists.
    mContext.getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where,
        new String[] { "structure_date" });

    // Remove the messages that have been sent
    mContext.getContentResolver().delete(DataProvider.CONTENT_URI_KEYV, where,
        new String[] { "messages" });

    // Clear the errors from local store.
    // The literal string "NULL" is the marker for "nothing pending" that the send checks test for.
    newValues = new ContentValues();
    newValues.put("value", "NULL");
    mContext.getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where,
        new String[] { "errors_to_send" });
    FTLog.d("writing structure date:" + now.getTimeInMillis());
    
    PROJECTION = new String[] { "value" };
    selection = "key = ?";
    stats_url = new String[] { "structure_date" };
    curs = mContext.getContentResolver().query(DataProvider.CONTENT_URI_KEYV, PROJECTION,
            selection, stats_url, null);
    if (curs != null) {
      curs.close();
    }
    
    //Download complete - save duration
    now = Calendar.getInstance();
    // Measured from startTime, taken after the connection was configured, so URL lookup is
    // excluded but network, file writing and database updates are included.
    this.downloadDuration = now.getTimeInMillis() - startTime;

    // re-read the structure file and make sure we're using a fresh JSON object
    jsonStruct = null;
    
    // Start the widget service
    mContext.startService(new Intent(mContext, FTWidgetService.class));

    // Reaching here means jsonStruct was cleared, so the next getStructure rereads the new file,
    // and the widget service has been asked to start.
    return true;
  }

  /*
   * Invoke individual story downloads from the URL
   */

  public boolean downloadStoriesInBatch(String args) throws JSONException, IOException {

    String[] PROJECTION = new String[] { "value" };
    String selection = "key = ?";
    String[] articles_url = new String[] { "articles_url" };
    // Story URL comes from the "articles_url" config row. args is appended as-is after "&artids=",
    // so the caller must supply it already in URL form.
    Cursor curs = mContext.getContentResolver().query(ConfigProvider.KEYV_URI, PROJECTION,
        selection, articles_url, null);

    String val = "";
    if (curs != null) {
      if (curs.moveToFirst()) {
        val = curs.getString(0);
      }
      curs.close();
    }

    URL url = new URL(val + "&artids=" + args);
    
    URLConnection connection = url.openConnection();
    connection.setDoOutput(true);

    ((HttpURLConnection) connection).setDoInput(true);

    ((HttpURLConnection) connection).setRequestProperty("Accept-Encoding", "gzip");

    ((HttpURLConnection) connection).setReadTimeout(60000);
    
    //Get the app version and add it to the user agent string
    PROJECTION = new String[] { "value" };
    selection = "key = ?";
    articles_url = new String[] { "app_version" };
    curs = mContext.getContentResolver().query(DataProvider.CONTENT_URI_KEYV, PROJECTION,
        selection,
        articles_url, null);
    String v = "";

    if (curs != null) {
      if (curs.moveToFirst()) {
        v = curs.getString(0);
      }
      curs.close();
    }
    
    ((HttpURLConnection) connection).setRequestProperty("User-Agent", mContext.getString(R.string.user_agent)+ "-" + v);
    ((HttpURLConnection) connection).connect();

    if (((HttpURLConnection) connection).getResponseCode() != 200) {
      return false;
    }

    InputStream in = ((HttpURLConnection) connection).getInputStream();
    // The reply is always treated as gzip whatever its Content-Encoding. A non-gzip body makes
    // this constructor throw IOException, which leaves the method, since it sits outside the try.
    GZIPInputStream gzi = new GZIPInputStream(in);

    BufferedReader reader;
    StringBuilder sb = new StringBuilder();
    try {
      reader = new BufferedReader(new InputStreamReader(gzi, "UTF-8"), 8192);
      String line = null;
      while ((line = reader.readLine()) != null) {
        sb.append(line).append("\n");
      }
      gzi.close();

    } catch (Exception e) {
      // Read errors are logged, and the batch is reported as failed.
      e.printStackTrace();
      gzi.close();
      return false;
    }

    // Each value in the reply must be an object with id, content, byline, name and details. A
    // missing field throws JSONException out of the method, after earlier articles were already
    // inserted.
    JSONObject articles = new JSONObject(sb.toString());
    Iterator iter = articles.keys();

    while (iter.hasNext()) {
      String key = (String) iter.next();
      JSONObject element = articles.getJSONObject(key);
      ContentValues newValues = new ContentValues();

      newValues.put("id", element.getString("id"));
      newValues.put("data", element.getString("content"));

      // org.json's getString renders a JSON null as the text "null", so such bylines are left out
      // of the row instead of being stored as that word.
      if (!element.getString("byline").equals("null")) {
        newValues.put("byline", element.getString("byline"));
      }
      newValues.put("name", element.getString("name"));
      newValues.put("details", element.getString("details"));

      try {
          mContext.getContentResolver().insert(DataProvider.CONTENT_URI_ARTICLE,
            newValues);
      } catch (Exception e) {
        e.printStackTrace();
        // A failed insert stops the batch. Rows inserted for earlier keys stay in the provider.
        return false;
      }
    }
    
    return true;
  }
  
  
  /**
   * Returns true whenever either side is null. Otherwise the two are compared by their serialised
   * text, so only identical output counts as unchanged.
   */
  public boolean hasChanged(JSONObject oldStructure, JSONObject newStructure)
  {
    boolean result = true;
    
    if (oldStructure != null && newStructure != null)
    {
      boolean same = oldStructure.toString().equals(newStructure.toString());
      
      FTLog.d("Structure comparison: old == new evaluates to: " + same );
      if (same) {
        result = false;
      }
    }
    
    return result;
  }
  
  /**
   * readStructure may download on the calling thread. A missing structure, a missing "pcatseqv2",
   * "pcatlist" or "categories", or an empty result all return false.
   */
  public boolean populateSectionList() {
    boolean parseSuccess = false;

    JSONObject root;
    try {
      root = readStructure();
      if (root == null) {
        return false;
      }
      FTLog.d("Structure: " + root.toString());

      // populate the section list ie keys and menu names from data store
      JSONArray pcatseqv2 = null;
      String homeid = "0";

      try {
        pcatseqv2 = root.getJSONArray("pcatseqv2");
        // The sequence uses the id "home" for the front page, which gets the fixed HOME_NAME
        // instead of a category name.
        homeid = "home";
      } catch (Exception e) {
        FTLog.e(e.toString());
        return false;
      }
      
      JSONObject pcatlist = root.getJSONObject("pcatlist");
      
      // section display names are looked up in the category list
      JSONObject categories = root.getJSONObject("categories");

      // A fresh list is filled and then replaces the field, so callers keep reading the previous
      // list until that assignment.
      SectionList sections = new SectionList();

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

      String curCatId = "";
      for (int idx = 0; idx < pcatseqv2.length(); idx++) {
        curCatId = pcatseqv2.get(idx).toString();

        if (curCatId.equals(homeid)) {
          sections.add(curCatId, HOME_NAME);
        } else if (curCatId.equals(MARKETSDATA_ID)) {
          sections.add(MARKETSDATA_ID, "Markets data");
        } else {
          JSONObject pcat;
          try {
            // get throws JSONException for an unknown id and the cast throws ClassCastException
            // for a non-object, so either case just drops that section.
            pcat = (JSONObject) pcatlist.get(curCatId);
          } catch (Exception e) {
            FTLog.d("Unable to load catid: " + curCatId);
            // we can't find this section so skip it.
            continue;
          }

          // skip sections flagged as reduced-layout only
          if (pcat.has("reducedonly")) continue;

          String reg = prefs.getString("PREF_UPDATE_REGION", null);
          JSONObject category;
          try {
            category = (JSONObject) categories.getJSONObject(curCatId);
          } catch (Exception e) {
            FTLog.d("No details found for: " + curCatId);
            // can't find this category so skip it
            continue;
          }
          
          if (category.has("showinregions"))
          {
            FTLog.d("Show in regions: "+category.has("showinregions"));
          }

          // region-specific sections are shown only for the selected region
          if (pcat.has("type") == false) {
            // The region filter applies only when pcat has no "type". Example: with
            // PREF_UPDATE_REGION "uk", a category with reg "us" is skipped and one with reg "uk"
            // is kept. When the preference is unset, every category carrying "reg" is skipped,
            // because equals(null) is false.
            if (category.has("reg") && category.getString("reg").equals(reg) == false) continue;
          }

          sections.add(pcatseqv2.getString(idx), category.getString("name"));

        }

      }
      // Published only after the whole loop succeeds, so a JSON error partway through leaves the
      // previous list in place.
      topLevelSections = sections;
      FTLog.d("Top level sections parsed successfully.");
      
      parseSuccess = true;
      
    } catch (JSONException jse) {
      jse.printStackTrace();
      return false;
    }
    
    // An empty result has already replaced the field by now, but it returns false and observers
    // are not notified.
    if (topLevelSections == null || topLevelSections.size() == 0)
    {
      FTLog.d("Unexpectedly, no top level sections were found");
      return false;
    }
    
    FTLog.d("Top level contains " + topLevelSections.size() + " sections.");
    
    // Observers run on whatever thread called this, which is the AsyncTask worker when triggered
    // by a preference change.
    for (StructureChangedObserver o : mObservers)
    {
      if (o != null)
      {
        o.onDataChanged();
      }
    }
    
    
    return parseSuccess;
    
  }
  
  public SectionList getSections()
  { 
    return topLevelSections;
  }


  /*
   * Returns the top level section ids. populateSectionList() must have been
   * called first.
   */
  public ArrayList<String> getSectionIds() {
    // Throws NullPointerException before the first successful population. It returns the list's
    // own ArrayList, so changes by the caller alter the section list.
    return topLevelSections.getIds();
  }

  /*
   * Returns the top level section names. populateSectionList() must have been
   * called first.
   */
  public ArrayList<String> getSectionNames() {
    return topLevelSections.getNames();
  }
  
  public int indexOfSecId(String id)
  {
    return topLevelSections.indexOfId(id);
  }
  
  public int indexOfSecName(String name)
  {
    return topLevelSections.indexOfName(name);
  }
  
  public int sectionsSize()
  {
    return topLevelSections.size();
  }
  
  public String getSectionID(int index)
  {
    return topLevelSections.getId(index);
  }
  
  public String getHomeSectionID()
  {
    // If no section has HOME_NAME, indexOfSecName gives -1 and getId(-1) throws
    // IndexOutOfBoundsException.
    return getSectionID(indexOfSecName(HOME_NAME));
  }
  
  public String getSectionName(int index)
  {
    // -1, the "not found" result of the index lookups, maps to the front page name instead of
    // failing.
    if(index == -1)
    {
      return HOME_NAME; 
    }
    return topLevelSections.getName(index);
  }

  /*
   * Store and return metadata for the article linked to the provided id
   */
  public class Article{
    /**
     * Holds one story's title, date, snip and guid; url carries the guid.
     */
    public String title;
    String date;
    String snip;
 
    public String url;
    Article(String title, String date, String snip, String url)
    {
      this.title = title;
      this.date = date;
      this.snip = snip;
      this.url = url;
    }
    
  }
  
  /**
   * Never returns null. Any failure, including a null structure, a missing "storylist" entry or a
   * missing field, yields an Article whose four fields are empty strings. readStructure may block
   * to download first.
   */
  public Article getArticleForId(String id){
             
    Article article;
    try {
      JSONObject jso = readStructure();

      JSONObject storyList = (JSONObject) jso.get("storylist");
      JSONObject story = (JSONObject) storyList.get(id);    
      FTLog.d(story.toString());
      article = new Article(story.getString("title"),
          story.getString("date"),
          story.getString("snip"),
          story.getString("guid"));
        
    } catch (Exception e) {
      e.printStackTrace();
      article = new Article("","","","");
    }
    return article;
  }
  
  /*
   * Manage SectionList - in this case that simply means a pair of arrays for
   * section ids and names
   */
  public class SectionList{
    /**
     * The two lists are parallel: index i pairs section_ids[i] with section_names[i], and add is
     * the only method in this class that grows them, always both together. Duplicates are allowed
     * and the indexOf lookups return the first match.
     */
    private ArrayList<String> section_names = new ArrayList<String>();
    private ArrayList<String> section_ids = new ArrayList<String>();

    SectionList()
    {
      
    }

    /*
     * Takes a section id and section name and adds both to the appropriate array
     */
    protected void add(String sec_id, String sec_name)
    {
      FTLog.d("Adding section: " + sec_name + " as ID=" + sec_id);
      section_ids.add(sec_id);
      section_names.add(sec_name);
    }
    
    public int indexOfId(String id)
    {
      return section_ids.indexOf(id);
    }
    protected String getId(int index)
    {
      return section_ids.get(index);
    }
    
    protected String getName(int index)
    {
      return section_names.get(index);
    }
    
    public int indexOfName(String name)
    {
      return section_names.indexOf(name);
    }
    
    protected void clear()
    {
      section_ids.clear();
      section_names.clear();
    }
    
    protected int size()
    {
      return section_ids.size();
    }
    
    protected ArrayList<String> getIds()
    {
      return section_ids;
    }
    
    protected ArrayList<String> getNames()
    {
      return section_names;
    }
    
  }
  
  

  /**
   * Fires for any preference key, so writes such as the region saved by downloadStructure can also
   * start a rebuild.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    
    // Runs in the background because populateSectionList can block on reading the file or
    // downloading a new structure.
    new AsyncTask<Void, Void, Void>(){

      @Override
      protected Void doInBackground(Void... arg0) {
        populateSectionList();
        return null;
      }
      
    }.execute((Void)null);
    
  }
  
  
  /**
   * onDataChanged is called after each rebuild that produced at least one section.
   */
  public interface StructureChangedObserver {
    void onDataChanged();
  }
  
  public void registerDataObserver(StructureChangedObserver observer)  {
    // There is no matching removal method. Registering the same observer twice makes it called
    // twice, and null entries are skipped when notifying.
    mObservers.add(observer);
  }
  
  

}
