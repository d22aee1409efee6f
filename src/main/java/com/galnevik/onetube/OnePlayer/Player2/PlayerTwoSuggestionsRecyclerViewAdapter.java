/*
 * Binds the mixed suggestion list of PlayerTwoActivity, in which PostV1Model posts and banner
 * AdViews share one List<Object>. The view type depends only on the position (position % 10 == 0
 * means ad), so the list must hold an AdView at every multiple of 10 and a post at every other
 * index, as addBannerAds arranges. Tapping a post first pushes the currently playing video onto
 * PlayerIdHolder, then starts a new PlayerTwoActivity for the tapped post, so back can return to
 * it.
 */
package com.galnevik.onetube.OnePlayer.Player2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.galnevik.onetube.OneModels.PostV1Model;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerDetail;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerIdHolder;
import com.galnevik.onetube.OneUtility.GlideUtilis;
import com.galnevik.onetube.R;

import java.util.List;

public class PlayerTwoSuggestionsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The menu item view type.
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    // The banner ad view type.
    private static final int BANNER_AD_VIEW_TYPE = 1;

    /**
     * The same list object the activity built and mutated; it is replaced by reference in
     * loadNewData.
     */
    private List<Object> playerSuggestionsDataModelArrayList;
    private Context mContext;
    /**
     * Details of the video now playing on the screen, not of any row; they are what a tap records
     * in PlayerIdHolder.
     */
    private String Thumbnails, Description, VideoId, PostKey, Category,postCategory;

    PlayerTwoSuggestionsRecyclerViewAdapter(List<Object> PlayerSuggestionsDataModelArrayList,Context context,String postCategory,String thumbnails, String Description, String videoId, String postKey, String category) {
        this.playerSuggestionsDataModelArrayList = PlayerSuggestionsDataModelArrayList;
        this.mContext = context;
        this.postCategory=postCategory;
        Thumbnails = thumbnails;
        this.Description = Description;
        VideoId = videoId;
        PostKey = postKey;
        Category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than MENU_ITEM_VIEW_TYPE gets the banner layout.
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            View adLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.sublist_banner_adview_layout, viewGroup, false);
            return new PlayerTwoAdViewHolder(adLayoutView);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sublistimage_layout, viewGroup, false);
            return new PlayerTwoSuggestionsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i)!=MENU_ITEM_VIEW_TYPE)
        {
            PlayerTwoAdViewHolder playerTwoAdViewHolder=(PlayerTwoAdViewHolder)viewHolder;
            // Casts by position, so a non-AdView at a multiple of 10 would throw
            // ClassCastException here.
            AdView adView=(AdView) playerSuggestionsDataModelArrayList.get(i);
            ViewGroup adCardView=(ViewGroup) playerTwoAdViewHolder.itemView;
            // A recycled holder may still contain an earlier ad, which is removed before this one
            // is attached.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }

            // Removing the ad view from its previous parent so that it can be added to another
            // ad view holder, if needed.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // The same AdView instance is moved between holders rather than recreated, so its
            // loaded ad is kept.
            adCardView.addView(adView);
        }
        else
        {
            PlayerTwoSuggestionsViewHolder view_holder = (PlayerTwoSuggestionsViewHolder) viewHolder;
            // Positions that are not multiples of 10 must hold a PostV1Model.
            final PostV1Model postData = (PostV1Model) playerSuggestionsDataModelArrayList.get(i);
            view_holder.OnePlayer_TitleView.setText(postData.getDescription());
            GlideUtilis.setThumbnailsWithGlide(mContext,postData.getThumbnails(),view_holder.OnePlayer_VideoView);
            view_holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,PlayerTwoActivity.class);
                    intent.putExtra("postCategory",postData.getCategory());
                    intent.putExtra("Description",postData.getDescription());
                    intent.putExtra("Thumbnails",postData.getThumbnails());
                    intent.putExtra("Postkey",postData.getKey());
                    intent.putExtra("Videoid",postData.getVideoId());
                    // The screen's Category is passed on, not the tapped post's, so the next
                    // screen draws suggestions from the same set; postCategory does come from the
                    // post.
                    intent.putExtra("Category",Category);
                    intent.putExtra("check","player2");
                    // Recorded before the new screen starts, under the key checkSize(), so the
                    // next screen's back press can reopen this video.
                    PlayerIdHolder.addVideoDetail(PlayerIdHolder.checkSize(),new PlayerDetail(VideoId,Category,PostKey,postCategory,Thumbnails,Description));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every 10th position holds a banner ad.
        return (position % 10 == 0) ?
                PlayerTwoSuggestionsRecyclerViewAdapter.BANNER_AD_VIEW_TYPE : PlayerTwoSuggestionsRecyclerViewAdapter.MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return (playerSuggestionsDataModelArrayList != null && playerSuggestionsDataModelArrayList.size() != 0) ? playerSuggestionsDataModelArrayList.size() : 0;
    }

    public void loadNewData(List<Object> arrayList , Context context)
    {
        playerSuggestionsDataModelArrayList=arrayList;
        // The context is replaced as well, and it is then used to start the activities that taps
        // open and to load the Glide thumbnails.
        mContext=context;

        //Force to update the containing data
        notifyDataSetChanged();
    }

    private static class PlayerTwoSuggestionsViewHolder extends RecyclerView.ViewHolder {
        private ImageView OnePlayer_VideoView;
        private TextView OnePlayer_TitleView;
        private View mView;

        private PlayerTwoSuggestionsViewHolder(View v) {
            super(v);
            this.mView = v;
            this.OnePlayer_VideoView = mView.findViewById(R.id.Video_Image);
            this.OnePlayer_TitleView = mView.findViewById(R.id.Video_Title);
        }
    }

    private static class PlayerTwoAdViewHolder extends RecyclerView.ViewHolder{

        private PlayerTwoAdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
