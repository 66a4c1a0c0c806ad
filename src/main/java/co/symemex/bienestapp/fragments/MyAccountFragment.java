/*
 * Base for account-screen fragments. init binds the views and makes the save button call onSave,
 * which has no body here, and validateForms returns true in every case. A subclass changes what
 * saving does by overriding them.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.MyAccountActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;

public class MyAccountFragment extends Fragment {

    @BindView(R.id.buttonSaveProfile)
    ButtonPlus buttonSaveProfile;


    public MyAccountActivity getAccountActivity(){
        return (MyAccountActivity)getActivity();
    }

    public MyAccountFragment(){

    }

    /**
     * Must be called with an already inflated view, since this class inflates no layout, and
     * before the save button can react.
     */
    public void init(View view){
        ButterKnife.bind(this, view);

        buttonSaveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    public void onSave() {}

    public boolean validateForms(){
        return true;
    }
}
