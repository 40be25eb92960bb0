/*
 * Shows one Categorydetail as a page with a "position/count" counter. newInstance packs the item,
 * its index and the total into the arguments bundle, onCreate reads them back, and onCreateView
 * fills the title, the HTML description and the type label. Creating the fragment any other way
 * leaves no arguments, so onCreate would fail on getArguments().
 */
package com.rennetix.bapp;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.like.LikeButton;
import com.rennetix.bapp.model.Categorydetail;

public class FactFragment extends Fragment {
    public TextView title;
    public TextView category_desc;
    public RoundTextView category_subcategory;
    private Categorydetail fact;
    private View view;
    public LikeButton mLikeButton;
    public ImageView imageView4;
    public TextView likes;
    public TextView txt_count;
    private int position;
    private int count;

    /**
     * Values go into the arguments bundle rather than fields, so they are still there when the
     * system re-creates the fragment.
     */
    public static Fragment newInstance(Categorydetail categorydetail, int position, int count) {
        FactFragment fragment = new FactFragment();
        Bundle args = new Bundle();
        args.putParcelable("fact", categorydetail);
        args.putInt("position", position);
        args.putInt("count", count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fact = getArguments().getParcelable("fact");
        position = getArguments().getInt("position");
        count = getArguments().getInt("count");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_category_home, container, false);
        title = (TextView) view.findViewById(R.id.textView4);
        txt_count = (TextView) view.findViewById(R.id.txt_count);
        category_desc = (TextView) view.findViewById(R.id.category_desc4);
        category_subcategory = (RoundTextView) view.findViewById(R.id.category_subcategory4);
        // The type label is made visible here, whatever the layout sets by default.
        category_subcategory.setVisibility(View.VISIBLE);

        // The index is zero-based and shown one-based. The addition happens before the string is
        // joined, so position 0 with count 5 gives "1/5".
        txt_count.setText(position + 1 + "/" + count);
        title.setText(fact.getTitle());
        // API 24 and above use the flags overload, since the one-argument fromHtml is deprecated
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            category_desc.setText(Html.fromHtml(fact.getDesc(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            category_desc.setText(Html.fromHtml(fact.getDesc()));
        }
        category_subcategory.setText(fact.getType());
        return view;
    }

}
