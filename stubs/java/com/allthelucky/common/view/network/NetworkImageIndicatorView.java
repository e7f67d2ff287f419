/* Stand-in for the allthelucky image-carousel library's network variant: one ImageView page per picture address,
   loaded through Universal Image Loader. */
package com.allthelucky.common.view.network;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.allthelucky.common.view.ImageIndicatorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NetworkImageIndicatorView extends ImageIndicatorView {

    public NetworkImageIndicatorView(Context context) {
        super(context);
    }

    public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the pages with one ImageView per address; call show() afterwards. */
    public void setupLayoutByImageUrl(List<String> urls) {
        pageViews.clear();
        if (urls == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (loader.isInited()) {
                loader.displayImage(url, imageView);
            }
            addPageView(imageView);
        }
    }
}
