/*
 * Runs a countdown on a main-looper Handler. run() fixes an absolute stop time on the
 * elapsedRealtime clock and posts mStep. Each time mStep runs, it recomputes the time left from
 * that clock, then either calls onFinish or calls onTick and reposts itself. pause() saves the
 * remainder before cancelling, and resume() feeds that remainder back into run().
 */
package com.Pet.House.Decoration.Games;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every interval, onFinish at the end. pause() keeps the
 * time left and resume() goes on from it; after cancel() neither callback runs.
 */
public abstract class CountDownTimer {

    /**
     * The duration that start() always counts from; pause and resume never change it.
     */
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    /**
     * Meaningful only while mPaused is set; resume() passes it to run() as the new duration.
     */
    private long mMillisLeft;
    private boolean mRunning, mPaused;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // The time left is read from the clock rather than reduced by the interval, so a late
            // delivery does not push the finish back.
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                onFinish();
                return;
            }
            onTick(millisLeft);
            // onTick may call cancel() or pause(), which clear mRunning; without this check the
            // step would repost itself anyway. The delay is shortened on the last step: with 40 ms
            // left and a 100 ms interval, it waits 40.
            if (mRunning)
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownTimer start() {
        return run(mMillisInFuture);
    }

    public void cancel() {
        mRunning = mPaused = false;
        mHandler.removeCallbacks(mStep);
    }

    public void pause() {
        if (!mRunning)
            return;
        // If the stop time has already passed, this is zero or negative, and resume() then
        // finishes on its first step.
        mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
        // cancel() clears mPaused, so the flag is set only after it.
        cancel();
        mPaused = true;
    }

    public void resume() {
        if (mPaused)
            run(mMillisLeft);
    }

    private CountDownTimer run(long millis) {
        // Removes any pending step first, so a second start() or resume() leaves one chain of
        // steps, not two.
        cancel();
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        mHandler.post(mStep);
        return this;
    }
}
