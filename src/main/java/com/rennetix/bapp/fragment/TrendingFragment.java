/*
 * Shows a list of feed items under a row of quotes that advance by themselves every five seconds.
 * onCreateView reads the "news" entry from Storo while it has not expired, and otherwise starts
 * DownloadWebPageTask. That task's onPostExecute fills the RecyclerView and stores the list back
 * under "news" for one hour. The runnable steps the SwipeSelector and reposts itself on the
 * handler; onResume starts that loop and onPause removes it, so it runs only while the fragment is
 * resumed. Taps on a row reach onclick, which opens WebActivity on the item's link.
 */
package com.rennetix.bapp.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.rennetix.bapp.App;
import com.rennetix.bapp.R;
import com.rennetix.bapp.WebActivity;
import com.rennetix.bapp.adaptor.TrendingAdapter;
import com.rennetix.bapp.interfaces.TrendingItemClickListner;
import com.rennetix.bapp.model.Pojo;
import com.rennetix.bapp.model.rss.FactsCollection;
import com.rennetix.bapp.model.rss.Item;
import com.rennetix.bapp.network.ApiClient;
import com.rennetix.bapp.network.ApiInterface;
import com.roughike.swipeselector.SwipeItem;
import com.roughike.swipeselector.SwipeSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import st.lowlevel.storo.Storo;

public class TrendingFragment extends Fragment implements TrendingItemClickListner {
    /**
     * Quote index the runnable selects next; it stays in 0..2 for the three SwipeItems.
     */
    private int page = 0;
    /**
     * Milliseconds between two quote steps, used both for the first post and for every repost.
     */
    private int delay = 5000;
    /**
     * Replaced with a fresh list by each download, then handed to the adapter on the main thread.
     */
    private ArrayList<Item> itemList = new ArrayList<>();
    private TrendingAdapter mAdapter;
    private RecyclerView recyclerView;
    private Handler handler;
    private LottieAnimationView animationView;
    private SwipeSelector swipeSelector;

    private Runnable runnable = new Runnable() {
        public void run() {

            // The wrap is decided by the quote actually shown, not by the counter, so a manual
            // swipe is respected. From page 0 with item 0 shown, the steps go 1, 2, then back to 0
            // once item 2 is on screen.
            if ((Integer) swipeSelector.getSelectedItem().value == 2) {
                page = 0;
            } else {
                page++;
            }
            // Clamps a counter that ran past the last quote. For example, page 2 with the user
            // back on item 1 gives 3, which is set back to 2.
            if (page == 3) {
                page = page - 1;
            }
            swipeSelector.selectItemAt(page);
            // Reposting is what keeps the loop going; onPause must remove it, or it keeps running
            // after the fragment leaves the screen.
            handler.postDelayed(this, delay);
        }
    };

    public TrendingFragment() {
    }

    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_category, container, false);
        handler = new Handler();
        recyclerView = v.findViewById(R.id.recycler_view);
        animationView = v.findViewById(R.id.animation_view);
        swipeSelector = v.findViewById(R.id.swipeSelector);
        // The layout is shared with other screens, and its sign-in prompt and login button do not
        // apply here.
        v.findViewById(R.id.signinmesg).setVisibility(View.GONE);
        v.findViewById(R.id.continue_login).setVisibility(View.GONE);
        swipeSelector.setItems(
                new SwipeItem(0, "“You either know fashion or you don’t“", "— Anna Wintour"),
                new SwipeItem(1, "“Shoes transform your body language and attitude. They lift you physically and emotionally“", "— Christian Louboutin"),
                new SwipeItem(2, "“Pure, intense emotions. It’s not about design. It’s about feelings.”", "— Alber Elbaz")
        );
        // Only a non-null false means a cached list younger than its expiry exists; null or true
        // falls through to a fresh download.
        Boolean result = Storo.hasExpired("news").execute();
        if (result != null && !result) {
            Pojo object = Storo.get("news", Pojo.class).execute();
            animationView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Passing this as listener routes row taps to onclick.
            mAdapter = new TrendingAdapter(object.getList(), this, getActivity());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        } else {
            // Until the task finishes, the loading animation stays visible and the list stays
            // hidden.
            DownloadWebPageTask task = new DownloadWebPageTask();
            task.execute("http://www.vogella.com/index.html");

        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // handler exists here because onCreateView always runs before onResume in the fragment
        // lifecycle.
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    public static TrendingFragment newInstance(String text) {

        TrendingFragment f = new TrendingFragment();
        Bundle b = new Bundle();
        // Stores the text under "msg" in the arguments, which the system keeps when it recreates
        // the fragment.
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onclick(String url, String title) {
        Intent i = new Intent(getActivity(), WebActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        startActivity(i);
    }

    /**
     * Fetches every feed in R.array.url one after another on a background thread and puts the
     * items in a new itemList in array order. The resources are the application's, since the
     * fragment may have left its activity meanwhile.
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            itemList = new ArrayList<>();
            String result = "Downloaded";
            // Each array entry is one feed URL, sent as a query to the rss2json service, with the
            // results concatenated in array order.
            for (int i = 0; i < App.getAppContext().getResources().getStringArray(R.array.url).length; i++) {
                ApiInterface apiService =
                        ApiClient.getClient("https://api.rss2json.com/v1/").create(ApiInterface.class);
                Call<FactsCollection> call = apiService.getFacts(App.getAppContext().getResources().getStringArray(R.array.url)[i]);
                try {
                    // execute() blocks, which is fine on this background thread; Retrofit gives a
                    // null body for a non-success response.
                    FactsCollection feed = call.execute().body();
                    // A feed with no body or no items adds nothing. It and an IOException skip
                    // only that feed, the loop goes on with the next one, and the result tells
                    // onPostExecute not to cache the list.
                    if (feed != null && feed.getItems() != null) {
                        itemList.addAll(feed.getItems());
                    } else {
                        result = "Download failed";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result = "Download failed";
                }
            }
            return result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so touching views is allowed; any items from feeds that did
            // succeed are still shown.
            animationView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter = new TrendingAdapter(itemList, TrendingFragment.this, getActivity());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // Stopping here keeps a partial list out of the cache, so the next onCreateView
            // downloads again.
            if (result.equals("Download failed")) {
                return;
            }
            Pojo pojo = new Pojo();
            pojo.setList(itemList);
            // Same key that onCreateView checks; after one hour hasExpired reports true and a new
            // download runs.
            Storo.put("news", pojo).setExpiry(1, TimeUnit.HOURS).execute();

        }
    }
}
