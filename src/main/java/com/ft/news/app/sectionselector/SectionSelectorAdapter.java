/*
 * Feeds an ExpandableListView from a list of top-level section items, where each group's rows are
 * that item's children. The list is replaced wholesale by onSectionItemsChanged or
 * onRestoreInstanceState. Expand and collapse events update a URL-keyed set of expanded groups.
 * Each of these changes then notifies every registered DataSetObserver, and that must happen on
 * the UI thread. getView builds both group and child rows and reads the expanded set to pick the
 * arrow icon for groups that have children.
 */
package com.ft.news.app.sectionselector;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ft.news.R;
import com.ft.news.app.lifecycle.SaveAndRestoreCapable;
import com.ft.news.core.threading.ThreadingUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.Assert;

public final class SectionSelectorAdapter implements ExpandableListAdapter, OnSectionItemsChangedListener, SaveAndRestoreCapable {
	private static final String SECTION_ARTS_DAILY_TITLE = "Arts Daily";
	private static final String SECTION_BLOGS_TITLE = "Blogs";
	private static final String SECTION_BUSINESS_EDUCATION_TITLE = "Business Education";
	private static final String SECTION_BUSINESS_LIFE_TITLE = "Business Life";
	private static final String SECTION_COLUMNISTS_TITLE = "Columnists";
	private static final String SECTION_COMMENTS_AND_ANALYSIS_TITLE = "Comment & Analysis";
	private static final String SECTION_COMMENT_TITLE = "Comment";
	private static final String SECTION_COMPANIES_TITLE = "Companies";
	private static final String SECTION_FASTFT_TITLE = "fastFT";
	private static final String SECTION_FTFM_TITLE = "FTfm";
	private static final String SECTION_HOME_TITLE = "Home page";
	private static final String SECTION_HOUSE_AND_HOME_TITLE = "House & Home";
	private static final String SECTION_LEADERS_AND_LETTERS_TITLE = "Leaders & Letters";
	private static final String SECTION_LEX_TITLE = "Lex";
	private static final String SECTION_LIFE_AND_ARTS_TITLE = "Life & Arts";
	private static final String SECTION_MAGAZINE_TITLE = "FT Weekend Magazine";
	private static final String SECTION_MARKETS_DATA_TITLE = "Markets Data";
	private static final String SECTION_MARKETS_TITLE = "Markets";
	private static final String SECTION_MONEY_TITLE = "Money";
	private static final String SECTION_UK_TITLE = "UK";
	private static final String SECTION_WEEKEND_COLUMNISTS_TITLE = "Weekend Columnists";
	private static final String SECTION_WEEKEND_TITLE = "FT Weekend";
	private static final String SECTION_WORLD_TITLE = "World";
	
	/**
	 * The key is fixed once when the class loads, so a save and a restore in the same process use
	 * the same key.
	 */
	private static final String SAVE_AND_RESTORE_KEY = SectionSelectorAdapter.class.getName() + SystemClock.elapsedRealtime();

	private static final String TAG = SectionSelectorAdapter.class.getSimpleName();
	
	/**
	 * Ordering and deduplication use the URLs' compareTo, so a replacement item with the same URL
	 * as an expanded one still shows as expanded. Because the comparison calls getUrl().compareTo,
	 * a null URL throws whenever it is compared.
	 */
	private final Set<SectionItemDataAccessObject> mExpandedSections = new TreeSet<SectionItemDataAccessObject>(new Comparator<SectionItemDataAccessObject>(){
		@Override
		public int compare(SectionItemDataAccessObject lhs, SectionItemDataAccessObject rhs) {
			return (lhs.getUrl().compareTo(rhs.getUrl()));
		}
		
	});
	/**
	 * A set holds each observer once, and register and unregister enforce this by throwing.
	 */
	private final Set<DataSetObserver> mObservers = new HashSet<DataSetObserver>();
	private final List<SectionItemDataAccessObject> mSectionSelectorItems = new ArrayList<SectionItemDataAccessObject>();
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mSectionSelectorItems.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mSectionSelectorItems.get(groupPosition).getChildren().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {		
		// Child rows share getView with groups, flagged true so they get the child background and
		// never the expand arrow.
		return getView(mSectionSelectorItems.get(groupPosition).getChildren().get(childPosition), convertView, parent, true);
	}
	
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Marks child ids with the top bit, places the group id's low 31 bits in the upper half
		// and ORs the child id in unchanged. For example, group 2 and child 5 give
		// 0x8000000200000005.
		long MASK = 0x7fffffffL;

		return 0x8000000000000000L | (groupId & MASK) << 32 | (childId & ~0L);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		long MASK = 0x7fffffffL;

		// Uses the same layout without the top bit, so a group id never equals a child id; group 2
		// gives 0x200000000.
		return (groupId & MASK) << 32;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mSectionSelectorItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mSectionSelectorItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}	
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {		
		return getView(mSectionSelectorItems.get(groupPosition), convertView, parent, false);
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isEmpty() {		
		return mSectionSelectorItems.isEmpty();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		// Expansion changes go through the set and then a notify, so the group row is redrawn with
		// the matching arrow icon.
		mExpandedSections.remove(this.getGroup(groupPosition));		
		notifyObservers();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		mExpandedSections.add((SectionItemDataAccessObject) this.getGroup(groupPosition));
		notifyObservers();	
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
	    // The state must be the Bundle made by onSaveInstanceState; any other Parcelable type
	    // fails the cast.
	    Bundle bundle = (Bundle) state;

	    // cast to the correct type immediately;
	    @SuppressWarnings("unchecked")
		List<SectionItemDataAccessObject> list = (List<SectionItemDataAccessObject>) bundle.getSerializable(SAVE_AND_RESTORE_KEY);
	    
	    if (list != null) {	    	
	    	// Copied into a fresh ArrayList before the items are replaced, so the adapter does not
	    	// hold the deserialized list object itself.
	    	list = new ArrayList<SectionItemDataAccessObject>(list);
	    	mSectionSelectorItems.clear();
	    	mSectionSelectorItems.addAll(list);
	    	notifyObservers();
	    } else {
	    	// When no saved list is found, the current items are left as they are.
	    	Log.w(TAG, "list is null, why?");
	    }
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
	    // The cast holds because the field is an ArrayList, and restoring must read back with the
	    // same key.
	    state.putSerializable(SAVE_AND_RESTORE_KEY, (Serializable) mSectionSelectorItems);

	    return state;
	}

	@Override
	public void onSectionItemsChanged(List<SectionItemDataAccessObject> daos) {
		// daos must not be null, since addAll would throw. The expanded set is not cleared, so
		// groups keep their arrow state by URL.
		mSectionSelectorItems.clear();		
		mSectionSelectorItems.addAll(daos);
		notifyObservers();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if(observer == null) {
			throw new IllegalArgumentException("Observer can not be null");
		}
		
		// Set.add returns false on a repeat, so registering the same observer twice throws instead
		// of notifying it twice.
		if(!mObservers.add(observer)) {
			throw new IllegalStateException("observer: " + observer + " has previously been added");
		}		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if(observer == null) {
			throw new IllegalArgumentException("Observer can not be null");
		}
		
		// Removing an observer that was never registered throws in the same way.
		if(!mObservers.remove(observer)) {
			throw new IllegalStateException("observer: " + observer + " is not registered");
		}		
	}

	private View getView(SectionItemDataAccessObject dao, View convertView, ViewGroup parent, boolean childLayout) {
		final View toReturn;		
		
		// Recycled rows are reused as they are, and every path below resets the title, colour,
		// background and icon, so nothing carries over from the previous item.
		if (convertView != null) {
			toReturn = convertView;
		}
		else {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			toReturn = inflater.inflate(R.layout.section_selector_item_layout, parent, false);
		}
		
		TextView titleTextView = (TextView) toReturn.findViewById(R.id.section_selector_item_title);
		ImageView iconImageView = (ImageView) toReturn.findViewById(R.id.section_selector_item_icon);		
		
		titleTextView.setText(dao.getTitle());
		titleTextView.setTextColor(dao.getTextColor());
		
		if (childLayout) {
			toReturn.setBackgroundResource(R.drawable.bg_section_child_item);
		} else {
			toReturn.setBackgroundResource(R.drawable.bg_section_group_item);
		}

		if (dao.isSpecialReport())  {
			iconImageView.setImageResource(R.drawable.ic_section_special_report);
		} else {
			String sectionTitle = dao.getTitle();
			// Items that are not special reports must have a title, because the icon lookup below
			// depends on it; junit's assertFalse throws otherwise.
			Assert.assertFalse(TextUtils.isEmpty(sectionTitle));

			// The icon is chosen based on the title of the section.
			if(sectionTitle.equals(SECTION_HOME_TITLE) || sectionTitle.equals(SECTION_WEEKEND_TITLE)) {			
				iconImageView.setImageResource(R.drawable.ic_section_home);
			} else if (!childLayout && !dao.getChildren().isEmpty()) {
				if (mExpandedSections.contains(dao)) {
					iconImageView.setImageResource(R.drawable.ic_section_expanded);
				} else {
					iconImageView.setImageResource(R.drawable.ic_section_collapsed);
				}
			}
			else if(sectionTitle.equals(SECTION_UK_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_uk);
			} else if(sectionTitle.equals(SECTION_WORLD_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_world);
			} else if(sectionTitle.equals(SECTION_COMPANIES_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_companies);
			} else if(sectionTitle.equals(SECTION_MARKETS_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_markets);
			} else if(sectionTitle.equals(SECTION_LEX_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_lex);
			} else if(sectionTitle.equals(SECTION_COMMENTS_AND_ANALYSIS_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_comment_and_analysis);
			} else if(sectionTitle.equals(SECTION_LEADERS_AND_LETTERS_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_leader_and_letters);
			} else if(sectionTitle.equals(SECTION_BUSINESS_LIFE_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_business_life);
			} else if(sectionTitle.equals(SECTION_BUSINESS_EDUCATION_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_business_education);
			} else if(sectionTitle.equals(SECTION_ARTS_DAILY_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_arts);
			} else if(sectionTitle.equals(SECTION_MARKETS_DATA_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_markets_data);
			} else if(sectionTitle.equals(SECTION_FTFM_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_ftfm);
			} else if(sectionTitle.equals(SECTION_BLOGS_TITLE)) {			
				iconImageView.setImageResource(R.drawable.ic_section_blogs);
			} else if(sectionTitle.equals(SECTION_LIFE_AND_ARTS_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_arts);
			} else if(sectionTitle.equals(SECTION_MAGAZINE_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_magazine);
			} else if(sectionTitle.equals(SECTION_HOUSE_AND_HOME_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_house_and_home);
			} else if(sectionTitle.equals(SECTION_MONEY_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_money);	
			} else if(sectionTitle.equals(SECTION_FASTFT_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_fast_ft);
			} else if(sectionTitle.equals(SECTION_COLUMNISTS_TITLE) || sectionTitle.equals(SECTION_WEEKEND_COLUMNISTS_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_columnists);
			} else if (sectionTitle.equals(SECTION_COMMENT_TITLE)) {
				iconImageView.setImageResource(R.drawable.ic_section_comment);
			}	else {
				// Resource 0 clears any icon left on a recycled row when the title matches
				// nothing.
				iconImageView.setImageResource(0);				
			}			
		}
		
		return toReturn;		
	}
	
	private void notifyObservers() {
		// Throws when called off the UI thread, which makes every data or expansion change a
		// UI-thread operation.
		ThreadingUtils.ensureOnUiThreadOrThrow();
		
		for(final DataSetObserver observer : mObservers) {
			observer.onChanged();
		}		
	}
}
