/*
 * Sidebar holding a section list and an article list, switched by a segmented Sections/Articles
 * button. onAttach decides from the activity's content mode whether articles should be offered.
 * onCreateView finds both child list fragments, hides the article list and also hides the button
 * if articles are not offered. The activity then calls updateSelf with its mode and ids, either to
 * show the article list for a section that has articles or to fall back to the section list and
 * highlight the current section. Every show and hide is committed with commitAllowingStateLoss.
 */
package com.ft.news.honeycomb;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ft.news.R;
import com.ft.news.shared.FTLog;

/**
 * This class is responsible for creating and managing the side bar section and
 * article selector.
 *
 */
public class SidebarFragment extends Fragment{

    /**
     * Container of the segmented button. It stays null until onCreateView, and both the show and
     * hide helpers check for that.
     */
    private View buttonView;
    private ArticlesSelectorFrag mArtFrag;
    private SectionSelectorFrag mSectFrag;
    /**
     * Set only in onAttach and read once in onCreateView.
     */
    private boolean showArticles;

    /**
     * An instance method that returns a fresh fragment with no arguments, leaving this instance
     * untouched.
     */
    public SidebarFragment newInstance() {
        SidebarFragment sf = new SidebarFragment();
        return sf;
    }

    // Updates both the article and section selector fragments
    public void updateSelf() {
        // Both child fragments must already have been found by onCreateView, because the adapters
        // are reached through them.
        FTLog.d("updating screen");
        // Section fragment
        mSectFrag.myArrayAdapter.notifyDataSetChanged();
        // Articles fragment
        mArtFrag.mSectionedListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FTLog.d("Oncreate of sidebar frag called");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MainActivity act = (MainActivity) activity;

        // Articles can be offered only in content mode 3. A section id that is null or the string
        // "false" counts as missing before the fallbacks below.
        if (act.mContentFragMode == 3) {
            // Check if the article section has articles.  If not, don't show
            // the articles in the sidebar
            String mSectId = act.mContentFrag.getContentItem().section_id;
            // Try last viewed, then home section if the article's section can't be found
            if ((mSectId == null) || "false".equals(mSectId)) {
                mSectId = null;
                if (ContentFragment.mLastSection != null)
                    mSectId = ContentFragment.mLastSection.section_id;
                if (mSectId == null) {
                    mSectId = MainActivity.sStructure.getHomeSectionID();
                }
            }
            if (ArticlesList.hasArticles(mSectId)) {
                showArticles = true;
            } else {
                showArticles = false;
            }
        } else {
            showArticles = false;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FTLog.d("Oncreateview of sidebar frag called");
        View v = inflater.inflate(R.layout.list_frag_content, container, false);

        buttonView = v.findViewById(R.id.button_parent);

        // Index 0 shows sections and hides articles, and index 1 does the reverse. Each change
        // uses two separate transactions.
        SegmentedButton mHeaderButton = (SegmentedButton) v.findViewById(R.id.segmented);
        mHeaderButton.addButtons("Sections", "Articles");
        mHeaderButton.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton(){
            @Override
            public void onClick(int index) {
                if(index == 0){

                    getFragmentManager().beginTransaction().show(mSectFrag).commitAllowingStateLoss();
                    getFragmentManager().beginTransaction().hide(mArtFrag).commitAllowingStateLoss();
                }
                else{

                    getFragmentManager().beginTransaction().show(mArtFrag).commitAllowingStateLoss();
                    getFragmentManager().beginTransaction().hide(mSectFrag).commitAllowingStateLoss();
                }
            }
        });

        // The child lists are looked up by their layout ids through getFragmentManager after the
        // layout has been inflated.
        mArtFrag = (ArticlesSelectorFrag) getFragmentManager().findFragmentById(R.id.list_frag_arts);
        mSectFrag = (SectionSelectorFrag) getFragmentManager().findFragmentById(R.id.list_frag_sects);


        // The article list always starts hidden, even when showArticles is true. The button
        // remains so the user can switch to it.
        getFragmentManager().beginTransaction().hide(mArtFrag).commitAllowingStateLoss();

        if (!showArticles)
        {
            hideArticleSelector();
        }

        FTLog.d(v.toString());

        return v;

    }

    // Highlights the relevant section in the section fragment
    public void selectItem(int position) {
        if (mSectFrag != null) {
            mSectFrag.selectItem(position);
        }
    }

    // Hide the segmented button section/article selector
    private void hideArticleSelector() {
        // Does nothing unless the button container exists and is visible. In that case it swaps
        // the article list for the section list and hides the button.
        FragmentManager fm = getFragmentManager();

        // hide the button selector if it is visible
        if (buttonView != null && buttonView.getVisibility() == View.VISIBLE) {

            // hide the article selector fragment
            if (mArtFrag.isVisible()) {
                fm.beginTransaction().hide(mArtFrag).commitAllowingStateLoss();
                fm.beginTransaction().show(mSectFrag).commitAllowingStateLoss();
            }
            // hide button if it is still visible
            if(buttonView.getVisibility()==View.VISIBLE) buttonView.setVisibility(View.GONE);
        }
    }

    // Show the segmented button section/article selector
    private void showArticleSelector(String sectionId)
    {
        // Needs onCreateView to have run first. It refreshes the article list for sectionId,
        // brings that list to the front and marks the Articles segment, index 1, as pushed.
        if (buttonView != null && mArtFrag != null) {
            buttonView.setVisibility(View.VISIBLE);

            // Update the article list for the selected cover
            mArtFrag.updateListItems(sectionId);

            if (!mArtFrag.isVisible()){
                FragmentManager fm = getFragmentManager();

                fm.beginTransaction().show(mArtFrag).commitAllowingStateLoss();
                fm.beginTransaction().hide(mSectFrag).commitAllowingStateLoss();
            }

            SegmentedButton mHeaderButton = (SegmentedButton) buttonView.findViewById(R.id.segmented);
            mHeaderButton.setPushedButtonIndex(1);
        }
    }

    /**
     * Checks the state of the activity and calls the relevant method
     */
    public void updateSelf(int activityStatus, String sectId, String artId, String referer) {
        // Only status 3 can show articles. The referring section wins whenever it has articles,
        // even if sectId has some too. Any other status hides the article selector and highlights
        // sectId in the section list.
        switch (activityStatus) {
            case 3: {
                // check if the article's section can be found otherwise check which has a
                // number of articles
                if ((sectId == null) || "false".equals(sectId)) {
                    sectId = null;
                    if (ContentFragment.mLastSection != null)
                        sectId = ContentFragment.mLastSection.section_id;
                    if (sectId == null) {
                        sectId = MainActivity.sStructure.getHomeSectionID();
                    }
                }
                if (ArticlesList.hasArticles(referer)) {
                    showArticleSelector(referer);
                } else if (ArticlesList.hasArticles(sectId)) {
                    showArticleSelector(sectId);
                } else {
                    hideArticleSelector();
                }
                break;
            }
            default: {
                hideArticleSelector();
                // The index comes from the shared structure. selectItem skips the highlight when
                // the section list was never found.
                selectItem(MainActivity.sStructure.indexOfSecId(sectId));
                break;
            }
        }
    }

    @Override
    public void onDestroyView()
    {

        // Removes the fragments found under frag_sects and frag_arts in one transaction before the
        // view is destroyed. This happens only when the sections fragment exists and is added.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        Fragment sects = getFragmentManager().findFragmentById(R.id.frag_sects);
        Fragment arts = getFragmentManager().findFragmentById(R.id.frag_arts);
        if (sects != null && sects.isAdded()) {
            ft.remove(sects);
            ft.remove(arts);
            ft.commitAllowingStateLoss();
        }

        super.onDestroyView();

    }
}
