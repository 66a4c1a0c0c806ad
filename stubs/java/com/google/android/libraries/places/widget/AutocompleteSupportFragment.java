// Stand-in for the Places SDK's
// com.google.android.libraries.places.widget.AutocompleteSupportFragment (no usable Places
// artifact is served here).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import co.symemex.bienestapp.R;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A search box. The user types a place in the input {@code places_autocomplete_search_input} and
 * ends with the keyboard's Done action: the listener gets a Place whose name and address are the
 * typed text (an empty text cancels). The input is then emptied, so its hint shows again.
 */
public class AutocompleteSupportFragment extends Fragment {

    private List<Place.Field> placeFields = new ArrayList<Place.Field>();
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        SearchInput input = new SearchInput(inflater.getContext());
        input.setId(R.id.places_autocomplete_search_input);
        input.setHint("Buscar");
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        view.addView(input, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Which values the chosen Place carries; its name always comes with it.
     */
    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = new ArrayList<Place.Field>(placeFields);
        return this;
    }

    public AutocompleteSupportFragment setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    private void select(EditText input) {
        if (listener == null) {
            return;
        }
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            listener.onError(Status.RESULT_CANCELED);
            return;
        }
        String id = placeFields.contains(Place.Field.ID)
                ? UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString() : null;
        String address = placeFields.contains(Place.Field.ADDRESS) ? text : null;
        input.setText("");
        listener.onPlaceSelected(new Place(id, text, address));
    }

    /**
     * The input; the app sets its own editor action listener on it, so the Done action is taken
     * here, after that listener had its turn.
     */
    private class SearchInput extends EditText {

        SearchInput(Context context) {
            super(context);
        }

        @Override
        public void onEditorAction(int actionCode) {
            super.onEditorAction(actionCode);
            if (actionCode == EditorInfo.IME_ACTION_DONE) {
                select(this);
            }
        }
    }
}
