/*
 * Holds one row's root view and lazily looks up its logo image and name text, keeping both so that
 * rebinding a recycled row skips findViewById.
 */
package org.vv.loveletter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewCache {
    private View baseView;
    private ImageView ivLogo;
    private TextView tvName;

    public ViewCache(View baseView) {
        this.baseView = baseView;
    }

    public ImageView getImageView() {
        // The lookup runs on first use only, and later calls for the same row return the kept
        // reference.
        if (ivLogo == null) {
            ivLogo = (ImageView) baseView.findViewById(R.id.iv_logo);
        }
        return ivLogo;
    }
    
    public TextView getTextView() {
        if (tvName == null) {
            tvName = (TextView) baseView.findViewById(R.id.tv_name);
        }
        return tvName;
    }
}
