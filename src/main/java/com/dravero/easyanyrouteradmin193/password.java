/*
 * Shows a random-password screen in immersive fullscreen. A generated 10-character password fills
 * an edit field, which is mirrored into a text view on every change, and a copy button puts the
 * field's selected text on the clipboard. The controls and action bar hide automatically:
 * hideControls hides them and, after a delay, the system bars, while tapping the main view brings
 * them back. Every runnable goes through one Handler, so removeCallbacks can cancel a pending show
 * or hide. A first hide is scheduled 100 ms after creation, and touching the generate button
 * pushes any scheduled hide back by three seconds.
 */
package com.dravero.easyanyrouteradmin193;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.security.SecureRandom;

public class password extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;

    /**
     * The number of milliseconds to wait after
     * user interaction before hiding the system UI.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    /**
     * True while the controls are showing. onCreate and the restoring tap set it true, and
     * hideControls sets it false.
     */
    public boolean controlsVisible;
    public EditText passwordField;
    public TextView passwordView;
    /**
     * Delay between UI widget updates
     * and a change of the status and navigation bar.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    public final Handler handler = new Handler();
    public View mainView;
    public final Runnable hideUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Low profile, fullscreen and hidden navigation with sticky immersive mode, so a swipe
            // only reveals the bars for a moment.
            mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    };

    /**
     * A {@link Runnable} that shows the action bar and the controls.
     */
    public final Runnable showControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // show() changes the action bar only when it is hidden.
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            controlsView.setVisibility(View.VISIBLE);
        }
    };
    public View controlsView;
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            handler.removeCallbacks(hideControlsRunnable);
            // Each touch cancels and reposts the hide, so the controls stay up until three seconds
            // after the last touch. Returning false lets the click still reach the button.
            handler.postDelayed(hideControlsRunnable, AUTO_HIDE_DELAY_MILLIS);
            return false;
        }
    };

    static {
        // sets a global flag of the compat library before any view is inflated
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Trigger the initial hide shortly after the activity has been created.
        handler.removeCallbacks(hideControlsRunnable);
        // Removing first ensures that only one hide is ever queued.
        handler.postDelayed(hideControlsRunnable, 100);
    }

    public final void hideControls() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        // A pending show is dropped so it cannot undo this hide. The system bars are hidden 300 ms
        // later.
        handler.removeCallbacks(showControlsRunnable);
        handler.postDelayed(hideUiRunnable, UI_ANIMATION_DELAY);
    }

    public void generatePassword() {
        // Ten draws, each picking a position in the literal uniformly with SecureRandom, so a
        // character that appears more than once in it is proportionally more likely.
        char[] symbols = "ABC*DE.F012GHI*JKL345.MNOPQR678ST.UVW*XYZ9zrofbpsm+fgravd".toCharArray();
        StringBuilder buf = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 10; ++i) {
            buf.append(symbols[random.nextInt(symbols.length)]);
        }
        String passForStorage = buf.toString();
        // If either view is missing, the password is built but not shown.
        if (passwordField != null && passwordView != null) {
            passwordField.setText(passForStorage);
            passwordView.setText(passForStorage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password);

        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);

        mainView = findViewById(R.id.main_view);
        passwordField = findViewById(R.id.passwordtxt);
        passwordView = findViewById(R.id.password_view);

        Button generate = findViewById(R.id.generate);
        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generatePassword();
            }
        });

        // Keeps passwordView equal to the field, including text set by generatePassword and text
        // the user types.
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button copy = findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A focused field is unfocused, set to select all on focus, refocused and
                // unfocused again, and only this branch shows the toast. An unfocused field just
                // gains focus with select-all.
                if (passwordField.isFocused()) {
                    passwordField.clearFocus();
                    passwordField.setSelectAllOnFocus(true);
                    passwordField.requestFocus();
                    passwordField.setSelected(true);
                    passwordField.clearFocus();
                    passwordField.setSelected(true);
                    if (!isFinishing())
                        Toast.makeText(password.this, "Password copied!", Toast.LENGTH_SHORT).show();
                } else {
                    passwordField.setSelectAllOnFocus(true);
                    passwordField.requestFocus();
                    passwordField.setSelected(true);
                }

                // The clipboard receives the substring between the field's selection start and end
                // as they stand after the steps above.
                String test = passwordField.getText().toString().substring(passwordField.getSelectionStart(), passwordField.getSelectionEnd());
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", test);
                clipboard.setPrimaryClip(clip);

            }


        });

        // Fills the field on open, and the watcher copies it into the text view.
        generatePassword();

        // Set up the user interaction to manually show or hide the system UI.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles the controls. If they are visible they are hidden; otherwise the
                // bars return with content still laid out behind them, any pending bar hide is
                // cancelled, and the controls reappear after 300 ms.
                if (controlsVisible) {
                    hideControls();
                } else {
                    mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    controlsVisible = true;
                    handler.removeCallbacks(hideUiRunnable);
                    handler.postDelayed(showControlsRunnable, UI_ANIMATION_DELAY);
                }
            }
        });

        // Touching the generate button delays any scheduled hide.
        findViewById(R.id.generate).setOnTouchListener(touchListener);
    }
}
