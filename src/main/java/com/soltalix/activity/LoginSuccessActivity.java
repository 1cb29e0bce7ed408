/*
 * Shows a login success screen whose text, title visibility and button action depend on the
 * inherited type value, and for some type values counts down and then leaves the screen on its
 * own. onCreate binds the views through initNomalView, builds a main-thread Handler, and starts a
 * Timer whose background ticks post countdown or cancel messages to that Handler. The button, the
 * home menu item and the countdown all cancel and null verifyTimer before navigating, and that
 * null check keeps queued ticks from navigating a second time. onDestroy stops the timer so
 * nothing is posted after the screen is gone.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.soltalix.util.ActivityUtils;
import com.soltalix.util.MainEventBus;

import hk.renrofen.an.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LoginSuccessActivity extends LoginBaseActivity {
    private TextView timeCount, successText;
    private LinearLayout titleLiner;
    /**
     * Non-null only while a countdown is running; each exit path cancels it and sets it to null.
     */
    private Timer verifyTimer;
    private TextView button;
    private static final int MSG_TIMER_CANCEL = 0;
    private static final int MSG_TIMER_UPDATE = 1;
    /**
     * Length of the countdown in whole seconds; the label shows 5s down to 1s before the screen
     * leaves.
     */
    private int MAX_VERIFY_TIME = 5;
    /**
     * Wall-clock start of the countdown, so elapsed seconds come from real time rather than from
     * counting ticks.
     */
    private long startTime = 0;
    private Handler handler;
    /**
     * When true, types 1 and 4 close this screen instead of opening MainActivity, both on timeout
     * and through goToMain.
     */
    private boolean directBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById here relies on the content view already being set by the time this runs.
        initNomalView();
        directBack = getIntent().getBooleanExtra("directBack", false);

        // The no-argument Handler binds to the looper of the thread running onCreate, so Timer
        // ticks from a background thread end up updating views on the main thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_TIMER_CANCEL) {
                    // Several cancel messages can be queued before the timer stops; only the first
                    // finds a non-null timer and navigates, and a timer already cancelled by the
                    // button makes the rest no-ops.
                    if (verifyTimer != null) {
                        verifyTimer.cancel();
                        verifyTimer = null;
                        if (TextUtils.equals("9", type)) {
                            Intent intent = new Intent(LoginSuccessActivity.this, HmvodMovieActivity.class);
                            startActivity(intent);
                        } else if (TextUtils.equals("10", type)) {
                            Intent intent = new Intent(LoginSuccessActivity.this, HmvodTvActivity.class);
                            startActivity(intent);
                        } else if ((TextUtils.equals("1", type) || TextUtils.equals("4", type)) && directBack) {
                            finish();
                        } else if (TextUtils.equals("11", type)) {
                            ActivityUtils.finishActivity();
                        } else if (TextUtils.equals("14", type)) {
                            MainEventBus mainEventBus = new MainEventBus("success");
                            EventBus.getDefault().post(mainEventBus);
                            ActivityUtils.finishActivity();
                        } else {
                            Intent intent = new Intent(LoginSuccessActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                } else if (msg.what == MSG_TIMER_UPDATE) {
                    timeCount.setText(msg.arg1 + "s");
                }
            }
        };
        // Only these type values get an automatic countdown; types 3, 6 and 13 wait for the
        // button.
        if (TextUtils.equals("1", type) || TextUtils.equals("2", type) || TextUtils.equals("4", type) || TextUtils.equals("9", type) || TextUtils.equals("10", type)
                || TextUtils.equals("5", type) || TextUtils.equals("8", type) || TextUtils.equals("11", type) || TextUtils.equals("14", type)) {
            if (verifyTimer == null) {
                verifyTimer = new Timer();
            }
            startTime = System.currentTimeMillis();
            // Counts down MAX_VERIFY_TIME seconds, then leaves the page automatically
            verifyTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The cast applies to the millisecond difference before dividing, so 2300 ms
                    // elapsed gives count 2, arg1 3 and a label of 3s.
                    int count = (int) (System.currentTimeMillis() - startTime) / 1000;
                    // A negative count, from the clock moving backwards, is treated like expiry
                    // and ends the countdown.
                    if (count < MAX_VERIFY_TIME && count >= 0) {
                        Message message = handler.obtainMessage(MSG_TIMER_UPDATE);
                        message.arg1 = MAX_VERIFY_TIME - count;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(MSG_TIMER_CANCEL);
                    }
                }
            }, 0, 1000);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login_success);
    }

    /**
     * Each branch sets the title row, the button text and what a tap does for one type value; a
     * type matching no branch leaves the layout's defaults and no click listener.
     */
    private void initNomalView() {
        timeCount = findViewById(R.id.timeCount);
        titleLiner = findViewById(R.id.titleLiner);
        successText = findViewById(R.id.successText);
        button = findViewById(R.id.button);
        if (TextUtils.equals("1", type)) {
            titleLiner.setVisibility(View.VISIBLE);
            button.setText(R.string.register_28);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goToMain cancels the countdown and honours directBack.
                    goToMain();
                }
            });
        } else if (TextUtils.equals("2", type)) {
            titleLiner.setVisibility(View.VISIBLE);
            button.setText(R.string.register_28);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopping the timer first means a countdown expiring later cannot open
                    // MainActivity a second time.
                    if (verifyTimer != null) {
                        verifyTimer.cancel();
                        verifyTimer = null;
                    }
                    Intent intent = new Intent(LoginSuccessActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals("3", type)) {
            titleLiner.setVisibility(View.GONE);
            button.setText(R.string.register_35);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This branch does not cancel verifyTimer, but type 3 never starts one.
                    Intent intent = new Intent(LoginSuccessActivity.this, LoginActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals("4", type)) {
            titleLiner.setVisibility(View.VISIBLE);
            button.setText(R.string.register_28);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToMain();
                }
            });
        } else if (TextUtils.equals("5", type)) {
            titleLiner.setVisibility(View.VISIBLE);
            button.setText(R.string.register_28);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (verifyTimer != null) {
                        verifyTimer.cancel();
                        verifyTimer = null;
                    }
                    Intent intent = new Intent(LoginSuccessActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals("6", type)) {
            titleLiner.setVisibility(View.GONE);
            button.setText(R.string.register_35);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (verifyTimer != null) {
                        verifyTimer.cancel();
                        verifyTimer = null;
                    }
                    Intent intent = new Intent(LoginSuccessActivity.this, LoginActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals("8", type)) {
            titleLiner.setVisibility(View.VISIBLE);
            button.setText(R.string.register_28);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (verifyTimer != null) {
                        verifyTimer.cancel();
                        verifyTimer = null;
                    }
                    Intent intent = new Intent(LoginSuccessActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals("9", type) || TextUtils.equals("10", type)) {
            titleLiner.setVisibility(View.VISIBLE);
            button.setText(R.string.register_28);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (verifyTimer != null) {
                        verifyTimer.cancel();
                        verifyTimer = null;
                    }
                    // The outer branch already limits type to 9 or 10, so one of these two always
                    // runs.
                    if (TextUtils.equals("9", type)) {
                        Intent intent = new Intent(LoginSuccessActivity.this, HmvodMovieActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals("10", type)) {
                        Intent intent = new Intent(LoginSuccessActivity.this, HmvodTvActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else if (TextUtils.equals("11", type)) {
            titleLiner.setVisibility(View.VISIBLE);
            button.setText(R.string.comment_login_success_back);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (verifyTimer != null) {
                        verifyTimer.cancel();
                        verifyTimer = null;
                    }
                    ActivityUtils.finishActivity();
                }
            });
        } else if (TextUtils.equals("13", type)) {
            // Only type 13 replaces the success message text.
            successText.setText(getResources().getString(R.string.register_93));
            titleLiner.setVisibility(View.GONE);
            button.setText(getResources().getString(R.string.register_28));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 13 has no countdown, so there is no timer to cancel here.
                    ActivityUtils.finishActivity();
                }
            });
        } else if (TextUtils.equals("14", type)) {
            titleLiner.setVisibility(View.VISIBLE);
            button.setText(R.string.return_back_now_str);
            button.setOnClickListener(v -> {
                if (verifyTimer != null) {
                    verifyTimer.cancel();
                    verifyTimer = null;
                }
                // Posts the same success event as the timeout path, so listeners get it whether
                // the user taps or waits.
                MainEventBus mainEventBus = new MainEventBus("success");
                EventBus.getDefault().post(mainEventBus);
                ActivityUtils.finishActivity();
            });
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // With a null name and POP_BACK_STACK_INCLUSIVE, the call pops every back stack
                // entry, not just the top one.
                if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack(null,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    // With no fragments stacked, the home item leaves the screen the same way the
                    // button does for types 1 and 4.
                    goToMain();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shared exit for types 1 and 4 and for the home item; cancelling first stops the Handler's
     * timeout branch from navigating again.
     */
    public void goToMain() {
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;
        }
        if (directBack) {
            finish();
        } else {
            Intent intent = new Intent(LoginSuccessActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops background ticks so no messages reach the Handler after the activity is destroyed.
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;
        }
        super.onDestroy();
    }
}
