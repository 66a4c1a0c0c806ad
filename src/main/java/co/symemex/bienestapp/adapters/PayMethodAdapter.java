/*
 * Shows the user's payment methods in a RecyclerView, one PayMethodView per row from
 * layout_item_pay_method. Binding installs three callbacks: opening a row's menu redraws every
 * row, deleting removes that method from the list given to the constructor and redraws, and a
 * click sends the method to the fragment's goToConfirmAllOk only while it reports being in the pay
 * methods activity.
 */
package co.symemex.bienestapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.fragments.MyPayMethodsFragment;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.views.PayMethodView;

import java.util.List;

public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.PayMethodViewHolder> {

    private List<PayMethod> items;
    private MyPayMethodsFragment fragment;

    public static class PayMethodViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.payMethodView)
        PayMethodView payMethodView;

        public PayMethodViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public PayMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_pay_method, parent, false);
        return new PayMethodViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PayMethodViewHolder holder, int position) {
        final PayMethod item = items.get(position);
        holder.payMethodView.setPayMethod(item);
        holder.payMethodView.runAtOpenMenu = new Runnable() {
            @Override
            public void run() {
                // Opening a menu triggers a full rebind of all rows without changing any data.
                notifyDataSetChanged();
            }
        };
        holder.payMethodView.runAtDelete = new Runnable() {
            @Override
            public void run() {
                // Removal by object keeps the right method even if positions shifted after earlier
                // deletes.
                items.remove(item);
                notifyDataSetChanged();
                // When the last method goes, the fragment is told to show its empty list, unless
                // no fragment was given.
                if (items.isEmpty() && fragment != null)
                    fragment.showEmptyListPayMethods();
            }
        };
        holder.payMethodView.runAtClick = new Runnable() {
            @Override
            public void run() {
                if (fragment.isInMyPayMethodsActivity()) {
                    fragment.goToConfirmAllOk(item);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PayMethodAdapter(List<PayMethod> items, MyPayMethodsFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }
}
