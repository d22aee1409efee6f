/*
 * Plays one video in an embedded YouTube player and shows a list of suggested posts beneath it,
 * with like-and-bookmark, share, an interstitial ad and banner ads in the list. onCreate first
 * copies the post's fields from the launching intent's extras, and those fields then drive the
 * player, the share text, the like lookups and the suggestion adapter. The like icon and like
 * count come from two Firebase Realtime Database listeners, which are kept in fields so onDestroy
 * can detach them. Suggestions are parsed by LocalDataProvider from two bundled JSON resources,
 * banner AdViews are inserted at every 10th index and loaded one after another, and the mixed list
 * is handed to the adapter. Back either reopens the previous video from PlayerIdHolder in
 * PlayerOneActivity or returns to MainActivity.
 */
package com.galnevik.onetube.OnePlayer.Player2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galnevik.onetube.OneActivity.MainActivity;
import com.galnevik.onetube.OneHelper.UserBookmark_Setter;
import com.galnevik.onetube.OneHelper.UserLike_Setter;
import com.galnevik.onetube.OnePlayer.Player1.PlayerOneActivity;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerApiKeyClass;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerDetail;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerIdHolder;
import com.galnevik.onetube.OneProvider.LocalDatabaseProvider.LocalDataProvider;
import com.galnevik.onetube.OneUtility.UserConfig;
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

public class PlayerTwoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,YouTubePlayer.PlayerStateChangeListener {
    private static final String TAG = "PlayerTwoActivity";
    /**
     * Created and loaded in onCreate, but shown only from onStart's delayed check, and only if it
     * has finished loading by then.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Stays null until onInitializationSuccess stores a non-restored player, so every use outside
     * the player callbacks checks for null first.
     */
    private YouTubePlayer globalYouTubePlayer=null;
    /**
     * Follows orientation through onConfigurationChanged; while true, onBackPressed ignores the
     * press entirely.
     */
    private Boolean isYoutubePlayerFullScreen=false;
    private PlayerTwoSuggestionsRecyclerViewAdapter mPlayerTwoSuggestionsRecyclerViewAdapter;
    private RecyclerView mPlayerTwoSuggestionsRecyclerView;
    private PlayerDetail playerDetail;
    //Share , like & bookmark operation view and its parameters
    private ImageButton ptLikeBtn, ptShareBtn;
    private TextView ptLikeCount;
    /**
     * Roots of the "Likes" and "Users" trees; like counts are read under Likes/<PostKey>, and the
     * user's liked posts under Users/<uid>/uLikes.
     */
    private DatabaseReference mLikeDataRef, mUserDataRef;
    // The live listeners of this screen and the user node listened to; onDestroy removes them.
    private DatabaseReference mUserNodeRef;
    /**
     * mLikeBtnListener stays null when the user is signed out, because no user node is watched
     * then; mLikeCountListener is always attached in onCreate.
     */
    private ValueEventListener mLikeBtnListener, mLikeCountListener;
    /**
     * Filled by IntentCheck: PostKey keys the like lookups, VideoId is played and shared, Category
     * selects the suggestions, and all six go to the adapter so a tapped suggestion can record
     * this video.
     */
    private String Thumbnails, Description, VideoId, PostKey, Category, postCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_two);
        // Must run before anything below, since the adapter, listeners and player all read these
        // fields; it also requires extras and a "check" extra, or the lookups throw
        // NullPointerException.
        IntentCheck();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        // Loading starts this early so the ad has time to be ready when onStart's one-second check
        // runs.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //Initialization of the like, share & like count views
        ptLikeBtn = findViewById(R.id.PlayerTwo_LikeButton);
        ptShareBtn = findViewById(R.id.PlayerTwo_ShareButton);
        ptLikeCount = findViewById(R.id.PlayerTwo_LikeCount);
        mPlayerTwoSuggestionsRecyclerView=findViewById(R.id.PlayerTwo_SuggestionRecyclerView);

        mLikeDataRef = FirebaseDatabase.getInstance().getReference().child("Likes");
        mUserDataRef = FirebaseDatabase.getInstance().getReference().child("Users");

        ptLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Signed-in taps pass this post to both the like setter and the bookmark setter;
                // the icon is not changed here but through the Users listener attached in
                // setpLikeBtnImage.
                if (UserConfig.getAuthStatus()) {
                    new UserLike_Setter().getLike(PostKey, UserConfig.getUid());
                    new UserBookmark_Setter().setBookmark(PostKey,postCategory, Thumbnails,Description,VideoId,getApplicationContext());
                } else {
                    Toast.makeText(getApplicationContext(), "U need to SignIn First!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ptShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "OneTube");
                String url ="https://www.youtube.com/watch?v=" +VideoId;
                // The shared text is the video's watch address for VideoId, followed by the app's
                // store page built from the package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, url+"\n\n" +"Shared from.. OneTube!!\n" + "https://play.google.com/store/apps/details?id="+appPackageName+"\n\n");
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            }
        });

        YouTubePlayerView youTubePlayerView = findViewById(R.id.PlayerTwo_PlayerView);
        // Initialization is asynchronous; the outcome arrives in onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubePlayerView.initialize(PlayerApiKeyClass.getApi_key(), this);
        // Starts empty and is filled later by loadBannerAd; it receives the current post's fields
        // so a tapped suggestion can push this video onto PlayerIdHolder.
        mPlayerTwoSuggestionsRecyclerViewAdapter= new PlayerTwoSuggestionsRecyclerViewAdapter(new ArrayList<>(),this, postCategory,Thumbnails, Description, VideoId, PostKey, Category);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // With reverseLayout, position 0, which always holds a banner ad, is placed at the bottom
        // end of the list.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        mPlayerTwoSuggestionsRecyclerView.setHasFixedSize(true);
        mPlayerTwoSuggestionsRecyclerView.setLayoutManager(mLayoutManager);
        mPlayerTwoSuggestionsRecyclerView.setAdapter(mPlayerTwoSuggestionsRecyclerViewAdapter);

        setpLikeBtnImage();
        setpLikeCount();
        // 30 is passed to LocalDataProvider as the feed limit for this category's suggestions.
        getPlayerSuggestionFeedData(30);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Handler is created on the main thread here, so the check runs on it one second after
        // each onStart; there is no retry if the ad is not yet loaded.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
            }
        }, 1000);
    }

    /**
     * Signed in: watches Users/<uid> and redraws the heart on every change, filled only if uLikes
     * contains PostKey, so a like made elsewhere shows up live. Signed out: draws the empty heart
     * once and attaches nothing.
     */
    private void setpLikeBtnImage() {
        if (UserConfig.getAuthStatus()) {
            // Kept in a field because onDestroy must detach the listener from this same reference.
            mUserNodeRef = mUserDataRef.child(UserConfig.getUid());
            mLikeBtnListener = mUserNodeRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.hasChild("uLikes")) {

                        if (dataSnapshot.child("uLikes").hasChild(PostKey)) {
                            ptLikeBtn.setImageResource(R.drawable.ic_action_favorite_color);
                        } else {
                            ptLikeBtn.setImageResource(R.drawable.ic_action_favorite);
                        }

                    } else {
                        ptLikeBtn.setImageResource(R.drawable.ic_action_favorite);
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } else {
            ptLikeBtn.setImageResource(R.drawable.ic_action_favorite);
        }
    }

    //To Set Like Value
    private void setpLikeCount() {
        // Listens on the whole Likes node, so a change to any post re-fires it; only
        // Likes/<PostKey>/Like_Count is shown, for example a stored value of 12 becomes "12".
        mLikeCountListener = mLikeDataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // If the post has no Like_Count, getValue returns null and toString throws;
                    // the catch logs it and the previous text stays.
                    ptLikeCount.setText(dataSnapshot.child(PostKey).child("Like_Count").getValue().toString());
                } catch (Exception e) {
                    Log.i(TAG, "onDataChange: " + e.getMessage());

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "onCancelled: ", new Exception("Unable to Retrieve LikeCount Value : " + databaseError));
            }
        });
    }

    //Loading Feed View by Local Json
    private void getPlayerSuggestionFeedData(int feedlimit) {
        // Both raw JSON files are read in full before the call; likes_map is not used, and banner
        // ads are added only when DataList and views_map are both non-null.
        LocalDataProvider.getPlayerSuggestionFeedCatchedData(getFeedJsonString(), getViewLikeJsonString(), Category, feedlimit, new LocalDataProvider.OnPlayerSuggestionLocalPostsDataAvailable() {
            @Override
            public void onSuccess(List<Object> DataList, HashMap<String, String> views_map, HashMap<String, String> likes_map) {
                if (DataList != null && views_map != null) {
                    addBannerAds(DataList);
                }
            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onFailure: " + e);
            }
        });
    }

    /**
     * Copies the whole raw resource into a String as UTF-8 in 1024-char chunks; after an
     * IOException it returns whatever was read so far, possibly an empty string, and the finally
     * block closes the stream either way.
     */
    private String getFeedJsonString() {
        InputStream is = getResources().openRawResource(R.raw.feeddata_v2);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.i(TAG, "getFeedData: error parsing");
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.i(TAG, "getFeedData: successfully closed");
            }
        }
        return writer.toString();
    }

    private String getViewLikeJsonString() {
        // Same read as getFeedJsonString, applied to the view-and-like counts resource.
        InputStream is = getResources().openRawResource(R.raw.view_likes_v2);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.i(TAG, "getFeedData: error parsing");
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.i(TAG, "getFeedData: successfully closed");
            }
        }
        return writer.toString();
    }

    /**
     * Add banner ads to the itemObjectsList.
     */
    private void addBannerAds(List<Object> itemObjectsList) {
        // Loop through the items array and place a new banner ad in every 10th position in
        // the items List.
        for (int i = 0; i <= itemObjectsList.size(); i += 10) {
            // Each insert shifts later items right, so multiples of 10 hold AdViews. For 25 posts:
            // insert at 0 gives size 26, at 10 gives 27, at 20 gives 28, then 30 > 28 stops. An
            // empty list still gets one ad at 0, matching the adapter's position % 10 rule.
            final AdView adView = new AdView(PlayerTwoActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
            // Mutates the list passed by the provider in place; that same list object is then
            // handed to the adapter.
            itemObjectsList.add(i, adView);
        }
        loadBannerAds(itemObjectsList);
    }

    /**
     * Sets up and loads the banner ads.
     */
    private void loadBannerAds(List<Object> itemObjectsList) {
        // Load the first banner ad in the items list (subsequent ads will be loaded automatically
        // in sequence.
        loadBannerAd(0, itemObjectsList);
    }

    /**
     * Loads the banner ads in the items list.
     */
    private void loadBannerAd(final int index, final List<Object> itemObjectsList) {

        // Ends the chain; for 28 items the loads run at 0, 10 and 20, then 30 returns here.
        if (index >= itemObjectsList.size()) {
            return;
        }

        Object item = itemObjectsList.get(index);
        // Relies on addBannerAds having put an AdView at every multiple of 10; any other item here
        // stops the chain with an exception.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad" + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + 10, itemObjectsList);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                // A failure advances the chain the same way, so one failed ad does not block the
                // ads after it.
                loadBannerAd(index + 10, itemObjectsList);
            }
        });
        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
        // Runs on every step of the chain, the first synchronously and later ones from ad
        // callbacks, so the adapter is refreshed with the same list each time.
        mPlayerTwoSuggestionsRecyclerViewAdapter.loadNewData(itemObjectsList,this);
    }

    private void IntentCheck() {
        Bundle extras = getIntent().getExtras();
        // All three branches read the same six extras; senders use "MainActivity", "BackPlayer",
        // or another value such as "player2" from the suggestion adapter.
        String check=extras.getString("check");
        if (check.equals("MainActivity"))
        {
            postCategory=extras.getString("postCategory");
            Thumbnails=extras.getString("Thumbnails");
            Description=extras.getString("Description");
            VideoId=extras.getString("Videoid");
            PostKey =extras.getString("Postkey");
            Category =extras.getString("Category");
        }
        else if (check.equals("BackPlayer")){
            postCategory=extras.getString("postCategory");
            Thumbnails=extras.getString("Thumbnails");
            Description=extras.getString("Description");
            VideoId=extras.getString("Videoid");
            PostKey =extras.getString("Postkey");
            Category =extras.getString("Category");
        }
        else
        {
            postCategory=extras.getString("postCategory");
            Thumbnails=extras.getString("Thumbnails");
            Description=extras.getString("Description");
            VideoId=extras.getString("Videoid");
            PostKey =extras.getString("Postkey");
            Category =extras.getString("Category");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape are handled; any other orientation value leaves both the
        // flag and the player as they were.
        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT :
                // The flag is updated even before the player exists, so back-press handling
                // follows orientation from the start.
                isYoutubePlayerFullScreen = false;
                // The player is only set once initialization has succeeded
                if (globalYouTubePlayer != null) {
                    globalYouTubePlayer.setFullscreen(false);
                }
                break;

            case Configuration.ORIENTATION_LANDSCAPE :
                isYoutubePlayerFullScreen = true;
                if (globalYouTubePlayer != null) {
                    globalYouTubePlayer.setFullscreen(true);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the press is swallowed, and super is not called.
        if (!isYoutubePlayerFullScreen)
        {
            super.onBackPressed();
            // With history, super finishes this screen, then the PlayerIdHolder entry keyed by
            // checkSize() is read, removed, and reopened in PlayerOneActivity tagged
            // "BackPlayer2".
            if (PlayerIdHolder.checkSize()>0)
            {
                playerDetail=PlayerIdHolder.getVideoDetail(PlayerIdHolder.checkSize());
                Intent intent = new Intent(getApplicationContext(), PlayerOneActivity.class);
                intent.putExtra("check","BackPlayer2");
                intent.putExtra("postCategory",playerDetail.getPostCategory());
                intent.putExtra("Thumbnails",playerDetail.getThumbnails());
                intent.putExtra("Description",playerDetail.getDescription());
                intent.putExtra("Postkey",playerDetail.getPostkey());
                intent.putExtra("Videoid",playerDetail.getVideoId());
                intent.putExtra("Category",playerDetail.getCategory());
                PlayerIdHolder.removeEntry(PlayerIdHolder.checkSize());
                startActivity(intent);
            }
            else
            {
                // No history: the holder is cleared and MainActivity is brought forward with
                // FLAG_ACTIVITY_CLEAR_TOP, dropping the player screens above it.
                PlayerIdHolder.removeAllEntry();
                Intent intent=new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

        // On a restore the player keeps its own state, and this activity neither stores it nor
        // loads a video.
        if(!wasRestored) {
            globalYouTubePlayer = youTubePlayer;
            globalYouTubePlayer.loadVideo(VideoId);
            // Registering this activity as the listener routes onLoaded to it, which calls play.
            globalYouTubePlayer.setPlayerStateChangeListener(this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()){
            // Recoverable errors get the library's dialog with request code 1; others only show
            // the result's text in a toast.
            youTubeInitializationResult.getErrorDialog(this,1).show();
        }else {
            Toast.makeText(this,String.format("There was an error initializing the youtube (%1$s",youTubeInitializationResult.toString()),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {
        // globalYouTubePlayer is non-null here, because the listener is registered only after it
        // is assigned.
        globalYouTubePlayer.play();
    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching both listeners stops callbacks into the views of a destroyed activity; the
        // user-node listener exists only if the user was signed in during onCreate.
        if (mLikeBtnListener != null) {
            mUserNodeRef.removeEventListener(mLikeBtnListener);
        }
        mLikeDataRef.removeEventListener(mLikeCountListener);
    }
}
