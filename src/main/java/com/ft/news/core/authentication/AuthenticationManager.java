package com.ft.news.core.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ft.news.core.environment.EnvironmentSelectorManager;
import com.ft.news.core.misc.Cancellable;
import com.ft.news.core.network.DownloadException;
import com.ft.news.core.network.FruitcakeJsonObjectRequest;
import com.ft.news.core.network.FruitcakeStringRequest;
import com.ft.news.core.threading.ThreadingUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the single point of contact for the FT "news" accounts/authentication model.
 * FT "news" application, clients can:
 *  1- Log users in to the FT backend, and receive a user "hash" and "eid"
 *  2- Log users out
 *  3- Get and provide FT user account level changes
 */
public class AuthenticationManager {
    public static final String ACTION_BROADCAST_USER_LEVEL_CHANGED
            = AuthenticationManager.class.getName() + ".ACTION_BROADCAST_USER_LEVEL_CHANGED";

    private static final String SERVER_LOGIN_URL_PATH = "login/";
    private static final String SERVER_LOGIN_PARAMETER_USERNAME = "username";
    private static final String SERVER_LOGIN_PARAMETER_PASSWORD = "password";
    private static final String SERVER_GET_SUBS_LEVEL_URL_PATH = "getsubslevel/";

    private static final String PREFS_KEY_FORCE_WEEKEND_PROMOTION = AuthenticationManager.class.getName() + ".forceWeekendPromotion";
    private static final String FT_ACCOUNT_TYPE = "com.ft.news.backend.user";
    private static final String USER_DATA_KEY = "USER_DATA_KEY";

    private final Context mContext;
    private final AccountManager mSystemAccountManager;
    private final RequestQueue mRequestQueue;

    private static final String TAG = AuthenticationManager.class.getSimpleName();

    private static AuthenticationManager sSingletonInstance = null;

    public synchronized static AuthenticationManager getDefaultManager(final Context context) {
        if (context == null ) {
            throw new IllegalArgumentException("You must specify a context when creating an FtAccountManager");
        } else if (!(context instanceof Application)) {
            Log.w(TAG, "Consider using an application instance to avoid memory leaks");
        }

        if (sSingletonInstance == null) {
            sSingletonInstance = new AuthenticationManager(context);
        }
        return sSingletonInstance;
    }

    private AuthenticationManager(final Context context) {
        mContext = context;
        mSystemAccountManager = AccountManager.get(mContext);
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * Asks the server, on a background thread, for the level of the currently logged in user and,
     * if it changed, saves the new level and broadcasts {@link #ACTION_BROADCAST_USER_LEVEL_CHANGED}.
     */
    public void checkForUserLevelChanges() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject savedUserResponse = getCurrentlyLoggedinUserResponse();
                //If a user was indeed logged in
                if (savedUserResponse != null) {
                    JSONObject savedUser = savedUserResponse.optJSONObject("user");
                    Assert.assertNotNull(savedUser);

                    final String savedEid = savedUser.optString("eid");
                    final String savedHash = savedUser.optString("hash");
                    final String savedLevel = savedUser.optString("level");
                    Assert.assertFalse(TextUtils.isEmpty(savedEid));
                    Assert.assertFalse(TextUtils.isEmpty(savedHash));
                    Assert.assertFalse(TextUtils.isEmpty(savedLevel));


                    //Callback for the subscription level result
                    class ResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.w(TAG, error); //Swallow the exception
                        }

                        @Override
                        public void onResponse(JSONObject newSubsLevelResponse) {
                            String newLevelAsString = newSubsLevelResponse.optString("level");
                            if (TextUtils.isEmpty(newLevelAsString)) {
                                Log.w(TAG, "Result: " + newSubsLevelResponse + " for user with EID: " + savedEid + " has no level!");
                            } else if(!newLevelAsString.equals(savedLevel)) {
                                synchronized (AuthenticationManager.this) {
                                    //Update the saved user information
                                    Account account = getCurrentlyLoggedInAccount();
                                    if (account == null) {
                                        //The user logged out while the request was in flight
                                        return;
                                    }
                                    String userDataAsString = mSystemAccountManager.getUserData(account, USER_DATA_KEY);
                                    try {
                                        JSONObject savedUserDataAsJSON = new JSONObject(userDataAsString);
                                        savedUser.put("level", newLevelAsString);
                                        savedUserDataAsJSON.put("user", savedUser);
                                        mSystemAccountManager.setUserData(account, USER_DATA_KEY, savedUserDataAsJSON.toString());

                                        //Broadcast the user level change
                                        Intent newLevelIntent = new Intent(ACTION_BROADCAST_USER_LEVEL_CHANGED);
                                        mContext.sendBroadcast(newLevelIntent);

                                    } catch (JSONException exception) {
                                        throw new AssertionError(exception.toString());
                                    }
                                }
                            }
                        }
                    }
                    ResponseListener listener = new ResponseListener();

                    //Format the URL
                    String url;
                    try {
                        url = EnvironmentSelectorManager.getDefaultManager(mContext).getApiEndPoint()
                                + SERVER_GET_SUBS_LEVEL_URL_PATH
                                + String.format("?hash=%s&eid=%s&icb=%s", savedHash, savedEid, String.valueOf(System.currentTimeMillis()));
                    } catch (EnvironmentSelectorManager.ApiEndPointNotSetException apiEndPointNotSetException) {
                        Log.w(TAG, apiEndPointNotSetException);
                        url = EnvironmentSelectorManager.getDefaultManager(mContext).getBaseUrl()
                                + "api/v1/"
                                + SERVER_GET_SUBS_LEVEL_URL_PATH
                                + String.format("?hash=%s&eid=%s&icb=%s", savedHash, savedEid, String.valueOf(System.currentTimeMillis()));
                    }

                    //Use the shared request queue; this request carries no tag, so it is not
                    //cancelled along with the login requests
                    RequestQueue requestQueue = mRequestQueue;

                    //Fire the request
                    FruitcakeJsonObjectRequest request = new FruitcakeJsonObjectRequest(mContext, Method.POST, url, null, listener, listener);
                    requestQueue.add(request);
                }
            }
        }).start();
    }

    /**
     * @return  the FT account that is logged in, or {@code null} if there is no user currently logged in
     * @throws  RuntimeException in case there is more than one user currently logged in
     */
    public synchronized Account getCurrentlyLoggedInAccount() {
        Account userAccount;
        Account[] ftAccounts = mSystemAccountManager.getAccountsByType(FT_ACCOUNT_TYPE);

        if (ftAccounts.length == 0) {
            //No FT user is currently logged in
            userAccount = null;
        } else if (ftAccounts.length == 1) {
            //There is one FT user logged in
            userAccount = ftAccounts[0];
        } else {
            //This should never happen
            throw new RuntimeException("There are more than one FT accounts, this should never happen.");
        }

        return userAccount;
    }

    /**
     * @return  a JSON object containing the saved login response of the currently logged in user,
     *          or {@code null} if there is no FT user currently logged in
     */
    public synchronized JSONObject getCurrentlyLoggedinUserResponse() {
        JSONObject result;
        Account ftUser = getCurrentlyLoggedInAccount();

        if (ftUser != null) {
            try {
                String stringResponse = mSystemAccountManager.getUserData(ftUser, USER_DATA_KEY);
                Assert.assertNotNull(stringResponse);   //This should never be the case
                result = new JSONObject(stringResponse);
            } catch (JSONException e) {
                throw new RuntimeException("The saved login response should never be an invalid JSON object");
            }
        } else {
            result = null;
        }
        return result;
    }

    public void launchAuthenticationActivity(final boolean forWeekendSubs) {
        Intent intent = new Intent(mContext, AuthenticationActivity.class);
        intent.putExtra(AuthenticationActivity.EXTRA_FOR_WEEKEND_SUBSCRIPTION,
                forWeekendSubs || PreferenceManager.getDefaultSharedPreferences(mContext)
                        .getBoolean(PREFS_KEY_FORCE_WEEKEND_PROMOTION, false));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Logs a user in asynchronously
     * @param username              the username with which to log the user in
     * @param password              the password with which to log the user in
     * @param callback              the callbak to be called once the task completes
     * @throws IllegalArgumentException in case a null callback is passed in
     */
    public synchronized Cancellable logUserInAsynchronously(final String username,
                                                            final String password,
                                                            final AuthnticateUserCallback callback) {
        GetLoginResponseAsyncTask task = new GetLoginResponseAsyncTask(callback);
        task.execute(username, password);
        return task;
    }

    /**
     * Logs the current user, if a user has been logged in, out
     */
    public synchronized void logUserOut() {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        Account[] ftAccounts = mSystemAccountManager.getAccountsByType(FT_ACCOUNT_TYPE);
        Assert.assertTrue(ftAccounts.length == 0 || ftAccounts.length == 1);
        for (final Account account : ftAccounts) {
            mSystemAccountManager.removeAccount(account, null, null);
        }
    }

    /**
     * Sets whether the weekend promotion should always be shown.
     *
     * <p>
     *      Note that the {@link #launchAuthenticationActivity(boolean)} will also look at this
     *      flag when deciding whether or not to show the promotion.
     * </p>
     * @param shouldShowWeekendPromo        Whether or not a weekend promo UI prompt should be
     *                                      displayed to the user
     */
    public void setShouldForceWeekendPromotion(final boolean shouldShowWeekendPromo) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean(PREFS_KEY_FORCE_WEEKEND_PROMOTION, shouldShowWeekendPromo)
                .apply();
    }

    private void cancelLastGetLoginResponse() {
        mRequestQueue.cancelAll(TAG);   //This assumes we only allow a single task to run at a time
    }

    private JSONObject getLoginResponseFromServer(final String username,
                                                  final String password) throws DownloadException {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        //Check arguments
        Assert.assertNotNull(username);
        Assert.assertNotNull(password);

        //Make sure the base address has been set
        if (!EnvironmentSelectorManager.getDefaultManager(mContext).isBaseUrlSet()) {
            throw new IllegalStateException("You must ensure a sandbox has been selected before attempting to login");
        }

        //Format the URL
        String url;
        try {
            url = Uri.parse(EnvironmentSelectorManager.getDefaultManager(mContext).getApiEndPoint()).buildUpon()
                    .appendEncodedPath(SERVER_LOGIN_URL_PATH)
                    .build()
                    .toString();
        } catch (EnvironmentSelectorManager.ApiEndPointNotSetException e) {
            Log.w(TAG, e);
            url = Uri.parse(EnvironmentSelectorManager.getDefaultManager(mContext).getBaseUrl())
                    .buildUpon()
                    .appendEncodedPath("api/v1/" + SERVER_LOGIN_URL_PATH)
                    .build()
                    .toString();
        }

        //Create the request
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        StringRequest request = new FruitcakeStringRequest(mContext, Method.POST, url, requestFuture, requestFuture) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put(SERVER_LOGIN_PARAMETER_USERNAME, username);
                params.put(SERVER_LOGIN_PARAMETER_PASSWORD, password);
                return params;
            };
        };
        request.setTag(TAG);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 3, 2);
        request.setRetryPolicy(retryPolicy);
        requestFuture.setRequest(mRequestQueue.add(request));

        //Expand the result into a JSON object
        String jsonString;
        try {
            jsonString = requestFuture.get(); //Blocks until a response is received
            return new JSONObject(jsonString);
        } catch (InterruptedException e) {
            throw new DownloadException(e);
        } catch (ExecutionException e) {
            throw new DownloadException(e);
        } catch (JSONException e) {
            throw new DownloadException(e);
        }
    }

    private synchronized JSONObject processLoginResponse(final JSONObject response) {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        Assert.assertNotNull(response);

        JSONObject result;
        if (!response.optBoolean("success", false)) {
            //Nothing to do here, the user's credentials were either wrong or some other error ocured
            Log.w(TAG, "Unsuccessful attempt to login...");
            try {
                result = new JSONObject(response.toString());
            } catch (JSONException e) {
                Log.wtf(TAG, "Can't make a JSON object from a valid JSON object, this should never happen", e);
                throw new RuntimeException(e);
            }
        } else {
            //The user logged in successfully
            try {
                Account account = new Account(response.getJSONObject("user").getString("username"), FT_ACCOUNT_TYPE);
                Bundle userdata = new Bundle();
                userdata.putString(USER_DATA_KEY, response.toString(0));

                //Save the account information
                Account[] ftAccounts = mSystemAccountManager.getAccountsByType(FT_ACCOUNT_TYPE);
                if (ftAccounts.length > 0) {
                    //Only one user may be logged in at a given time
                    Log.wtf(TAG, "Only one FT user can be logged in to a device at any given time, this should never happen.");
                    throw new RuntimeException("Only one FT user can be logged in to a device at any given time, this should never happen.");
                }

                boolean success = mSystemAccountManager.addAccountExplicitly(account, null, userdata);
                if (!success) {
                    Log.e(TAG, "There was unknown error while adding the new account...");
                    result = new JSONObject(response.toString());
                    result.put("success", false);
                    return result;
                }
            } catch (JSONException e) {
                Log.wtf(TAG, "Can't make a JSON object from a valid JSON object, this should never happen", e);
                throw new RuntimeException(e);
            }
            result = getCurrentlyLoggedinUserResponse();
        }

        return result;
    }

    private class GetLoginResponseAsyncTask extends AsyncTask<String, Void, Pair<JSONObject, DownloadException>> implements Cancellable {
        //The callback that will process the result
        private final AuthnticateUserCallback mCallback;

        public GetLoginResponseAsyncTask(final AuthnticateUserCallback callback) {
            super();
            if(callback == null) {
                throw new IllegalArgumentException("you must specify a non-null callback");
            }
            mCallback = callback;
        }

        @Override
        public void cancel() {
            Log.v(TAG, "cancel");
            super.cancel(true);
        }

        @Override
        protected Pair<JSONObject, DownloadException> doInBackground(final String... params) {
            Log.v(TAG, "doInBackground");
            Pair<JSONObject, DownloadException> result;
            String username = null;
            String password = null;

            if (params.length > 0) {
                username = params[0];
            }
            if (params.length > 1) {
                password = params[1];
            }

            try {
                cancelLastGetLoginResponse();
                JSONObject responseObject = getLoginResponseFromServer(username, password);
                result = new Pair<JSONObject, DownloadException>(responseObject, null);
            } catch (DownloadException e) {
                //Log this and hand the exception on to the callback
                Log.w(TAG, e);
                result = new Pair<JSONObject, DownloadException>(null, e);
            }

            return result;
        }

        @Override
        protected void onCancelled() {
            Log.v(TAG, "onCancelled");
            cancelLastGetLoginResponse();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Pair<JSONObject, DownloadException> result) {
            Log.v(TAG, "onPostExecute");
            if (result == null) {
                throw new RuntimeException("result can not be null at this point");
            } else if ((result.first == null && result.second == null)
                    || (result.first != null && result.second != null)) {
                //Exactly one, and only one, of first and second should be null
                Log.e(TAG, "One, and exactly one, of 'first' and 'second' should be set to a non-null value");
                throw new RuntimeException("One, and exactly one, of 'first' and 'second' should be set to a non-null value");
            } else if (result.second != null) {
                mCallback.onError(result.second);
            } else {
                JSONObject response = processLoginResponse(result.first);
                mCallback.onSuccess(response);
            }
        }
    }

    public static interface AuthnticateUserCallback {
        /**
         * Called when a call to {@link AuthenticationManager#logUserInAsynchronously(String, String, AuthnticateUserCallback)}
         * has completed successfully
         * @param loginResponse                     loginResponse and the user's new status if known.
         *                                          If the user could not be logged in with the specified
         *                                          credentials, the "success" field of the JSONObject
         *                                          will be false.
         */
        void onSuccess(final JSONObject loginResponse);

        /**
         * Called when a call to {@link AuthenticationManager#logUserInAsynchronously(String, String, AuthnticateUserCallback)}
         * has encountered an error
         * @param authentiationError                the error encountered while trying to log the user in
         */
        void onError(final DownloadException authentiationError);
    }
}
