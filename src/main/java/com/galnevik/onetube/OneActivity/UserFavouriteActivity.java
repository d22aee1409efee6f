/*
 * Lists the user's bookmarked posts. onCreate sets up an empty adapter on a reversed layout, and
 * onResume fetches the bookmarks through FetchBookmarkJsonDataClass each time the screen returns
 * to the foreground. A successful fetch replaces the adapter's rows, and a failure shows a toast.
 * Pull-to-refresh starts no fetch; it only hides the spinner after two seconds.
 */
package com.galnevik.onetube.OneActivity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.firebase.database.DatabaseError;
import com.galnevik.onetube.OneAdapters.UserFavouriteRecyclerViewAdapter;
import com.galnevik.onetube.OneUserFavourite.FetchBookmarkJsonDataClass;
import com.galnevik.onetube.OneUserFavourite.OneUserFavouriteDataModel;
import com.galnevik.onetube.R;

import java.util.ArrayList;

public class UserFavouriteActivity extends AppCompatActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UserFavouriteRecyclerViewAdapter userFavouriteRecyclerViewAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfavourite);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mSwipeRefreshLayout = findViewById(R.id.SwipeRefresh_Bookmark);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshContent();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Reverse layout plus stacking from the end puts the list's last element at the top. For
        // example, [A, B, C] is shown top-down as C, B, A.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        RecyclerView mUserFavouriteRV = findViewById(R.id.RecyclerView_Bookmark);
        mUserFavouriteRV.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip relayout of itself on updates.
        mUserFavouriteRV.setHasFixedSize(true);
        // Begins empty; rows arrive only through getPostData's success callback.
        userFavouriteRecyclerViewAdapter = new UserFavouriteRecyclerViewAdapter(new ArrayList<OneUserFavouriteDataModel>(), this);
        mUserFavouriteRV.setItemAnimator(new DefaultItemAnimator());
        mUserFavouriteRV.setAdapter(userFavouriteRecyclerViewAdapter);

        setTitle("Favorites");
    }

    /**
     * Stops the refresh indicator after a short delay
     */
    private void RefreshContent() {
        // A Handler made on the main thread posts to its looper, so the spinner is stopped on the
        // UI thread 2000 ms after the pull, whatever data has or hasn't changed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, not only in onCreate, so bookmarks changed on another screen
        // show when the user comes back.
        getPostData();
    }

    private void getPostData() {
        FetchBookmarkJsonDataClass fetchBookmarkJsonDataClass = new FetchBookmarkJsonDataClass();
        fetchBookmarkJsonDataClass.getBookmarkPostData(new FetchBookmarkJsonDataClass.OnBookmarkDataDownloadCompletion() {
            @Override
            public void onSuccess(ArrayList<OneUserFavouriteDataModel> oneUserFavouriteDataArrayList) {
                // A null list leaves the current rows unchanged, as does a failed read.
                if (oneUserFavouriteDataArrayList != null) {
                    userFavouriteRecyclerViewAdapter.loadNewData(oneUserFavouriteDataArrayList);
                }
            }
            @Override
            public void onFailure(DatabaseError mError) {
                // Only a toast is shown; the list keeps the rows it had.
                Toast.makeText(UserFavouriteActivity.this, "SomeThing went wrong!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
