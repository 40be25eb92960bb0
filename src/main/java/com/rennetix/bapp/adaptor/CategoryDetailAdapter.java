/*
 * Shows the detail entries of one category in the item_category layout, with title, HTML
 * description, type chip, image and a like button with a count. A like or unlike changes the count
 * on the bound item, displays it, and writes it to <categoryId>/categorydetail/<position>/likes.
 * Only likes are written back; every other field is for display only.
 */
package com.rennetix.bapp.adaptor;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.rennetix.bapp.App;
import com.rennetix.bapp.R;
import com.rennetix.bapp.model.Categorydetail;
import com.rennetix.bapp.views.NavTextView;

import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.MyViewHolder> {

    /**
     * Kept by reference, and getItemCount reads its size directly.
     */
    private List<Categorydetail> detailList;
    private String categoryId;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView category_desc;
        public RoundTextView category_subcategory;

        public ImageView imageView4;
        public LikeButton mLikeButton;
        public TextView likes;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textView);
            category_desc = (TextView) view.findViewById(R.id.category_desc);
            category_subcategory= (RoundTextView) view.findViewById(R.id.category_subcategory);
            // The layout is shared with the category list, and this holder makes the type chip
            // visible on every row it creates.
            category_subcategory.setVisibility(View.VISIBLE);
            imageView4 = (ImageView) view.findViewById(R.id.imageView4);
            mLikeButton = (LikeButton) view.findViewById(R.id.star_button_like);
            // The nooflikes view must be a NavTextView for this cast to succeed.
            likes = (NavTextView) view.findViewById(R.id.nooflikes);


        }
    }

    public CategoryDetailAdapter(List<Categorydetail> categorydetail, String categoryId) {
        // Delegates the list, then sets the root path used for like writes.
        this(categorydetail);
        this.categoryId = categoryId;

    }

    /**
     * Leaves categoryId null, and the like handlers pass that value to getReference.
     */
    public CategoryDetailAdapter(List<Categorydetail> detailList) {
        this.detailList = detailList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Categorydetail detail = detailList.get(position);
        // A null entry skips all binding, so a recycled row keeps what its previous item showed.
        if (detail != null) {

            holder.title.setText(detail.getTitle());
            // From API 24 the fromHtml overload that takes a flag is used; older versions use the
            // one-argument form. Both render the description's HTML tags as styled text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.category_desc.setText(Html.fromHtml(detail.getDesc(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.category_desc.setText(Html.fromHtml(detail.getDesc()));
            }
            // Shows the stored count, so 4 gives "4 Likes".
            holder.likes.setText(detail.getLikes() + " Likes");
            // No like is kept for an entry, so a recycled row starts un-liked, not as its last item.
            holder.mLikeButton.setLiked(false);
            // A new listener is set on each bind and captures this item and position, so taps on a
            // recycled row act on its current entry.
            holder.mLikeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference(categoryId);
                    // The row position is used as the child key, so list order must match the
                    // stored order. The new value comes from the bound item, not a fresh read: 4
                    // likes writes 5, and is kept on the item for a later unlike.
                    detail.setLikes(detail.getLikes() + 1);
                    mDatabase.child("categorydetail").child(position + "").child("likes").setValue(detail.getLikes());
                    holder.likes.setText(detail.getLikes() + " Likes");
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference(categoryId);
                    // Never writes below zero: 1 or 0 likes both write 0.
                    detail.setLikes(detail.getLikes() - 1 > 0 ? detail.getLikes() - 1 : 0);
                    // Writes the floored value to the same position key that liked uses.
                    mDatabase.child("categorydetail").child(position + "").child("likes").setValue(detail.getLikes());
                    holder.likes.setText(detail.getLikes() + " Likes");
                }
            });
            holder.category_subcategory.setText(detail.getType());
            // Glide uses the application context, as CategoryAdapter does, and the new load
            // replaces the recycled row's image.
            Glide.with(App.getAppContext()).load(detail.getImagepath()).into(holder.imageView4);
        }

    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }
}
