/*
 * Decides in onAttach whether to offer an articles list, builds a top-anchored dialog in
 * onCreateDialog, then in onCreateView inflates one of two layouts and looks up its selector
 * fragments through the fragment manager. When articles are offered, a segmented header shows one
 * list and hides the other, and the articles list starts hidden. onDestroyView removes the
 * selector fragments again.
 */
package com.ft.news.honeycomb;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ft.news.R;

/* This is a dialog (popover) fragment that hosts either just the sections selector list or the
 * sections and articles selector lists, switched by a segmented button.
 */
public class NavPopoverFragment extends DialogFragment {

	private MainActivity mActivity;
	private boolean showArticles;
	private ArticlesSelectorFrag mArtFrag;
	private SectionSelectorFrag mSectFrag;
	private SegmentedButton mHeaderButton;

	/**
	 * Marked cancelable, so the back key dismisses the popover.
	 */
	static NavPopoverFragment newInstance() {
		NavPopoverFragment f = new NavPopoverFragment();
		f.setCancelable(true);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = ((MainActivity) activity);

		// Articles are offered only in content mode 3, and then only if articles exist for the
		// content fragment's referer or for ContentFragment.mLastSection.
		if (mActivity.mContentFragMode == 3){
			showArticles = ArticlesList.hasArticles(mActivity.mContentFrag.getRefererID())
					|| ArticlesList.hasArticles(ContentFragment.mLastSection.section_id); 
		}
		else
			showArticles = false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Offset the popover depending on the content mode
		Dialog dialog;
		WindowManager.LayoutParams wlmp;
		if (mActivity.mContentFragMode == 0) {
			dialog = new Dialog(getActivity(), R.style.ft_dialog);
			dialog.setCanceledOnTouchOutside(true);
			wlmp = dialog.getWindow().getAttributes();
			wlmp.y = 60;
		}
		else {
			dialog = new Dialog(getActivity(), R.style.ft_dialog_non_home);
			dialog.setCanceledOnTouchOutside(true);
			wlmp = dialog.getWindow().getAttributes();
			wlmp.y = 40;
		}

		// With TOP gravity, y becomes an offset from the top edge.
		wlmp.gravity = Gravity.TOP;
		wlmp.x = -2000;

		dialog.getWindow().setAttributes(wlmp);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root;

		if (showArticles){

			root = inflater.inflate(R.layout.popover_w_arts, container, true);

			mHeaderButton = (SegmentedButton) root.findViewById(R.id.segmented);

			mHeaderButton.addButtons("Sections", "Articles");

			// Listener to show/hide the appropriate list
			mHeaderButton.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton() {

				@Override
				public void onClick(int index) {
					// Index 0 is the Sections button, the first label added. Show and hide go in
					// separate commits, and each is allowed after state has been saved.
					if (index == 0){
						NavPopoverFragment.this.getFragmentManager().beginTransaction().show(mSectFrag).commitAllowingStateLoss();
						NavPopoverFragment.this.getFragmentManager().beginTransaction().hide(mArtFrag).commitAllowingStateLoss();
					}
					else {
						NavPopoverFragment.this.getFragmentManager().beginTransaction().show(mArtFrag).commitAllowingStateLoss();
						NavPopoverFragment.this.getFragmentManager().beginTransaction().hide(mSectFrag).commitAllowingStateLoss();
					}

				}
			});


			mArtFrag = (ArticlesSelectorFrag) getFragmentManager().findFragmentById(R.id.frag_arts);
			mSectFrag = (SectionSelectorFrag) getFragmentManager().findFragmentById(R.id.frag_sects);
			// Articles start hidden, so the popover opens on the sections list.
			getFragmentManager().beginTransaction().hide(mArtFrag).commitAllowingStateLoss();
		}
		else {
			root = inflater.inflate(R.layout.popover_no_arts, container, true);
			mSectFrag = (SectionSelectorFrag) getFragmentManager().findFragmentById(R.id.frag_sects);
		}

		return root;
	}

	@Override
	public void onDestroyView() {

		// The layout's fragments are taken out of the fragment manager. Removal runs only while
		// the sections fragment is still added, and the articles fragment is removed with it only
		// when the articles layout was used.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment sects = getFragmentManager().findFragmentById(R.id.frag_sects);
		Fragment arts = getFragmentManager().findFragmentById(R.id.frag_arts);

		if (sects != null && sects.isAdded()) {
			ft.remove(sects);
			if (showArticles) ft.remove(arts);
			ft.commitAllowingStateLoss();
		}

		super.onDestroyView();
	}
}
