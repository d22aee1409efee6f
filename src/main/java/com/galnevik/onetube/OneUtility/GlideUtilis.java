/*
 * Loads an image from a URL into an ImageView with Glide, scaling it to fit and showing an error
 * drawable if loading fails.
 */
package com.galnevik.onetube.OneUtility;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnevik.onetube.R;

public class GlideUtilis {

    public static void setThumbnailsWithGlide(Context mContext, String url, ImageView imageView){
        // The options are set as defaults on the request manager for this context before the load
        // is started.
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions()
                        .error(R.drawable.error_img_final)
                        .fitCenter())
                .load(url).into(imageView);
    }

}
