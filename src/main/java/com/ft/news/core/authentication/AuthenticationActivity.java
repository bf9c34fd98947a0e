/*
 * Shows a dimmed, dialog-style screen where the user signs in, sees what their account level
 * allows, signs out, opens registration or subscription pages in a browser, and toggles automatic
 * story downloads. onCreate first asks the environment selector for a server URL, and only once
 * one is chosen does onPostEnvironemntSelected inflate the layout and wire up the listeners. An
 * account-change listener copies the logged-in user's JSON into mUserResponse and redraws through
 * updateView. That field decides which ViewFlipper panel is shown (loading, login form or
 * signed-in summary) and feeds the URL builder. Every panel switch is followed by a delayed resize
 * of the window to the height of the visible container.
 */
package com.ft.news.core.authentication;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ft.news.R;
import com.ft.news.core.environment.EnvironmentSelectorManager;
import com.ft.news.core.misc.Callback;
import com.ft.news.core.misc.Cancellable;
import com.ft.news.core.network.DownloadException;
import com.ft.news.core.qatool.QaToolHelper;
import com.ft.news.core.settings.SettingsActivity;
import com.ft.news.core.threading.ThreadingUtils;

import java.net.HttpCookie;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog that appears in front of the application.  Allows the user to manage account information
 */
public class AuthenticationActivity extends AccountAuthenticatorActivity {

    /**
     * Intent extra key read in onResume; when true, the weekend-offer query parameter is added to
     * every registration or subscription URL this screen opens.
     */
    public static final String EXTRA_FOR_WEEKEND_SUBSCRIPTION = AuthenticationActivity.class.getName() + "EXTRA_FOR_WEEKEND_SUBSCRIPTION";
    private static final String TAG = AuthenticationActivity.class.getSimpleName();

    private AccountManager mAccountManager = null;
    private AuthenticationManager mAuthenticationManager = null;
    private CheckBox mAutoDownloadCheckBox = null;
    /**
     * Handle for the login request in flight, if any; it is cancelled before a new attempt starts
     * and again in onDestroy.
     */
    private Cancellable mCancellableLoginAttempt = null;
    private TextView mErrorTextView = null;
    /**
     * Refreshed on every resume from the intent extras; it is false when the extras bundle is
     * absent.
     */
    private boolean mForWeekend = false;
    private FtLoginStatusChangedReciever mLoginStatusChangedReciever = null;
    private Button mManageDownloads = null;
    private EditText mPasswordEditText = null;
    private Button mRegisterButton = null;
    private TextView mSignedInDescriptionTextView = null;
    private TextView mSignedInUsernameTextView = null;
    private Button mSignoutButton = null;
    private Button mSubmitButton = null;
    private Button mSubscribeButton = null;
    private Button mUpgradeButton = null;
    private EditText mUsernameEditText = null;
    /**
     * JSON for the signed-in user, or null when signed out; only the accounts listener assigns it,
     * and updateView and the URL builder expect it to hold user.username and user.level.
     */
    private JSONObject mUserResponse = null;
    private ViewFlipper mViewFlipper = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate with Bundle: " + savedInstanceState);
        // No views exist until the picker's callback runs onPostEnvironemntSelected, so every view
        // field stays null until then; a null result closes the screen without building the UI.
        EnvironmentSelectorManager.getDefaultManager(getApplicationContext()).
                displayUrlPickerIfUrlNotAlreadySet(this, new Callback<String>() {
            @Override
            public void onCallback(final String result) {
                if (result != null) {
                    onPostEnvironemntSelected();
                } else {
                    finish();
                }
            }
        });
        mAuthenticationManager = AuthenticationManager.getDefaultManager(getApplicationContext());
        mLoginStatusChangedReciever = new FtLoginStatusChangedReciever();
        mAccountManager = AccountManager.get(this);
        /**
         * onAccountsUpdated will be called immediately for the first registration
         * and will run on this thread
         */
        mAccountManager.addOnAccountsUpdatedListener(mLoginStatusChangedReciever, null, true);

        // Runs after the listener is registered, so finishing here still leaves the listener to be
        // removed in onDestroy; finish() does not end onCreate early.
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            Toast toast = Toast.makeText(this, "No connection!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();
        // Cancels any outstanding login so its callbacks are stopped before the listener
        // registered in onCreate is removed.
        if (mCancellableLoginAttempt != null) {
            mCancellableLoginAttempt.cancel();
        }
        mAccountManager.removeOnAccountsUpdatedListener(mLoginStatusChangedReciever);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mForWeekend = getIntent().getExtras() != null && getIntent().getExtras().getBoolean(EXTRA_FOR_WEEKEND_SUBSCRIPTION, false);
        // Safe to call before the layout exists because the helper checks the checkbox for null.
        updateAutoDownloadCheckbox();
    }

    /**
     * Entering "qatool" as the username launches the QA tool.
     */
    private void doSubmit() {
        // Switches to the loading panel and disables submit; only updateView re-enables the button
        // and leaves the loading panel.
        makeLoginFromLocked();
        final String username = mUsernameEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();
        if (username.toLowerCase(Locale.ENGLISH).equals("q")) {
        }
        // The text "qatool", compared case-insensitively, closes this screen and opens the QA tool
        // without sending any login request.
        if (username.toLowerCase(Locale.ENGLISH).equals("qatool")
                && username.toLowerCase(Locale.ENGLISH).equals("qatool")) {
            finish();
            QaToolHelper.launchQaTool(this);
            return;
        }
        // Only one attempt is tracked, so a new submit cancels the previous attempt and replaces
        // the handle.
        if (mCancellableLoginAttempt != null) {
            mCancellableLoginAttempt.cancel();
        }
        // Neither callback moves to the signed-in panel itself: onError and a rejected login
        // redraw the form with an error, and a successful login only records the result, leaving
        // the redraw to the accounts listener.
        mCancellableLoginAttempt = mAuthenticationManager.logUserInAsynchronously(
                username, password, new AuthenticationManager.AuthnticateUserCallback() {

                    @Override
                    public void onError(final DownloadException exec) {
                        Log.w(TAG, exec);
                        // Passing non-null text makes updateView show the login form with this
                        // message, whatever mUserResponse holds.
                        updateView("The app is unable to contact the Newsroom servers. \n"
                                + "If this persists please contact help@newsroom.example. In the"
                                + " meantime please make sure that you are connected "
                                + "to the Internet.");
                    }

                    @Override
                    public void onSuccess(final JSONObject response) {
                        try {
                            if (response.getBoolean("success")) {
                                mErrorTextView.setText(null);
                                mErrorTextView.setVisibility(View.GONE);
                                final Bundle extrasBundle = new Bundle();
                                extrasBundle.putBoolean("booleanResult", true);
                                // AccountAuthenticatorActivity returns this bundle to the
                                // AccountManager caller when the activity finishes; setResult also
                                // reports success to any activity that started this screen for a
                                // result.
                                setAccountAuthenticatorResult(extrasBundle);
                                setResult(RESULT_OK, getIntent());
                            } else {
                                // The fields are read again when the response arrives, and the
                                // message depends on which of them is empty; for example, username
                                // "a@b" with an empty password gives "Please enter your password".
                                final String theUsername = mUsernameEditText.getText().toString();
                                final String thePassword = mPasswordEditText.getText().toString();
                                String errorMessage;
                                if (TextUtils.isEmpty(theUsername) && TextUtils.isEmpty(thePassword)) {
                                    errorMessage = "Please enter an email address and password";
                                } else if (TextUtils.isEmpty(theUsername)) {
                                    errorMessage = "Please enter an email address";
                                } else if (TextUtils.isEmpty(thePassword)) {
                                    errorMessage = "Please enter your password";
                                } else {
                                    errorMessage = "Your email address or password appears to be incorrect; please double-check the details. "
                                            + "If you think there may be an issue with your account, please " + "contact Newsroom customer support.";
                                }
                                updateView(errorMessage);
                            }
                        } catch (final JSONException exec) {
                            // A response without a boolean "success" key is treated as impossible,
                            // and the Error thrown here ends the app.
                            Log.wtf(TAG, "There should never be a login response with no success value", exec);
                            throw new Error(exec);
                        }
                    }
                });
    }

    /**
     * Returns the subscriptions override found in a "pe_overrides" cookie for the API endpoint (or
     * for the base URL when no endpoint is set), with "/" added; without an override it returns
     * the environment's base URL.
     */
    private String getRegistrationBaseUrl() {
        String subscriptionsUrlOverride = null;
        String rawCookiesHeader;
        try {
            // Before Lollipop, CookieSyncManager has to be created before CookieManager can be
            // used, so it is set up first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this);
            }
            rawCookiesHeader = CookieManager.getInstance().getCookie(EnvironmentSelectorManager.getDefaultManager(this).getApiEndPoint());
        } catch (final EnvironmentSelectorManager.ApiEndPointNotSetException exec) {
            Log.w(TAG, exec);
            rawCookiesHeader = CookieManager.getInstance().getCookie(EnvironmentSelectorManager.getDefaultManager(this).getBaseUrl());
        }
        // No cookies stored for the endpoint: fall back to the base url below
        if (rawCookiesHeader != null) {
            // The header is a single "name=value; name=value" string, so each piece is parsed on
            // its own; if several pe_overrides cookies match, the last one parsed wins.
            final String[] rawCookiesList = rawCookiesHeader.split(";");
            for (final String rawCookie : rawCookiesList) {
                final List<HttpCookie> cookies = HttpCookie.parse(rawCookie);
                for (final HttpCookie c : cookies) {
                    if (c.getName().equals("pe_overrides")) {
                        try {
                            // optString gives "" when the key is absent, which the empty check
                            // below treats the same as having no override; a value that is not
                            // valid JSON leaves any earlier result in place.
                            subscriptionsUrlOverride = new JSONObject(c.getValue()).optString("subscriptionsurloverride");
                        } catch (final JSONException exec) {
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(subscriptionsUrlOverride)) {
            subscriptionsUrlOverride = EnvironmentSelectorManager.getDefaultManager(getApplicationContext()).getBaseUrl();
        } else {
            subscriptionsUrlOverride += "/";
        }
        return subscriptionsUrlOverride;
    }

    /**
     * registerd picks the path segment "register" (from the register button) or "psp" (from
     * subscribe and upgrade); cpgid comes from the user level, and a premium or unrecognised level
     * throws, which matches updateView hiding the upgrade button for premium users.
     */
    private String getRegistrationOrSubscriptionUrl(final boolean registerd, final boolean forWeekend) {
        String userName = "";
        if (mUserResponse != null) {
            try {
                // A signed-out user has an empty userName, and the userName parameter is then left
                // out below.
                userName = mUserResponse.getJSONObject("user").getString("username");
            } catch (final JSONException jsonException) {
                throw new RuntimeException(jsonException);
            }
        }
        String cpgid;
        try {
            if (mUserResponse == null) {
                cpgid = "0302";
            } else {
                if (mUserResponse.getJSONObject("user").getString("level").equals("premium")) {
                    throw new IllegalStateException("Why subscribe when you have the best subscription?");
                } else if (mUserResponse.getJSONObject("user").getString("level").equals("subscribed")
                        || mUserResponse.getJSONObject("user").getString("level").equals("weekend")) {
                    cpgid = "0303";
                } else if (mUserResponse.getJSONObject("user").getString("level").equals("registered")) {
                    cpgid = "0302";
                } else {
                    throw new IllegalStateException("Illogical user login level state");
                }
            }
        } catch (JSONException jsonException) {
            throw new RuntimeException(jsonException);
        }

        String segid;
        final Configuration config = getResources().getConfiguration();
        // Size class 4 is SCREENLAYOUT_SIZE_XLARGE and 3 is SCREENLAYOUT_SIZE_LARGE; normal and
        // small screens share the last segid.
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4) {
            segid = "90159";
        } else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 3) {
            segid = "90157";
        } else {
            segid = "90155";
        }
        // The three-letter ISO country code of the current locale, for example "GBR" for
        // Locale.UK.
        final String country = getApplicationContext().getResources().getConfiguration().locale.getISO3Country();
        // Signed out on a large screen, the register button builds base +
        // androidtracking/register/register?clear=true&term=annually&origin=ftandroid&segSrc=html5&segid=90157&countryCode=GBR&cpgid=0302.
        final Uri.Builder buidler = Uri.parse(getRegistrationBaseUrl()).buildUpon().appendPath("androidtracking").appendPath("register")
                .appendPath(registerd ? "register" : "psp")
                .appendQueryParameter("clear", "true")
                .appendQueryParameter("term", "annually")
                .appendQueryParameter("origin", "ftandroid")
                .appendQueryParameter("segSrc", "html5")
                .appendQueryParameter("segid", segid)
                .appendQueryParameter("countryCode", country)
                .appendQueryParameter("cpgid", cpgid);
        if (!TextUtils.isEmpty(userName)) {
            buidler.appendQueryParameter("userName", userName);
        }
        if (forWeekend) {
            buidler.appendQueryParameter("offerFTWeekend", "true");
        }
        return buidler.build().toString();
    }

    private void makeLoginFromLocked() {
        mViewFlipper.setDisplayedChild(ViewTypes.LOADING.getViewIndex());
        updateHeight(ViewTypes.LOADING);
        mSubmitButton.setEnabled(false);
        resetScroll();
    }

    /**
     * Must be called after the environment has been set by the UrlPIcker
     */
    private void onPostEnvironemntSelected() {
        // Throws when called off the main thread, because every step below touches the window or
        // views; the window dims what is behind it to 25%.
        ThreadingUtils.ensureOnUiThreadOrThrow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.dimAmount = 0.25f;
        getWindow().setAttributes(layout);
        setContentView(R.layout.authentication_activty_layout);
        // Set up the login form.
        mUsernameEditText = (EditText) findViewById(R.id.username);
        mPasswordEditText = (EditText) findViewById(R.id.password);
        mSubmitButton = (Button) findViewById(R.id.submit);
        mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        mErrorTextView = (TextView) findViewById(R.id.error);
        mSignedInUsernameTextView = (TextView) findViewById(R.id.signedInUsername);
        mSignedInDescriptionTextView = (TextView) findViewById(R.id.signedInDescription);
        mUpgradeButton = (Button) findViewById(R.id.upgrade);
        mSignoutButton = (Button) findViewById(R.id.signOut);
        mSubscribeButton = (Button) findViewById(R.id.subscribe);
        mManageDownloads = (Button) findViewById(R.id.manageDownloads);
        mRegisterButton = (Button) findViewById(R.id.register);
        mAutoDownloadCheckBox = (CheckBox) findViewById(R.id.automatic_download_checkbox);
        // Changing the box turns automatic sync on or off for the signed-in account's content
        // authority, if there is an account, and always saves the choice with a synchronous
        // commit.
        mAutoDownloadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                final Account account = AuthenticationManager.getDefaultManager(getApplicationContext())
                        .getCurrentlyLoggedInAccount();
                if (account != null) {
                    ContentResolver.setSyncAutomatically(account, "com.ft.news.content.FtContentProvider", isChecked);
                }
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()
                        .getApplicationContext()).edit()
                        .putBoolean("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.STORIES_SYNC_ENABLED", isChecked).commit();

            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                doSubmit();
            }
        });
        // Any editor action on the password field, not only "done", hides the keyboard and
        // submits; returning true stops the default handling.
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hide the keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                doSubmit();
                return true;
            }
        });
        mSignoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The panel is not changed here; the redraw comes from the accounts listener.
                mAuthenticationManager.logUserOut();
            }
        });
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        mSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Subscribe and upgrade build the same "psp" URL and hand it to whichever app
                // handles ACTION_VIEW.
                final String url = getRegistrationOrSubscriptionUrl(false, mForWeekend);
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        mUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String url = getRegistrationOrSubscriptionUrl(false, mForWeekend);
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String url = getRegistrationOrSubscriptionUrl(true, mForWeekend);
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        mManageDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The extra asks the settings screen to open at its data and sync section.
                final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                intent.putExtra("com.ft.news.intent.EXTRA_SHOULD_LAUNCH_DATA_AND_SYNC_AT_START", true);
                startActivity(intent);
            }
        });

        final TextView forgotPasswordLink = (TextView) findViewById(R.id.forgotPasswordLink);
        forgotPasswordLink.setText(Html.fromHtml("<a href='https://registration.newsroom.example/youraccount/forgotten-password'>Forgot password?</a>"));
        // Without LinkMovementMethod, the anchor produced by Html.fromHtml would be drawn but
        // would not respond to taps.
        forgotPasswordLink.setMovementMethod(LinkMovementMethod.getInstance());
        // First render: the listener may already have set mUserResponse during registration in
        // onCreate, but it skips the redraw until the base URL is set.
        updateView();

        layout = getWindow().getAttributes();
        // Window params are often MATCH_PARENT (-1) or WRAP_CONTENT (-2), so the max gives 360dp
        // in pixels in those cases, for example 720px at density 2.0.
        layout.width = (int) Math.max(layout.width, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics()));
        layout.height = (int) Math.max(layout.height, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics()));
        getWindow().setAttributes(layout);
    }

    private void resetScroll() {
        // Scroll to top
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) findViewById(R.id.authneticationScrollView)).scrollTo(0, 0);
            }
        }, 10);
    }

    private void updateAutoDownloadCheckbox() {
        if (mAutoDownloadCheckBox != null) {
            // setChecked only calls the change listener when the state actually changes, and that
            // listener then writes the stored preference to match the account's sync setting.
            mAutoDownloadCheckBox.setChecked(ContentResolver.getSyncAutomatically(
                            AuthenticationManager.getDefaultManager(getApplicationContext()).getCurrentlyLoggedInAccount(),
                            "com.ft.news.content.FtContentProvider"
                    )
            );
        }
    }

    private void updateHeight(final ViewTypes viewType) {
        // The params object is captured now and changed inside the delayed runnable; the 50 ms
        // delay lets the newly shown container be measured before its height is read.
        final WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Example at density 1.5: 75dp gives 112px (112.5 truncated); the loading case adds 112 /
        // 3 * 2 = 74px, because the integer division happens before the multiplication.
        final int extraSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
        switch (viewType) {
            case SIGNED_IN:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.height = findViewById(R.id.logged_in_container).getHeight() + extraSpace;
                        getWindow().setAttributes(layout);
                        getWindow().setAttributes(layout);
                    }
                }, 50);
                break;
            case NOT_SIGNED_IN:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.height = findViewById(R.id.login_container).getHeight() + extraSpace;
                        getWindow().setAttributes(layout);
                    }
                }, 50);
                break;
            case LOADING:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.height = findViewById(R.id.progress_container).getHeight() + extraSpace / 3 * 2;
                        getWindow().setAttributes(layout);
                    }
                }, 50);
                break;
            default:
                // Unreachable for the three current enum values; a new ViewTypes constant needs
                // its own case here.
                throw new AssertionError();
        }
    }

    private void updateView() {
        // Redraws from mUserResponse alone, with no error message.
        updateView(null);
    }

    /**
     * Non-null error text takes priority over the signed-in state; submit is re-enabled and the
     * scroll reset on every branch.
     */
    private void updateView(final String errorText) {
        if (errorText != null) {
            mViewFlipper.setDisplayedChild(ViewTypes.NOT_SIGNED_IN.getViewIndex());
            mErrorTextView.setText(errorText);
            mErrorTextView.setVisibility(View.VISIBLE);
            updateHeight(ViewTypes.NOT_SIGNED_IN);
        } else if (mUserResponse != null) {
            mViewFlipper.setDisplayedChild(ViewTypes.SIGNED_IN.getViewIndex());
            try {
                mSignedInUsernameTextView.setText(mUserResponse.getJSONObject("user").getString("username"));
                // Each known level sets the description text, and every level except premium also
                // gets an upgrade button label; an unknown level stops the app with an
                // AssertionError.
                final String level = mUserResponse.getJSONObject("user").getString("level");
                String message;
                String upgradeButtonText = null;
                if (level.equals("premium")) {
                    message = "Your premium Newsroom.example subscription entitles you to unlimited access to all articles, Lex notes, and your portfolios.";
                } else if (level.equals("subscribed")) {
                    message = "Your standard Newsroom.example subscription entitles you to unlimited access to articles (excluding Lex) and your Newsroom.example portfolios. Get full access to all articles, including Lex, with a premium subscription.";
                    upgradeButtonText = "Upgrade your account";
                } else if (level.equals("weekend")) {
                    message = "Your weekend Newsroom.example subscription entitles you to unlimited access to articles in the Weekend edition. Get full access to all articles throughout the week with a standard or premium subscription.";
                    upgradeButtonText = "Upgrade your account";
                } else if (level.equals("registered")) {
                    message = "Your free Newsroom.example registered user account allows you limited access to articles and use of your personal portfolios. Get unlimited access to all articles with a standard or premium account.";
                    upgradeButtonText = "Subscribe on Newsroom.example";
                } else {
                    throw new AssertionError("Unknown user level: " + level);
                }
                mSignedInDescriptionTextView.setText(message);
                if (upgradeButtonText != null) {
                    mUpgradeButton.setText(upgradeButtonText);
                    mUpgradeButton.setVisibility(View.VISIBLE);
                    // The upgrade barrier view is shown and hidden together with the upgrade
                    // button.
                    findViewById(R.id.upgrade_barrier).setVisibility(View.VISIBLE);
                } else {
                    mUpgradeButton.setVisibility(View.GONE);
                    findViewById(R.id.upgrade_barrier).setVisibility(View.GONE);
                }
            } catch (final JSONException jsonException) {
                Log.wtf(TAG, "A user object without the correct fields! " + " This should never happen", jsonException);
                throw new RuntimeException(jsonException);
            }
            mSubmitButton.setVisibility(View.GONE);
            mSignoutButton.setVisibility(View.VISIBLE);
            updateHeight(ViewTypes.SIGNED_IN);
        } else {
            mErrorTextView.setText(null);
            mErrorTextView.setVisibility(View.GONE);
            mViewFlipper.setDisplayedChild(ViewTypes.NOT_SIGNED_IN.getViewIndex());
            // Clears both fields whenever the signed-out state is redrawn, including after every
            // account change while signed out.
            mUsernameEditText.setText(null);
            mPasswordEditText.setText(null);
            mSubmitButton.setVisibility(View.VISIBLE);
            mSignoutButton.setVisibility(View.GONE);
            updateHeight(ViewTypes.NOT_SIGNED_IN);
        }
        mSubmitButton.setEnabled(true);
        resetScroll();
    }

    /**
     * Each index is passed to ViewFlipper.setDisplayedChild, so it is used as the position of that
     * panel among the flipper's children.
     */
    private enum ViewTypes {
        LOADING(0), NOT_SIGNED_IN(1), SIGNED_IN(2);
        private final int mViewIndex;

        private ViewTypes(final int viewIndex) {
            mViewIndex = viewIndex;
        }

        private int getViewIndex() {
            return mViewIndex;
        }
    }

    /**
     * Listens to the account manager for authentication status
     */
    private class FtLoginStatusChangedReciever implements OnAccountsUpdateListener {
        @Override
        public void onAccountsUpdated(final Account[] accounts) {
            // mUserResponse is refreshed on every account change, even while finishing, so the URL
            // builder always sees the latest user.
            mUserResponse = mAuthenticationManager.getCurrentlyLoggedinUserResponse();
            /**
             * Don't touch the ui if we are about to exit
             */
            if (!isFinishing() && EnvironmentSelectorManager.getDefaultManager(getApplicationContext()).isBaseUrlSet()) {
                updateView();
                updateAutoDownloadCheckbox();
            }
        }
    }
}
