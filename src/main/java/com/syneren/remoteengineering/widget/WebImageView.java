package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Photo tile of the job photo grids: the loading image view, as a thumbnail.
 */
public class WebImageView extends AsyncImageView {

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
