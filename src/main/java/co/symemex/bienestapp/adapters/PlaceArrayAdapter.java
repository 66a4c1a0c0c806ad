/*
 * Feeds an autocomplete field with place suggestions held in mResultList, which getCount and
 * getItem read instead of the ArrayAdapter's own storage. Each filter run replaces mResultList
 * with the list from getPredictions, and publishResults then refreshes the dropdown when that list
 * has entries or invalidates it when it is empty. Each suggestion is a PlaceAutocomplete whose
 * description is the text shown for the row.
 */
package co.symemex.bienestapp.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class PlaceArrayAdapter
        extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {

    private static final String TAG = "PlaceArrayAdapter";
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();


    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds){
        super(context, resource);
        mBounds = bounds;
    }

    /**
     * A null or disconnected client is stored as null, so the field holds a client only if it was
     * connected when passed in.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient)
    {
        if (googleApiClient == null || !googleApiClient.isConnected())
        {

            mGoogleApiClient = null;
        }
        else
        {

            mGoogleApiClient = googleApiClient;
        }
    }

    /**
     * Reading mResultList here makes the rows exactly the last filter result rather than anything
     * added through ArrayAdapter methods.
     */
    @Override
    public int getCount(){
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    // Place predictions are not available; always yields an empty list.
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint)
    {
        Log.e(TAG, "Google API client is not connected.");

        return new ArrayList<>();
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults filterResults = new FilterResults();

                // A null constraint leaves mResultList untouched and returns results with no
                // values and count 0, which publishResults treats as invalid.
                if ((constraint != null))
                {
                    mResultList = getPredictions(constraint);
                    if (mResultList != null){

                        filterResults.values = mResultList;
                        filterResults.count = mResultList.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Any non-empty result refreshes the list; an empty or missing one invalidates it,
                // which with the current getPredictions happens on every run.
                if (results != null && results.count > 0){
                    notifyDataSetChanged();
                }
                else
                {
                    notifyDataSetInvalidated();
                }
            }

        };
    }

    /**
     * Pairs a place id with its text; toString returns the description, which ArrayAdapter uses as
     * the row text.
     */
    public class PlaceAutocomplete
    {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description)
        {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString()
        {
            return description.toString();
        }
    }

}
