/*
 * Shows the home feed: two JSON files from the raw resources are read once into string fields,
 * passed to LocalDataProvider.getFeedCachedData, and the result is loaded into the home adapter.
 * Static flags on PostsStateSaver and LocalDataProvider carry state between screens. A saved feed
 * list, if present, is shown once in place of the freshly built one and then cleared.
 * Swipe-to-refresh repeats the same load after a delay with shuffling requested. The view also
 * loads a banner ad, watches the Growth node for a newer version to offer an update dialog until
 * the user answers it, and offers a search dialog that opens SearchActivity.
 */
package com.galnevik.onetube.OneFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galnevik.onetube.OneActivity.SearchActivity;
import com.galnevik.onetube.OneAdapters.HomeRecyclerViewAdapter;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OneProvider.LocalDatabaseProvider.LocalDataProvider;
import com.galnevik.onetube.OneUtility.FirebaseUtils;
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

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";

    /**
     * The Growth node reference and its live listener; the listener is added in
     * shouldShowUpdateNotification and removed in onDestroyView.
     */
    private DatabaseReference mGrowthDatabaseRef;
    private ValueEventListener mGrowthListener;

    //    Swipe refresh
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //    Recycler view items
    public HomeRecyclerViewAdapter mHomeRecyclerViewAdapter = new HomeRecyclerViewAdapter(
            new ArrayList<>(), new HashMap<String, String>(), new HashMap<String, String>(),
            getActivity());
    /**
     * The adapter is created with the fragment object and gets its real context later through
     * loadNewData in getHomeData. The layout manager is created with each view, since it can be
     * attached to one RecyclerView only.
     */
    private LinearLayoutManager mLinearLayoutManger;

    //    Floating search Btn
    private FloatingActionButton searchButton;

    //    Temp data
    private String homeJsonStirngInstance = null;
    /**
     * Filled on the first onCreateView and reused by later views of this instance and by
     * refreshes, so each raw file is read once per fragment instance.
     */
    private String viewLikeJsonStringInstance = null;

    private ProgressBar mProgressBar;

    //    Reserved constructor for Home-obj
    public HomeFragment() {
        // Each new HomeFragment clears the saved category list and requests a shuffled feed; these
        // are static fields, so this affects every screen that reads them.
        PostsStateSaver.savedCategoryArrayList = null;
        LocalDataProvider.shouldShuffleFeed = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //===================Inflate the layout for this fragment===================
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);

        //===================Loading the banner ad===================
        AdView adView = view.findViewById(R.id.adView_newHome);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each created view requests a new banner ad.
        adView.loadAd(adRequest);

        //===================For rotating the loading a little while user refresh the page===================
        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefresh_newHome);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black);

        // A pull-down starts RefreshContent, which clears the spinner itself once the reload is
        // requested.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshContent();
            }
        });

        //===================Recycler view items===================
        RecyclerView mRecyclerView = view.findViewById(R.id.newHome_RecyclerView);
        // A new layout manager per view, since the one from an earlier view stays tied to that
        // view's RecyclerView.
        mLinearLayoutManger = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManger);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mHomeRecyclerViewAdapter);

        mGrowthDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Growth");

        //===================Search btn===================
        searchButton = view.findViewById(R.id.search_button_home_fragment);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog();
            }
        });

        // When the view is recreated for the same fragment instance, the strings are already held,
        // so only the adapter load runs again.
        if (homeJsonStirngInstance != null && viewLikeJsonStringInstance != null) {
            //        ===================Posting the HomeData into the recycler View===================
            getHomeData(homeJsonStirngInstance, viewLikeJsonStringInstance);
        } else {
            //         ===================Getting the json string into the app===================
            homeJsonStirngInstance = getHomePostJsonString();
            // Both strings are read together, so they are either both null or both set; the
            // readers never return null.
            viewLikeJsonStringInstance = getViewLikePostJsonString();
            //         ===================Posting the HomeData into the recycler View===================
            getHomeData(homeJsonStirngInstance, viewLikeJsonStringInstance);
        }

        //===================Reveling update version if found===================
        if (!PostsStateSaver.isAppUpdateNotificationShown) {
            // The flag is static and is set once the user answers the dialog, so later views in
            // the same process skip the version check.
            shouldShowUpdateNotification();
        }

        return view;
    }

    /**
     * The version listener is added with the view, so it goes with it: a fragment without a view
     * has no context to show the dialog in.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until a version check has been started, for example when the update dialog was
        // already answered.
        if (mGrowthListener != null) {
            FirebaseUtils.getGrowthDatabseRef().removeEventListener(mGrowthListener);
        }
    }

    private void shouldShowUpdateNotification() {

        // Live listener: every change under Growth while the view exists repeats the comparison
        // and may show the dialog again.
        mGrowthListener = mGrowthDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Version is read as text and parsed. Example: a stored 42 becomes 42, which
                // exceeds 41, so the dialog is shown; a stored 41 shows nothing, since only a
                // strictly greater value counts.
                int serverAppVersion = Integer.valueOf(dataSnapshot.child("Version").getValue().toString());
                int currentAppVersion = 41;
                if (serverAppVersion > currentAppVersion) {
                    showUpdateNotification();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void showUpdateNotification() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage("Update available!! ");
        alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.galnevik.onetube"));
                // Opens the store page through ACTION_VIEW; both buttons set the static flag so
                // the check is not started again.
                startActivity(intent);
                PostsStateSaver.isAppUpdateNotificationShown = true;
                mGrowthDatabaseRef = null;
            }
        });
        alertDialog.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                PostsStateSaver.isAppUpdateNotificationShown = true;
                mGrowthDatabaseRef = null;
            }
        });
        AlertDialog appUpdateDialog = alertDialog.create();
        appUpdateDialog.show();

        // getButton returns a button only after show(). The negative button is coloured black
        // and the positive one red.
        Button mNButton = appUpdateDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button mPButton = appUpdateDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Button colours are set only when both buttons exist.
        if (mNButton != null && mPButton != null) {
            mPButton.setTextColor(Color.parseColor("#dc2430"));
            mNButton.setTextColor(Color.parseColor("#000000"));
        }
    }

    //    Reloads the home feed after a short delay
    private void RefreshContent() {
        // The Handler is created on the thread that delivers onRefresh, so the runnable runs there
        // after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests a shuffled feed for this reload; getHomeData sets it back to false
                // after loading a freshly built list.
                LocalDataProvider.shouldShuffleFeed = true;
                if (homeJsonStirngInstance != null && viewLikeJsonStringInstance != null) {
                    //        Posting the data into the recycler View
                    getHomeData(homeJsonStirngInstance, viewLikeJsonStringInstance);
                } else {
                    //         Getting the json string into the app
                    homeJsonStirngInstance = getHomePostJsonString();
                    viewLikeJsonStringInstance = getViewLikePostJsonString();
                    //        Posting the data into the recycler View
                    getHomeData(homeJsonStirngInstance, viewLikeJsonStringInstance);
                }
                // The spinner is stopped right after the reload is started, whether or not the
                // provider has answered yet.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Responsible for fetching all the posts JsonData
     * this method will be calling the appropriate data fetching method from the {@link LocalDataProvider}
     * and will load the result into the home adapter
     *
     * @param postJsonData     postJsonData
     * @param viewLikeJsonData viewLikeJsonData
     */
    private void getHomeData(String postJsonData, String viewLikeJsonData) {

        // The provider answers through the callback. Its view and like maps are always passed on,
        // while the post list is either the saved one or the fetched one.
        LocalDataProvider.getFeedCachedData(postJsonData, viewLikeJsonData,
                new LocalDataProvider.OnLocalPostsDataAvailable() {
                    @Override
                    public void onSuccess(
                            List<Object> OnFetchedPostsData, HashMap<String, String> OnFetchedViewData,
                            HashMap<String, String> OnFetchedLikeData) {

                        //                    adding the list back to its current position
                        if (PostsStateSaver.savedFeedArrayList != null) {
                            // A saved list returning from another screen takes priority and is
                            // cleared at once, so only the first load afterwards uses it; the next
                            // refresh shows the fetched list.
                            mHomeRecyclerViewAdapter.loadNewData(PostsStateSaver.savedFeedArrayList,
                                    OnFetchedViewData, OnFetchedLikeData, getContext());
                            PostsStateSaver.savedFeedArrayList = null;
                        } else {
                            mHomeRecyclerViewAdapter.loadNewData(OnFetchedPostsData, OnFetchedViewData,
                                    OnFetchedLikeData, getContext());
                            // Only a freshly built list clears the shuffle request; the saved-list
                            // branch leaves it unchanged.
                            LocalDataProvider.shouldShuffleFeed = false;
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure only a log is written; the adapter keeps whatever it showed
                        // before.
                        Log.e(TAG, "onFailure: " + errorMessage);
                    }
                });
    }

    /**
     * Reads the home feed json from the raw resources
     *
     * @return json string
     */
    private String getHomePostJsonString() {
        // The resource is decoded as UTF-8 in chunks of up to 1024 chars into a StringWriter. On
        // an IOException the text read so far is returned, possibly an empty string, so the result
        // is never null.
        Writer w = new StringWriter();
        char[] buffer = new char[1024];
        InputStream fileInputStream = getResources().openRawResource(R.raw.homedata_v2);
        try {
            Reader r = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
            int n;
            // read gives -1 at end of stream and may fill less than the buffer, so only n chars
            // are written. Example: 2500 chars arrive as 1024, 1024 and 452.
            while ((n = r.read(buffer)) != -1) {
                w.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.i(TAG, "getFeedData: error parsing");
        } finally {
            try {
                // Closes the underlying stream in every case; a failure to close is only logged.
                fileInputStream.close();
            } catch (IOException e) {
                Log.i(TAG, "getFeedData: successfully closed");
            }
        }
        return w.toString();
    }

    /**
     * Same chunked UTF-8 read as getHomePostJsonString, for the view and like data resource.
     */
    private String getViewLikePostJsonString() {

        Writer w = new StringWriter();
        char[] buffer = new char[1024];
        InputStream fileInputStream = getResources().openRawResource(R.raw.view_likes_v2);
        try {
            Reader r = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
            int n;
            while ((n = r.read(buffer)) != -1) {
                w.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.i(TAG, "getFeedData: error parsing");
        } finally {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                Log.i(TAG, "getFeedData: successfully closed");
            }
        }
        return w.toString();
    }

    /**
     * Builds the search dialog from the search_box layout.
     */
    private void showSearchDialog() {
        View mView = LayoutInflater.from(getActivity())
                .inflate(R.layout.search_box, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(mView);

        final EditText searchView = mView.findViewById(R.id.dialog_search_box);
        searchView.setTextColor(Color.parseColor("#dc2430"));

        TextView title = mView.findViewById(R.id.dialog_title);
        title.setText("New Search:");
        title.setTextColor(Color.parseColor("#000000"));


        // set dialog buttons
        alertDialogBuilder.setPositiveButton("search",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The query is lower-cased before the checks. Example: Cats is sent as
                        // cats; an empty query or one longer than 10 chars, such as documentary
                        // with 11, shows a toast instead.
                        String data = searchView.getText().toString().toLowerCase();
                        if (!data.isEmpty()) {
                            if (data.length() <= 10) {
                                //                    Intent to move to search activity
                                Intent intent = new Intent(getActivity(), SearchActivity.class);
                                intent.putExtra("searchItem", data);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "Search content too long (max 10 character allowed)", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Nothing to search!!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // The dialog is dismissed in every case, including after a rejected query.
                        dialog.dismiss();

                    }
                })
                .setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // getButton only returns buttons after show(), so the colours are applied here rather than
        // on the builder.
        Button mNButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button mPButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if (mNButton != null && mPButton != null) {
            mPButton.setTextColor(Color.parseColor("#dc2430"));
            mNButton.setTextColor(Color.parseColor("#000000"));
        }

    }

}
