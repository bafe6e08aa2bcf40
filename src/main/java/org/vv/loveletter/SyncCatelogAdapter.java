/*
 * Binds a list of Catelog items to rows inflated from a given layout, each showing the item's name
 * and an icon fetched through AsyncImageLoader. Rows are recycled through a ViewCache kept in the
 * row's tag. Each row's ImageView is tagged with the item's image id, and it shows the loading
 * drawable until an image is available. When a load completes, the callback scans the children of
 * the container passed to the constructor for views carrying that tag and fades the image in.
 */
package org.vv.loveletter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.vv.vo.Catelog;

public class SyncCatelogAdapter extends ArrayAdapter<Catelog> {
    private AsyncImageLoader asyncImageLoader;
    /**
     * This is the container whose child rows the load callback searches; it must be the view these
     * rows are added to, otherwise finished images never reach them.
     */
    private View view;
    private int layout;

    public SyncCatelogAdapter(Context context, ArrayList<Catelog> cates, View view, int layoutResource) {
        // Resource 0 is passed because getView inflates the layout field itself instead of leaving
        // that to ArrayAdapter.
        super(context, 0, cates);
        this.view = view;
        asyncImageLoader = new AsyncImageLoader();
        layout = layoutResource;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getContext must be an Activity, or this cast throws a ClassCastException.
        final Activity activity = (Activity)getContext();
        View rowView = convertView;
        ViewCache viewCache;
        if (rowView == null) {           
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(layout, null);
            viewCache = new ViewCache(rowView);
            rowView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) rowView.getTag();
        }

        Catelog cate = getItem(position);

        ImageView imageView = viewCache.getImageView();
        // The tag is replaced each time a recycled row is rebound, so a late callback for the
        // previous item no longer matches this view.
        imageView.setTag(cate.getImgId());
        Drawable drawable = asyncImageLoader.loadDrawable(getContext(),cate.getImgId(),new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, int id) {
            	// The view is looked up by tag rather than captured, because the row may have been
            	// reused before the load finished. Several categories share an icon, so each row is
            	// searched.
            	ViewGroup rows = (ViewGroup) view;
            	for (int i = 0; i < rows.getChildCount(); i++) {
            		ImageView imageViewByTag = (ImageView) rows.getChildAt(i).findViewWithTag(id);
            		if (imageViewByTag != null) {
            			imageViewByTag.setImageDrawable(imageDrawable);
            			Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.vv_alpha_in);  
            			imageViewByTag.startAnimation(a);  
            		}
            	}
            }        
        });
        
        // A non-null result is used at once; otherwise the loading image stays until the callback
        // sets the real one.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(R.drawable.loading);
        }
        
        TextView tv = viewCache.getTextView();
        tv.setText(cate.getName());

        return rowView;
    }
    
    
}
