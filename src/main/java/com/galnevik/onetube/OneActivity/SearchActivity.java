/*
 * Shows search results built from two bundled raw JSON resources, listed in a RecyclerView under a
 * banner ad. onCreate takes the search term from the intent's "searchItem" extra and creates an
 * empty adapter. It then calls getSeachedData, which reads both resources into strings and passes
 * them with the term to LocalDataProvider. On success the provider's rows, view map and like map
 * replace the adapter's contents. The floating button opens a dialog, and accepted input there
 * runs the same search again and changes the title. The adapter field is shared by onCreate and
 * the provider callback, so it must exist before any search starts.
 */
package com.galnevik.onetube.OneActivity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galnevik.onetube.OneAdapters.HomeRecyclerViewAdapter;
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

public class SearchActivity extends AppCompatActivity {
    private static final String TAG = "SearchActivity";
    /**
     * Created once in onCreate and kept for the activity's life; each search swaps its data
     * through loadNewData instead of building a new adapter.
     */
    private HomeRecyclerViewAdapter mSearchRecyclerViewAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();
        String mSearch = bundle.getString("searchItem");
        // A missing "searchItem" extra falls back to the term "a", so the screen still opens with
        // a result set.
        if (mSearch == null) {
            mSearch = "a";
        }

       // Display BannerAd according to admob
        AdView adView = findViewById(R.id.adView_searchActivity);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // setup RecyclerView
        LinearLayoutManager mSearchLinearLayoutManager = new LinearLayoutManager(this);
        final RecyclerView mSearchRecyclerView = findViewById(R.id.searchActivity_recyclerView);
        mSearchRecyclerView.setLayoutManager(mSearchLinearLayoutManager);
        // Starts with an empty list and empty maps; rows appear only when the provider reports
        // success.
        mSearchRecyclerViewAdapter = new HomeRecyclerViewAdapter(new ArrayList<>(), new HashMap<>(), new HashMap<>(), this);
        mSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSearchRecyclerView.setAdapter(mSearchRecyclerViewAdapter);
        FloatingActionButton mSearchFab = findViewById(R.id.searchActivity_button);
        mSearchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getApplicationContext() != null) {
                    showSearchDialog();
                }

            }
        });
        setTitle("Search result: " + mSearch);
        // Has to come after the adapter is built, because the success callback writes into
        // mSearchRecyclerViewAdapter.
        getSeachedData(mSearch);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to whatever is beneath it on the
        // back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Get Searched Data using local data provider .
     */
    private void getSeachedData(String mSearch) {
        // Both resources are read in full on the calling thread before the provider is called,
        // once per search. A failure is ignored, so the list keeps its previous rows and no
        // message is shown.
        LocalDataProvider.getSearchItemFeedCachedData(mSearch, getFeedJsonString(), getViewLikeJsonString(), new LocalDataProvider.OnLocalPostsDataAvailable() {
            @Override
            public void onSuccess(List<Object> mPostList, HashMap<String, String> mViewHashMap, HashMap<String, String> mLikeHashMap) {
                mSearchRecyclerViewAdapter.loadNewData(mPostList, mViewHashMap, mLikeHashMap, SearchActivity.this);
            }

            @Override
            public void onFailure(String mErrorMessage) {
            }
        });

    }

    /**
     * Read JSON data from a raw resource file using InputStream .
     */
    private String getFeedJsonString() {
        // Reads the raw resource as UTF-8 in 1024-character chunks until read returns -1, copying
        // exactly n characters each time. For example, 2500 characters arrive as 1024, 1024 and
        // 452. On an IOException the text read so far is returned, which may be an empty string.
        InputStream data = this.getResources().openRawResource(R.raw.feeddata_v2);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            final Reader jsonFile = new BufferedReader(new InputStreamReader(data, "UTF-8"));
            int n;
            while ((n = jsonFile.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.i(TAG, "getFeedData: error parsing");
        } finally {
            try {
                // The underlying stream is closed in finally, so it is released whether or not the
                // read failed.
                data.close();
            } catch (IOException e) {
                Log.i(TAG, "getFeedData: successfully closed");
            }
        }
        return writer.toString();
    }

    /**
     * Works like getFeedJsonString, but reads the resource that holds the view and like data,
     * which the provider returns as the two maps.
     */
    private String getViewLikeJsonString() {
        InputStream data = this.getResources().openRawResource(R.raw.view_likes_v2);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            final Reader jsonFile = new BufferedReader(new InputStreamReader(data, "UTF-8"));
            int n;
            while ((n = jsonFile.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.i(TAG, "getFeedData: error parsing");
        } finally {
            try {
                data.close();
            } catch (IOException e) {
                Log.i(TAG, "getFeedData: successfully closed");
            }
        }
        return writer.toString();
    }

    /**
     * Display Alert Dialog for taking input from user.
     */
    private void showSearchDialog() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Inflated with no parent, so the dialog's own container takes on the layout.
        View mLayout = mLayoutInflater.inflate(R.layout.search_box, null);
        AlertDialog.Builder mAlerBuilder = new AlertDialog.Builder(this);
        mAlerBuilder.setView(mLayout);
        final EditText mSearchBox;
        mSearchBox = mLayout.findViewById(R.id.dialog_search_box);
        mSearchBox.setTextColor(Color.parseColor("#dc2430"));
        final TextView mDialogTitle = mLayout.findViewById(R.id.dialog_title);
        mDialogTitle.setText("New Search:");
        mDialogTitle.setTextColor(Color.parseColor("#000000"));
        mAlerBuilder.setPositiveButton("search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Input is trimmed and lowercased before checking, so "  Cat " searches for "cat".
                String Box_Result = mSearchBox.getText().toString().trim().toLowerCase();
                if (!Box_Result.isEmpty()) {
                    // Only 1 to 9 characters start a search. For example, "music" (5) runs, while
                    // "guitarists" (10) shows the length toast and leaves the results and title
                    // unchanged.
                    if (Box_Result.length() < 10) {
                        getSeachedData(Box_Result);
                        setTitle("Search result: " + Box_Result);
                    } else {
                        Toast.makeText(SearchActivity.this, "Search content too long (" + "max 10 character allowed)", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(SearchActivity.this, "Can't leave search field empty!!", Toast.LENGTH_SHORT).show();
                // Closes the dialog in every branch, including rejected input, so the user reopens
                // it with the button to try again.
                dialog.dismiss();
            }
        })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog Edit_Dialog = mAlerBuilder.create();
        // Button colours are set only after show(), because AlertDialog.getButton returns null
        // until the dialog has been created; the null check covers that case.
        Edit_Dialog.show();
        Button EditCancle_button = Edit_Dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button EditOk_button = Edit_Dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (EditCancle_button != null
                && EditOk_button != null) {
            EditOk_button.setTextColor(Color.parseColor("#dc2430"));
            EditCancle_button.setTextColor(Color.parseColor("#000000"));
        }
    }

}
