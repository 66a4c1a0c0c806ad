/*
 * Displays past orders in a RecyclerView: each row is inflated from layout_item_historial, its
 * holder binds the HistorialView through ButterKnife, and binding just hands the Order at that
 * position to the view.
 */
package co.symemex.bienestapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.views.HistorialView;

import java.util.List;

public class HistorialAdapter extends RecyclerView.Adapter<HistorialAdapter.HistorialViewHolder> {

    private List<Order> items;

    public static class HistorialViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.historialView)
        HistorialView historialView;

        public HistorialViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public HistorialAdapter(List<Order> items) {
        this.items = items;
    }

    @Override
    public HistorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_historial, parent, false);
        return new HistorialViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistorialViewHolder holder, int position) {
        // No callbacks are installed and the list is only read, so this adapter never changes its
        // own item count; rows change only if the caller's list does.
        Order item = items.get(position);
        holder.historialView.setOrder(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
