/*
 * Base of the AEPS tile grids. Subclasses supply a label and a pick callback. Binding colours the
 * tile at selected, and a tap records the new position, redraws every tile and then calls
 * onPicked. The public isViewClickable flag, checked on each tap, blocks picks.
 */
package misavia.com.aeps_lib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import misavia.com.aeps_lib.R;

/**
 * The tile grids of an AEPS tab: one labelled tile per item, the picked one highlighted. While
 * isViewClickable is false (the form is locked after a capture) taps do nothing.
 */
abstract class TileAdapter<T> extends RecyclerView.Adapter<TileAdapter.TileHolder> {
    /**
     * Read when a tap happens, so setting it takes effect at once without a rebind.
     */
    public boolean isViewClickable = true;
    /**
     * The constructor stores the caller's list itself; changes to that list show only after a
     * notify call.
     */
    final List<T> items;
    /**
     * NO_POSITION matches no row, so no tile is highlighted until a tap or a subclass sets this.
     */
    int selected = RecyclerView.NO_POSITION;

    TileAdapter(List<T> items) {
        this.items = items;
    }

    abstract String label(T item);

    abstract void onPicked(T item);

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aeps_tile_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        T item = items.get(position);
        boolean picked = position == selected;
        holder.name.setText(label(item));
        holder.name.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), picked ? R.color.colorAccent : R.color.aeps_tile));
        holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), picked ? android.R.color.white : android.R.color.black));
        holder.itemView.setOnClickListener(v -> {
            if (!isViewClickable) return;
            // Uses the holder's current position rather than the one it was bound with, so the
            // highlight lands on the tile actually tapped.
            selected = holder.getAdapterPosition();
            // Redraws every tile so the tile picked before loses its highlight.
            notifyDataSetChanged();
            onPicked(item);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvTileName);
        }
    }
}
