/*
 * Base activity that inflates the shared layout and loads a banner ad. It wires a button that
 * starts an in-app purchase through the billing manager, and lets a drag on a text label resize a
 * spacer between 0 and 60 dp. A Handler started in onCreate calls the overridable Update about
 * once a second until onDestroy removes it. Update reads two flags: isTesting, derived from the
 * version name, makes it periodically consume the stored purchase token. The static userPaid, set
 * only through RemoveAds(), makes it hide every ad-related view.
 */
package monetization;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.selrarel.antoine.calculator.BuildConfig;
import com.selrarel.antoine.calculator.R;

public abstract class MainActivity extends AppCompatActivity {
    /**
     * Filled from a string resource in onCreate and passed as the first argument of
     * initiatePurchaseFlow.
     */
    public static String AdSKU = "";
    /**
     * Static, so the static RemoveAds can set it without an instance.
     */
    private static Boolean userPaid = false;
    private Button RemoveAds;
    private boolean isTesting;

    private BillingManager billingManager;

    private Space expander;
    private TextView dragger;
    private TextView BlackLine;

    private Handler timerHandler;
    private Runnable updater;

    /// AdView
    private AdView mAdView;
    /**
     * yStart and InitialHeight are captured on touch-down; the other drag values are recomputed on
     * each move.
     */
    float yStart = 0;
    float yEnd = 0;
    int InitialHeight = 0;
    int deltaSlide = 0;
    boolean isDragging = false;
    int slideDivisor = 3;
    int futureHeight = 0;
    int minHeight = 0;
    /**
     * Overwritten in onCreate with 60 dp in pixels.
     */
    int maxHeight = 100;
    /**
     * Counts Update ticks from 0 to 9 in testing builds.
     */
    private int consomeI = 0;
    static String pToken = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // There should be only digits and .
        String currentVersion = BuildConfig.VERSION_NAME;
        // Any character other than a digit or a dot, as in "1.2-beta", marks the build as testing;
        // "1.2.3" does not.
        if (!currentVersion.matches("[0-9.]*")) {
            isTesting = true;
        } else {
            isTesting = false;
        }

        // Initialize billing; once setup has finished, query existing purchases.
        MyBillingUpdateListener billingUpdatesListener = new MyBillingUpdateListener() {
            @Override
            public void onBillingClientSetupFinished() {
                // The purchase query waits for this setup callback rather than running right after
                // the BillingManager is constructed.
                billingManager.queryPurchases();
            }


        };
        billingManager = new BillingManager(this, billingUpdatesListener);


        // Ad stuff
        AdSKU = getResources().getString(R.string.rem_ads_SKU);
        MobileAds.initialize(this, getResources().getString(R.string.app_ad_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        RemoveAds = findViewById(R.id.remAds);

        RemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billingManager.initiatePurchaseFlow(AdSKU, null, "inapp");

            }

        });

        // The expender/slider
        expander = findViewById(R.id.expander);
        minHeight = 0;
        // 60 dp converted for the screen density, e.g. 120 px at density 2.0.
        maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());


        dragger = findViewById(R.id.dragText2);

        dragger.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        yStart = event.getY();
                        InitialHeight = expander.getLayoutParams().height;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        yEnd = event.getY();

                        deltaSlide = (int) (yEnd - yStart);
                        // The sign is flipped so that dragging up grows the space. Dividing by
                        // slideDivisor damps the motion; integer division drops moves of under 3 px.
                        deltaSlide = -deltaSlide / slideDivisor;
                        futureHeight = InitialHeight + deltaSlide;
                        // A 20 px margin snaps the spacer to a bound once it gets close. With
                        // maxHeight 120, a futureHeight of 105 snaps to 120, 15 snaps to 0, and 60
                        // is applied as is.
                        if (futureHeight + 20 > maxHeight) {
                            expander.getLayoutParams().height = maxHeight;
                            isDragging = true;

                        } else if (futureHeight - 20 < minHeight) {
                            isDragging = true;
                            expander.getLayoutParams().height = minHeight;
                        } else if (futureHeight + 20 < maxHeight && futureHeight - 20 > minHeight) {
                            expander.getLayoutParams().height = InitialHeight + deltaSlide;
                            isDragging = true;
                        }
                        if (isDragging) {
                            try {
                                // Clears the label once a move has set a height.
                                dragger.setText("");
                                expander.invalidate();
                                isDragging = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Touch-down and move fall through to return true, so further move events
                        // keep arriving; lift and a second finger return false.
                        return false;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        return false;
                    default:
                        break;
                }
                return true;
            }
        });

        BlackLine = findViewById(R.id.textView7);

        // Run the update loop now
        updateLoop();

    }

    private void updateLoop() {

        // The Handler binds to the thread running onCreate, the main thread, so Update can change
        // views.
        timerHandler = new Handler();

        updater = new Runnable() {
            @Override
            public void run() {
                // Reposting before calling Update keeps the one-second cadence; the first tick
                // comes 500 ms after onCreate.
                timerHandler.postDelayed(updater, 1000);
                Update();
            }
        };
        timerHandler.postDelayed(updater, 500);

    }

    @Override
    protected void onDestroy() {
        // Stops the update loop, so that it doesn't outlive this activity.
        timerHandler.removeCallbacks(updater);
        super.onDestroy();
    }


    // Called periodically by the update loop; subclasses may override and call super
    protected void Update() {

        if (isTesting) {
            consomeI++;
            consomeI = consomeI % 10;
            // consomeI wraps from 9 back to 0, so a consume is requested every tenth tick, about
            // every ten seconds, and only when pToken is non-empty.
            if (consomeI == 9 && !pToken.isEmpty()) {
                billingManager.consumeAsync(pToken);
            }
        }

        // When ads have been removed, remove everything about ads
        if (userPaid) {
            // The visibility check makes the hiding and destroy run once: after the banner is GONE
            // the block is skipped on later ticks.
            if (mAdView != null)
                if (mAdView.getVisibility() == View.VISIBLE) {
                    mAdView.setVisibility(View.GONE);
                    mAdView.destroy();
                    RemoveAds.setVisibility(View.GONE);
                    dragger.setVisibility(View.GONE);
                    expander.setVisibility(View.GONE);
                    BlackLine.setVisibility(View.GONE);

                }
        }
    }


    /**
     * Only sets the flag; the views are hidden on the next Update tick, within about a second.
     */
    static void RemoveAds() {
        userPaid = true;
    }


}
