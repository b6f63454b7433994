/*
 * Binds a list of categories, each cell showing a name and a Glide-loaded icon taken from the
 * category's getCategoryWithIcon object. Row clicks go to a ClassificationClickListener built from
 * this adapter and the holder. The ItemClickListener passed to the constructor is kept in a
 * package-visible field. setCategories replaces the list and redraws all cells.
 */
package com.soldedex.cast.epg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldedex.cast.R;
import com.soldedex.cast.epg.entity.Category;
import com.soldedex.cast.epg.listener.ItemClickListener;

import java.util.List;

public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationAdapter.CategoryViewHolder>{
    private Context context;
    ItemClickListener listener;
    List<Category> categories;
    /**
     * Not read or written in this class; being package-private, it is reachable from same-package
     * classes holding the adapter, such as its click listener.
     */
    long lastClickTime;


    public ClassificationAdapter(Context context, List<Category> categories, ItemClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_classification_content_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // name
        holder.nameView.setText(categories.get(position).getCategoryWithIcon().getCategoryName());
        // icon
        Glide.with(context).load(categories.get(position).getCategoryWithIcon().getImageId()).into(holder.iconView);
        // The listener receives the holder itself rather than the position captured at bind time.
        holder.itemView.setOnClickListener(new ClassificationClickListener(this,holder));
    }


    @Override
    public int getItemCount() {
        // A null list, possible through the constructor or setCategories, is shown as empty.
        return categories == null ? 0 : categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private ImageView iconView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.guide_classification_content);
            iconView = (ImageView) itemView.findViewById(R.id.guide_category_img);
        }
    }


    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

}
