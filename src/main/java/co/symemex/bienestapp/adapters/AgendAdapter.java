/*
 * Lists the user's scheduled orders in a RecyclerView, where each Order in the list also carries
 * its row kind: normal rows get an AgendView, and a trailing footer row shows how many trainings
 * the user still has. getItemViewType reads the kind from the Order, onCreateViewHolder inflates
 * the matching layout, and the holder binds the AgendView for normal rows or keeps the whole item
 * view for the footer. Deleting a row removes its calendar event and the order, then rebuilds the
 * footer from the user's current bag count before redrawing.
 */
package co.symemex.bienestapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.BienestappActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.fragments.MyAgendFragment;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.views.AgendView;

import java.util.List;

public class AgendAdapter extends RecyclerView.Adapter<AgendAdapter.AgendViewHolder> {

    /**
     * Row kinds returned by getItemViewType; updateBagAvaible stores Footer on an Order through
     * setViewType.
     */
    public class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    private List<Order> items;
    MyAgendFragment fragment;

    @Override
    public int getItemViewType(int position) {
        // Header is tested before footer, so an order reporting both is treated as a header.
        if (items.get(position).isHeader()) {
            return VIEW_TYPES.Header;
        } else if (items.get(position).isFooter()) {
            return VIEW_TYPES.Footer;
        } else {
            return VIEW_TYPES.Normal;
        }
    }

    public static class AgendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.agendView)
        AgendView agendView;

        public View footerView;

        /**
         * Only normal rows get agendView bound and only footers keep footerView; for any other
         * type both stay null, so onBindViewHolder must touch each field only for its own row
         * kind.
         */
        public AgendViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == VIEW_TYPES.Normal)
                ButterKnife.bind(this, itemView);
            else if (viewType == VIEW_TYPES.Footer) {
                this.footerView = itemView;
            }
        }
    }


    public AgendAdapter(List<Order> items, MyAgendFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public AgendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == VIEW_TYPES.Normal) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_agend, parent, false);
        } else if (viewType == VIEW_TYPES.Footer) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_footer_agend, parent, false);
        }
        return new AgendViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final AgendViewHolder holder, int position) {
        final Order item = items.get(position);
        if (item.isNormal()){
            holder.agendView.setOrder(item);
            holder.agendView.runAtDelete = new Runnable() {
                @Override
                public void run() {
                    // The steps run in this order so the footer is recomputed on the already
                    // shortened list before notifyDataSetChanged redraws it, and the fragment
                    // checks emptiness on the final list, which may still hold the footer.
                    BienestappActivity.deleteCalendarEvent(fragment.getBienestappActivity(), item.getId());
                    items.remove(item);
                    updateBagAvaible(Bienestapp.getInstance().getUser().getBagTrainings());
                    notifyDataSetChanged();
                    fragment.validateIdLstIsEmpty(items);
                }
            };
            holder.agendView.runAtNameBienestapper = new Runnable() {
                @Override
                public void run() {
                    fragment.getMainActivity().goToMainActivityAsignedBienestapper(item.getId());
                }
            };
        }else if(item.isFooter()){
            TextViewPlus tvBag = holder.footerView.findViewById(R.id.trainingsByAgend);
            // A count above one uses the formatted plural text, e.g. a bag of 3 is inserted into
            // you_have_pending_tranings; 1 or less shows the fixed singular text.
            if (item.getBag() > 1) {
                tvBag.setText(String.format(fragment.getString(R.string.you_have_pending_tranings), item.getBag()));
            } else {
                tvBag.setText(fragment.getString(R.string.you_have_pending_traning));
            }
        }
    }

    /**
     * Keeps at most one footer, as the last item. With bagTrainings above zero it reuses a
     * trailing footer or appends a new Order, then marks it Footer with the count: [a, b] with 2
     * becomes [a, b, footer(2)]. With zero or less it drops a trailing footer: [a, footer] becomes
     * [a].
     */
    private void updateBagAvaible(int bagTrainings) {
        Order order;
        if (bagTrainings > 0) {
            if (!items.isEmpty()) {
                order = items.get(items.size() - 1);
                if (!order.isFooter())
                    items.add(order = new Order());
            } else {
                items.add(order = new Order());
            }
            order.setViewType(VIEW_TYPES.Footer);
            order.setBag(bagTrainings);
        } else if (bagTrainings <= 0) {
            if (!items.isEmpty()) {
                order = items.get(items.size() - 1);
                if (order.isFooter())
                    items.remove(order);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
