/*
 * Adapter for the suggestion list under the player, holding a mixed list in which every position
 * divisible by 10 is a banner AdView and all other positions are PostV1Model posts. The view type
 * comes only from the position, so the list it gets through loadNewData must keep that layout. It
 * also carries the details of the video now playing. When a suggestion is tapped, it records those
 * details in PlayerIdHolder and then opens PlayerTwoActivity for the tapped post, so back
 * navigation can return to the current video.
 */
package com.galnevik.onetube.OnePlayer.Player1;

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
import com.galnevik.onetube.OnePlayer.Player2.PlayerTwoActivity;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerDetail;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerIdHolder;
import com.galnevik.onetube.OneUtility.GlideUtilis;
import com.galnevik.onetube.R;

import java.util.List;

public class PlayerOneSuggestionsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    private List<Object> playerSuggestionsDataModelArrayList;
    private Context mContext;
    private String postCategory, Thumbnails, Description, VideoId, PostKey, Category;

    PlayerOneSuggestionsRecyclerViewAdapter(List<Object> list, Context context, String postCategory, String Thumbnails, String Description, String VideoId, String PostKey, String Category) {
        this.playerSuggestionsDataModelArrayList = list;
        this.mContext = context;
        this.postCategory = postCategory;
        this.Thumbnails = Thumbnails;
        this.Description = Description;
        this.VideoId = VideoId;
        this.PostKey = PostKey;
        this.Category = Category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.sublistimage_layout, viewGroup, false);

                viewHolder = new PlayerOneSuggestionsViewHolder(view);
                break;
            // Banner positions and any unknown view type share the ad holder.
            case BANNER_AD_VIEW_TYPE:
                // fall through

            default:
                View bannerLayoutView = inflater.inflate(
                        R.layout.sublist_banner_adview_layout, viewGroup, false);
                viewHolder = new PlayerAdViewHolder(bannerLayoutView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                PlayerOneSuggestionsViewHolder playerOneSuggestionsViewHolder = (PlayerOneSuggestionsViewHolder) viewHolder;

                // The cast holds only while the list keeps ads at multiples of 10, as addBannerAds
                // builds it.
                final PostV1Model postData = (PostV1Model) playerSuggestionsDataModelArrayList.get(position);


                playerOneSuggestionsViewHolder.OnePlayer_TitleView.setText(postData.getDescription());
                GlideUtilis.setThumbnailsWithGlide(mContext, postData.getThumbnails(), playerOneSuggestionsViewHolder.OnePlayer_VideoView);
                playerOneSuggestionsViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(mContext, PlayerTwoActivity.class);

                        i.putExtra("postCategory", postData.getCategory());
                        i.putExtra("Description", postData.getDescription());
                        i.putExtra("Thumbnails", postData.getThumbnails());
                        i.putExtra("Postkey", postData.getKey());
                        i.putExtra("Videoid", postData.getVideoId());
                        // Category is the current screen's category, not the tapped post's.
                        // "check" set to "player" tells the next player it was opened from a
                        // suggestion.
                        i.putExtra("Category", Category);
                        i.putExtra("check", "player");

                        // Stores the video now playing, not the tapped one, keyed by the holder's
                        // current size, so the back press on the next screen can reopen it.
                        PlayerIdHolder.addVideoDetail(PlayerIdHolder.checkSize(), new PlayerDetail(VideoId, Category, PostKey, postCategory, Thumbnails, Description));
                        mContext.startActivity(i);
                    }
                });

                break;

            case BANNER_AD_VIEW_TYPE:

            default:
                PlayerAdViewHolder bannerAdViewHolder = (PlayerAdViewHolder) viewHolder;
                AdView adView = (AdView) playerSuggestionsDataModelArrayList.get(position);
                ViewGroup adCardView = (ViewGroup) bannerAdViewHolder.itemView;

                // An AdView can sit in only one parent. A recycled holder is emptied first, and
                // the ad is detached from any earlier container before it is added here.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                adCardView.addView(adView);
        }

    }

    @Override
    public int getItemCount() {
        // A null list or an empty one both count as no items.
        if (playerSuggestionsDataModelArrayList == null || playerSuggestionsDataModelArrayList.size() == 0) {
            return 0;
        } else {
            return playerSuggestionsDataModelArrayList.size();
        }
    }

    public void loadNewData(List<Object> newList, Context mContext) {
        this.playerSuggestionsDataModelArrayList = newList;
        this.mContext = mContext;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 10, 20 and so on are banners, and every other position is a post.
        return (position % 10 == 0) ? BANNER_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;
    }

    private static class PlayerOneSuggestionsViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private ImageView OnePlayer_VideoView;
        private TextView OnePlayer_TitleView;

        private PlayerOneSuggestionsViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            OnePlayer_VideoView = mView.findViewById(R.id.Video_Image);
            OnePlayer_TitleView = mView.findViewById(R.id.Video_Title);
        }
    }

    private static class PlayerAdViewHolder extends RecyclerView.ViewHolder {

        private PlayerAdViewHolder(View view) {
            super(view);
        }
    }
}
