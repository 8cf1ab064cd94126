/*
 * Runs the splash screen: it creates the ad manager, plays an entrance sequence of account logo,
 * app logo and loading indicator, and counts down a configured loading time before launching
 * UnityPlayerActivity. The sequence is chained through animation-end listeners and short
 * countdowns, with each direction picked from string resources. When the countdown ends, the game
 * starts at once unless the ad manager shows a start ad, in which case onInterstitialClose starts
 * it. onPause and onResume keep the countdown from finishing while the activity is hidden, and on
 * return they replace it with a second timer.
 */
package com.Pet.House.Decoration.Games;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.wang.avi.AVLoadingIndicatorView;

public class LoadActivity  extends Activity implements WebelinxAdManager.AdManagerListener{


    /**
     * Stays true until a loading countdown finishes; onResume reads it to decide whether a new
     * second timer is still needed.
     */
    boolean showAppStart = true;


    AVLoadingIndicatorView avi;
    ImageView logoApp, logoAccount, bgApp;

    Animation logoAppMoveUp;
    Animation accountEnter, accountExit, logoEnter, aviEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        Log.v("APP_START","start_app");

        // Launch extras are kept so startUnity can forward them to the game activity.
        extras = getIntent().getExtras();
        // The constructed manager is not stored here; later code reaches it only through
        // getInstance, which is null-checked before each use.
        new WebelinxAdManager(getApplicationContext(),true);

        if (WebelinxAdManager.getInstance() != null)
        {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }

        // initLoading must run first because it looks up the views that startAnimation and its
        // listeners use; the loading countdown then runs alongside the animations.
        initLoading();
        startAnimation();
    }

    private void startAnimation()
    {
        logoAppMoveUp = AnimationUtils.loadAnimation(this, R.anim.logo_move_up);
        // Fill-after keeps the app logo at its raised position once the move ends.
        logoAppMoveUp.setFillAfter(true);

        setAccountEnter();
        setAccountExit();
        setLogoEnter();
        setLoadingEnter();

        logoAccount.startAnimation(accountEnter);
        // The background fades from transparent to opaque over fade_in_time ms while the account
        // logo enters.
        ObjectAnimator.ofFloat(bgApp, "alpha", 0f, 1f).setDuration(getResources().getInteger(R.integer.fade_in_time)).start();
    }

    private void setLoadingEnter() {
        // Any value other than the four directions falls back to left_to_center, as in the logo
        // and account entrance setters.
        switch (getString(R.string.loadingIndicatorEnter)){
            case "left":
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
            case "right":
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
                break;
            case "top":
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.top_to_center);
                break;
            case "bottom":
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.bottom_to_center);
                break;
            default:
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
        }
        // Fill-before and fill-after hold the indicator at the start position until the animation
        // begins and at the centre afterwards.
        aviEnter.setFillBefore(true);
        aviEnter.setFillAfter(true);
    }

    private void setLogoEnter() {
        switch (getString(R.string.logoAppEnter)){
            case "left":
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
            case "right":
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
                break;
            case "top":
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.top_to_center);
                break;
            case "bottom":
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.bottom_to_center);
                break;
            default:
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
        }
        logoEnter.setFillBefore(true);
        logoEnter.setFillAfter(true);

        logoEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Third step: delay_2 ms after the app logo arrives, the logo moves up and the
                // loading indicator is shown and slides in; the 500 ms ticks do nothing.
                new CountDownTimer(getResources().getInteger(R.integer.delay_2), 500) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        avi.setVisibility(View.VISIBLE);
                        // Clearing drops the finished entrance animation before the move-up
                        // replaces it.
                        logoApp.clearAnimation();
                        logoApp.startAnimation(logoAppMoveUp);
                        avi.show();
                        avi.startAnimation(aviEnter);
                        Log.v("APP_START","start_move_up");
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setAccountExit() {
        // Unlike the entrances, an unrecognised exit direction falls back to center_to_right.
        switch (getString(R.string.accountExit)){
            case "left":
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_left);
                break;
            case "right":
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_right);
                break;
            case "top":
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_top);
                break;
            case "bottom":
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_bottom);
                break;
            default:
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_right);
                break;
        }
        accountExit.setFillAfter(false);
    }

    private void setAccountEnter() {
        switch (getString(R.string.accountEnter)){
            case "left":
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
            case "right":
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
                break;
            case "top":
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.top_to_center);
                break;
            case "bottom":
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.bottom_to_center);
                break;
            default:
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
        }
        accountEnter.setFillBefore(true);
        accountEnter.setFillAfter(true);

        accountEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Second step: delay_1 ms after the account logo has entered, it exits while the
                // app logo becomes visible and enters, and that logo's end listener continues the
                // chain.
                new CountDownTimer(getResources().getInteger(R.integer.delay_1), 500) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        //ACCOUNT LOGO
                        logoAccount.clearAnimation();
                        logoAccount.startAnimation(accountExit);
                        //APP LOGO
                        logoApp.setVisibility(View.VISIBLE);
                        logoApp.startAnimation(logoEnter);
                        Log.v("APP_START","start_account");
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void initLoading() {
        showAppStart= true;
        avi = findViewById(R.id.avi);
        logoApp = findViewById(R.id.loading_logo_image);
        logoAccount = findViewById(R.id.loading_logo_account);
        bgApp = findViewById(R.id.bgApp);
        //COUNTER START
        loadingTime = loadingTimeLeft = Integer.parseInt(getString(R.string.loading_time_ms));
        mCountDownTimer = new CountDownTimer(loadingTime, 250) {

            public void onTick(long millisUntilFinished) {
                loadingTimeLeft = millisUntilFinished;
                // The saved remainder is floored at 2000 ms, so a second timer always lasts at
                // least two seconds: a pause with 800 ms left still gives a 2000 ms timer, while a
                // pause at 3200 ms gives 3200 ms.
                if(loadingTimeLeft<2000)
                    loadingTimeLeft =2000;
                // With 250 ms ticks, the indicator hides on the last tick or two, once at most 500
                // ms remain.
                if(millisUntilFinished<501){
                    avi.hide();
                }
            }

            public void onFinish() {
                Log.v("APP_START","start_done");
                // If the start ad is shown, nothing more happens here; onInterstitialClose launches
                // the game instead, and since the start is done, resuming after the ad starts no
                // second timer. If the manager is null, the activity stays open.
                showAppStart = false;
                if(WebelinxAdManager.getInstance() != null && !WebelinxAdManager.getInstance().showStartAd()) {
                    // Nulling the timer before launching keeps onPause and onResume from pausing
                    // or resuming a countdown that has already finished.
                    mCountDownTimer = null;
                    startUnity();
                }
            }
        }.start();
    }

    /**
     * mCountDownTimer is the first loading countdown, and mCountDownTimerSecond replaces it after
     * a pause; each is set to null when it launches the game directly.
     */
    CountDownTimer mCountDownTimer, mCountDownTimerSecond=null;
    long loadingTime;
    long loadingTimeLeft;
    Bundle extras;
    /**
     * Set when onPause pauses the first timer and never cleared, so every later resume acts on it.
     */
    boolean resumeCounter = false;
    private void startSecondTimer() {
        // Runs for the remaining time saved by the first timer's ticks, with the same indicator
        // hiding and end handling as the first timer.
        mCountDownTimerSecond = new CountDownTimer(loadingTimeLeft, 250) {

            public void onTick(long millisUntilFinished) {
                if(millisUntilFinished<501){
                    avi.hide();
                }
            }

            public void onFinish() {
                showAppStart = false;
                if(WebelinxAdManager.getInstance() != null && !WebelinxAdManager.getInstance().showStartAd()) {
                    mCountDownTimerSecond = null;
                    startUnity();
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause(){
        super.onPause();
        // WebelinxAdManager.inApp is cleared here and set again in onResume, so it follows whether
        // this activity is in the foreground.
        WebelinxAdManager.inApp = false;
        // Pausing the timer marks it for resuming, and a running second timer is cancelled, so
        // going to the background does not launch the game unseen.
        if(mCountDownTimer!=null){
            mCountDownTimer.pause();
            resumeCounter = true;
        }
        if(mCountDownTimerSecond!=null)
            mCountDownTimerSecond.cancel();

    }

    @Override
    public void onResume() {
        super.onResume();
        WebelinxAdManager.inApp = true;
        // While loading is unfinished, the paused first timer is cancelled and a second timer of
        // the saved length starts. The else branch is reached only after loading has finished with
        // the first timer still set, which happens when a start ad was shown.
        if(showAppStart && resumeCounter){
            Log.e("TAG","Second Counter Started");
            mCountDownTimer.cancel();
            startSecondTimer();
        }else if(mCountDownTimer!=null && resumeCounter)
                mCountDownTimer.resume();
    }


    private void startUnity() {
        // The game activity receives the splash's launch extras, and the splash finishes so the
        // user does not return to it.
        Intent i = new Intent(this, UnityPlayerActivity.class);
        if(extras!=null)
            i.putExtras(extras);
        startActivity(i);
        finish();
    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onInterstitialShow(String placementID) {

    }

    @Override
    public void onInterstitialClose(String placementID) {
        // Closing any interstitial launches the game, whatever its placement id.
        startUnity();
    }

}
