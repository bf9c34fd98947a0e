/*
 * Starts the tablet app and routes navigation between a webview content pane, a section list and a
 * set of dialog popovers. onCreate records the installed version code and a cache-buster string in
 * a key/value content provider, then runs CreateStructureTask, which loads the section structure
 * from local storage or downloads it. On success layoutScreen adds the fragments and a stories
 * download service starts; on failure a no-network alert appears. The static isPortrait decides
 * the layout: landscape shows a sidebar and an account button, while portrait hides the sidebar
 * and puts a section selector button in the action bar. Selections, menu actions and broadcasts
 * caught by MessageReceiver are forwarded to the webviews through the static
 * ContentFragment.mWVAdapter, which is shared with the content fragment.
 */
package com.ft.news.honeycomb;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ft.news.R;
import com.ft.news.honeycomb.popovers.authentication.AuthPopover;
import com.ft.news.honeycomb.popovers.converter.CalcPopover;
import com.ft.news.honeycomb.popovers.search.SearchPopover;
import com.ft.news.shared.ConfigProvider;
import com.ft.news.shared.DataProvider;
import com.ft.news.shared.Debug;
import com.ft.news.shared.FTLog;
import com.ft.news.shared.Preferences;
import com.ft.news.shared.Structure;
import com.ft.news.shared.widget.FTWidgetService;
import com.nullwire.trace.ExceptionHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;

import org.xml.sax.XMLReader;

/**
 * The activity at the top of the hierarchy.
 */
public class MainActivity extends Activity implements OnItemSelectedListener, ContentFragment.OnGalleryChangeListener{

    public static final String NEW_STATUS_UPDATE = "Reg_Announcment_To_Webview";

    /**
     * Parsed section structure. The task creates it on a background thread, and menu, selection
     * and screen-update code read it on the UI thread. Being public static, it outlives this
     * instance and is reachable without a reference to the activity.
     */
    public static Structure sStructure;

    /**
     * Notification id cancelled when a broadcast carries intent data segments instead of a status.
     * Status broadcasts and the quit menu item cancel id 1 instead.
     */
    public static final int REG_NOTIFICATION_ID = 2;

    /**
     * Set once a fatal or no-network dialog has been shown. onPause then finishes the activity,
     * and showFatalError uses it so that only one fatal dialog is built.
     */
    private boolean mError = false;
    protected Activity mActivity = this;
    /**
     * Mirrors the content fragment's mode and is refreshed in onGalleryChange. onCreateOptionsMenu
     * picks the article menu only when it equals MODE_ARTICLE.
     */
    protected int mContentFragMode = MODE_HOME;
    /**
     * Each popover is created on first use in showPopover and reused after that. onDestroy
     * releases them through their static destroy methods.
     */
    SearchPopover mSearchPopover = null;
    AuthPopover mAuthPopover = null;
    CalcPopover mCalcPopover = null;
    private CreateStructureTask mCreateStructureTask = null;
    /**
     * True while an article id from the launching or newest intent still has to be opened.
     * onResume clears it only after handing the article to the router.
     */
    private boolean shouldLoadFromIntent = false;

    /**
     * Update region read at creation. onResume restarts the activity when the stored preference no
     * longer matches it.
     */
    private String mRegion;
    /**
     * Set by onCreate when the stored version code differs from the installed package's version
     * code; cleared at the start of each check.
     */
    public static boolean isVersionUpdate = false;
    /**
     * Shared-preference key for the signed-in flag. updateAuthStatus writes it, and addAuthButton
     * and onPrepareOptionsMenu read it, defaulting to false.
     */
    private static String PREFERENCE_SIGNED_IN = "Singed-in";

    //flags used in passing data between MainActivity and ContentFragment to indicate the content mode
    public final static int MODE_HOME = 0, MODE_SECTION = 1, MODE_MARKETS = 2,
                            MODE_ARTICLE= 3, MODE_PORTFOLIO = 4, MODE_PAGE = 5, 
                            MODE_BLANK = 6, MODE_TEARSHEET = 7;

    /**
     * Request code passed when the preferences screen is launched.
     */
    private static final int SHOW_PREFERENCES = 1;

    private NotificationManager notificationManager;
    private MessageReceiver mRec;

    protected ContentFragment mContentFrag;
    private SidebarFragment mSectionFrag;
    private DialogFragment mNavPopover;

    /**
     * Static orientation flag, set in onCreate and onConfigurationChanged. Layout, selection and
     * gallery code read it to choose between the sidebar and the selector button.
     */
    public static boolean isPortrait;
    
    private ProgressBar mSpinningProgress;
    private Button mAuthButton;
    /**
     * Limits showNoNetAlert to one dialog per activity instance. It is only ever set to true, so a
     * retry depends on the fresh activity that the Retry button starts.
     */
    private boolean showingNoNetDialog = false;
    /**
     * Obtains the section structure off the UI thread. It uses the copy that Structure reports as
     * stored locally; otherwise it downloads one, and in both cases it parses the section list.
     * onPostExecute runs on the UI thread and either lays out the screen or shows the no-network
     * alert.
     */
    private class CreateStructureTask extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog dialog;
        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays false if the download throws any exception, so every failure ends in the alert
            // branch of onPostExecute.
            boolean success = false;

            publishProgress(1);

            // try and read from local storage
            sStructure = new Structure(mActivity);
            // The local copy is preferred; a download is attempted only when none exists.
            if (sStructure.hasStructure()) {
                success = sStructure.populateSectionList();
            } else {
                try {
                    success = sStructure.downloadStructure();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parsing runs only after a successful download; a failed download leaves success
                // false.
                if (success) {
                    success = sStructure.populateSectionList();
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // On success the fragments are laid out first, then the stories-only download service
            // starts. On failure the no-network dialog appears, and it also sets mError.
            if (success) {
                FTLog.d("Structure download task completed successfully.");
                layoutScreen();
                startDownloadService(0);
            } else {
                FTLog.d("Structure download task failed.");
                showNoNetAlert();
            }
        }
    }


    /**
     * In landscape only, labels the account button from the stored signed-in flag and applies the
     * bold font loaded from assets. The button then opens the auth popover (type 0) after a 10 ms
     * vibration. updateAuthStatus calls it again, so the label follows sign-in changes.
     */
    void addAuthButton(){

    	if(!isPortrait){
    		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    		boolean signedIn = settings.getBoolean(PREFERENCE_SIGNED_IN, false);
    		if(signedIn)
    			mAuthButton.setText("Your account");
    		else
    			mAuthButton.setText("Sign in or subscribe");
    		mAuthButton.setTextAppearance(mActivity, R.style.AuthButtonStyle);

    		Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "BentonSansBold.ttf");
    		mAuthButton.setTypeface(tf);

    		mAuthButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				vibrate();
    				showPopover(0);
    			}
    		});
    		// Replaces whatever custom view the action bar held, including the empty placeholder
    		// set in toggleSectionSelector.
    		getActionBar().setCustomView(mAuthButton);
    	}
    }

    /**
     * In portrait only, puts a button 500 pixels wide into the action bar's custom view; tapping
     * it opens the section navigation popover.
     */
    private void addSectionSelecterButton(){
    	if(isPortrait){
    		Button b = new Button(getApplicationContext());
    		ColorDrawable cd = new ColorDrawable();
    		cd.setAlpha(255);
    		b.setBackgroundDrawable(cd);
    		b.setWidth(500);
    		b.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				FTLog.d("Button clicked");
    				showSectionPopover();
    			}
    		});
    		getActionBar().setCustomView(b);
    	}
    }

    public int getCurrentSectionPosition() {
        // Index of the content fragment's section within the structure, or 0 before layoutScreen
        // has created the content fragment.
        return (mContentFrag != null) ? sStructure.indexOfSecId(mContentFrag.getSectionId()) : 0;
    }

    /**
     * Set up screen regions and replace placeholder spinner with ContentFragment and SectionSelection
     * views. Instantiate the ContentFragment and pass it to the FragmentManager for it to take control of.
     */
    private void layoutScreen() {
    	// The content fragment is always added. The sidebar is attached only in landscape;
    	// portrait hides its container and uses the action-bar selector button.
    	// commitAllowingStateLoss lets this run from onPostExecute even if the activity state has
    	// already been saved.
    	mContentFrag = new ContentFragment();
    	getFragmentManager().beginTransaction().add(R.id.content_frag, mContentFrag, "contentsection").commitAllowingStateLoss();
    	getFragmentManager().beginTransaction().show(mContentFrag);

    	mSectionFrag = new SidebarFragment();
    	if(!isPortrait){
    		getFragmentManager().beginTransaction().add(R.id.side_frag, mSectionFrag, "sidesection").commitAllowingStateLoss();
    		getFragmentManager().beginTransaction().show(mSectionFrag);
    	}else{
    		findViewById(R.id.side_frag).setVisibility(View.GONE);
    		addSectionSelecterButton();
    	}
    	// The startup spinner is hidden once the fragments are placed. Enabling the custom view
    	// shows whichever button the orientation code put there.
    	mSpinningProgress.setVisibility(ProgressBar.INVISIBLE);
    	ActionBar ab = getActionBar();
    	ab.setDisplayShowTitleEnabled(false);
    	ab.setDisplayShowCustomEnabled(true);
    	ab.setDisplayUseLogoEnabled(true);
    }

    /**
     * Runs when the activity handles a configuration change itself. It records the new
     * orientation, swaps the sidebar and selector button, removes any open section popover, and
     * reloads the splash image if it is still showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {


	// Check orientation and record it so known when we launch the section storyselector
	isPortrait=(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT);

	toggleSectionSelector();

	// Remove any open dialogs
	FragmentTransaction ft = getFragmentManager().beginTransaction();
	// The section popover belongs to the portrait selector, so it is removed on any orientation
	// change.
	Fragment prev = getFragmentManager().findFragmentByTag("sectiondialog");
	if (prev != null && prev.isAdded()) {
	    ft.remove(prev);
	    ft.commitAllowingStateLoss();
	}

	ImageView splash=(ImageView)findViewById(R.id.new_splash);
	if(splash.getVisibility() == View.VISIBLE){
	    // Fetching the drawable again resolves it against the new configuration.
	    splash.setImageDrawable(getResources().getDrawable(R.drawable.splash));
	}


	super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// Must precede setContentView()
    	getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
    	getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    	// The action bar starts hidden and without a title.
    	ActionBar ab = getActionBar();
	    ab.setDisplayShowTitleEnabled(false);
    	ab.setDisplayHomeAsUpEnabled(false);
    	ab.hide();

        // Default the update region to "uk" the first time round
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // On the first run "uk" is stored as the update region, so the second read always finds a
        // value. mRegion keeps that value for the comparison in onResume.
        String region = prefs.getString("PREF_UPDATE_REGION", null);
        if (region == null) {
            prefs.edit().putString("PREF_UPDATE_REGION", "uk").apply();
        }
        region = prefs.getString("PREF_UPDATE_REGION", "uk");
        mRegion = region;

	    Context context = getApplicationContext();

    	setContentView(R.layout.main_honeycomb);

        // An ARTICLE_ID extra marks that onResume must open that article once the webview adapter
        // exists.
        String articleId = null;
        if (getIntent() != null){
            if (getIntent().getExtras() != null){
                articleId = getIntent().getExtras().getString("ARTICLE_ID");
            }
        }
        if (articleId != null){
            shouldLoadFromIntent = true;
        }

    	// Register the handler that reports stack traces

        ExceptionHandler.register(this, context.getString(R.string.stack_traces));

        // Used to cancel notification 1 and REG_NOTIFICATION_ID.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        /*
         * Grab the on-screen spinning progress bar
         */
        mSpinningProgress= (ProgressBar)findViewById(R.id.circleLoading);
		// The spinner stays visible until layoutScreen, onPause or the no-network alert hides it.
		mSpinningProgress.setVisibility(ProgressBar.VISIBLE);

        // app version from key value table
        try {
            // Compares the version code stored under "app_version" with the installed package's
            // versionCode. A missing row reads as an empty string, so it counts as a change.
            FTLog.d("LOADDEBUG: DB read");
            String[] projection = { "value" };
            String[] args = { "app_version" };
            Cursor curs = getContentResolver().query(DataProvider.CONTENT_URI_KEYV, projection, "key = ?", args, null);
            startManagingCursor(curs);
            String oldVC = "";
            if(curs != null && curs.moveToFirst()) {
                oldVC = curs.getString(0);
            }

	    	PackageManager pm = this.getPackageManager();
	        PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
	        int vc = packageInfo.versionCode;
            isVersionUpdate = false;
            // On a change, the stored value is replaced and isVersionUpdate is set. A new
            // cache-buster, the current time in milliseconds as a string, is written under
            // "cb_string": an existing row is updated, otherwise a row is inserted.
            if (! oldVC .equals(Integer.toString(vc))){
                String where = "key = ?";
                ContentValues newValues = new ContentValues();
                newValues.put("value", vc);
                String[] whereArgs = {""};
                whereArgs[0] = "app_version";
                ContentResolver resolver = getContentResolver();
                resolver.update(DataProvider.CONTENT_URI_KEYV, newValues, where, whereArgs);
                isVersionUpdate = true;

                // Refresh the cache buster whenever the app version changes
                projection = new String[]{"value"};
                args = new String[]{"cb_string"};
                curs = getContentResolver().query(DataProvider.CONTENT_URI_KEYV, projection, "key = ?", args, null);
                startManagingCursor(curs);
                String oldcb = "";
                if(curs != null && curs.moveToFirst()) {
                    oldcb = curs.getString(0);
                }
                where = "key = ?";
                Calendar actualNow = Calendar.getInstance();
                String cachebuster = Long.toString(actualNow.getTimeInMillis());
                if(oldcb != "" && oldcb != null) {
                    newValues = new ContentValues();
                    newValues.put("value", cachebuster);
                    whereArgs = new String[]{""};
                    whereArgs[0] = "cb_string";
                    getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues,where, whereArgs);
                } else {
                    newValues = new ContentValues();
                    newValues.put("key", "cb_string");
                    newValues.put("value", cachebuster);
                    getContentResolver().insert(DataProvider.CONTENT_URI_KEYV, newValues);
                }
                FTLog.d("updating version code from " + oldVC + " to " + vc);
	    	}
	    } catch (PackageManager.NameNotFoundException e) {
	    	FTLog.d("app version failed" + e.getStackTrace().toString());
	    }

	    // Carry out the initial screen setup depending on what orientation we have.

	    if (1 == getResources().getConfiguration().orientation){
	    	isPortrait = true;
	    }else{
	    	isPortrait = false;
	    }

        /*
         * Do the heavy operation of downloading the structure file and parsing it
         * on another thread.
         */
		mCreateStructureTask = new CreateStructureTask();
		// onPostExecute is delivered on the UI thread, so layoutScreen runs only after this method
		// has returned, including the receiver registration below.
		mCreateStructureTask.execute(null, null, null);

        LayoutInflater l = getLayoutInflater();
        // The account button is inflated from its own layout and stays detached until
        // addAuthButton places it in the action bar.
        View v = l.inflate(R.layout.auth_button, null);
        mAuthButton = (Button)v.findViewById(R.id.button);

        // Broadcasts with this action reach MessageReceiver until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("Announcment_To_Webview");
        mRec = new MessageReceiver();
        registerReceiver(mRec, filter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /*
         * Show a different menu when we get to the article view.
         */
        if (mContentFragMode == MODE_ARTICLE) {
            getMenuInflater().inflate(R.menu.article_actionbar, menu);
        } else {
            getMenuInflater().inflate(R.menu.action_bar, menu);
        }
        return true;
    }

    @Override
    public void onGalleryChange(ContentItem ci) {
        // Called when the gallery moves. It records the new mode, rebuilds the menu, and in
        // landscape updates the sidebar.
        mContentFragMode = mContentFrag.getContentMode();
        invalidateOptionsMenu();
        if (!isPortrait) {
            /*
             * Pass the current content ID and section ID to the section list so it can
             * scroll to and select the correct one.
             */
            mSectionFrag.updateSelf(mContentFragMode, ci.section_id, ci.id, ci.referrer_id);
        }
    }

    @Override
    public void onItemSelected(ContentItem ci) {

        // In portrait, a visible navigation popover is dismissed before the selection is handled.
        if (isPortrait && mNavPopover != null) {
            if (mNavPopover.isVisible()) mNavPopover.dismiss();
        }

        // Content is reloaded only when the item's id or mode differs from what the content
        // fragment shows. The router method is chosen by mode, and MODE_PAGE, MODE_BLANK or any
        // unknown mode throws.
        if (mContentFrag.getContentId() != ci.id || mContentFrag.getContentMode() != ci.mode) {
            /* Refresh the webviews with new content through the adapter's router */
            FTLog.d(ci.toString());
            switch (ci.mode) {
            case MODE_HOME:
                ContentFragment.mWVAdapter.mRouter.loadHome(ci);
                break;
            case MODE_SECTION:
                ContentFragment.mWVAdapter.mRouter.loadSection(ci);
                break;
            case MODE_MARKETS:
                ContentFragment.mWVAdapter.mRouter.loadMarketsData(ci);
                break;
            case MODE_ARTICLE :
                ContentFragment.mWVAdapter.mRouter.loadArticle(ci);
                break;
            case MODE_PORTFOLIO:
                ContentFragment.mWVAdapter.mRouter.loadPortfolio(ci);
                break;
            case MODE_TEARSHEET:
                ContentFragment.mWVAdapter.mRouter.loadTearsheet(ci);
                break;
            default:
                throw new RuntimeException("Mode " + ci.mode + " is not recognized");
            }
        }
    }

    /* (non-Javadoc)
     * Called when hardware keys pressed */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first steps back inside the content fragment. When it has nowhere to go, the task
	    // is sent to the background instead of finishing the activity. Before the content fragment
	    // exists, default handling applies.
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
    		if (mContentFrag != null) {
    		    if (!mContentFrag.goBack()) moveTaskToBack(true);
    		    return true;
    		} else {
    		    return super.onKeyDown(keyCode, event);
    		}
	    default:
	    	return super.onKeyDown(keyCode, event);
    	}
    }

    /** Called when a menu item is selected. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent i;
        // Every item, including unknown ones, is reported as handled.
        switch (item.getItemId()) {
        case android.R.id.home:
            mContentFrag.backUp();
            return true;
        case R.id.menu_search:
            showPopover(1);
            return true;
        /* Broadcast the text-size-changing javascript function call to all webviews */
        case R.id.menu_text_resize:
            // Sends the font-size cycling call to the webviews through the adapter.
            ContentFragment.mWVAdapter.runCmdWebViews(10, "cycleFontSize();");
            return true;
        case R.id.menu_share:
            i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            if (mContentFrag.getContentMode() == MODE_ARTICLE) {
                Structure.Article article = sStructure.getArticleForId(mContentFrag.getContentId());
                i.putExtra(Intent.EXTRA_SUBJECT, article.title);
                article.url = article.url.replaceFirst("^f:", "http://www.ft.com/cms/s/");
                article.url = article.url.replaceFirst("^b:", "http://blogs.ft.com/");
                article.url = article.url.replaceFirst("^a:", "http://ftalphaville.ft.com/");
                if (article.url.indexOf("://") == -1) article.url = "http://" + article.url;
                i.putExtra(Intent.EXTRA_TEXT, article.title + " - " + article.url);
                startActivity(Intent.createChooser(i, "Share this article"));
            }
            return true;
        case R.id.settings:
            i = new Intent(this, Preferences.class);
            startActivityForResult(i, SHOW_PREFERENCES);
            return true;
        case R.id.signin:
    		showPopover(0);
    		return true;
        case R.id.quit:
            // Notification 1 is cancelled before the activity closes.
            notificationManager.cancel(1);
            finish();
            return true;
        default:
        	return true;
        }
    }

    /** Called when the activity loses foreground state, for example when another
      * activity is launched or the home button is pressed. */
    @Override
    public void onPause() {
        super.onPause();
		// The spinner is hidden when leaving. After an error dialog, pausing ends the activity
		// instead of leaving it half-started.
		mSpinningProgress.setVisibility(ProgressBar.INVISIBLE);
        if (mError) {
            finish();
        }
    }
    
    /* (non-Javadoc)
     * Called prior to onCreateOptionsMenu
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
    	// The sign-in item's title follows the stored flag, matching the landscape account button.
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	boolean signedIn = settings.getBoolean(PREFERENCE_SIGNED_IN, false);
    	menu.findItem(R.id.signin).setTitle((signedIn) ? "Your account" : "Sign in or subscribe");	
        return super.onPrepareOptionsMenu(menu);
    }

    /* (non-Javadoc)
     * Called when the activity restarts after being stopped. In debug builds, a changed
     * preference forces a refresh and clears the webview caches. */
    @Override
    public void onRestart(){
        // Only in debug builds: a set pref_change_flag is reset, a force-refresh service action is
        // started, and the webview caches are cleared and reloaded.
        if(Debug.is_debug(getApplicationContext())){
            if(ConfigProvider.queryConfig("pref_change_flag").equals("true")){
                ConfigProvider.updateConfig("pref_change_flag", "false");
                startService(new Intent("com.ft.news.ACTION_FORCE_REFRESH"));
                ContentFragment.mWVAdapter.clearCachesAndReload();
            }
        }
    	FTLog.d("FTCOPROCESS: onRestart");
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent){
        // setIntent makes the new intent's extras and data visible to getIntent in onResume, which
        // follows this call. A missing ARTICLE_ID clears any pending article load.
        super.onNewIntent(intent);
        String articleId = null;
        if (intent != null){
            if (intent.getExtras() != null){
                articleId = intent.getExtras().getString("ARTICLE_ID");

            }
        }
        if (articleId != null){
            shouldLoadFromIntent = true;
        }else{
            shouldLoadFromIntent = false;
        }
        setIntent(intent);
    }
    /**
     * Loads an article passed in the intent, restarts the activity if the update region
     * has changed, and forwards any URI path segments to the webviews.
     */
    @Override
    public void onResume() {
	super.onResume();

    FTLog.d("MainActivity: onResume");

    if (ContentFragment.mWVAdapter != null) {
        // The webviews are told the app has resumed, but only once the adapter exists.
        ContentFragment.mWVAdapter.notifyWebViews(10, "resumed", null);
    }
    // If the adapter does not exist yet, the flag stays set and the article loads on a later
    // resume.
    if (shouldLoadFromIntent && ContentFragment.mWVAdapter != null){
        String articleId = null;
        if (getIntent() != null){
            if (getIntent().getExtras() != null){
                articleId = getIntent().getExtras().getString("ARTICLE_ID");
            }}
            ContentItem ci = new ContentItem(MODE_ARTICLE,articleId, null, null, null);
        ContentFragment.mWVAdapter.mRouter.loadArticle(ci);
        shouldLoadFromIntent = false;
    }
	String newReg = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREF_UPDATE_REGION", "uk");

    // A region changed in the preferences since creation restarts the activity so it starts again
    // with the new region.
    if (!mRegion.equals(newReg)) {
        finish();
        startActivity(new Intent(getApplicationContext(), getClass()));
    }

    Uri data = getIntent().getData();
    FTLog.d("MainActivity resumed with URI: " + data);
    if (data != null){
        // The path segments list prints as "[a, b]", so stripping the brackets gives
        // "app_started_with_args, a, b". No segments yields "app_started_with_args, ".
        String args_string = data.getPathSegments().toString();
        String msg = "app_started_with_args, " + args_string.substring(1,args_string.length() - 1);

        if (ContentFragment.mWVAdapter == null) {
            FTLog.d("Master not send message: " + msg);
        } else {
            FTLog.d("Notifying master: " + msg);
            ContentFragment.mWVAdapter.notifyWebViews(12, msg, null);
        }
    }

    // The widget service is started on every resume.
    this.startService(new Intent(this.getApplicationContext(), FTWidgetService.class));

    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    // Unregisters the receiver registered in onCreate, releases the static popovers and cancels
    // the structure task if it is still running.
    unregisterReceiver(mRec);
	AuthPopover.destroy();
	SearchPopover.destroy();
    CalcPopover.destroy();
    mCreateStructureTask.cancel(true);
    }

    // <---------- User interactions and dialogs ---------->

    /**
     * For severe issues encountered during javascript initialisation.
     */
    public void showFatalError() {
        // Shows the JavaScript error dialog at most once. The dialog cannot be cancelled, and its
        // OK button finishes the activity.
        if (!mError) {
            mError = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Unable to start FT Android app")
            .setIcon(R.drawable.ic_dialog_alert_holo_light)
                    .setMessage(R.string.err_javascript)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * For when the structure could not be loaded or downloaded.
     */
    public void showNoNetAlert() {
        // Shows one blocking dialog: Retry finishes this instance and starts a new MainActivity,
        // and Close only finishes.
        if (!this.showingNoNetDialog) {
            this.showingNoNetDialog = true;
            mSpinningProgress.setVisibility(ProgressBar.INVISIBLE);
            AlertDialog d = new AlertDialog.Builder(this)
                    .setMessage("FT Android app could not be started because it is unable to contact the FT servers.  Please make sure you are connected to the internet.")
                    .setTitle("Unable to start FT Android app")
		    .setIcon(R.drawable.ic_dialog_alert_holo_light)
                    .setCancelable(false)
                    .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
					startActivity(new Intent(getApplicationContext(), MainActivity.class)); // Rerun the main activity
                }
            })
            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .show();

            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            // A zero dim amount leaves the content behind the dialog undimmed.
            lp.dimAmount = 0.0f;
            d.getWindow().setAttributes(lp);
            // With mError set, onPause finishes the activity, and a later showFatalError call
            // shows nothing.
            mError = true;
        }
    }

    /**
     * Opens popover type 0 (auth), 1 (search) or 2 (currency converter). Offline, it shows an
     * alert with a type-specific message instead, and a generic one for other types. Online, types
     * outside 0–2 do nothing.
     */
    public void showPopover(int type){
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null network info means no active network, which is treated the same as a network that
        // is not connected.
        if (info == null || !info.isConnected()) {
            String message;
            switch (type) {
                case 0:
                    message = "Account features are not available because you are offline.  " +
                            "Please try again when you are online";
                    break;
                case 1:
                    message = "Search is not available because you are offline.  " +
                            "Please try again when you are online";
                    break;
                case 2:
                    message = "The currency converter is not available at this time. " +
                            "Please try again when you are online";
                    break;
                default:
                    message = "The request can not be performed while you are offline";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setCancelable(true)
                    .setTitle("You are offline")
					.setIcon(R.drawable.ic_dialog_alert_holo_light)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    })
                    .show();
        } else {
            // Each popover is shown in its own transaction under a fixed tag and reuses the
            // instance kept in its field.
            if(type == 0){
                // Create and show the dialog on the front of the transaction stack
                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                if(mAuthPopover == null)
                    mAuthPopover = new AuthPopover();

                mAuthPopover.show(ft, "AUTH_FRAGMENT");
            }
            if(type == 1){
                // Create and show the dialog on the front of the transaction stack
                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                if(mSearchPopover == null)
                    mSearchPopover = new SearchPopover();

                mSearchPopover.show(ft, "SEARCH_FRAGMENT");

            }
            if(type == 2){
                // Create and show the dialog on the front of the transaction stack
                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                if(mCalcPopover == null)
                    mCalcPopover = new CalcPopover();

                mCalcPopover.show(ft, "CALC_FRAGMENT");

            }
        }
    }

    /**
     * Removes any existing section popover and shows a new one. Adding the transaction to the back
     * stack lets Back dismiss it. mNavPopover keeps the new instance so onItemSelected can dismiss
     * it.
     */
    private void showSectionPopover() {
	// Create and show the dialog on the front of the transaction stack
	FragmentTransaction ft = getFragmentManager().beginTransaction();
	Fragment prev = getFragmentManager().findFragmentByTag("sectiondialog");
	if (prev != null && prev.isAdded()) {
	    ft.remove(prev);
	}
	ft.addToBackStack(null);

	mNavPopover = NavPopoverFragment.newInstance();
	mNavPopover.show(ft, "sectiondialog");
    }

    /**
     * Cancelable notice; its OK button only closes the dialog.
     */
    private void showUpdateRequiredAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


	/**
	 * Non-cancelable warning that only its OK button closes.
	 */
	public void showWarning(String warningMessage) {
		new AlertDialog.Builder(this).setMessage(warningMessage)
		.setTitle("Warning")
		.setIcon(R.drawable.ic_dialog_alert_holo_light)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}

    /**
     * Only code 0 is known: it starts the stories-only download action. Any other value throws.
     */
    private void startDownloadService(int intent) {
    	switch (intent) {
	    case 0:
	    	this.startService(new Intent("com.ft.news.ACTION_DOWNLOAD_STORIES_ONLY"));
	    	break;
	    default:
	    	throw new RuntimeException("This intent was not recognised:" + intent);
    	}
    }

    /**
     * Applies the current isPortrait to the layout. Portrait hides the sidebar and installs the
     * selector button. Landscape shows the sidebar, adding it if needed, restores its highlighted
     * item and installs the account button.
     */
    private void toggleSectionSelector(){

    	FragmentManager fm= getFragmentManager();
    	
    	if(isPortrait){
    		findViewById(R.id.side_frag).setVisibility(View.GONE);
    		if (mSectionFrag != null && mSectionFrag.isAdded()) {
        		fm.beginTransaction().hide(mSectionFrag).commitAllowingStateLoss();
    		}
    		addSectionSelecterButton();
    	}else{
    		findViewById(R.id.side_frag).setVisibility(View.VISIBLE);

    		// mSectionFrag is set only in layoutScreen, after mContentFrag, so mContentFrag is
    		// never null inside this block.
    		if (mSectionFrag != null) {
                if (mSectionFrag.isAdded()) {
                    fm.beginTransaction().show(mSectionFrag).commitAllowingStateLoss();
                } else {
                    fm.beginTransaction().add(R.id.side_frag, mSectionFrag, "sidesection").commitAllowingStateLoss();
                    fm.beginTransaction().show(mSectionFrag);
                }
                /*
                 * Pass the last option selected by the user to this section list, to highlight
                 * it instead of the default / initial one.
                 */
                if (ContentFragment.mLastSection != null) {
	                // The last section the user chose is highlighted when known; otherwise the
	                // position of the content fragment's section is used.
	                mSectionFrag.updateSelf(mContentFrag.getContentMode(), ContentFragment.mLastSection.section_id,
	                		mContentFrag.getContentId(), null);
                } else {
                	mSectionFrag.selectItem(getCurrentSectionPosition());
                }
            }
            // The placeholder view is replaced at once, because addAuthButton always sets its own
            // custom view while in landscape.
            getActionBar().setCustomView(new View(getApplicationContext()));
    		addAuthButton();
    	}
    }

    public void updateAuthStatus(boolean signedIn){
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
    		// commit writes the flag synchronously, so the button label and the rebuilt menu read
    		// the new value.
    		editor.putBoolean(PREFERENCE_SIGNED_IN, signedIn);
        editor.commit();
    		addAuthButton();
    		invalidateOptionsMenu();	
    }

    public void updateScreen() {
        // Parses the section list again and, in landscape, refreshes the sidebar. MessageReceiver
        // calls it when a structure download finishes.
        if (sStructure != null) {
            sStructure.populateSectionList();
        }

        if (!isPortrait && mSectionFrag != null) {
            mSectionFrag.updateSelf();
        }
    }

    public void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 10 ms pulse is used as tap feedback for the account button.
        v.vibrate(10);
    }

    @Override
    /**
     * Disable touch screen while the gallery is scrolling.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the gallery progress indicator is visible, every touch is consumed and never
        // reaches the views.
        if (ContentFragment.mGalleryProgress != null && ContentFragment.mGalleryProgress.getVisibility() == View.VISIBLE)
            return true;
        else return super.dispatchTouchEvent(ev);
    }

    /**
     * Receives new intents sent from the DownloadService
     */
    public class MessageReceiver extends BroadcastReceiver{
        /**
         * Each broadcast carries either a "status" extra, which cancels notification 1, or an
         * "intent_data_segments" extra, which cancels REG_NOTIFICATION_ID. A broadcast with
         * neither is ignored. Known statuses trigger alerts, toasts or a screen update, and every
         * accepted message is then forwarded to the webviews.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            
            FTLog.d("recieved message from DownLoadService to MessageReciever");
            Bundle b = intent.getExtras();

            Toast toast;
            CharSequence text;
            int duration;
            String statusString = b.getString("status");
            if(statusString != null){
                statusString = b.getString("status");
                notificationManager.cancel(1);
            }else{
                statusString = b.getString("intent_data_segments");
                if(statusString == null) return;
                notificationManager.cancel(MainActivity.REG_NOTIFICATION_ID);
            }
            FTLog.d("Message received from service: " + statusString);

            // The text after the first colon at index 2 or later is shown. For "ds_err, update,
            // v:Please update", the alert shows "Please update"; without a colon, a default
            // out-of-date message is used.
            if(statusString.contains("ds_err, update,")){
                if(statusString.indexOf(":", 2) != -1){
                    String updateMsgs = statusString.substring(statusString.indexOf(":", 2) + 1);
                    showUpdateRequiredAlert(updateMsgs);
                }else{
                    showUpdateRequiredAlert("This application is out of date and no longer supported. Please update to receive new content");
                }
            }else if (statusString.equals("ds_err, no_network") 
            			|| statusString.equals("ds_err, network") 
            			|| statusString.equals("ds_err, json") 
            			|| statusString.equals("ds_err, misc") ){
                // Opening and closing the app-private file only tests whether it exists. The
                // no-network alert appears only when it is missing; otherwise the error produces
                // no dialog.
                try {
		    		openFileInput("FT_Structure").close();
		    	} catch (FileNotFoundException e) {
		    		FTLog.d("File not found exception" + statusString);
		    		showNoNetAlert();
		    	} catch (IOException e) {
		    		FTLog.d("Could not close structure file");
		    	}

            }else if (statusString.equals("ds_err, write")){
		    	try {
		    		openFileInput("FT_Structure").close();
		    	} catch (FileNotFoundException e) {
		    		FTLog.d("File not found exception");
		    		showNoNetAlert();
		    	} catch (IOException e) {
		    		FTLog.d("Could not close structure file");
		    	}
            }else if (statusString.equals("ds_err, network_roaming")){
            	// Roaming errors only produce a long toast.
            	text = getString(R.string.err_network);
                duration = Toast.LENGTH_LONG;
                toast = Toast.makeText(context, text, duration);
                toast.show();
            }else if (statusString.equals("ds_struct_fin")) {
            	// A finished structure download reparses the section list and refreshes the
            	// sidebar.
            	updateScreen();
            }
            FTLog.d("notifying all webviews of message '" + statusString + "'");
            // All accepted messages, errors included, are forwarded to the webviews once the
            // adapter exists.
            if (ContentFragment.mWVAdapter != null) {
                ContentFragment.mWVAdapter.notifyWebViews(10, statusString, null);
            }
        }
    }

    /**
     * Shows a dialog asking the user to restart the app to complete an upgrade.
     * @param releaseNotes html release notes to show, or null
     */
    public void showUpgradeNeededMessage(String releaseNotes) {
        // Builds a non-cancelable dialog whose only button finishes the activity and starts a new
        // instance of it. HTML release notes are converted to text and appended below the fixed
        // message.
        StringBuilder sBuilder = new StringBuilder("We are pushing an important release to the FT application. Press the button to complete the upgrade.");
        if (releaseNotes != null) {
            sBuilder.append("\n\nRelease Notes:\n");
            sBuilder.append(Html.fromHtml(releaseNotes, new Html.ImageGetter(){

                @Override
                public Drawable getDrawable(String source) {
                    // Images in the notes are not rendered; a null drawable is returned and an
                    // error is logged.
                    FTLog.error("images are not supported in 'need upgrade dialog', yet an image has been passed as part of the html");
                    return null;
                }

            }, new Html.TagHandler() {

                @Override
                public void handleTag(boolean opening, String tag,
                        Editable output, XMLReader xmlReader) {
                    // List tags become bulleted lines, so "<ul><li>A</li></ul>" renders as a line
                    // break, then a tab, a bullet, "A" and another line break.
                    if (tag.equals("ul") && opening) output.append("\n");
                    if (tag.equals("li")) {
                        if (opening) output.append("\t\u2022 ");
                        else output.append("\n");
                    }
                }

            }));
        }
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this)
        .setTitle("Upgrading app")
        .setMessage(sBuilder.toString())
        .setIcon(R.drawable.ic_dialog_alert_holo_light)
        .setCancelable(false)
        .setPositiveButton("Restart now to complete upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.this.getClass()));
            }
        });
        AlertDialog a = aBuilder.create();
        a.show();
    }
}
