/*
 * Builds, for one section ID, the subsection and article lists that MainActivity.sStructure's JSON
 * describes. The path is pcatlist[section].midriff[0].feeds, which gives the subsection IDs. From
 * there, categories[subsection] gives a name and cids, and storylist[cid].title gives each article
 * title. hasArticles lets a caller test a section's midriff before building a list. The
 * constructor fills the four collections, which a caller walks by subsection index.
 */
package com.ft.news.honeycomb;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesList {
	/**
	 * subsections and subsection_ids are parallel by index; articles and articles_ids map a
	 * subsection ID to parallel lists of titles and article IDs.
	 */
	ArrayList<String> subsections;
	ArrayList<String> subsection_ids;
	HashMap<String, ArrayList<String>> articles;
	HashMap<String, ArrayList<String>> articles_ids;

	/**
	 * Returns false when pcatlist is missing, when the section is not in it, or when midriff is
	 * absent or JSON null, because isNull is true for a missing key.
	 */
	public static boolean hasArticles(String sectionID) {
        JSONObject jsob = MainActivity.sStructure.getStructure();
        JSONObject pcats = null;
        boolean result = false;
        try {
            pcats = jsob.getJSONObject("pcatlist");
            if (!pcats.has(sectionID)) {
            	return result;
            }
            pcats = pcats.getJSONObject(sectionID);
        } catch (JSONException e) { e.printStackTrace(); return result; }
        
        if (!pcats.isNull("midriff")) {
        	result = true;
        }
        return result;
	}

	ArticlesList(String sectionID, Activity acti) {
        this.subsections = new ArrayList<String>();
        this.subsection_ids = new ArrayList<String>();
        this.articles = new HashMap<String, ArrayList<String>>();
        this.articles_ids = new HashMap<String, ArrayList<String>>();
        
        JSONObject jsob = MainActivity.sStructure.getStructure();
        // With a null section ID the collections stay empty.
        if (sectionID != null) {
          extractSectionsForParent(sectionID,jsob);
        }
	}
		
   private void extractSectionsForParent(String id, JSONObject jsob) {
        try {
          // A section missing from pcatlist throws here, and the catch below leaves every
          // collection empty.
          JSONObject pcatlist = jsob.getJSONObject("pcatlist").getJSONObject(id);
          if(!pcatlist.isNull("midriff")) {
            // Only the first midriff entry's feeds are read; for example, feeds ["a","b"] yields
            // subsections a and b in that order.
            JSONArray subCats = pcatlist.getJSONArray("midriff").getJSONObject(0).getJSONArray("feeds");
            JSONObject stories = jsob.getJSONObject("storylist");
            for(int idx = 0; subCats.length() > idx; idx++) {
              ArrayList<String> arts = new ArrayList<String>();
              ArrayList<String> arts_ids = new ArrayList<String>();
              JSONArray cids = jsob.getJSONObject("categories").getJSONObject(subCats.getString(idx)).getJSONArray("cids");
              
              // The name and ID are added after the articles are read, so a failure inside this
              // iteration adds neither.
              for (int c=0; cids.length()>c; c++) {
            	  arts.add(stories.getJSONObject(cids.getString(c)).getString("title"));
            	  arts_ids.add(cids.getString(c));

              }
              subsections.add(jsob.getJSONObject("categories").getJSONObject(subCats.getString(idx)).getString("name"));
              subsection_ids.add(subCats.getString(idx));
              // A feed ID listed twice overwrites its map entries but appears twice in subsections
              // and subsection_ids.
              articles.put(subCats.getString(idx),arts);
              articles_ids.put(subCats.getString(idx),arts_ids);

            }
          }
        } catch (Exception e) {
          // Any failure ends the whole loop, so subsections processed before the failing one stay
          // in the lists.
          e.printStackTrace();
        }
    }
}
