/*
 * Shows saved addresses in a RecyclerView, inflating layout_item_address for each row and passing
 * each Address to its AddressView. Binding installs three callbacks on the view: opening the menu
 * does nothing, deleting removes the address from the list and redraws every row, and a click
 * forwards the address to the fragment's goToWhenWillTraining only while the fragment reports it
 * is in the address activity. The constructor assigns the caller's list directly, so deletions
 * also change that list.
 */
package co.symemex.bienestapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.fragments.MyAddressesFragment;
import co.symemex.bienestapp.models.Address;
import co.symemex.bienestapp.views.AddressView;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private List<Address> items;
    private MyAddressesFragment fragment;

    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.addressView)
        AddressView addressView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_address, parent, false);
        return new AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        final Address item = items.get(position);
        holder.addressView.setAddress(item);
        holder.addressView.runAtOpenMenu = new Runnable() {
            @Override
            public void run() {
                //dont't do anything
            }
        };
        holder.addressView.runAtDelete = new Runnable() {
            @Override
            public void run() {
                // Removal is by object, not by the bound position, so a row shifted by an earlier
                // delete still removes its own address.
                items.remove(item);
                notifyDataSetChanged();
                // Only the delete that empties the list asks the fragment to show its empty state;
                // a null fragment skips it.
                if(items.isEmpty() && fragment != null)
                    fragment.showEmpty();
            }
        };
        holder.addressView.runAtClick = new Runnable() {
            @Override
            public void run() {
                if (fragment.isInMyAddressActivity()){
                    fragment.goToWhenWillTraining(item);
                }
            }
        };

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AddressAdapter(List<Address> items, MyAddressesFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }
}
