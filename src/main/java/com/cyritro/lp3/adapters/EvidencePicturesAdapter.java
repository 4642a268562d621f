/*
 * Shows photo thumbnails in a RecyclerView, each row holding one ImageView. The image comes from
 * an in-memory bitmap, a local file or a remote uri, tried in that order. Taps and long presses go
 * to the listener given at construction. A long press opens a popup menu built on the stored
 * context, and its delete action reports the photo with its current position. updateList swaps in
 * a copy of a new list and redraws all rows.
 */
package com.cyritro.lp3.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.EvidencePicture;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of an evidence's photos. A tap reports the photo; a long press offers to delete it.
 */
public class EvidencePicturesAdapter extends RecyclerView.Adapter<EvidencePicturesAdapter.ViewHolder> {
    private List<EvidencePicture> items;
    private OnItemClickListener listener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(EvidencePicture item);

        void deleteEvidence(EvidencePicture item, int position);
    }

    /**
     * The context is used only to build the popup menu on a long press.
     */
    public EvidencePicturesAdapter(List<EvidencePicture> items, OnItemClickListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evidence_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is copied, so the adapter no longer shares it with the caller, and then every row
     * is redrawn.
     */
    public void updateList(List<EvidencePicture> list) {
        items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.picture) ImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rebinding a recycled row replaces both listeners, so a row only reports the photo it
         * last showed.
         */
        public void bind(final EvidencePicture item) {
            // A photo not uploaded yet is shown from the file it was taken to.
            if (item.bitmap != null)
                picture.setImageBitmap(item.bitmap);
            else if (item.localPath != null)
                Picasso.get().load(new File(item.localPath)).error(R.mipmap.ic_launcher).into(picture);
            else
                Picasso.get().load(item.uri).error(R.mipmap.ic_launcher).into(picture);

            // A tap reports only the photo, with no position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The menu is anchored to the row that was pressed.
                    PopupMenu menu = new PopupMenu(context, view);
                    menu.inflate(R.menu.delete_evidence);
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Only the delete item triggers the callback. The position is read
                            // when the menu item is clicked and can be NO_POSITION (-1) if the row
                            // is gone by then.
                            if (menuItem.getItemId() == R.id.actionDelete)
                                listener.deleteEvidence(item, getAdapterPosition());
                            return false;
                        }
                    });
                    menu.show();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }
}
