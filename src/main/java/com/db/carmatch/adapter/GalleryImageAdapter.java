package com.db.carmatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.db.carmatch.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The car pictures of the profile's Gallery: one ImageView per image URL, loaded with Picasso.
 */
public class GalleryImageAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> urls;

    public GalleryImageAdapter(Context mContext, List<String> urls) {
        this.mContext = mContext;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public String getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Picasso.with(mContext).load(urls.get(position)).placeholder(R.drawable.viewcar_place_holder).into(imageView);
        return imageView;
    }
}
