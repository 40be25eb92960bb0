/*
 * Lists the entries of a database node whose path comes from the "id" extra, with the "title"
 * extra as the action bar title. A persistent listener turns each snapshot into a
 * CategoryDetailList through Gson and builds a fresh list adapter and pager adapter from it. A
 * banner is reloaded on a timer. A rewarded video loads in the background and is shown when the
 * user leaves. Closing that video finishes the screen. onDestroy cancels the timer and detaches
 * the listener, which are the two things started in onCreate.
 */
package com.rennetix.bapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.rennetix.bapp.adaptor.CategoryDetailAdapter;
import com.rennetix.bapp.customview.CustomViewPager;
import com.rennetix.bapp.model.CategoryDetailList;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CategoryDetailActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Replaced by a new adapter on every data change.
     */
    private MyPagerAdapter adapterViewPager;

    private RecyclerView recyclerView;
    private CustomViewPager vpPager;
    private CategoryDetailAdapter mAdapter;
    private AdView mAdView;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by onRewardedVideoAdLoaded and cleared just before the ad is shown. onBackPressed reads
     * it.
     */
    private  boolean isAdLoaded=false;
    /**
     * Kept so that onDestroy can cancel the repeating banner reload.
     */
    private Timer timer;
    /**
     * The reference and its listener are kept together, because removeEventListener needs both.
     */
    private DatabaseReference myRef;
    private ValueEventListener listener;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is reported as handled. Every other item goes to the superclass.
        boolean returner = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow takes the same path as the back button, ad included.
                onBackPressed();
                break;
            default:
                returner = super.onOptionsItemSelected(item);
                break;

        }
        return returner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getExtras().getString("title"));


        // Loading is asynchronous, and onRewardedVideoAdLoaded is called on this activity once the
        // video is ready.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());



        final NavigationTabBar navigationTabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal_detail);
        // Only the first color of the array is used, for the single tab.
        final String[] colors = getResources().getStringArray(R.array.default_preview);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.category),
                Color.parseColor(colors[0]))
                .selectedIcon(getResources().getDrawable(R.drawable.category))
                .title("Category")
                .badgeTitle("NTB")
                .build()
        );

        navigationTabBar.setModels(models);
        // After 500 ms, each tab's badge is shown with a 100 ms step per index. The tab at index 0
        // shows at 500 ms, index 1 at 600 ms, and so on. Here only index 0 exists.
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<navigationTabBar.getModels().size();i++){
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    },i*100);
                }

            }
        }, 500);


        recyclerView = (RecyclerView) findViewById(R.id.category_detail_listview);
        vpPager = (CustomViewPager) findViewById(R.id.view_pager);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        myRef = database.getReference(getIntent().getStringExtra("id"));
        // A persistent listener, removed in onDestroy: every change under the node rebuilds the
        // pager adapter with the new list.
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Gson gson = new Gson();
                // The snapshot's untyped value is serialized to JSON and parsed back into
                // CategoryDetailList, which turns the nested maps into typed objects.
                String json = gson.toJson(dataSnapshot.getValue());
                CategoryDetailList response = gson.fromJson(json, CategoryDetailList.class);
                // The adapter gets the same node id, read again from the intent.
                mAdapter = new CategoryDetailAdapter(response.getCategorydetail(), getIntent().getStringExtra("id"));
                recyclerView.setLayoutManager(new LinearLayoutManager(CategoryDetailActivity.this));
                recyclerView.setAdapter(mAdapter);

                // The pager shows the same list as the recycler view, so both stay in step on each
                // update.
                adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), response.getCategorydetail());
                vpPager.setAdapter(adapterViewPager);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On cancellation, only the error message is shown. The views keep whatever the
                // last update set.
                Toast.makeText(CategoryDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        mAdView = (AdView) findViewById(R.id.adView);
        // reloads the banner ad every 20 seconds
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so each load is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    }
                });

            }
        };

        // The first load is immediate (delay 0), then one every 20000 ms until onDestroy.
        timer = new Timer();
        timer.scheduleAtFixedRate(tt,
                0,
                20000);
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("CategoryDetailActivity", "onRewardedVideoAdLoaded: ");
        isAdLoaded=true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("CategoryDetailActivity", "onRewardedVideoAdOpened: ");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("CategoryDetailActivity", "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.i("CategoryDetailActivity", "onRewardedVideoAdClosed: ");
        // Closing the video also closes the screen, completing the back action that showed it.
        finish();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.i("CategoryDetailActivity", "onRewarded: ");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i("CategoryDetailActivity", "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i("CategoryDetailActivity", "onRewardedVideoCompleted: ");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.i("CategoryDetailActivity", "onRewardedVideoAdFailedToLoad: ");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no loads are posted after destruction. The listener is removed
        // so no snapshot rebuilds adapters on a dead activity.
        timer.cancel();
        myRef.removeEventListener(listener);
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before show(), so the ad plays at most once per load. When the ad is
        // no longer loaded, the screen closes at once.
        if(isAdLoaded){
            // The SDK's own isLoaded is checked as well as the local flag.
            if (mRewardedVideoAd.isLoaded()) {
                isAdLoaded=false;
                mRewardedVideoAd.show();

            } else {
                finish();
            }
        }else {
            finish();
        }
    }
}
