/*
 * Binds a list of Category items into a RecyclerView for the movie list. Rows are inflated from
 * the layout resource given to the constructor. Each holder keeps its poster, title and root
 * views, and onBindViewHolder fills them with the item's name and its image loaded by Picasso. A
 * tap on a row starts the MovieItemFragment class with the item's name and id, plays the
 * TransitionHelper transition and rebinds every row; setItems replaces the data.
 */
package app.channels;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.swiftstreamA.R;
import com.melmera.interfaces.MovieItemFragment;

import java.util.List;

import models.Category;
import helpers.TransitionHelper;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {

    /**
     * Changes only once, from 0 to 1, the first time position 0 is bound.
     */
    private int firstItemBound = 0;
    private Context context;
    private List<Category> items;
    private int selectedPosition = -1; // Track the selected item position
    /**
     * Every row uses this layout, which needs the image, text and rootLayoutCategory ids for the
     * holder's lookups to find views.
     */
    private int layoutResId;

    public MovieAdapter(Context context, List<Category> items, int layoutResId) {
        this.items = items;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public void onBindViewHolder(final MovieViewHolder holder, final int position) {
        Category item = items.get(position);
        holder.markFirstItemBound(items.get(position), position);
        holder.titleView.setText(item.getName());

        // Load the image using Picasso
        Picasso.get()
                .load(item.getImage())
                .placeholder(R.drawable.placeholder)
                .into(holder.posterView);

        // Set an OnClickListener on the rootLayout
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler asks the holder for its current adapter position. The position
                // captured at bind time can be stale after items move.
                int clickedPosition = holder.getAdapterPosition();
                String title = items.get(clickedPosition).getName();
                // The extras use the keys "name" and "Id", which the started class must match
                // exactly.
                Intent intent = new Intent(context, MovieItemFragment.class);
                intent.putExtra("name", title);
                intent.putExtra("Id", items.get(clickedPosition).getId());
                context.startActivity(intent);
                // Called after startActivity, so it affects the launch that has just begun.
                TransitionHelper.applyTransition(context);
                // Update the selected position and notify the adapter
                selectedPosition = holder.getAdapterPosition();
                // Redraws all rows, attaching a fresh click listener to each one.
                notifyDataSetChanged();
            }
        });
    }


    class MovieViewHolder extends RecyclerView.ViewHolder{
         ImageView posterView;
         TextView titleView;
         LinearLayout rootLayout;
        MovieViewHolder(View itemView) {
            super(itemView);
            posterView = itemView.findViewById(io.vov.vitamio.R.id.image); // reference to poster image view
            titleView = itemView.findViewById(io.vov.vitamio.R.id.text); // reference to title text view
            rootLayout = itemView.findViewById(R.id.rootLayoutCategory); // root layout of the item

        }
        /**
         * Shares one adapter-level flag across all holders, so only the very first bind of
         * position 0 counts.
         */
        public void markFirstItemBound(Category item, int position) {
            if (firstItemBound == 0 && position == 0) {
                firstItemBound = 1;
            }
        }
    }
    @Override
    public int getItemCount() {
        // Treats a null list as empty, so no row is ever bound against it.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        return new MovieViewHolder(view);
    }
    /**
     * Keeps the caller's list as given, without a copy, and rebinds everything. A null list yields
     * zero rows.
     */
    public void setItems(List<Category> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
