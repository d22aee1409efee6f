/*
 * Shows the posts of one category, named by the intent's "cat" extra, in a swipe-to-refresh list,
 * with a banner ad and an interstitial that may appear shortly after start. The post data comes
 * from two bundled raw JSON resources read into strings. getMultiCategoryData passes those strings
 * and the category to LocalDataProvider, whose callback fills the adapter. A list saved in
 * PostsStateSaver replaces the freshly provided one once and is then cleared, and it is also
 * cleared when back leaves the screen. Tapping a post sends its details to the player activity.
 */
package com.galnevik.onetube.OneActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galnevik.onetube.OneAdapters.MultiCategoryRecyclerViewAdapter;
import com.galnevik.onetube.OneHelper.IntentPostModels;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OnePlayer.Player1.PlayerOneActivity;
import com.galnevik.onetube.OneProvider.LocalDatabaseProvider.LocalDataProvider;
import com.galnevik.onetube.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiCategoryActivity extends AppCompatActivity
        implements MultiCategoryRecyclerViewAdapter.MultiCategoryAdapterListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MultiCategoryRecyclerViewAdapter multiCategoryRecyclerViewAdapter;
    private InterstitialAd mIinterstitialAd;
    private ProgressBar mProgressBar;
    /**
     * Cached text of the two raw resources. Once both are set, refreshes reuse them instead of
     * reading the resources again.
     */
    private String multiCategoryJsonStirngInstance = null;
    private String viewLikeJsonStirngInstance = null;
    private String Cat_Title = null;
    /**
     * Category key from the intent; it is passed to the data provider and forwarded to the player
     * as "Category".
     */
    public String mcCategory;
    private static final String TAG = "MultiCategoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_category);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Loading starts here so the ad has time to be ready before the delayed check in onStart.
        mIinterstitialAd = new InterstitialAd(MultiCategoryActivity.this);
        mIinterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mIinterstitialAd.loadAd(new AdRequest.Builder().build());

        AdView mAdView = findViewById(R.id.adView_MultiCategory);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mSwipeRefreshLayout = findViewById(R.id.SwipeRefresh_multicategory);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshContent();
            }
        });

        Bundle bundle = getIntent().getExtras();

        // Both extras are read in one try block. A missing bundle is only logged and leaves
        // mcCategory and Cat_Title null.
        try {
            mcCategory = bundle.getString("cat");
            Cat_Title = bundle.getString("title");
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With both reverse layout and stack-from-end set, items appear in reverse order, with the
        // adapter's last item at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        RecyclerView multiCategoryRecyclerView = findViewById(R.id.MultiCategoryActivity_RecyclerView);
        multiCategoryRecyclerView.setLayoutManager(linearLayoutManager);

        // Initialize recycler view adapter.
        multiCategoryRecyclerViewAdapter = new MultiCategoryRecyclerViewAdapter(
                new ArrayList<>(), new HashMap<String, String>(),
                new HashMap<String, String>(), this, this);
        // The adapter starts empty, and data arrives later through loadNewData.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        multiCategoryRecyclerView.setItemAnimator(defaultItemAnimator);
        multiCategoryRecyclerView.setAdapter(multiCategoryRecyclerViewAdapter);
        setTitle(Cat_Title.toLowerCase());

        // Both cached strings start null in a fresh onCreate, so the first load reads the two raw
        // resources.
        if (multiCategoryJsonStirngInstance != null
                && viewLikeJsonStirngInstance != null) {
            getMultiCategoryData(multiCategoryJsonStirngInstance, viewLikeJsonStirngInstance);
        } else {
            multiCategoryJsonStirngInstance = getCategoryFeedJsonString();
            viewLikeJsonStirngInstance = getViewLikeJsonString();
            getMultiCategoryData(multiCategoryJsonStirngInstance, viewLikeJsonStirngInstance);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs one second after each start. If the interstitial has not finished
        // loading, nothing is shown until the next onStart.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mIinterstitialAd.isLoaded()) {
                    mIinterstitialAd.show();
                }
            }
        }, 1000);
    }

    /**
     * Waits one second and reloads from the cached strings, reading the resources only if either
     * string is null, then stops the refresh spinner.
     */
    private void RefreshContent() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (multiCategoryJsonStirngInstance != null
                        && viewLikeJsonStirngInstance != null) {
                    getMultiCategoryData(multiCategoryJsonStirngInstance, viewLikeJsonStirngInstance);
                } else {
                    multiCategoryJsonStirngInstance = getCategoryFeedJsonString();
                    viewLikeJsonStirngInstance = getViewLikeJsonString();
                    getMultiCategoryData(multiCategoryJsonStirngInstance, viewLikeJsonStirngInstance);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    private void getMultiCategoryData(String feed, String view) {
        LocalDataProvider.getCategoryFeedCatchedData(feed, view, mcCategory,
                new LocalDataProvider.OnLocalPostsDataAvailable() {
                    @Override
                    public void onSuccess(List<Object> postList, HashMap<String, String> viewHash, HashMap<String, String> likeHash) {
                        // A saved list from PostsStateSaver is used instead of postList, then
                        // nulled so the next load uses the provider's list. The view and like maps
                        // always come from this callback.
                        if (PostsStateSaver.savedCategoryArrayList != null) {
                            multiCategoryRecyclerViewAdapter.loadNewData(PostsStateSaver.savedCategoryArrayList,
                                    viewHash, likeHash, getApplicationContext(),
                                    MultiCategoryActivity.this);
                            PostsStateSaver.savedCategoryArrayList = null;
                        } else
                            multiCategoryRecyclerViewAdapter.loadNewData(postList, viewHash, likeHash,
                                    getApplicationContext(), MultiCategoryActivity.this);
                    }

                    @Override
                    public void onFailure(String string) {
                        // On failure only a log entry is written, and the list keeps whatever it
                        // showed before.
                        Log.e(TAG, "onFailure: " + string);
                    }
                });
    }

    /**
     * Reads the whole feed resource as UTF-8, 1024 characters at a time. If a read fails, the text
     * gathered so far is returned, which may be empty.
     */
    private String getCategoryFeedJsonString() {
        InputStream inputStream = getResources().openRawResource(R.raw.feeddata_v2);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException IO) {
            Log.i(TAG, "getFeedData: error parsing");
        } finally {
            try {
                inputStream.close();
            } catch (IOException ef) {
                Log.i(TAG, "getFeedData: successfully closed");
            }
        }
        return writer.toString();
    }

    /**
     * Same reading loop as getCategoryFeedJsonString, applied to the views-and-likes resource.
     */
    private String getViewLikeJsonString() {
        InputStream inputStream = getResources().openRawResource(R.raw.view_likes_v2);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException IO) {
            Log.i(TAG, "getFeedData: error parsing");
        } finally {
            try {
                inputStream.close();
            } catch (IOException ef) {
                Log.i(TAG, "getFeedData: successfully closed");
            }
        }
        return writer.toString();
    }

    @Override
    public void showCategoryOnTap(IntentPostModels intentPostModels) {

        // A null model only shows a toast. The "check" extra tells the player where it was
        // launched from. "Category" carries this screen's category, while the post's own category
        // goes in "postCategory".
        if (intentPostModels != null) {
            Intent i = new Intent(MultiCategoryActivity.this,
                    PlayerOneActivity.class);
            i.putExtra("check",
                    "MainActivity");
            i.putExtra("postCategory",
                    intentPostModels.getPostCategory());
            i.putExtra("Description",
                    intentPostModels.getDescription());
            i.putExtra("Thumbnails", intentPostModels.getThumbnails());
            i.putExtra("Postkey", intentPostModels.getPostKey());
            i.putExtra("Videoid", intentPostModels.getVideoId());
            i.putExtra("Category", mcCategory);
            startActivity(i);
        } else {
            Toast.makeText(MultiCategoryActivity.this, "Something went wrong!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the static list after leaving stops it from being applied on the next category
        // screen's first load.
        PostsStateSaver.savedCategoryArrayList = null;
    }
}
