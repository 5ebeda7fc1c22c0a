/*
 * Shows a full-screen splash screen, gathers the stream URL, the current schedule and the upcoming
 * programs, then hands them to HomeActivity.navigate. loadActivity either marks each item done
 * with a local default or starts an asynchronous Retrofit call. The three completion flags act as
 * a join: whichever step sets the last flag performs the navigation. When no remote service is
 * configured at all, a 3000 ms delayed runnable navigates instead. A connectivity receiver and two
 * dialogs handle a lost network and a failed URL fetch, and restart the load through Retry or
 * recreate().
 */
package radio.doxa.estereocom.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.List;

import radio.doxa.estereocom.AppController;
import radio.doxa.estereocom.R;
import radio.doxa.estereocom.model.RadioScheduleModel;
import radio.doxa.estereocom.model.RadioURLModel;
import radio.doxa.estereocom.model.RadioUpcomingModel;
import radio.doxa.estereocom.utils.LocaleHelper;
import radio.doxa.estereocom.utils.SharedPrefsUtils;
import radio.doxa.estereocom.webservices.APIClient;
import radio.doxa.estereocom.webservices.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Stream URL handed to HomeActivity; empty string when neither the URL service nor
     * AppController.STREAMING_URL supplies one.
     */
    private String mRadioUrl;
    /**
     * Raw response of the URL service; only its first element is read.
     */
    private List<RadioURLModel> mRadioURLModelList;
    /**
     * These stay null when their service is unconfigured, and initialize() does not clear them, so
     * a Retry pass can still hold a list from an earlier pass.
     */
    private List<RadioScheduleModel> mRadioScheduleModelList;
    private List<RadioUpcomingModel> mRadioUpcomingModelList;
    /**
     * Join flags, one per data item: each is set when its item is settled, and navigation happens
     * only once all three are true. initialize() resets them before every load pass.
     */
    private boolean getScheduleCallCompleted = false;
    private boolean getUpcomingCallCompleted = false;
    private boolean getRadioUrlCompleted = false;
    /**
     * The one dialog on screen, either the retry dialog or the lost-network dialog; each show
     * method dismisses the previous one first.
     */
    private AlertDialog mDialog;
    private final Handler mHandler = new Handler();

    private void initialize() {
        getScheduleCallCompleted = false;
        getUpcomingCallCompleted = false;
        getRadioUrlCompleted = false;
    }

    private void loadActivity() {
        // These preference keys are cleared on every load pass, so also on Retry and after
        // recreate().
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "finish", false);
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "data", "");
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "hours", "");
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "min", "");
        RelativeLayout layout = findViewById(R.id.splashScreenLayout);
        layout.setBackgroundResource(R.drawable.splash_screen);

        // Registered on every pass, and Retry and onDestroy unregister it, so each pass holds one
        // registration. Android delivers the sticky connectivity broadcast right after
        // registering, so the receiver also runs at start.
        this.registerReceiver(this.mConnectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // With no network nothing loads here; the receiver shows the lost-network dialog and, once
        // the network is back, recreate() starts over. With the AppController values as set, only
        // the upcoming endpoint is non-empty and its base URL is empty, so no pair is complete and
        // the delayed path below runs.
        if (isNetworkAvailable()) {
            // Query the services only when at least one of them is configured
            if ((!AppController.GET_STREAMING_URL_SERVICE_BASE_URL.equals("") && !AppController.GET_STREAMING_URL_SERVICE_ENDPOINT.equals(""))
                    || (!AppController.GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT.equals("") && !AppController.GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL.equals(""))
                    || (!AppController.GET_SCHEDULE_SERVICE_BASE_URL.equals("") && !AppController.GET_SCHEDULE_SERVICE_ENDPOINT.equals(""))) {

                // A service counts as configured only when both base URL and endpoint are
                // non-empty; otherwise the URL falls back to STREAMING_URL and is marked done at
                // once.
                if (("").equals(AppController.GET_STREAMING_URL_SERVICE_BASE_URL) || ("").equals(AppController.GET_STREAMING_URL_SERVICE_ENDPOINT)) {
                    getRadioUrlCompleted = true;
                    if (("").equals(AppController.STREAMING_URL)) {
                        mRadioUrl = "";
                    } else {
                        mRadioUrl = AppController.STREAMING_URL;
                    }
                    // initialize() left the schedule and upcoming flags false, and they are set
                    // only further down or in later callbacks, so this check cannot navigate
                    // during this synchronous run.
                    if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                        new HomeActivity().navigate(SplashScreenActivity.this, mRadioScheduleModelList,
                                mRadioUpcomingModelList, mRadioUrl);
                    }
                } else {
                    // Each service gets its own Retrofit instance from APIClient; enqueue returns
                    // at once and the callback reports later.
                    final APIInterface radioUrlService = APIClient.getRadioUrl().create(APIInterface.class);
                    radioUrlService.getURL().enqueue(new Callback<List<RadioURLModel>>() {
                        @Override
                        public void onResponse(@NonNull Call<List<RadioURLModel>> call, @NonNull Response<List<RadioURLModel>> response) {
                            // Only a 200 status sets the flag. Any other status is handled as a
                            // failure.
                            if (response.code() == 200) {
                                mRadioURLModelList = response.body();
                                if (mRadioURLModelList != null && mRadioURLModelList.size() > 0) {
                                    // Only the first entry's URL is used; a null or empty body
                                    // yields an empty URL but still counts as success.
                                    mRadioUrl = mRadioURLModelList.get(0).getUrl();
                                } else {
                                    mRadioUrl = "";
                                }
                                getRadioUrlCompleted = true;
                                if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                    new HomeActivity().navigate(SplashScreenActivity.this,
                                            mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                }
                            } else {
                                // Any non-200 code, including other 2xx codes, goes through the
                                // same failure handling as a network error.
                                onFailure(call, new HttpException(response));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<List<RadioURLModel>> call, @NonNull Throwable t) {
                            call.cancel();
                            // Unlike the other two calls, a URL failure leaves
                            // getRadioUrlCompleted false, so the check below does not pass and the
                            // splash waits on the retry dialog.
                            showDialog();
                            if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                new HomeActivity().navigate(SplashScreenActivity.this,
                                        mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                            }
                        }
                    });
                }

                // Without a schedule service the list is null and the flag is set without a
                // navigation check; the upcoming branch below performs the check for this
                // synchronous path.
                if (("").equals(AppController.GET_SCHEDULE_SERVICE_BASE_URL) || ("").equals(AppController.GET_SCHEDULE_SERVICE_ENDPOINT)) {
                    getScheduleCallCompleted = true;
                    mRadioScheduleModelList = null;
                } else {
                    final APIInterface radioScheduleService = APIClient.getRadioSchedule().create(APIInterface.class);
                    radioScheduleService.getSchedule().enqueue(new Callback<List<RadioScheduleModel>>() {
                        @Override
                        public void onResponse(@NonNull Call<List<RadioScheduleModel>> call, @NonNull Response<List<RadioScheduleModel>> response) {
                            if (response.code() == 200) {
                                // The body is stored as is, with no null or empty check.
                                mRadioScheduleModelList = response.body();
                                getScheduleCallCompleted = true;
                                if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                    new HomeActivity().navigate(SplashScreenActivity.this,
                                            mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                }
                            } else {
                                onFailure(call, new HttpException(response));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<List<RadioScheduleModel>> call, @NonNull Throwable t) {
                            call.cancel();
                            // A failed schedule call still counts as settled, so the splash
                            // proceeds with the list held so far, null unless an earlier pass
                            // stored one.
                            getScheduleCallCompleted = true;
                            if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                new HomeActivity().navigate(SplashScreenActivity.this,
                                        mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                            }
                        }
                    });
                }

                // Last of the three branches: when upcoming is unconfigured, its check here
                // navigates once the other two settled synchronously, for example URL from
                // STREAMING_URL and no schedule service.
                if (("").equals(AppController.GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL) || AppController.GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT.equals("")) {
                    getUpcomingCallCompleted = true;
                    mRadioUpcomingModelList = null;
                    if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                        new HomeActivity().navigate(SplashScreenActivity.this,
                                mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                    }
                } else {
                    final APIInterface radioUpcomingService = APIClient.getRadioUpcomingPrograms().create(APIInterface.class);
                    radioUpcomingService.getUpcoming().enqueue(new Callback<List<RadioUpcomingModel>>() {
                        @Override
                        public void onResponse(@NonNull Call<List<RadioUpcomingModel>> call, @NonNull Response<List<RadioUpcomingModel>> response) {
                            if (response.code() == 200) {
                                mRadioUpcomingModelList = response.body();
                                getUpcomingCallCompleted = true;
                                if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                    new HomeActivity().navigate(SplashScreenActivity.this,
                                            mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                }
                            } else {
                                onFailure(call, new HttpException(response));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<List<RadioUpcomingModel>> call, @NonNull Throwable t) {
                            call.cancel();
                            // As with the schedule call, a failure counts as settled and leaves
                            // the list as it was.
                            getUpcomingCallCompleted = true;
                            if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                new HomeActivity().navigate(SplashScreenActivity.this,
                                        mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                            }
                        }
                    });
                }
            } else {
                // Interval to load the activity
                int SPLASH_TIME_OUT = 3000;
                // Reached only when no service is configured. The Handler is created on the main
                // thread and runs after 3000 ms, unless onDestroy removes it first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // STREAMING_URL is read only when the timer fires; the schedule and
                        // upcoming lists are passed as they stand, null on a first pass.
                        if ("".equals(AppController.STREAMING_URL)) {
                            mRadioUrl = "";
                        } else {
                            mRadioUrl = AppController.STREAMING_URL;
                        }
                        new HomeActivity().navigate(SplashScreenActivity.this,
                                mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                    }
                }, SPLASH_TIME_OUT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // loadActivity relies on all three flags starting false.
        initialize();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadActivity();

    }

    /**
     * The dialog cannot be cancelled, so Retry is the only way out of it. Retry resets the
     * completion flags and reloads, registering the receiver anew.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Unable to fetch URL");
        builder.setMessage("Failed to fetch url from the server. Check internet connection and retry");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unregistered first because loadActivity registers the same receiver again.
                unregisterReceiver(mConnectivityChangeReceiver);
                initialize();
                loadActivity();
            }
        });
        builder.setCancelable(false);
        // Dismissing the old dialog keeps mDialog the only dialog on screen when a new one
        // replaces it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
        mDialog.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showNetworkCheckingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.lost_internet));
        builder.setMessage(getString(R.string.no_internet));
        // It has no buttons and cannot be cancelled; only the receiver dismisses it when
        // connectivity returns.
        builder.setCancelable(false);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
        mDialog.show();
    }

    private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isNetworkAvailable()) {
                // This dismisses and replaces mDialog, including a retry dialog that was showing.
                showNetworkCheckingDialog();
            } else if (mDialog != null) {
                // Any showing dialog, the retry one included, is dismissed and the activity
                // recreated, which runs onDestroy and then onCreate and so a full new load pass.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    recreate();
                }
                // Cleared even when not showing, so a later broadcast with the network up does
                // nothing.
                mDialog = null;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        // Pairs with the registration made in loadActivity.
        unregisterReceiver(this.mConnectivityChangeReceiver);
        // Drops the pending 3000 ms navigation so it cannot start HomeActivity from a destroyed
        // splash.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale wrapper is applied before the activity reads any resources, then
        // AppController.LANGUAGE is set on this activity.
        super.attachBaseContext(LocaleHelper.onAttach(base));
        LocaleHelper.setLocale(SplashScreenActivity.this, AppController.LANGUAGE);
    }
}
