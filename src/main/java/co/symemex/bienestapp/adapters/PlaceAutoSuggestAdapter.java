/*
 * Feeds an autocomplete dropdown. Each filter pass runs Geocoder on the Filter's worker thread and
 * turns the typed text into up to five address lines. publishResults then swaps in the list that
 * getCount and getItem read and notifies the view. The ArrayAdapter's own item list is left
 * unused; resultList is the only data shown.
 */
package co.symemex.bienestapp.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown adapter suggesting the address lines the Geocoder finds for the typed text.
 */
public class PlaceAutoSuggestAdapter extends ArrayAdapter<String> implements Filterable {

    private static final int MAX_RESULTS = 5;
    /**
     * The list is replaced as a whole in publishResults and never changed in place.
     */
    private List<String> resultList = new ArrayList<>();

    public PlaceAutoSuggestAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves values null and count 0, so the old list stays but the
                // view is invalidated.
                if (constraint != null) {
                    List<String> lines = new ArrayList<>();
                    try {
                        // Geocoder blocks on a lookup, which is acceptable here only because
                        // performFiltering runs off the main thread.
                        List<Address> addresses = new Geocoder(getContext())
                                .getFromLocationName(constraint.toString(), MAX_RESULTS);
                        if (addresses != null)
                            for (Address address : addresses) lines.add(address.getAddressLine(0));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    filterResults.values = lines;
                    filterResults.count = lines.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result keeps the previous list. A count of 0 invalidates the view instead
                // of refreshing it.
                if (results.values != null) resultList = (List<String>) results.values;
                if (results.count > 0) notifyDataSetChanged();
                else notifyDataSetInvalidated();
            }
        };
    }
}
