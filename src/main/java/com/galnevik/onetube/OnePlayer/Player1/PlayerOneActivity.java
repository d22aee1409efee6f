/*
 * Plays one YouTube video chosen on an earlier screen and lists suggested posts under it, with
 * like, bookmark and share buttons. onCreate reads the video's details from the intent extras
 * first, because the buttons, the Firebase listeners, the player and the suggestion adapter all
 * read those fields. The like icon and the like count follow live Firebase listeners, which
 * onDestroy removes. Suggestions are parsed from two bundled raw JSON files and get a banner ad
 * slot at every tenth position, and those ads are then loaded one after another. Back navigation
 * reopens PlayerTwoActivity for the newest entry kept in PlayerIdHolder; when there are none, it
 * returns to the screen that PostsStateSaver marks as the start point.
 */
package com.galnevik.onetube.OnePlayer.Player1;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.galnevik.onetube.OneActivity.MultiCategoryActivity;
import com.galnevik.onetube.OneActivity.UserFavouriteActivity;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OneHelper.UserBookmark_Setter;
import com.galnevik.onetube.OneHelper.UserLike_Setter;
import com.galnevik.onetube.OnePlayer.Player2.PlayerTwoActivity;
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

public class PlayerOneActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener {
    private static final String TAG = "PlayerOneActivity";

    private RecyclerView mPlayerOneSuggestionsRecyclerView;
    private PlayerOneSuggestionsRecyclerViewAdapter mPlayerOneSuggestionsRecyclerViewAdapter;

    private ImageButton poLikeBtn, poShareBtn;
    /**
     * Filled from the intent extras by IntentCheck. PostKey keys both the like lookups and the
     * bookmark, and VideoId is what the player loads and the share text links to.
     */
    private String PostKey, Thumbnails, Description, Category, VideoId, postCategory;
    private TextView poLikeCount;

    private PlayerDetail playerDetail;

    private DatabaseReference mLikeDataRef, mUserDataRef;
    // The live listeners of this screen and the user node listened to; onDestroy removes them.
    private DatabaseReference mUserNodeRef;
    private ValueEventListener mLikeBtnListener, mLikeCountListener;

    /**
     * Stays null until onInitializationSuccess runs on a fresh start, so onConfigurationChanged
     * checks it before use.
     */
    private YouTubePlayer globalYouTubePlayer = null;
    /**
     * Mirrors the player's fullscreen state as set in onConfigurationChanged. While it is true,
     * onBackPressed does nothing at all.
     */
    private Boolean isYoutubePlayerFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_one);
        // Must run before anything below, because the listeners, the adapter and the player all
        // read the fields it sets.
        IntentCheck();

        poLikeBtn = findViewById(R.id.PlayerOne_LikeButton);
        poShareBtn = findViewById(R.id.PlayerOne_ShareButton);
        poLikeCount = findViewById(R.id.PlayerOne_LikeCount);
        mPlayerOneSuggestionsRecyclerView = findViewById(R.id.PlayerOne_SuggestionRecyclerView);

        mLikeDataRef = FirebaseDatabase.getInstance().getReference().child("Likes");
        mUserDataRef = FirebaseDatabase.getInstance().getReference().child("Users");

        poLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users get both a like toggle and a bookmark on the current post.
                // Signed-out users only get a toast.
                if (UserConfig.getAuthStatus()) {
                    new UserLike_Setter().getLike(PostKey, UserConfig.getUid());
                    new UserBookmark_Setter().setBookmark(PostKey, postCategory, Thumbnails, Description, VideoId,
                            getApplicationContext());

                } else {
                    Toast.makeText(getApplicationContext(), "U need to SignIn First!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        poShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "OneTube");
                // The share text holds the YouTube watch link for this video plus a store link
                // built from this app's package name.
                String shareBody = "https://www.youtube.com/watch?v=" + VideoId;
                i.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\nShared from.. OneTube!!\nhttps://play.google.com/store/apps/details?id="
                        + appPackageName + "\n\n");
                startActivity(Intent.createChooser(i, "choose one"));
            }
        });

        YouTubePlayerView playerView = findViewById(R.id.PlayerOne_PlayerView);
        // Initialization is asynchronous; the result arrives in onInitializationSuccess or
        // onInitializationFailure on this activity.
        playerView.initialize(PlayerApiKeyClass.getApi_key(), this);

        // The adapter starts with an empty list and is given the current video's details, so a tap
        // on a suggestion can record this video for the way back.
        mPlayerOneSuggestionsRecyclerViewAdapter = new PlayerOneSuggestionsRecyclerViewAdapter(new ArrayList<Object>(),
                PlayerOneActivity.this, postCategory, Thumbnails, Description, VideoId, PostKey, Category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PlayerOneActivity.this);
        // With a reversed layout, position 0 is drawn at the bottom edge and later items stack
        // above it. stackFromEnd keeps the content anchored to that edge.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        mPlayerOneSuggestionsRecyclerView.setHasFixedSize(true);
        mPlayerOneSuggestionsRecyclerView.setLayoutManager(linearLayoutManager);
        mPlayerOneSuggestionsRecyclerView.setAdapter(mPlayerOneSuggestionsRecyclerViewAdapter);

        setpLikeBtnImage();
        setpLikeCount();
        getPlayerSuggestionFeedData(30);
    }

    private void setpLikeBtnImage() {
        // Signed-out users get the plain icon and no listener is attached. mLikeBtnListener then
        // stays null, which onDestroy checks.
        if (UserConfig.getAuthStatus()) {
            mUserNodeRef = mUserDataRef.child(UserConfig.getUid());
            // Listens to the whole user node and shows the filled heart only when its uLikes child
            // contains this PostKey. It re-runs on every change to that node, so the icon follows
            // likes made elsewhere.
            mLikeBtnListener = mUserNodeRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.hasChild("uLikes")) {
                        if (dataSnapshot.child("uLikes").hasChild(PostKey)) {
                            poLikeBtn.setImageResource(R.drawable.ic_action_favorite_color);
                        } else {
                            poLikeBtn.setImageResource(R.drawable.ic_action_favorite);
                        }
                    } else {
                        poLikeBtn.setImageResource(R.drawable.ic_action_favorite);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } else {
            poLikeBtn.setImageResource(R.drawable.ic_action_favorite);
        }
    }

    private void setpLikeCount() {
        // Listens to the whole Likes node and shows Likes/PostKey/Like_Count. If that value is
        // absent, getValue() returns null and toString throws. The catch logs it and the count
        // text is left as it was.
        mLikeCountListener = mLikeDataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    poLikeCount.setText(dataSnapshot.child(PostKey).child("Like_Count").getValue().toString());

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

    /**
     * Suggestions come from bundled raw JSON, not Firebase. The three lists are used only when all
     * are non-null, and only suggestionList is passed on.
     */
    private void getPlayerSuggestionFeedData(int feedLimit) {
        // Both raw JSON files are read fully, on this thread, before the provider is called.
        // Category and feedLimit (30 from onCreate) are passed through to the provider unchanged.
        LocalDataProvider.getPlayerSuggestionFeedCatchedData(getFeedJsonString(), getLikeViewJsonString(), Category, feedLimit, new LocalDataProvider.OnPlayerSuggestionLocalPostsDataAvailable() {
            @Override
            public void onSuccess(List<Object> suggestionList, HashMap<String, String> viewHashMap, HashMap<String, String> likeHashMap) {
                if (suggestionList != null && viewHashMap != null && likeHashMap != null) {
                    addBannerAds(suggestionList);
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "onFailure: " + message);
            }
        });
    }

    /**
     * Reads the raw feed resource as UTF-8 text in 1024-char chunks. If a read fails, whatever was
     * read up to then is returned, which can be an empty string.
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

    /**
     * Same chunked UTF-8 read as getFeedJsonString, but for the raw view and like counts resource.
     */
    private String getLikeViewJsonString() {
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

    private void addBannerAds(List<Object> recyclerViewItems) {
        // Loop through the items array and place a new banner ad in every 10th position in
        // the items List.

        for (int i = 0; i <= recyclerViewItems.size(); i += 10) {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            recyclerViewItems.add(i, adView);
        }

        loadBannerAds(recyclerViewItems);

    }

    private void loadBannerAds(List<Object> recyclerViewItems) {
        loadBannerAd(0, recyclerViewItems);
    }

    /**
     * Loads the ads one at a time. Each load waits for the previous one to succeed or fail, then
     * moves 10 positions on, and the chain ends once index passes the list end.
     */
    private void loadBannerAd(final int index, final List<Object> recyclerViewItems) {

        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        // Relies on addBannerAds having put an AdView at every multiple of 10. Any other item
        // there stops the chain with an exception.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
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
                loadBannerAd(index + 10, recyclerViewItems);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(index + 10, recyclerViewItems);
            }
        });
        // Load the banner ad.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // Hands the whole list, posts and ads alike, to the adapter on each step of the chain. The
        // suggestions therefore appear once the first ad request has been sent.
        mPlayerOneSuggestionsRecyclerViewAdapter.loadNewData(recyclerViewItems, PlayerOneActivity.this);

    }

    /**
     * A missing "check" extra, or a null one, falls back to "MainActivity". All three branches
     * copy the same six extras, so the keys, including the mixed-case "Videoid" and "Postkey",
     * must match what the senders put in.
     */
    private void IntentCheck() {
        Bundle bundle = getIntent().getExtras();
        String checkIdentity = "MainActivity";

        try {
            checkIdentity = bundle.getString("check");
        } catch (Exception e) {
            Log.i(TAG, "IntentCheck: \n" + e.getMessage());
        }
        if (checkIdentity == null) {
            checkIdentity = "MainActivity";
        }
        Log.i(TAG, "IntentCheck: " + bundle.getString(""));
        switch (checkIdentity) {
            case "MainActivity":
                postCategory = bundle.getString("postCategory");
                Thumbnails = bundle.getString("Thumbnails");
                Description = bundle.getString("Description");
                VideoId = bundle.getString("Videoid");
                PostKey = bundle.getString("Postkey");
                Category = bundle.getString("Category");
                break;
            case "BackPlayer2":
                postCategory = bundle.getString("postCategory");
                Thumbnails = bundle.getString("Thumbnails");
                Description = bundle.getString("Description");
                VideoId = bundle.getString("Videoid");
                PostKey = bundle.getString("Postkey");
                Category = bundle.getString("Category");
                break;
            default:
                postCategory = bundle.getString("postCategory");
                Thumbnails = bundle.getString("Thumbnails");
                Description = bundle.getString("Description");
                VideoId = bundle.getString("Videoid");
                PostKey = bundle.getString("Postkey");
                Category = bundle.getString("Category");
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait leaves fullscreen and landscape enters it, and the flag is kept in step for
        // onBackPressed. Before the player exists, a toast is shown instead.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (globalYouTubePlayer != null) {
                    isYoutubePlayerFullScreen = false;
                    globalYouTubePlayer.setFullscreen(false);
                } else {
                    Toast.makeText(PlayerOneActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (globalYouTubePlayer != null) {
                    isYoutubePlayerFullScreen = true;
                    globalYouTubePlayer.setFullscreen(true);
                } else {
                    Toast.makeText(PlayerOneActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!isYoutubePlayerFullScreen) {
            super.onBackPressed();

            // A non-empty PlayerIdHolder means an earlier video was recorded when a suggestion was
            // tapped. The entry keyed by the current size is reopened in PlayerTwoActivity with
            // "check" set to "BackPlayer", then removed from the holder.
            if (PlayerIdHolder.checkSize() > 0) {
                playerDetail = PlayerIdHolder.getVideoDetail(PlayerIdHolder.checkSize());
                Intent intent = new Intent(PlayerOneActivity.this, PlayerTwoActivity.class);
                intent.putExtra("check", "BackPlayer");
                intent.putExtra("postCategory", playerDetail.getPostCategory());
                intent.putExtra("Thumbnails", playerDetail.getThumbnails());
                intent.putExtra("Description", playerDetail.getDescription());
                intent.putExtra("Postkey", playerDetail.getPostkey());
                intent.putExtra("Videoid", playerDetail.getVideoId());
                intent.putExtra("Category", playerDetail.getCategory());
                PlayerIdHolder.removeEntry(PlayerIdHolder.checkSize());
                startActivity(intent);

            } else {
                performBackPressAction();
            }
        }
    }

    /**
     * Clears PlayerIdHolder and picks the return screen, with MainActivity as the default. Each
     * matching branch resets all three PostsStateSaver flags, so only the first flag found set, in
     * the order main, multi-category, favourites, decides the target.
     */
    private void performBackPressAction() {
        Intent backToPreviousActivity = new Intent(this, MainActivity.class);
        PlayerIdHolder.removeAllEntry();

        if (PostsStateSaver.isMainActivityStartPoint) {
            PostsStateSaver.isUserFavouriteStartPoint = false;
            PostsStateSaver.isMainActivityStartPoint = false;
            PostsStateSaver.isMultiCategoryStartPoint = false;

            backToPreviousActivity = new Intent(this, MainActivity.class);

        }
        if (PostsStateSaver.isMultiCategoryStartPoint) {
            PostsStateSaver.isUserFavouriteStartPoint = false;
            PostsStateSaver.isMainActivityStartPoint = false;
            PostsStateSaver.isMultiCategoryStartPoint = false;

            backToPreviousActivity = new Intent(this, MultiCategoryActivity.class);
            // MultiCategoryActivity gets this video's Category as both its category and its title.
            backToPreviousActivity.putExtra("cat", Category);
            backToPreviousActivity.putExtra("title", Category);

        }
        if (PostsStateSaver.isUserFavouriteStartPoint) {
            PostsStateSaver.isUserFavouriteStartPoint = false;
            PostsStateSaver.isMainActivityStartPoint = false;
            PostsStateSaver.isMultiCategoryStartPoint = false;

            backToPreviousActivity = new Intent(this, UserFavouriteActivity.class);
        }
        // CLEAR_TOP brings back an existing instance of the target in this task and drops the
        // activities above it.
        backToPreviousActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backToPreviousActivity);
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // On a fresh start, keeps the player, starts loading VideoId and registers for state
        // changes, so onLoaded can start playback.
        if (!wasRestored) {
            this.globalYouTubePlayer = youTubePlayer;
            globalYouTubePlayer.loadVideo(VideoId);
            globalYouTubePlayer.setPlayerStateChangeListener(PlayerOneActivity.this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            // Recoverable errors show the library's own error dialog with request code 1; all
            // others only show a toast.
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format("There was an error initializing the youtube (%1$s",
                    youTubeInitializationResult.toString()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {
        // Starts playback as soon as loadVideo has finished loading the video.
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
    public void onPlaying() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onBuffering(boolean b) {

    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The user-node listener exists only when the user was signed in during onCreate.
        if (mLikeBtnListener != null) {
            mUserNodeRef.removeEventListener(mLikeBtnListener);
        }
        mLikeDataRef.removeEventListener(mLikeCountListener);
    }
}
