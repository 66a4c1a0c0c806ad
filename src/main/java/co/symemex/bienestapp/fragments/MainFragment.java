/*
 * Base class for the main-screen fragments, holding the toolbar title and doubts button fields
 * plus helpers that set up the toolbar. initToolbarBehaviour installs the toolbar as the action
 * bar, lets the main activity wire the drawer and navigation view to it, sets the title, and
 * routes doubts-button taps to the activity. initToolbarBack does the same without the drawer. The
 * fields must be bound before either is called, and the host must be castable to MainActivity or
 * BienestappActivity for the getters used.
 */
package co.symemex.bienestapp.fragments;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import co.symemex.bienestapp.BienestappActivity;
import co.symemex.bienestapp.MainActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class MainFragment extends Fragment {
    Toolbar toolbar = null;
    @BindView(R.id.textTitleTopBar)
    TextViewPlus textTitle;
    @BindView(R.id.buttonDoubts)
    LinearLayout linear;

    public MainFragment() {
        // Required empty public constructor
    }

    public MainActivity getMainActivity() {
        return (MainActivity) this.getActivity();
    }

    public BienestappActivity getBienestappActivity(){
        return (BienestappActivity)getActivity();
    }

    /**
     * Finds the view with id toolbar in the given view and hides the action bar's own title,
     * because the title text goes into textTitle.
     */
    public void showToolbar(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        getBienestappActivity().setSupportActionBar(toolbar);
        getBienestappActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Both fields are null-checked, so this runs even before binding. The click listener set here
     * is replaced by the one that initToolbarBehaviour and initToolbarBack attach right after.
     */
    public void setTitleToolbar(View view, String title){
        if(textTitle!=null)
            textTitle.setText(title);
        if(linear!=null)
            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainActivity().onDoubtPressed(null);
                }
            });
    }

    /**
     * Sets the title to 15 sp; textTitle must already be bound.
     */
    public void setTitleSizeSmall(View view){
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

    }

    /**
     * showToolbar must run first, because configureDrawerLayout receives the toolbar field it
     * sets. linear is used here without a null check, so binding must have run.
     */
    public void initToolbarBehaviour(View view, String title){
        showToolbar(view);
        showDoubtsButton(view);
        getMainActivity().configureDrawerLayout(toolbar);
        getMainActivity().configureNavigationView();
        setTitleToolbar(view, title);
        linear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getBienestappActivity().onDoubtPressed(v);
            }
        });
    }

    public void initToolbarBack(@NonNull View view, String title){
        showToolbar(view);
        showDoubtsButton(view);
        setTitleToolbar(view, title);
        linear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getBienestappActivity().onDoubtPressed(v);
            }
        });
    }

    /**
     * Both init methods call this with the layout view; it has no body in this class.
     */
    public void showDoubtsButton(@NonNull View view) {
    }


}
