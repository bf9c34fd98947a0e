package com.ft.news.honeycomb;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ft.news.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the current section's articles grouped under subsection headers. The host must be a
 * MainActivity that also implements OnItemSelectedListener.
 */
public class ArticlesSelectorFrag extends Fragment {
	OnItemSelectedListener mListener;
	SectionedListAdapter mSectionedListAdapter;
	ArticlesList mArticlesList;
	MainActivity mActivity;
	Drawable dSelectedArticle;
	Drawable dUnSelectedArticle;
	Drawable dSectionHeader;
	String mSelectedArticleId;
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dSelectedArticle = getResources().getDrawable(R.color.warm_grey1);
		dUnSelectedArticle = getResources().getDrawable(R.drawable.section_unselected);
		dSectionHeader = getResources().getDrawable(R.drawable.subsection_header);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Tries the referrer's section first, then the last section shown. If neither has
		// articles, it falls back to the referrer, which may give an empty list.
		if (ArticlesList.hasArticles(mActivity.mContentFrag.getRefererID())) {
	        mArticlesList = new ArticlesList(mActivity.mContentFrag.getRefererID(),mActivity);
			} else if (ContentFragment.mLastSection != null && ArticlesList.hasArticles(ContentFragment.mLastSection.section_id)) {
			mArticlesList = new ArticlesList(ContentFragment.mLastSection.section_id,mActivity);
		} else {
			mArticlesList = new ArticlesList(mActivity.mContentFrag.getRefererID(),mActivity);
		}
        
        View vi = inflater.inflate(R.layout.articles_list, null);
    	ListView mListview = (ListView)vi.findViewById(R.id.a_list);
    	
    	mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	mListview.setDividerHeight(0);
    	mListview.setVerticalFadingEdgeEnabled(true);
    	mListview.setFadingEdgeLength(3);
    	mListview.setBackgroundResource(R.drawable.section_unselected);
    	mListview.setDrawingCacheEnabled(false);
    	mListview.setAlwaysDrawnWithCacheEnabled(false);
    	// A transparent cache hint keeps the list background visible while scrolling.
    	mListview.setCacheColorHint(Color.parseColor("#00000000"));
    	mListview.setDrawingCacheBackgroundColor(Color.parseColor("#00000000"));
    	mListview.setScrollingCacheEnabled(false);
    	mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
    	
        mSectionedListAdapter = new SectionedListAdapter(getActivity(),inflater);
        // Each subsection adds one header row followed by its articles, so positions follow this
        // order.
        for (int idx=0; mArticlesList.subsections.size()>idx; idx++) {
        	int sectid = mSectionedListAdapter.addSection(mArticlesList.subsections.get(idx).toUpperCase());
        	ArrayList<String> articles = mArticlesList.articles.get(mArticlesList.subsection_ids.get(idx));
        	ArrayList<String> articles_ids = mArticlesList.articles_ids.get(mArticlesList.subsection_ids.get(idx));
        	for (int a_idx=0; articles.size()>a_idx; a_idx++) {
        		mSectionedListAdapter.addArticle(sectid, articles.get(a_idx),articles_ids.get(a_idx));
        	}
        }
        mListview.setAdapter(mSectionedListAdapter);
        mListview.setItemsCanFocus(true);
        mListview.setBackgroundResource(R.drawable.section_unselected);
		return vi;
	}
	
	public void updateListItems(String listid) {
        mArticlesList = new ArticlesList(listid, mActivity);
    	// Clearing first restarts section IDs at 0, which keeps them valid indexes for addArticle.
    	mSectionedListAdapter.clear();
        for (int idx=0; mArticlesList.subsections.size()>idx; idx++) {
        	int sectid = mSectionedListAdapter.addSection(mArticlesList.subsections.get(idx).toUpperCase());
        	ArrayList<String> articles = mArticlesList.articles.get(mArticlesList.subsection_ids.get(idx));
        	ArrayList<String> articles_ids = mArticlesList.articles_ids.get(mArticlesList.subsection_ids.get(idx));
        	for (int a_idx=0; articles.size()>a_idx; a_idx++) {
        		mSectionedListAdapter.addArticle(sectid, articles.get(a_idx),articles_ids.get(a_idx));
        	}
        }
        mSectionedListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host is not a MainActivity and a listener.
		mActivity = (MainActivity)activity;
		mListener = (OnItemSelectedListener)activity;
		super.onAttach(activity);
	}
	
	
	/****  Inner class for the sectioned article list */
	class SectionedListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		/**
		 * getItemViewType must return values in [0, VIEW_TYPES_COUNT) for view recycling to work.
		 */
		public static final int VIEW_TYPES_COUNT = 2;
		public static final int ITEM_VIEW_TYPE = 0;
		public static final int HEADER_VIEW_TYPE = 1;
		
		private final List<ArticleItem.Subsection> sections = new LinkedList<ArticleItem.Subsection>();
		private int itemsCount = 0;
		private final LayoutInflater inflater;
		/**
		 * Loaded when the adapter is built; mActivity must already be set by onAttach.
		 */
		Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "BentonSansMedium.ttf");
		public SectionedListAdapter(final Context context, final LayoutInflater inflater) {
			this.inflater = inflater;
		}
		
		public SectionedListAdapter(final LayoutInflater inflater) {
			this(null, inflater);
		}
		
		/**
		 * Registers a new section in the adapter.
		 * 
		 * @param title title of the section.
		 * @return returns ID of the section, to map article back to the section.
		 */
		public int addSection(final String title) {
			// addArticle uses the returned ID as an index into sections. itemsCount grows by one
			// for the header row.
			final ArticleItem.Subsection newSection = new ArticleItem.Subsection(itemsCount, sections.size(), title);
			sections.add(newSection);
			itemsCount++;
			return newSection.id;
		}

		/**
		 * Registers a new article and maps in to one of the previously added section.
		 * 
		 * @param section id of the section this article belongs to. Returned by
		 * {@link SectionedListAdapter#addSection(String)} method.
		 * @param title title of the article.
		 * @return new {@link ArticleItem} object.
		 */
		private ArticleItem addArticle(final int section, final String title,final String articleId) {
			// Rejects any ID that addSection did not return.
			if (section >= sections.size() || section < 0) {
				throw new IllegalArgumentException("No section with such id (" + section + ") resgistered");
			}
			
			final ArticleItem.Subsection subjSection = sections.get(section);
			final ArticleItem newArticle = new ArticleItem(itemsCount, subjSection, title, articleId);
			subjSection.addArticle(newArticle);
			// getCount counts headers plus articles, matching the positions walked by getItem.
			itemsCount++;
			return newArticle;
		}
		
		/**
		 * Returns <b>position-ed</b> view of the item.
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			//Get the item type first. We need to inflate different layouts for headers and feed items
			final int viewType = getItemViewType(position);
			if (viewType == -1) {
				throw new IllegalStateException("Failed to get object at position " + position);
			}
			
			// A new holder is created and tagged on every call, even when a view is recycled.
			ArticleItem.ArticleItemHolder itemHolder = new ArticleItem.ArticleItemHolder();
			
			// A recycled view already has the right layout because Android only passes views of
			// the same item type.
			if (convertView == null) {
				//There nothing to recycle, so we need to inflate new layout.
				if (viewType == HEADER_VIEW_TYPE) {
					convertView = inflater.inflate(R.layout.subsection_header, parent, false);
				} else if (viewType == ITEM_VIEW_TYPE) {
					convertView = inflater.inflate(R.layout.article_item, parent, false);
				}
			}
			
			itemHolder.tvTitle = (TextView)convertView.findViewById(R.id.text);
			itemHolder.position = position;
			itemHolder.tvTitle.setTypeface(tf);
			itemHolder.type = viewType;
			
			convertView.setTag(itemHolder);
			
			if (viewType == HEADER_VIEW_TYPE) {
				final ArticleItem.Subsection section = (ArticleItem.Subsection)getItem(position);
				section.inject(itemHolder);
				convertView.setBackgroundDrawable(dSectionHeader);
			} else if (viewType == ITEM_VIEW_TYPE) {
				final ArticleItem item = (ArticleItem)getItem(position);
				itemHolder.articleId = item.articleId;
				item.inject(itemHolder);
				convertView.setBackgroundDrawable(mSelectedArticleId != null && mSelectedArticleId.equals(item.articleId) ? dSelectedArticle : dUnSelectedArticle);
				convertView.setClickable(true);
				convertView.setFocusable(true);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row type is read from the tag instead of the captured position,
						// because the view may have been rebound to another row.
						int type = (((ArticleItem.ArticleItemHolder)v.getTag())).type;
						// 0 is ITEM_VIEW_TYPE.
						if (type == 0) {
							String id = ((ArticleItem.ArticleItemHolder)v.getTag()).articleId;
							mSelectedArticleId = id;
							v.setBackgroundDrawable(dSelectedArticle);
							mSectionedListAdapter.notifyDataSetChanged();
							// mode 3 opens an article
							mListener.onItemSelected(new ContentItem(3,id,mActivity.mContentFrag.getSectionId()));
						}
					}
				});
			}
			
			return convertView;
		}
		
		/**
		 * Number of distinct row layouts: section headers and articles.
		 */
		@Override
		public int getViewTypeCount() {
			return VIEW_TYPES_COUNT;
		}
		
		/**
		 * Get the type of the View that will be created by {@link #getView(int, View, ViewGroup)}
		 * for the specified item.
		 * @param position The position of the item within the adapter's data set whose view type we
		 *        want.
		 * @return {@link #HEADER_VIEW_TYPE}, {@link #ITEM_VIEW_TYPE}, or -1 if the position is out of range.
		 */
		public int getItemViewType(int position) {
			// Example with section sizes [2, 1]: position 0 is a header, 1–2 are items, 3 is a
			// header, 4 is an item, and 5 returns -1.
			int itemsLeft = position;
			for (final ArticleItem.Subsection section : sections) {
				if (itemsLeft == 0) {
					return HEADER_VIEW_TYPE;
				}
				
				itemsLeft--;
				if (itemsLeft < section.size()) {
					return ITEM_VIEW_TYPE;
				} else {
					itemsLeft -= section.size();
				}
			}
			
			return -1;
		}
		
		public boolean isEnabled(int position) {
			// Header rows cannot be clicked or selected.
			return getItemViewType(position) != HEADER_VIEW_TYPE;
		}
		
		/**
		 * Get the row id associated with the specified position in the list.
		 * @param position The position of the item within the adapter's data set whose row id we want.
		 * @return The id of the item at the specified position.
		 */
		@Override
		public long getItemId(final int position) {
			return position;
		}
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
		
		/**
		 * Returns <b>position-ed</b> data object.
		 */
		public Object getItem(final int position) {
			// Negative positions throw; positions past the end return null.
			if (position < 0) {
				throw new IllegalArgumentException("position must be greater than zero");
			}
			int itemsLeft = position;
			for (final ArticleItem.Subsection section : sections) {
				if (itemsLeft == 0) {
					return section;
				}
				
				itemsLeft--;
				if (itemsLeft < section.size()) {
					// Steps through this section's articles to the itemsLeft-th one.
					for (final ArticleItem item : section.articleList) {
						if (itemsLeft == 0) {
							return item;
						} else {
							itemsLeft--;
						}
					}
				} else {
					itemsLeft -= section.size();
				}
			}
			
			return null;
		}
		
		/**
		 * How many elements the list this adapter based on contains.
		 */
		public int getCount() {
			return itemsCount;
		}
		
		/**
		 * Clear current sections.
		 */
		public void clear() {
			// Callers must call notifyDataSetChanged afterwards so the list re-reads the count.
			itemsCount = 0;
			sections.clear();
		}
		
	}
	
}
