/*
 * Feeds a RecyclerView with category cards and reports each tap through CategoryClickListner with
 * the category's id and title. It defines two view types: a category row and an ad row holding an
 * AdView. Both onCreateViewHolder and onBindViewHolder switch on the type that getItemViewType
 * gives. getItemViewType returns the category type for every position, and the item count is the
 * category list's size, so each position maps to exactly one category.
 */
package com.rennetix.bapp.adaptor;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennetix.bapp.App;
import com.rennetix.bapp.R;
import com.rennetix.bapp.interfaces.CategoryClickListner;
import com.rennetix.bapp.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items are read by position from this list, which is the caller's list itself.
     */
    private ArrayList<Category> categoryList;
    private CategoryClickListner clickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView imageView4;

        public CardView card;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textView);
            card = (CardView) view.findViewById(R.id.categorycardview);
            desc = (TextView) view.findViewById(R.id.category_desc);
            imageView4 = (ImageView) view.findViewById(R.id.imageView4);
        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        private AdView mAdView;

        public NativeExpressAdViewHolder(View itemView) {
            super(itemView);
            mAdView = (AdView) itemView.findViewById(R.id.adView);

        }
    }

    // The category row view type.
    private static final int CATEGORY_VIEW_TYPE = 0;

    // The native ad view type.
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    public CategoryAdapter(List<Category> categoryList, CategoryClickListner clickListener) {
        // The cast requires the caller to pass an ArrayList. Any other List implementation throws
        // ClassCastException here.
        this.categoryList = (ArrayList<Category>) categoryList;
        this.clickListener = clickListener;

    }

    /**
     * Builds a new default request on each call, so every ad row bind asks for a fresh ad.
     */
    protected AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        RecyclerView.ViewHolder holder;
        // Any type other than the ad type, including unknown ones, falls through to a category
        // row.
        switch (viewType) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
              View nativeAdView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_native_add, parent, false);
                holder = new NativeExpressAdViewHolder(nativeAdView);
                break;
            case CATEGORY_VIEW_TYPE:
            default:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_category, parent, false);
                 holder = new MyViewHolder(itemView);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The bind takes its type from getItemViewType, so the holder cast below matches the
        // holder that was created for the same type.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                NativeExpressAdViewHolder nativeExpressAdViewHolder =
                        (NativeExpressAdViewHolder) holder;

                nativeExpressAdViewHolder.mAdView.loadAd(getAdRequest());
                break;
            case CATEGORY_VIEW_TYPE:
            default:
                // The position indexes categoryList directly. This matches only while no ad rows are
                // mixed into the positions.
                final Category category = categoryList.get(position);
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                myViewHolder.title.setText(category.getTitle());
                myViewHolder.desc.setText(category.getDesc());
                // Using the application context ties the Glide load to the app rather than to the
                // hosting screen.
                Glide.with(App.getAppContext()).load(categoryList.get(position).getImagepath()).into(myViewHolder.imageView4);
                // The listener is set again on every bind, and it captures the category bound now.
                // A recycled card therefore reports its current item.
                myViewHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        clickListener.onCategoryClick(category.getCategoryid(),category.getTitle());
                    }
                });

        }

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a category row; the ad type is never returned here.
        return CATEGORY_VIEW_TYPE;
    }
}
