package com.ft.news.honeycomb;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.StaleDataException;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ft.news.R;
import com.ft.news.honeycomb.popovers.authentication.AuthPopover;
import com.ft.news.honeycomb.popovers.search.SearchPopover;
import com.ft.news.shared.ConfigProvider;
import com.ft.news.shared.DataProvider;
import com.ft.news.shared.Debug;
import com.ft.news.shared.FTLog;
import com.ft.news.shared.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Main viewer for HoneyComb and newer
 * 
 */
@SuppressWarnings("deprecation")
public class ContentFragment extends Fragment {
	// Scroll position of last rendered view. Used to remember scrolling
	// position when user goes back.
	public static int mPreviousScrollPosition = 0;

	// Stores previously visited content so the back button can step back to
	// it
	public static BackManager mBackManager = new BackManager();

	// callback notified when the gallery changes its displayed content
	private static OnGalleryChangeListener mChangeListener;

	// Gallery managing the three webviews
	protected static CustomGallery mGallery;

	// Progress bar to show when user changes top level content
	static ProgressBar mGalleryProgress;

	// the adapter for the CustomGallery
	public static CustomGalleryAdapter mWVAdapter;

	// The last section (home, section or markets data) visited by the user
	public static ContentItem mLastSection = null;

	// flag so that the next selection is not recorded in the back history
	private static boolean dontRemeberNextLoadInHistory = false;

	// flag set to show the search popover when going back
	private static boolean showSearchBoxOnBack = false;

	// flag to record the search popover as displayed in the next history
	// entry
	public static boolean saveSearchPopoverForNextHistoryRecord = false;

	/**
	 * @return the content id of the CustomWebView that is being displayed
	 */
	public String getContentId() {
		// Assumes a selected view. Unlike getContentItem, there is no null check.
		return mWVAdapter.getCustomWebView(mGallery.getSelectedView())
				.getContentId();
	}

	/**
	 * @return the content item of the selected view, or null if nothing is
	 *         selected
	 */
	public ContentItem getContentItem() {
		ContentItem ret = null;
		if (mGallery.getSelectedView() != null) {
			ret = mWVAdapter.getCustomWebView(mGallery.getSelectedView())
					.getContentItem();
		}
		return ret;
	}

	/**
	 * @return the content mode of the CustomWebView that is being displayed
	 */
	public int getContentMode() {
		return mWVAdapter.getCustomWebView(mGallery.getSelectedView())
				.getContentMode();
	}

	public String getRefererID() {
		String ref_id = null;
		if (mGallery.getSelectedView() != null) {
			ref_id = mWVAdapter.getCustomWebView(mGallery.getSelectedView())
					.getContentItem().referrer_id;
		}
		return ref_id;
	}

	public String getSectionId() {
		// "0" is returned when nothing is selected.
		String section_id = "0";
		if (mGallery.getSelectedView() != null) {
			section_id = mWVAdapter.getCustomWebView(mGallery.getSelectedView())
					.getContentSectionId();
		}
		return section_id;
	}

	/**
	 * get the usable dimension of this gallery in a point
	 * 
	 * @return
	 */
	public static Point getUsableDimensions() {
		// Both values are 0 until the gallery has been laid out.
		return new Point(mGallery.getWidth(), mGallery.getHeight());
	}

	/**
	 * Handles the back button.
	 * 
	 * @return true if we popped from history, and false if history is empty
	 */
	public synchronized boolean goBack() {
		boolean ret = true;
		// Back presses are consumed without effect while a LoadWebViewTask shows the progress bar.
		if (mGalleryProgress != null
				&& mGalleryProgress.getVisibility() == ProgressBar.VISIBLE) {
			// still loading, so ignore the back press
		} else {
			if (mBackManager.isEmpty()) {
				ret = false;
			} else {
				final BackManager.HistoryEntry last = mBackManager.pop();

				// The router call below changes the selection. onItemSelected then pushes the page
				// being left and, seeing this flag, pops that push again, so history shrinks by
				// one entry. If the load leaves the selection unchanged, the flag stays set until
				// the next selection.
				dontRemeberNextLoadInHistory = true;
				showSearchBoxOnBack = last.IS_SEARCH_DISPLAYED;
				// Modes as built by getSectionCmd: 0 home, 1 section, 2 markets data, 3 article, 4
				// portfolio, 5 page, 6 blank page, 7 tearsheet. Top level modes go through the
				// section loaders, and the rest are loaded into the left-hand view.
				switch (last.CONTENT_ITEM.mode) {
					case 0 :
					case 1 :
					case 2 :
						switch (last.CONTENT_ITEM.mode) {
							case 0 :
								mWVAdapter.mRouter.loadHome(last.CONTENT_ITEM);
								break;
							case 1 :
								mWVAdapter.mRouter
										.loadSection(last.CONTENT_ITEM);
								break;
							case 2 :
								mWVAdapter.mRouter
										.loadMarketsData(last.CONTENT_ITEM);
								break;
							default :
								mWVAdapter.mRouter.goLeft(last.CONTENT_ITEM);
								break;
						}
						break;
					case 3 :
					case 4 :
					case 5 :
					case 6 :
					case 7 :
						mWVAdapter.mRouter.goLeft(last.CONTENT_ITEM);
						break;
				}
			}
		}
		return ret;
	}

	/**
	 * Goes back up to the last top level content (home, section or markets
	 * data) or the last search.
	 */
	public void backUp() {
		int mode = mWVAdapter.getCustomWebView(mGallery.getSelectedView())
				.getContentMode();
		switch (mode) {
			case 0 :
				// Home is the root, so history is dropped entirely. Modes outside 0 to 7 do
				// nothing.
				mBackManager.clear();
				break;
			case 1 :
			case 2 :
				// Keeps only the oldest entry, so goBack returns to it.
				while (mBackManager.size() > 1) {
					mBackManager.pop();
				}
				goBack();
				break;
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
				while (mBackManager.peek().CONTENT_ITEM.mode != 0
						&& mBackManager.peek().CONTENT_ITEM.mode != 1
						&& mBackManager.peek().CONTENT_ITEM.mode != 2
						&& !mBackManager.peek().IS_SEARCH_DISPLAYED) {
					// drop entries until a top level content or a search
					// entry is on top
					mBackManager.pop();
				}
				goBack();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity must implement OnGalleryChangeListener. Otherwise attaching fails.
			mChangeListener = (OnGalleryChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSectionSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.content_webview, container,
				false);

		// Must be assigned before the adapter is created, because the adapter's constructor hands
		// mGallery to the webview factory.
		mGallery = (CustomGallery) view.findViewById(R.id.gallery);

		mWVAdapter = new CustomGalleryAdapter(view.getContext(),
				getActivity());
		mGallery.setAdapter(mWVAdapter);
		mGallery.setOnItemSelectedListener(new MyOnItemSelectedListener());
		// The negative spacing makes the neighbouring views overlap by one pixel.
		mGallery.setSpacing(-1);
		mGalleryProgress = (ProgressBar) view
				.findViewById(R.id.galleryProgress);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Selection positions and adjacency both depend on a non-empty section list.
		if (MainActivity.sStructure.sectionsSize() == 0) {
			throw new RuntimeException(
					"Section list is zero lengthed. Cannot proceed.");
		}
		// start in the middle of the (practically endless) gallery so that
		// the user can move left and right
		int max_offset = (1<<29)-1; 
		// Start far from both ends of the practically endless gallery (max_offset is 536870911).
		// Because of the modulo, item equals the number of sections unless there are at least
		// max_offset of them.
		int item = MainActivity.sStructure.sectionsSize() % max_offset;

		// Every branch makes the start position 2 mod 3, which getView maps to mParentView3, the
		// master (home) view. max_offset is 1 mod 3, so for item 10 (10 % 3 = 1) the selection is
		// 536870911 - 10 - 1 = 536870900, which is 2 mod 3. If mViewIds gains or loses an entry,
		// this table must be worked out again.
		switch (item % mWVAdapter.mViewIds.length) {
			case 0 :
				mGallery.setSelection(max_offset - item
						+ 1);
				break;
			case 1 :
				mGallery.setSelection(max_offset - item - 1);
				break;
			default :
				mGallery.setSelection(max_offset - item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// The dialog is static and outlives the fragment, so it is dismissed here and cleared.
		if (CustomGalleryAdapter.sProgress != null) {
			CustomGalleryAdapter.sProgress.dismiss();
			CustomGalleryAdapter.sProgress = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles a new selection in the gallery.
	 * 
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private ContentItem mPreviouslySelectedCI = null;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			CustomWebView cw = mWVAdapter.getCustomWebView((View) view);

			if (cw.getContentMode() == 0) {
				getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
			} else {
				getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			}

			// The page being left is pushed along with the scroll position that goLeft, goRight or
			// goSection saved just before the move. No push happens on the first selection of this
			// listener.
			if (mPreviouslySelectedCI != null) {
				mBackManager.push(mPreviouslySelectedCI,
						mPreviousScrollPosition,
						saveSearchPopoverForNextHistoryRecord);
				// The search popover flag applies to one history entry only.
				saveSearchPopoverForNextHistoryRecord = false;
			}

			// This must run after the push above, because the pop removes that very push.
			if (dontRemeberNextLoadInHistory) {
				// the selection came from going back, so it is not recorded
				mBackManager.pop();
				dontRemeberNextLoadInHistory = false;
				if (showSearchBoxOnBack) {
					SearchPopover.RESET_RESULT_LIST = false;
					((MainActivity) getActivity())
							.showPopover(1);
				}
				showSearchBoxOnBack = false;
			}

			mPreviouslySelectedCI = cw.getContentItem();

			// Runs before loadNeighboringView, so views left by a top level content are paged up
			// before being refilled.
			mWVAdapter.notifyDeselectedViews();

			switch (cw.getContentMode()) {
				case -1 :
					FTLog.d("unknown content mode");
					break;
				case 0 :
					mLastSection = cw.getContentItem();
					mGallery.setCanDisplayViewToRight(true);
					mGallery.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					break;
				case 1 :
					mLastSection = cw.getContentItem();
					mGallery.setCanDisplayViewToRight(true);
					mGallery.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					break;
				case 2 :
					mLastSection = cw.getContentItem();
					mGallery.setCanDisplayViewToRight(true);
					mGallery.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					break;
				case 3 :
					// default is true, so switch it off
					mGallery.setCanDisplayViewToRight(false);
					mGallery.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					break;

			}

			mChangeListener.onGalleryChange(cw.getContentItem());

			mWVAdapter.runCmdWebViews(cw.webviewId, "removeDFPAdverts()");

			mWVAdapter.alphaUnselected(cw);

			mWVAdapter.loadNeighboringView(cw, position);

			mWVAdapter.notifyWebViews(
					CustomGalleryAdapter.MSG_ALL, "transition_ended", null);

			mWVAdapter.runCmdWebViews(cw.webviewId, "galleryChange()");
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			// No action
		}
	}

	/**
	 * Defined by the enclosing activity for callback when the gallery changes
	 * its displayed content.
	 */
	public interface OnGalleryChangeListener {
		public void onGalleryChange(ContentItem ci);
	}

	/**
	 * A gallery that detects the horizontal direction of a swipe and sets the
	 * animation duration proportional to the fling speed.
	 * 
	 */
	public static class CustomGallery extends Gallery {
		/**
		 * used on touch intercept to quickly test for horizontal scrolling
		 */
		private static int HORIZONTAL_SCROLL_THRESHOLD = 30;

		/**
		 * x/y values captured on ACTION_DOWN, used on ACTION_MOVE to work out
		 * the direction intended by the user
		 */
		private float mTouchStartX = 0.0f, mTouchStartY = 0.0f;

		/**
		 * set once the intercept has determined that the user is scrolling
		 * horizontally
		 */
		public boolean mInScrollMode = false;

		/**
		 * set on ACTION_DOWN and cleared once the move is found to be
		 * vertical
		 */
		private boolean mTrackingMoves = false;

		/**
		 * Whether the gallery may move to the view on the right. Default is
		 * true.
		 */
		private boolean mCanDisplayGalleryViewToRight = true;

		public CustomGallery(Context context) {
			super(context);
		}

		public CustomGallery(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velX,
				float velY) {
			boolean dirRight = false;
			if (velX > 0) {
				// fling from left to right
				dirRight = false;
			} else {
				// fling right to left
				dirRight = true;
			}
			// A positive velX means the finger moved to the right, which shows the view on the
			// left. A fling to the right-hand view is ignored while that view is blocked, but
			// returning true still consumes it, so Gallery's own fling never runs.
			if (!dirRight || mCanDisplayGalleryViewToRight) {
				// remaining distance divided by the fling speed, the speed
				// being limited to the gallery width and at least 250
				float animationGalleryWidth = (float) this.getWidth();
				float animationSpeed = Math.abs(velX);
				float animationDistance = Math.abs(e1.getX() - e2.getX());
				// The divisor is the fling speed clamped to between 250 and the gallery width,
				// with the width taking priority. For example, width 800, distance 200 and velX
				// -3000 give 600 / 800 = 0.75 s, or 750 ms. With velX -100 they give 600 / 250 =
				// 2.4 s.
				float durationSeconds = (animationGalleryWidth - animationDistance)
						/ (animationSpeed > animationGalleryWidth ? animationGalleryWidth
								: (animationSpeed < 250 ? 250 : animationSpeed));
				int animationDuration = (int) (1000 * durationSeconds);
				setAnimationDuration(animationDuration);
				// Moves exactly one item, like a key press, rather than a distance based on the
				// fling.
				onKeyDown(dirRight ? KeyEvent.KEYCODE_DPAD_RIGHT
						: KeyEvent.KEYCODE_DPAD_LEFT, null);
			}
			return true;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// The super call comes first so Gallery keeps its own gesture state even when this
			// method returns false.
			super.onInterceptTouchEvent(ev);
			int action = ev.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN :
					mTrackingMoves = true;
					mTouchStartX = ev.getX();
					mTouchStartY = ev.getY();
					// If a horizontal scroll is still in progress, the new gesture is intercepted
					// straight away.
					return mInScrollMode;
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP :
					return false;
				case MotionEvent.ACTION_MOVE :
					CustomWebView cw = mWVAdapter
							.getCustomWebView(mGallery.getSelectedView());
					ContentItem currentContent = cw.getContentItem();

					if (currentContent.mode == 3) {
						// touches on articles are never intercepted
						return false;
					}

					float mCurrentMoveX = ev.getX();
					// Moves shorter than HORIZONTAL_SCROLL_THRESHOLD pixels along x are left to
					// the child. Once a gesture has been judged vertical, mTrackingMoves stays
					// false until the next ACTION_DOWN.
					if (!mTrackingMoves
							|| (Math.abs(mTouchStartX - mCurrentMoveX) < HORIZONTAL_SCROLL_THRESHOLD)) {
						return false;
					}

					float mCurrentMoveY = ev.getY();

					if (Math.abs(mTouchStartY - mCurrentMoveY) > Math
							.abs(mTouchStartX - mCurrentMoveX)) {
						// user meant to move vertically, not horizontally
						mTrackingMoves = false;
						return false;
					}

					if (!mCanDisplayGalleryViewToRight
							&& mTouchStartX > mCurrentMoveX) {
						// moving to the right view is not allowed
						return false;
					} else {
						switch (currentContent.mode) {
							// The fall-through is deliberate. Modes 0, 1 and 2 all allow moving
							// right and all preload the adjacent section.
							case 0 :
								mCanDisplayGalleryViewToRight = true;
							case 1 :
								mCanDisplayGalleryViewToRight = true;
							case 2 :
								mCanDisplayGalleryViewToRight = true;

								// prepare the adjacent view with the adjacent
								// section
								int galleryPos = getPositionForView(mGallery
										.getSelectedView());
								if (mTouchStartX > mCurrentMoveX) {
									// user scrolling towards the next view
									CustomWebView nextView = mWVAdapter
											.getCustomWebView((View) (getItemAtPosition(galleryPos + 1)));
									int mode = nextView.getContentMode();
									// the condition never holds, so the next
									// view is always checked
									if (!(mode == 0
											&& mode == 1
											&& mode == 2)) {
										String secid = mWVAdapter.mRouter
												.getAdjacentSectionId(1,
														cw.getContentSectionId());
										ContentItem ci = new ContentItem(
												mWVAdapter.mRouter
														.getModeFromId(secid),
												mWVAdapter.mRouter
														.getAdjacentSectionId(
																1,
																cw.getContentSectionId()));

										String cmd = mWVAdapter.mRouter
												.getSectionCmd(ci);
										if (!nextView.getContentItem()
												.equals(ci)) {
											nextView.loadUrl(ci, cmd);
										}
									}

								} else {
									// user scrolling towards the previous view
									CustomWebView nextView = mWVAdapter
											.getCustomWebView((View) (getItemAtPosition(galleryPos - 1)));

									int mode = nextView.getContentMode();
									// the condition never holds, so the
									// previous view is always checked
									if (!(mode == 0
											&& mode == 1
											&& mode == 2)) {
										String secid = mWVAdapter.mRouter
												.getAdjacentSectionId(-1,
														cw.getContentSectionId());
										ContentItem ci = new ContentItem(
												mWVAdapter.mRouter
														.getModeFromId(secid),
												mWVAdapter.mRouter
														.getAdjacentSectionId(
																-1,
																cw.getContentSectionId()));

										String cmd = mWVAdapter.mRouter
												.getSectionCmd(ci);
										if (!nextView.getContentItem()
												.equals(ci)) {
											nextView.loadUrl(ci, cmd);
										}
									}
								}
								break;
							case 3 :
							case 5 :
							case 6 :
							case 7 :
							// Modes 4 to 7 forbid moving right and report the current content
							// again. Mode 3 never gets here because of the early return above.
							case 4 :
								mCanDisplayGalleryViewToRight = false;
								mChangeListener.onGalleryChange(currentContent);
								break;
							default :
								break;
						}
					}

					// synthesise a down event at the start position so the
					// gallery scrolls from there
					long now = SystemClock.uptimeMillis();
					// The child view consumed the real ACTION_DOWN, so Gallery's onTouchEvent
					// never saw it. Feeding it a down at the original start point lets the
					// gallery's scroll begin from where the finger first landed, not from the
					// point where interception started.
					MotionEvent motionEventDown = MotionEvent.obtain(now, now,
							MotionEvent.ACTION_DOWN, mTouchStartX,
							mTouchStartY, ev.getMetaState());
					onTouchEvent(motionEventDown);

					setAnimationDuration(250);
					// we are now scrolling horizontally
					mInScrollMode = true;
					return mInScrollMode;
				default :
					return false;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP :
					// finished with touch, so be done with it
					mInScrollMode = false;
					break;
				case MotionEvent.ACTION_MOVE :
					// While the right-hand view is blocked, leftward finger moves are swallowed
					// without reaching Gallery, so it cannot scroll.
					if (!mCanDisplayGalleryViewToRight
							&& event.getX() < mTouchStartX) {
						return false;
					}
					break;
			}

			return super.onTouchEvent(event);
		}

		/**
		 * @param b
		 *            true if the gallery may move to the view on the right,
		 *            false to prevent it
		 */
		public void setCanDisplayViewToRight(boolean b) {
			mCanDisplayGalleryViewToRight = b;
		}
	}

	public static class CustomGalleryAdapter extends BaseAdapter {
		public static final int MSG_ALL = 10, MSG_SLAVES = 11, MSG_MASTER = 12,
				MSG_OTHERS = 13;

		private static final int masterWebView_id = 3;

		private static final int slaveWebView1_id = 1;
		private static final int slaveWebView2_id = 2;

		/**
		 * directions of movement in the gallery
		 */
		private static final int DIRECTION_LEFT = -1;
		private static final int DIRECTION_RIGHT = +1;

		/**
		 * root content view for {@link #slaveWebView1}
		 */
		private View mParentView1;

		/**
		 * root content view for {@link #slaveWebView2}
		 */
		private View mParentView2;

		/**
		 * root content view for {@link #masterWebView}
		 */
		private View mParentView3;

		/**
		 * our master WebView
		 */
		private CustomWebView masterWebView;

		/**
		 * slave webviews
		 */
		private CustomWebView slaveWebView1, slaveWebView2;

		/**
		 * base url used by webviews for loading
		 */
		private String mBaseUrl;

		/**
		 * saved cache buster used by the webviews
		 */
		private String mCacheBuster;

		protected Context mContext;

		protected Activity mActivity;

		/**
		 * just used to manage number of webviews to return
		 */
		public int[] mViewIds = {slaveWebView1_id, slaveWebView2_id,
				masterWebView_id};

		/**
		 * page ids
		 */
		public ArrayList<String> mPageIds = new ArrayList<String>();

		public int contentOffset = 0;

		/**
		 * loading dialog shown while the webviews are set up
		 */
		public static LoadDialog sProgress;

		/**
		 * router wrapper class
		 */
		public Router mRouter = new Router();

		/**
		 * Instantiate web views that will be used by the adapter, and read the
		 * cache buster and base url.
		 * 
		 * @param context
		 */
		@SuppressWarnings("deprecation")
		public CustomGalleryAdapter(Context context, Activity activity) {

			// Set up and show the web page loading dialog
			sProgress = new LoadDialog(activity, false, 600);
			// A dim amount of 0 keeps the screen behind the loading dialog undimmed.
			WindowManager.LayoutParams lp = sProgress.getWindow().getAttributes();

			lp.dimAmount = 0;
			sProgress.getWindow().setAttributes(lp);
			sProgress.show();

			if (MainActivity.sStructure == null) {
				FTLog.error(
						"MainActivity.sStructure is null, cant call MainActivity.sStructure.getSectionIds()");
				FTLog.error(
						"finishing app for a more gracefull exsit...");
				activity.finish();
				return;
			}
			// The section ids are copied into mPageIds, whose size goSection uses as a modulus.
			mPageIds = MainActivity.sStructure.getSectionIds();

			mContext = context;
			mActivity = activity;

			String cacheBuster = unpackCacheBuster(context);
			setCacheBuster(cacheBuster);
			String baseUrl = unpackBaseUrl(context);
			setBaseUrl(baseUrl);

			if (Debug.is_debug(mContext)) {
				Toast.makeText(mContext,
						"DEBUG: using - " + baseUrl,
						Toast.LENGTH_LONG).show();
			}

			LayoutInflater mInflater = mActivity.getLayoutInflater();

			mParentView1 = mInflater.inflate(R.layout.custom_webview, null);
			mParentView1.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			mParentView2 = mInflater.inflate(R.layout.custom_webview, null);
			mParentView2.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			mParentView3 = mInflater.inflate(R.layout.custom_webview, null);
			mParentView3.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));

			// mGallery must already be assigned (onCreateView sets it before creating this
			// adapter) because the factory keeps it.
			CustomWebViewFactory fact = new CustomWebViewFactory(
					(MainActivity) activity, mGallery, this);
			int homesecIdx = MainActivity.sStructure
					.indexOfSecName("Front page");
			// The first slave shows the section that follows the one named "Front page".
			String secid = MainActivity.sStructure.getSectionID(homesecIdx + 1);

			// the master view shows home
			ContentItem ci = new ContentItem(0);
			masterWebView = fact.newMasterWebView(masterWebView_id,
					(CustomWebView) mParentView3.findViewById(R.id.webview),
					MainActivity.isVersionUpdate, ci);

			// the first slave view shows the section after the front page
			ContentItem ci1 = new ContentItem(1, secid);
			slaveWebView1 = fact.newSlaveWebView(slaveWebView1_id,
					(CustomWebView) mParentView1.findViewById(R.id.webview), ci1,
					"category/" + secid);

			// the second slave view shows markets data
			ContentItem ci2 = new ContentItem(2,
					"marketsdata");
			slaveWebView2 = fact.newSlaveWebView(slaveWebView2_id,
					(CustomWebView) mParentView2.findViewById(R.id.webview), ci2,
					"marketsdata");
		}

		/**
		 * Animates the selected webview to full opacity and all the others to
		 * half opacity.
		 * 
		 * @param parentWV
		 *            the selected webview
		 */
		public void alphaUnselected(CustomWebView parentWV) {
			ObjectAnimator anim;
			// Each view animates over 250 ms, the same as the touch scroll duration. Views are
			// compared by identity.
			if (slaveWebView1 != parentWV) {
				anim = ObjectAnimator.ofFloat(slaveWebView1, "alpha", 0.5f)
						.setDuration(250);
				anim.start();
			} else {
				anim = ObjectAnimator.ofFloat(slaveWebView1, "alpha", 1f)
						.setDuration(250);
				anim.start();
			}
			if (slaveWebView2 != parentWV) {
				anim = ObjectAnimator.ofFloat(slaveWebView2, "alpha", 0.5f)
						.setDuration(250);
				anim.start();
			} else {
				anim = ObjectAnimator.ofFloat(slaveWebView2, "alpha", 1f)
						.setDuration(250);
				anim.start();
			}
			if (masterWebView != parentWV) {
				anim = ObjectAnimator.ofFloat(masterWebView, "alpha", 0.5f)
						.setDuration(250);
				anim.start();
			} else {
				anim = ObjectAnimator.ofFloat(masterWebView, "alpha", 1f)
						.setDuration(250);
				anim.start();
			}
		}

		/**
		 * clear the cache of each webview and reload them (only in debug
		 * mode).
		 */
		public void clearCachesAndReload() {
			if (Debug.is_debug(mContext)) {
				masterWebView.clearCache(true);
				slaveWebView1.clearCache(true);
				slaveWebView2.clearCache(true);
				// Call this so we reload the pages
				slaveWebView1.sendNotification("authclosed");
				slaveWebView2.sendNotification("authclosed");
				masterWebView.sendNotification("authclosed");
			}
		}

		@Override
		public int getCount() {
			// The gallery is practically endless, and the three parent views are reused cyclically
			// by position.
			return Integer.MAX_VALUE;
		}

		/**
		 * @param currentView
		 *            the parent view contained in the Gallery
		 * @return the CustomWebView held by that parent view, or null
		 */
		public CustomWebView getCustomWebView(View currentView) {
			CustomWebView ret = null;
			if (currentView != null) {
				// Only the three parent views map to a webview. Any other view, or null, gives
				// null.
				if (currentView.equals(mParentView1)) {
					ret = slaveWebView1;
				} else if (currentView.equals(mParentView2)) {
					ret = slaveWebView2;
				} else if (currentView.equals(mParentView3)) {
					ret = masterWebView;
				}
			}
			return ret;
		}

		/**
		 * @param mBaseUrl
		 *            the mBaseUrl to set
		 */
		public void setBaseUrl(String mBaseUrl) {
			this.mBaseUrl = mBaseUrl;
		}

		/**
		 * @return the mBaseUrl
		 */
		public String getBaseUrl() {
			return mBaseUrl;
		}

		/**
		 * @param mCacheBuster
		 *            the mCacheBuster to set
		 */
		public void setCacheBuster(String mCacheBuster) {
			this.mCacheBuster = mCacheBuster;
		}

		/**
		 * @return the mCacheBuster
		 */
		public String getCacheBuster() {
			return mCacheBuster;
		}

		@Override
		public Object getItem(int position) {
			// the position is mapped onto the three parent views
			int posmod = position % mViewIds.length;
			Object ret;
			switch (posmod) {
				case 0 :
					ret = mParentView1;
					break;
				case 1 :
					ret = mParentView2;
					break;
				case 2 :
					ret = mParentView3;
					break;
				default :
					throw new RuntimeException(
							"Looking for non-exsisting WebView");
			}
			return ret;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// the position is mapped onto the three parent views
			int posmod = position % mViewIds.length;
			View viewHolder = null;
			switch (posmod) {
				case 0 :
					viewHolder = mParentView1;
					break;
				case 1 :
					viewHolder = mParentView2;
					break;
				default :
					viewHolder = mParentView3;
					break;
			}
			return viewHolder;
		}

		public boolean isOnline() {
			ConnectivityManager cm = (ConnectivityManager) mActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// When there is no active network info, the device counts as offline.
			if (cm != null && cm.getActiveNetworkInfo() != null) {
				return cm.getActiveNetworkInfo().isConnected();
			}
			return false;
		}

		/**
		 * Called after a selection to prepare the views next to the selected
		 * one.
		 * 
		 * @param cw
		 * @param pos
		 */
		public void loadNeighboringView(CustomWebView cw, int pos) {
			// For top level content, both neighbours are refreshed with the adjacent sections, but
			// only when they already have a content id that differs.
			if (cw.getContentMode() == 1
					|| cw.getContentMode() == 2
					|| cw.getContentMode() == 0) {
				View v = (View) (mWVAdapter.getItem(pos));
				View vright = (View) (mWVAdapter.getItem(pos + 1));
				View vleft = (View) (mWVAdapter.getItem(pos - 1));

				CustomWebView cwn = mWVAdapter.getCustomWebView(v);
				CustomWebView cwnnextcw = mWVAdapter.getCustomWebView(vright);
				CustomWebView cwnpreviousl = mWVAdapter.getCustomWebView(vleft);

				String sectionId = cwn.getContentSectionId();
				String nextId = mRouter.getAdjacentSectionId(1, sectionId);
				String prevId = mRouter.getAdjacentSectionId(-1, sectionId);

				if (cwnnextcw.getContentId() != null
						&& !cwnnextcw.getContentId().equals(nextId)) {
					ContentItem ci = new ContentItem(1, nextId);
					String cmd = mRouter.getSectionCmd(ci);
					if (!cwnnextcw.getContentItem().equals(ci)) {
						cwnnextcw.loadUrl(ci, cmd);
					}
				}

				if (cwnpreviousl.getContentId() != null
						&& !cwnpreviousl.getContentId().equals(prevId)) {
					ContentItem ci = new ContentItem(1, prevId);
					String cmd = mRouter.getSectionCmd(ci);
					if (!cwnpreviousl.getContentItem().equals(ci)) {
						cwnpreviousl.loadUrl(ci, cmd);
					}
				}
			} else if (cw.getContentMode() == 3) {
				View vleft = (View) (mWVAdapter.getItem(pos - 1));
				View vright = (View) (mWVAdapter.getItem(pos + 1));
				CustomWebView cwnnextcw = mWVAdapter.getCustomWebView(vright);
				BackManager.HistoryEntry prevCi = mBackManager.peek();

				CustomWebView cwnpreviousl = mWVAdapter.getCustomWebView(vleft);

				// both neighbours show the previous history entry
				String cmd = mRouter.getSectionCmd(prevCi.CONTENT_ITEM);
				if (!cwnpreviousl.getContentItem().equals(prevCi.CONTENT_ITEM)) {
					cwnpreviousl.loadUrl(prevCi.CONTENT_ITEM, cmd);
				}
				cwnnextcw.loadUrl(prevCi.CONTENT_ITEM, cmd);

				switch (prevCi.CONTENT_ITEM.mode) {
					case 0 :
					case 1 :
					case 2 :
						cwnpreviousl.scrollTo(0, prevCi.SCROLL_POSITION);
						break;

				}
			}
		}

		/**
		 * Sends a notification to the webviews in this adapter.
		 * 
		 * @param recipient
		 *            send to
		 * @param message
		 *            msg to send
		 * @param caller
		 *            only applies when recipient is {@link #MSG_OTHERS}
		 */
		public void notifyWebViews(int recipient, String message,
				CustomWebView caller) {
			switch (recipient) {
				case MSG_SLAVES :
					slaveWebView1.sendNotification(message);
					slaveWebView2.sendNotification(message);
					break;
				case MSG_MASTER :
					masterWebView.sendNotification(message);
					break;
				case MSG_OTHERS :
					if (caller != null) {
						// Every view except caller is notified, and the auth popover is notified
						// as well.
						for (CustomWebView w : new CustomWebView[]{
								slaveWebView1, slaveWebView2, masterWebView}) {
							if (caller != w) {
								w.sendNotification(message);
							}
						}
						AuthPopover.sendNotification(message);
					} else {
						FTLog.error(
								"Asked to notify 'other' webviews but did not specify which view is the caller");
					}
					break;
				default :
					// the selected view first, then the others
					CustomWebView currentView = mWVAdapter
							.getCustomWebView(mGallery.getSelectedView());
					for (CustomWebView v : new CustomWebView[]{
							slaveWebView1, slaveWebView2, masterWebView}) {
						if (v == currentView) {
							v.sendNotification(message);
						}
					}

					for (CustomWebView w : new CustomWebView[]{
							slaveWebView1, slaveWebView2, masterWebView}) {
						if (currentView != w) {
							w.sendNotification(message);
						}
					}
					AuthPopover.sendNotification(message);
					break;
			}
		}
		
		/**
		 * Sends a notification to the webviews in this adapter; the views that
		 * are not selected are notified after a delay.
		 * 
		 * @param recipient
		 *            send to
		 * @param message
		 *            msg to send
		 */
		public void notifyWebViewsWithDelay(int recipient, final String message) {
			switch (recipient) {
			
				case MSG_SLAVES :
					slaveWebView1.sendNotification(message);
					slaveWebView2.sendNotification(message);
					break;
				case MSG_MASTER :
					masterWebView.sendNotification(message);
					break;
				default:
					final CustomWebView currentView = mWVAdapter
							.getCustomWebView(mGallery.getSelectedView());
					for (CustomWebView v : new CustomWebView[]{
							slaveWebView1, slaveWebView2, masterWebView}) {
						if (v == currentView) {
							v.sendNotification(message);
						}
					}

					final CustomWebView[] webViews = { slaveWebView1, slaveWebView2,masterWebView};
					// Views other than the selected one are notified 500 ms later from the Timer's
					// own thread, not the UI thread. MSG_OTHERS falls into this branch too, and
					// AuthPopover is not notified here.
					final Timer t = new Timer();
					t.schedule(new TimerTask() {

						@Override
						public void run() {
							for (CustomWebView w : webViews) {
								if (w != currentView) {
									w.sendNotification(message);
								}
							}
							t.cancel();
						}
					}, 500);
					break;
				
			}
		}

		/**
		 * Called when the master CustomWebView has been loaded.
		 */
		public void pageLoaded() {
			FTLog.d("MASTER LOADED");
			// The slaves start loading only after the master has finished.
			slaveWebView1.slaveLoad();
			slaveWebView2.slaveLoad();
		}

		/**
		 * Runs a command on one, several or all webviews.
		 * 
		 * @param viewId
		 * @param xjson
		 */
		public void runCmdWebViews(int viewId, String xjson) {
			// The MSG_ constants (10 to 13) and the webview ids (1 to 3) share this switch without
			// clashing. MSG_ALL, MSG_OTHERS and any other value run the command on all three
			// views.
			switch (viewId) {
				case MSG_SLAVES :
					slaveWebView1.loadCommand(xjson);
					slaveWebView2.loadCommand(xjson);
					break;
				case MSG_MASTER :
					masterWebView.loadCommand(xjson);
					break;
				case slaveWebView1_id :
					slaveWebView1.loadCommand(xjson);
					break;
				case slaveWebView2_id :
					slaveWebView2.loadCommand(xjson);
					break;
				case masterWebView_id :
					masterWebView.loadCommand(xjson);
					break;
				default :
					// run on all web views
					FTLog.d(xjson);
					slaveWebView1.loadCommand(xjson);
					slaveWebView2.loadCommand(xjson);
					masterWebView.loadCommand(xjson);
					break;
			}
		}

		/**
		 * Notifies the webviews that are not selected that they have been
		 * deselected, and pages them up when a top level content is selected.
		 */
		public void notifyDeselectedViews() {
			CustomWebView currentView = mWVAdapter
					.getCustomWebView(mGallery.getSelectedView());

			// Only when a top level content is selected are the other views paged up.
			Boolean scrollViewsUp = false;
			switch (currentView.getContentItem().mode) {
				case 0 :
				case 1 :
				case 2 :
					scrollViewsUp = true;
					break;
			}

			CustomWebView[] all = new CustomWebView[]{masterWebView,
					slaveWebView1, slaveWebView2};
			for (CustomWebView eachWebView : all) {
				if (eachWebView != currentView) {
					if (scrollViewsUp) {
						eachWebView.pageUp(true);
					}
					// The script checks that mFT exists, so pages that do not define it ignore the
					// notification.
					eachWebView.loadUrl("javascript:(function() { if (typeof(mFT)!='undefined') mFT.appBridgeNotification(\"view_deselected\") })()");
				}
			}
		}

		/**
		 * @param c
		 * @return the base url from the app config
		 */
		private String unpackBaseUrl(Context c) {
			String[] projection3 = {"value"};
			String[] selectionArgs3 = {"site_url"};
			String selection3 = "key = ?";
			// The site URL comes from ConfigProvider and is empty when the key has no row. A stale
			// cursor is queried again and read once more.
			Cursor curs = c.getContentResolver().query(
					ConfigProvider.KEYV_URI, projection3, selection3,
					selectionArgs3, null);
			String val = "";
			if (curs != null) {
				try {
					if (curs.moveToFirst()) {
						val = curs.getString(0);
					}
					curs.close();
				} catch (StaleDataException e) {
					curs.requery();
					try {
						if (curs.moveToFirst()) {
							val = curs.getString(0);
						}
						curs.close();
					} catch (StaleDataException see) {
						see.printStackTrace();
						curs.close();
					}
				}
			}
			return val;
		}

		private String unpackCacheBuster(Context c) {
			String[] projection3 = {"value"};
			String[] selectionArgs3 = {"cb_string"};
			String selection3 = "key = ?";
			// The cache buster comes from DataProvider, and there is no retry on a stale cursor.
			Cursor curs = c.getContentResolver().query(
					DataProvider.CONTENT_URI_KEYV, projection3, selection3,
					selectionArgs3, null);
			String val = "";
			if (curs != null) {
				if (curs.moveToFirst()) {
					val = curs.getString(0);
				}
				curs.close();
			}
			return val;
		}

		/**
		 * Loads content into the webviews of the gallery and moves the
		 * gallery to them, waiting for the webview to finish loading.
		 * 
		 */
		public class Router {
			DelayedLoad mDelayedLoad;
			private Timer mDelayedTimer;
			private AsyncTask<Void, Void, Integer> mLoadWebViewTask;

			/**
			 * Gets the id of the section next to the given one, wrapping
			 * around at both ends of the section list.
			 * 
			 * @param dir
			 *            +1 for right/next -1 for left/previous
			 * @param sectionId
			 *            the section id to get the adjacent section to
			 * @return the adjacent section id, or the home section id if the
			 *         given section is unknown
			 */
			protected String getAdjacentSectionId(int dir, String sectionId) {
				// The index wraps at both ends. With 5 sections, index 0 with dir -1 gives index
				// 4, and index 4 with dir 1 gives index 0. An unknown id gives the home section id
				// whatever the direction. Only -1 and 1 are accepted.
				String ret = null;
				int ix = MainActivity.sStructure.indexOfSecId(sectionId);
				if (ix == -1) {
					ret = MainActivity.sStructure.getHomeSectionID();
				} else {
					switch (dir) {
						case -1 :
							if (ix == 0) {
								ret = MainActivity.sStructure
										.getSectionID(MainActivity.sStructure
												.sectionsSize() - 1);
							} else {
								ret = MainActivity.sStructure
										.getSectionID(ix - 1);
							}
							break;
						case 1 :
							if (ix == MainActivity.sStructure.sectionsSize() - 1) {
								ret = MainActivity.sStructure
										.getSectionID(0);
							} else {
								ret = MainActivity.sStructure
										.getSectionID(ix + 1);
							}
							break;
						default :
							throw new java.lang.RuntimeException(
									"Direction must be either 0 (left) or 1(right)"
											+ " Direction is: " + dir);
					}
				}
				return ret;
			}

			private int getModeFromId(String id) {
				int ret;
				// "marketsdata" maps to 2 and the home section id maps to 0. Every other id counts
				// as a section (1).
				if (id.equals("marketsdata")) {
					ret = 2;
				} else if (id.equals(MainActivity.sStructure.getHomeSectionID())) {
					ret = 0;
				} else {
					ret = 1;
				}
				return ret;
			}

			String getSectionCmd(ContentItem ci) {
				String ret;
				switch (ci.mode) {
					case 3 :
						// The article text goes inside a single quoted JavaScript string.
						// Backslashes are doubled before quotes are escaped, so the backslashes
						// added for quotes are not doubled again. For example, a'b becomes a\'b.
						// section_id and referrer_id are inserted unquoted.
						ret = ci.theArticle != null
								? "loadArticle('" + ci.id + "', "
										+ ci.section_id + ", "
										+ ci.referrer_id + ",'"
										// escape for a single quoted js string
										+ ci.theArticle.replace("\\", "\\\\")
												.replace("'", "\\'")
										+ "')"
								: "loadArticle('" + ci.id + "', "
										+ ci.section_id + ", "
										+ ci.referrer_id + ")";
						break;
					case 6 :
						ret = "loadBlankPage()";
						break;
					case 0 :
						ret = "loadHome()";
						break;
					case 2 :
						ret = "loadMarketsData()";
						break;
					case 4 :
						ret = "loadPortfolio()";
						break;
					case 1 :
						// A section item whose id is markets data or home uses the same loader as
						// modes 2 and 0. This matters because adjacent section ids can be either.
						if (ci.id.equals("marketsdata")) {
							ret = "loadMarketsData()";
						} else if (ci.id.equals(MainActivity.sStructure
								.getHomeSectionID())) {
							ret = "loadHome()";
						} else {
							ret = "loadSection(" + ci.id + ")";
						}
						break;
					case 5 :
						ret = "loadPage(" + ci.id + ")";
						break;
					case 7 :
						ret = "loadTearsheet(\"" + ci.id + "\")";
						break;
					default :
						// Unknown modes produce an empty command.
						ret = "";
						break;
				}
				return ret;
			}

			/**
			 * Loads the content into the view on the left and moves the
			 * gallery to it.
			 * 
			 * @param newContent
			 *            the content to load
			 */
			private void goLeft(final ContentItem newContent) {
				FTLog.d("goLeft(" + newContent + ")");

				((MainActivity) mActivity).vibrate();
				CustomWebView currentView = mWVAdapter
						.getCustomWebView(mGallery.getSelectedView());
				// Saved before leaving so that onItemSelected records it in the history entry for
				// this page.
				mPreviousScrollPosition = currentView.getScrollY();

				if (mDelayedLoad != null) {
					// Stops a pending tearsheet parent reload from a previous goRight.
					mDelayedLoad.cancel();
				}

				if (mLoadWebViewTask != null) {
					if (!mLoadWebViewTask.isCancelled()) {
						// A cancelled task runs onCancelled instead of onPostExecute, so an older
						// load can no longer move the gallery after this one.
						mLoadWebViewTask.cancel(false);
					}
				}

				int currentPosition = ((CustomGallery) mGallery)
						.getPositionForView(mGallery.getSelectedView());

				final String loadCmd = getSectionCmd(newContent);

				CustomWebView nextView = mWVAdapter
						.getCustomWebView((View) (mGallery
								.getItemAtPosition(currentPosition - 1)));
				// When the neighbour already holds the content, the gallery moves at once, without
				// the progress bar or waiting.
				if (!newContent.equals(nextView.getContentItem())) {
					nextView.loadUrl(newContent, loadCmd);
					mLoadWebViewTask = new LoadWebViewTask(nextView, DIRECTION_LEFT)
							.execute();
				} else {
					// content is already there, just scroll to it
					mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				}
				((CustomGallery) mGallery).setCanDisplayViewToRight(false);
			}

			/**
			 * Loads the content into the view on the right and moves the
			 * gallery to it.
			 * 
			 * @param newContent
			 *            the content to load
			 */
			private void goRight(final ContentItem newContent) {
				FTLog.d("goRight(" + newContent + ")");

				((MainActivity) mActivity).vibrate();

				CustomWebView currentView = mWVAdapter
						.getCustomWebView(mGallery.getSelectedView());
				mPreviousScrollPosition = currentView.getScrollY();

				if (mDelayedLoad != null) {
					mDelayedLoad.cancel();
				}

				if (mLoadWebViewTask != null) {
					if (!mLoadWebViewTask.isCancelled()) {
						mLoadWebViewTask.cancel(false);
					}
				}

				int currentPosition = ((CustomGallery) mGallery)
						.getPositionForView(mGallery.getSelectedView());

				final String loadCmd = getSectionCmd(newContent);

				final CustomWebView nextView = mWVAdapter
						.getCustomWebView((View) (mGallery
								.getItemAtPosition(currentPosition + 1)));
				// Set before any move is triggered, so both the immediate key move and the later
				// LoadWebViewTask move use 1000 ms.
				mGallery.setAnimationDuration(1000);

				if (mDelayedTimer != null) {
					mDelayedTimer.cancel();
				}
				Timer myt = new Timer(true);
				mDelayedTimer = myt;
				// for tearsheets the current view loads markets data later
				if (newContent.mode == 7) {
					ContentItem ci = new ContentItem(2);
					String parentCmd = mWVAdapter.mRouter.getSectionCmd(ci);
					mDelayedLoad = new DelayedLoad(currentView, ci, parentCmd);
					// First run after 1500 ms. DelayedLoad cancels itself in run, so the 1000 ms
					// period never repeats.
					myt.schedule(mDelayedLoad, 1500, 1000);
				}

				if (!newContent.equals(nextView.getContentItem())) {
					nextView.loadUrl(newContent, loadCmd);
					mLoadWebViewTask = new LoadWebViewTask(nextView, DIRECTION_RIGHT).execute();
				} else {
					// content is already there, just scroll to it
					mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
				((CustomGallery) mGallery).setCanDisplayViewToRight(false);
			}

			/**
			 * Loads a top level content into the adjacent view in the given
			 * direction and moves the gallery to it.
			 * 
			 * @param newContent
			 *            the content to load
			 * @param direction
			 *            -1 for left, 1 for right
			 */
			private void goSection(final ContentItem newContent, int direction) {
				FTLog.d("goSection(" + newContent + ")");

				((MainActivity) mActivity).vibrate();
				CustomWebView currentView = mWVAdapter
						.getCustomWebView(mGallery.getSelectedView());
				mPreviousScrollPosition = currentView.getScrollY();

				if (mLoadWebViewTask != null) {
					if (!mLoadWebViewTask.isCancelled()) {
						mLoadWebViewTask.cancel(false);
					}
				}

				if (mDelayedLoad != null) {
					mDelayedLoad.cancel();
				}

				((CustomGallery) mGallery).setCanDisplayViewToRight(true);

				int currentPosition = ((CustomGallery) mGallery)
						.getPositionForView(mGallery.getSelectedView());

				final String loadCmd = getSectionCmd(newContent);

				View nextParentView;
				int newPosition;
				switch (direction) {
					case -1 :
						nextParentView = (View) (mGallery
								.getItemAtPosition(currentPosition - 1));
						// For example, with currentPosition 536870900, direction 1, 10 page ids
						// and the new section at index 4, newPosition is 536870901 % 10 = 1 and
						// contentOffset is 1 - 4 = -3.
						newPosition = (currentPosition - 1)
								% mPageIds.size();
						break;
					case 1 :
						nextParentView = (View) (mGallery
								.getItemAtPosition(currentPosition + 1));
						newPosition = (currentPosition + 1)
								% mPageIds.size();
						break;
					default :
						throw new RuntimeException(
								"Direction must be either left or right. Direction is: "
										+ direction);
				}
				int actual = MainActivity.sStructure
						.indexOfSecId(newContent.section_id);
				contentOffset = newPosition - actual;

				final CustomWebView nextView = mWVAdapter
						.getCustomWebView(nextParentView);
				mGallery.setAnimationDuration(1000);
				if (direction == 1) {
					if (nextView.getContentItem().equals(newContent)) {
						// content is already there, just scroll to it
						mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					} else {
						nextView.loadUrl(newContent, loadCmd);
						mLoadWebViewTask = new LoadWebViewTask(nextView, direction).execute();
					}
				} else {
					if (nextView.getContentItem().equals(newContent)) {
						// content is already there, just scroll to it
						mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
					} else {
						nextView.loadUrl(newContent, loadCmd);
						mLoadWebViewTask = new LoadWebViewTask(nextView, direction).execute();
					}
				}
			}

			/**
			 * Loads an article; when offline only downloaded articles can be
			 * shown.
			 * 
			 * @param ci
			 */
			public void loadArticle(ContentItem ci) {
				// When offline, an article is only shown if it is stored locally.
				if (!isOnline()) {
					String selection3 = "id = ?";
					String[] projectionArticle3 = {
							"data",
							"id",
							"byline",
							"name",
							"details"};
					String[] selectionArgs3 = {ci.id};
					Cursor curs = mContext.getContentResolver().query(
							DataProvider.CONTENT_URI_ARTICLE,
							projectionArticle3, selection3, selectionArgs3,
							null);
					String result = "";
					if (curs != null) {
						try {
							if (curs.moveToFirst()) {
								Map<String, Object> resmap = new HashMap<String, Object>();
								resmap.put("content", curs.getString(0));
								resmap.put("id", curs.getString(1));
								resmap.put("byline", curs.getString(2));
								resmap.put("name", curs.getString(3));
								// Result is only filled when the details column holds parseable
								// JSON. A row without details, or with the text "NULL", counts as
								// not available.
								if (curs.getString(4) != null
										&& !curs.getString(4).equals("NULL")) {
									try {
										resmap.put("details", new JSONObject(
												curs.getString(4)));
										result = new JSONObject(resmap)
												.toString();
									} catch (Exception e) {
										FTLog.e(e.toString());
									}
								}
							}
						} catch (StaleDataException e) {
							// A stale cursor is queried again and read once more. A second failure
							// gives up and closes it.
							curs.requery();
							try {
								if (curs.moveToFirst()) {
									Map<String, Object> resmap = new HashMap<String, Object>();
									resmap.put("content", curs.getString(0));
									resmap.put("id", curs.getString(1));
									resmap.put("byline", curs.getString(2));
									resmap.put("name", curs.getString(3));
									if (curs.getString(4) != null
											&& !curs.getString(4).equals("NULL")) {
										try {
											resmap.put(
													"details",
													new JSONObject(curs
															.getString(4)));
											result = new JSONObject(resmap)
													.toString();
										} catch (Exception e) {
											FTLog.e(e.toString());
										}
									}
								}
							} catch (StaleDataException see) {
								see.printStackTrace();
								curs.close();
							}
						}

					}
					if (curs != null) {
						curs.close();
					}

					// Only the emptiness of result decides whether to go on, and nothing is loaded
					// when the article is unavailable.
					if (result.equals("")) {
						new AlertDialog.Builder(mActivity)
								.setMessage(
										"Sample News Android app could not load the requested article because you are offline and the article is not downloaded on your device")
								.setTitle("Article not available")
								.setIcon(
										R.drawable.ic_dialog_alert_holo_light)
								.setCancelable(true)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
						return;
					}
				}
				goRight(ci);
			}

			public void loadAuthReturn() {
				// reload the pages after authentication
				notifyWebViewsWithDelay(CustomGalleryAdapter.MSG_ALL, "authclosed");
			}

			public void loadBlankPage(boolean gallery_id) {
			}

			/**
			 * Moves the gallery to the home section, or reloads it if it is
			 * already displayed.
			 * 
			 * @param ci
			 */
			public void loadHome(ContentItem ci) {
				int nextSectionIndex = MainActivity.sStructure
						.indexOfSecId(MainActivity.sStructure.getHomeSectionID());

				CustomWebView cw = mWVAdapter
						.getCustomWebView(mGallery.getSelectedView());

				int sectidx = MainActivity.sStructure.indexOfSecId(cw
						.getContentId());

				int direction = DIRECTION_LEFT;
				// An unknown current section goes left. Markets data goes right, because home sits
				// to its right in the initial layout. Otherwise a lower index goes right. When
				// home is already shown, it is reloaded in place.
				if (sectidx == -1) {
					direction = DIRECTION_LEFT;
				} else if (cw.getContentItem().section_id.equals("marketsdata")) {
					direction = DIRECTION_RIGHT;
				} else if (sectidx < nextSectionIndex) {
					direction = DIRECTION_RIGHT;
				} else if (sectidx > nextSectionIndex) {
					direction = DIRECTION_LEFT;
				} else if (sectidx == nextSectionIndex) {
					reload(cw, ci);
					return;
				}
				goSection(ci, direction);
			}

			/**
			 * Moves the gallery to markets data, or reloads it if it is
			 * already displayed.
			 * 
			 * @param ci
			 */
			public void loadMarketsData(ContentItem ci) {
				int nextSectionIndex = MainActivity.sStructure
						.indexOfSecId("marketsdata");

				CustomWebView currentView = mWVAdapter
						.getCustomWebView(mGallery.getSelectedView());
				int sectidx = MainActivity.sStructure.indexOfSecId(currentView
						.getContentId());

				int direction = DIRECTION_LEFT;
				if (sectidx == -1) {
					direction = DIRECTION_LEFT;
				} else if (currentView.getContentItem().mode == 0) {
					direction = DIRECTION_LEFT;
				} else if (sectidx < nextSectionIndex) {
					direction = DIRECTION_RIGHT;
				} else if (sectidx > nextSectionIndex) {
					direction = DIRECTION_LEFT;
				} else if (sectidx == nextSectionIndex) {
					reload(currentView, ci);
					return;
				}

				goSection(ci, direction);
			}

			public void loadPage(String string) {
			}

			public void loadPortfolio(ContentItem ci) {
				goRight(ci);
			}

			/**
			 * Moves the gallery to the given section; nothing happens if it
			 * is already displayed.
			 * 
			 * @param ci
			 */
			public void loadSection(ContentItem ci) {
				int nextSectionIndex = MainActivity.sStructure
						.indexOfSecId(ci.section_id);

				CustomWebView cw = mWVAdapter
						.getCustomWebView(mGallery.getSelectedView());
				int sectidx = MainActivity.sStructure.indexOfSecId(cw
						.getContentId());

				int direction = -1;
				if (sectidx == -1) {
					direction = -1;
				} else if (sectidx < nextSectionIndex) {
					direction = 1;
				} else if (sectidx > nextSectionIndex) {
					direction = -1;
				} else if (sectidx == nextSectionIndex) {
					// Same section: nothing happens, not even a reload.
					return;
				}
				goSection(ci, direction);
			}

			/**
			 * Loads a tearsheet, which needs a connection.
			 * 
			 * @param ci
			 */
			public void loadTearsheet(ContentItem ci) {
				// A tearsheet needs a connection. Offline, only a dialog is shown and the gallery
				// stays put.
				if (isOnline() == false) {
					new AlertDialog.Builder(mActivity)
							.setMessage(
									"Sample News Android app could not load the requested tearsheet because you are offline")
							.setTitle("Tearsheet not available")
							.setIcon(R.drawable.ic_dialog_alert_holo_light)
							.setCancelable(true)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				} else {
					goRight(ci);
				}
			}

			/**
			 * Reloads the content into the given webview.
			 */
			private void reload(CustomWebView cw, ContentItem ci) {
				FTLog.d("RELOAD:" + ci.toString());
				String cmd = getSectionCmd(ci);
				cw.loadUrl(ci, cmd);
			}

			private class LoadWebViewTask extends AsyncTask<Void, Void, Integer> {
				private final CustomWebView mWebView;
				private final int mDirection;
				private static final int TIMEOUT = 2500;
				private final long mStartTime;

				/**
				 * @param wv
				 *            the webview being loaded
				 * @param direction
				 *            the direction to move the gallery once loading is
				 *            done
				 */
				public LoadWebViewTask(CustomWebView wv, int direction) {
					mWebView = wv;
					mDirection = direction;
					mStartTime = SystemClock.elapsedRealtime();
				}

				@Override
				protected void onPreExecute() {
					// The visible progress bar is also what makes goBack ignore back presses.
					mGalleryProgress.setVisibility(View.VISIBLE);
					CustomWebView selected = mWVAdapter
							.getCustomWebView(mGallery.getSelectedView());
					// On success, the selection handler's alphaUnselected restores opacity. On
					// cancel, onCancelled below does it.
					selected.setAlpha(0.5f);
				}

				@Override
				protected Integer doInBackground(Void... params) {
					// wait until the webview has finished loading or the
					// timeout has passed
					do {
						// Polls every 50 ms. Once loading stops, it waits another 200 ms before
						// moving. The 2500 ms timeout counts from construction, not from execute.
						SystemClock.sleep(50);
						if (!mWebView.isLoading()) {
							SystemClock.sleep(200);
							break;
						}
					} while (SystemClock.elapsedRealtime() < mStartTime
							+ TIMEOUT);
					// After a timeout the loading flag is cleared, and the gallery moves anyway.
					if (mWebView.isLoading()) {
						mWebView.setLoading(false);
					}
					return mDirection;
				}

				@Override
				protected void onPostExecute(Integer result) {
					mGalleryProgress.setVisibility(View.INVISIBLE);
					// The result is the direction given to the constructor. A move of one item
					// fires onItemSelected.
					if (result == DIRECTION_RIGHT) {
						mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					} else if (result == DIRECTION_LEFT) {
						mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
					}
				}

				@Override
				protected void onCancelled(Integer result) {
					mGalleryProgress.setVisibility(View.INVISIBLE);
					// Set selected view back to normal opacity
					CustomWebView selected = mWVAdapter
							.getCustomWebView(mGallery.getSelectedView());
					selected.setAlpha(1f);
				}
			}

			/**
			 * Loads content into a webview after a delay, on the UI thread.
			 */
			class DelayedLoad extends TimerTask {
				// the timer runs on its own thread, so the load is posted to
				// a handler
				private Handler mHandy = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// No load is made if the view already shows the item.
						if (cWView != null
								&& !cWView.getContentItem().equals(
										contentItem)) {
							cWView.loadUrl(contentItem, loadCmd);
						}
					}
				};
				CustomWebView cWView;
				String loadCmd;
				ContentItem contentItem;

				/**
				 * The handler above is created as a field during construction, so it binds to the
				 * looper of the constructing thread. goRight builds this on the UI thread, which
				 * is how the load gets back there from the Timer's thread.
				 */
				DelayedLoad(CustomWebView cwv, ContentItem ci, String cmd) {
					cWView = cwv;
					loadCmd = cmd;
					contentItem = ci;
				}

				@Override
				public void run() {
					mHandy.sendMessage(new Message());
					FTLog.d("Running");
					// Stops the repetition that goRight scheduled.
					cancel();
				}
			}
		}
	}

}
