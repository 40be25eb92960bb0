/*
 * Shows RSS items as cards in a RecyclerView, in the reverse of Item's natural order, which is set
 * once at construction. Each bind fills the title, the first category, a plain-text description, a
 * short publication date and an image. A tap on the card passes the item's link and title to the
 * TrendingFragment given as click listener.
 */
package com.rennetix.bapp.adaptor;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.rennetix.bapp.R;
import com.rennetix.bapp.fragment.TrendingFragment;
import com.rennetix.bapp.interfaces.TrendingItemClickListner;
import com.rennetix.bapp.model.rss.Item;
import com.santalu.aspectratioimageview.AspectRatioImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.MyViewHolder> {

    private ArrayList<Item> list;
    private Context ctx;
    private TrendingItemClickListner clickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, updated, desc;
        public CardView card;
        public RoundTextView txt_trending_category;
        public AspectRatioImageView iv1;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_trending_title);
            updated = view.findViewById(R.id.updated);
            desc = view.findViewById(R.id.txt_trending_desc);
            card = view.findViewById(R.id.trending_card);
            txt_trending_category = view.findViewById(R.id.txt_trending_category);
            iv1 = view.findViewById(R.id.ii);
        }
    }


    /**
     * Sorts and then reverses the caller's list in place, so the stored list and the caller's list
     * share the new order. Items added later are not re-sorted.
     */
    public TrendingAdapter(ArrayList<Item> itemList, TrendingFragment trendingFragment, Context ctx) {
        this.list = itemList;
        Collections.sort(itemList);
        Collections.reverse(itemList);
        this.ctx = ctx;
        // The fragment is stored as the click listener, so it has to implement
        // TrendingItemClickListner.
        this.clickListener = trendingFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trending, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Item item = list.get(position);
        holder.title.setText(item.getTitle());

        // Only the first category is shown; with none, the label is emptied.
        if (item.getCategories() != null && !item.getCategories().isEmpty()) {
            holder.txt_trending_category.setText(item.getCategories().get(0));
        } else {
            holder.txt_trending_category.setText("");
        }


        // Jsoup strips the HTML markup and keeps only the text. If that text is empty, the
        // description view is left unchanged and keeps whatever the recycled holder showed last.
        String textOnly = Jsoup.parse(item.getDescription()).text();
        if (!TextUtils.isEmpty(textOnly)) {
            holder.desc.setText(textOnly);
        }

        try {
            // The pubDate has to start with the form yyyy-MM-dd HH:mm. parse reads from the
            // beginning and ignores trailing text, and any other form lands in the catch, which
            // blanks the label. A parsed date is shown as the short month and day in the device
            // locale, upper-cased.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(item.getPubDate());
            String stringDate = new SimpleDateFormat("MMM dd", Locale.getDefault()).format(date).toUpperCase(Locale.ROOT);
            holder.updated.setText("Updated on : " + stringDate);
        } catch (ParseException e) {
            holder.updated.setText("");
        }


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onclick(item.getLink(), item.getTitle());
            }
        });

        // A thumbnail counts only if its URL contains .jpg, .png or .jpeg anywhere in it.
        // Otherwise the enclosure link is tried, and with neither the image is hidden. Each branch
        // sets visibility because holders are recycled.
        if (item.getThumbnail() != null && (item.getThumbnail().contains(".jpg") || item.getThumbnail().contains(".png") || item.getThumbnail().contains(".jpeg"))) {
            holder.iv1.setVisibility(View.VISIBLE);
            Glide.with(ctx).load(item.getThumbnail()).dontAnimate().into(holder.iv1);
        } else if (item.getEnclosure().getLink() != null) {
            holder.iv1.setVisibility(View.VISIBLE);
            Glide.with(ctx).load(item.getEnclosure().getLink()).dontAnimate().into(holder.iv1);
        } else {
            holder.iv1.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
