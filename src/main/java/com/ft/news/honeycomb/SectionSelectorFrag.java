/*
 * Lists section names from the shared MainActivity.sStructure and turns taps into section
 * navigation. onAttach caches the host as MainActivity and as listener. onActivityCreated then
 * builds the adapter, loads the typeface for rows and highlights the last viewed section. A tap
 * becomes a ContentItem whose kind depends on whether the row is the front page, the markets data
 * section or another section. The adapter reads count and names straight from the shared structure
 * and registers with it, so structure changes refresh the list on the UI thread.
 */
package com.ft.news.honeycomb;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ft.news.R;
import com.ft.news.shared.Structure;

import java.util.List;

/**
 * This class is reposnsible for creating and handling the section list.
 */
public class SectionSelectorFrag extends ListFragment {

    OnItemSelectedListener mListener;
    MainActivity mActivity;
    Typeface tf;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The name list given to the base adapter is not what the rows show. The overrides below
        // read the shared structure directly.
        myArrayAdapter = new  MyArrayAdapter(getActivity(),R.id.text, MainActivity.sStructure.getSectionNames());

        setListAdapter(myArrayAdapter);
        ListView lv =  getListView();
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // getView applies tf only to newly inflated rows, and recycled rows keep the face they
        // were given then.
        tf = Typeface.createFromAsset(mActivity.getAssets(), "BentonSansMedium.ttf");

        Structure.SectionList secList = null;
        int pos = -1;
        if (MainActivity.sStructure != null) {
            secList = MainActivity.sStructure.getSections();
        }
        // Restores the highlight to the section last shown in the content area. pos stays -1, and
        // nothing is selected, when there is no last section.
        if (ContentFragment.mLastSection != null) {
            pos = secList.indexOfId(ContentFragment.mLastSection.id);
        }
        if (pos != -1) {
            lv.setSelection(pos);
            selectItem(pos);
        }
    }

    /**
     * Set up the list view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent. The transparent cache colours and the disabled drawing cache
        // let the section background show through while scrolling.
        ListView view = (ListView) inflater.inflate(R.layout.sections_list, null);
        view.setVerticalFadingEdgeEnabled(true);
        view.setFadingEdgeLength(3);
        view.setBackgroundResource(R.drawable.section_unselected);
        view.setDrawingCacheEnabled(false);
        view.setAlwaysDrawnWithCacheEnabled(false);
        view.setCacheColorHint(Color.parseColor("#00000000"));
        view.setDrawingCacheBackgroundColor(Color.parseColor("#00000000"));
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = (MainActivity) activity;
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mListener = (OnItemSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }


    // this method results from an item being tappped
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Row kinds are 0 for the row named Front page, 2 for the row with id marketsdata and 1
        // for all others. Each uses the section id at the tapped position.
        Structure st = MainActivity.sStructure;
        Structure.SectionList sections = st.getSections();
        int homeIndex = sections.indexOfName("Front page");
        int marketsIndex = sections.indexOfId("marketsdata");

        if (position == homeIndex) {
            mListener.onItemSelected(new ContentItem(0,st.getSectionID(position)));
        } else if (position == marketsIndex) {
            mListener.onItemSelected(new ContentItem(2,st.getSectionID(position)));
        } else {
            mListener.onItemSelected(new ContentItem(1,st.getSectionID(position)));
        }

        ListView lv =  getListView();
        lv.smoothScrollToPosition(position);
    }

    // this method is used to highlight the current section as the user navigates
    // through the app
    public void selectItem(int position) {
        // The checked state drives the single-choice highlight, and the smooth scroll brings that
        // row into view.
        getListView().setItemChecked(position,true);
        ListView lv =  getListView();
        lv.smoothScrollToPosition(position);
    }

    public MyArrayAdapter myArrayAdapter;


    /**
     * This class inflates and configures the list view
     */
    class MyArrayAdapter extends ArrayAdapter<String> implements Structure.StructureChangedObserver {
        Context mContext;

        /**
         * Registers itself with the shared structure, so onDataChanged runs when the sections
         * change.
         */
        public MyArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            mContext=context;
            MainActivity.sStructure.registerDataObserver(this);
        }

        @Override
        public int getCount()
        {
            // Count and names come from the shared structure rather than from the constructor's
            // list, so they follow structure changes. The item id is just the position.
            return MainActivity.sStructure.sectionsSize();
        }

        @Override
        public String getItem(int position)
        {
            return MainActivity.sStructure.getSectionName(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            TextView vi;

            // A new row is inflated and given the typeface once. A recycled row is reused as a
            // TextView and only gets new text.
            if (v == null) {
                LayoutInflater vi2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = (TextView) vi2.inflate(R.layout.section_item, null);
                vi.setTypeface(tf);
            } else {
                vi = (TextView) v;
            }

            String sect = MainActivity.sStructure.getSectionName(position);
            vi.setText(sect);

            return vi;
        }

        @Override
        public void onDataChanged() {
            // Observer callbacks may arrive on another thread, so the refresh is posted to the UI
            // thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }
}
