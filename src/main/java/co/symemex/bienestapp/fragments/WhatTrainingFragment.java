/*
 * Lets the user pick one of fourteen training slots and starts an order for it. onCreateView binds
 * the buttons, routes every click through one listener to the onTraining method for that slot, and
 * starts loading the training list from the server. paint puts the list entries, in order, onto
 * the buttons. A tap on a slot the list already covers builds an Order from that training and
 * opens the address screen with it. Otherwise the tap fetches the list again and replays the click
 * once a longer list arrives. The trainings list is shared by the fetch callback, paint and the
 * tap handlers.
 */
package co.symemex.bienestapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.MyAddressesActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.Training;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.views.TrainingButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Use the {@link WhatTrainingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WhatTrainingFragment extends MainFragment {


    /**
     * Slots 1 to 14 match list indexes 0 to 13, both in paint and in the onTraining methods.
     */
    @BindView(R.id.buttonTraining_1)
    TrainingButton trainingButton1;
    @BindView(R.id.buttonTraining_2)
    TrainingButton trainingButton2;
    @BindView(R.id.buttonTraining_3)
    TrainingButton trainingButton3;
    @BindView(R.id.buttonTraining_4)
    TrainingButton trainingButton4;
    @BindView(R.id.buttonTraining_5)
    TrainingButton trainingButton5;
    @BindView(R.id.buttonTraining_6)
    TrainingButton trainingButton6;
    @BindView(R.id.buttonTraining_7)
    TrainingButton trainingButton7;
    @BindView(R.id.buttonTraining_8)
    TrainingButton trainingButton8;
    @BindView(R.id.buttonTraining_9)
    TrainingButton trainingButton9;
    @BindView(R.id.buttonTraining_10)
    TrainingButton trainingButton10;
    @BindView(R.id.buttonTraining_11)
    TrainingButton trainingButton11;
    @BindView(R.id.buttonTraining_12)
    TrainingButton trainingButton12;
    @BindView(R.id.buttonTraining_13)
    TrainingButton trainingButton13;
    @BindView(R.id.buttonTraining_14)
    TrainingButton trainingButton14;

    /**
     * Target of the spotlight tutorial; hidden once the user clicks it or the tutorial flag is
     * set.
     */
    @BindView(R.id.tutor4)
    FloatingActionButton tutor;

    /**
     * Replaced as a whole by each successful fetch; the onTraining methods read it to choose
     * between opening an order and fetching again.
     */
    List<Training> trainings = new ArrayList<>();
    /*---------------------------------------------------------*/
    // Params
    /*---------------------------------------------------------*/
    private Order orderToSave = null;
    public WhatTrainingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WhatTrainingFragment.
     */
    public static WhatTrainingFragment newInstance() {
        WhatTrainingFragment fragment = new WhatTrainingFragment();
        Bundle args = new Bundle();
        // No arguments are needed, so the bundle is empty.
        fragment.setArguments(args);
        // Kept across configuration changes, so the loaded trainings list survives them.
        fragment.setRetainInstance(true);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_what_training, container, false);

        ButterKnife.bind(this, rootView);
        initToolbarBehaviour(rootView, getString(R.string.what_you_want_train));
        // One listener serves all fourteen buttons and picks the slot method by view id; any other
        // id does nothing.
        View.OnClickListener clickListener = view -> {
            switch (view.getId()) {
                case R.id.buttonTraining_1:
                    onTraining1();
                    break;
                case R.id.buttonTraining_2:
                    onTraining2();
                    break;
                case R.id.buttonTraining_3:
                    onTraining3();
                    break;
                case R.id.buttonTraining_4:
                    onTraining4();
                    break;
                case R.id.buttonTraining_5:
                    onTraining5();
                    break;
                case R.id.buttonTraining_6:
                    onTraining6();
                    break;
                case R.id.buttonTraining_7:
                    onTraining7();
                    break;
                case R.id.buttonTraining_8:
                    onTraining8();
                    break;
                case R.id.buttonTraining_9:
                    onTraining9();
                    break;
                case R.id.buttonTraining_10:
                    onTraining10();
                    break;
                case R.id.buttonTraining_11:
                    onTraining11();
                    break;
                case R.id.buttonTraining_12:
                    onTraining12();
                    break;
                case R.id.buttonTraining_13:
                    onTraining13();
                    break;
                case R.id.buttonTraining_14:
                    onTraining14();
                    break;
            }
        };
        trainingButton1.setOnClickListener(clickListener);
        trainingButton2.setOnClickListener(clickListener);
        trainingButton3.setOnClickListener(clickListener);
        trainingButton4.setOnClickListener(clickListener);
        trainingButton5.setOnClickListener(clickListener);
        trainingButton6.setOnClickListener(clickListener);
        trainingButton7.setOnClickListener(clickListener);
        trainingButton8.setOnClickListener(clickListener);
        trainingButton9.setOnClickListener(clickListener);
        trainingButton10.setOnClickListener(clickListener);
        trainingButton11.setOnClickListener(clickListener);
        trainingButton12.setOnClickListener(clickListener);
        trainingButton13.setOnClickListener(clickListener);
        trainingButton14.setOnClickListener(clickListener);
        // The first load passes no button, so no click is replayed when it arrives.
        getTrainings(null);

        FacebookSdk.getApplicationContext().getSharedPreferences("Tutorial", Context.MODE_PRIVATE);


        return rootView;
    }

    /**
     * A non-null buttonTouched is clicked again once a list longer than the one at the tap
     * arrives. This is how a tap made before loading finished gets completed.
     */
    private void getTrainings(View buttonTouched) {
        // A progress dialog is shown for every fetch, including those started by a tap.
        AndroUI.getInstance().startProgressDialog(getMainActivity());
        // Example: a tap on slot 3 with an empty list gives asked 0. A reply with 5 entries is
        // longer, so the click is replayed and onTraining3 opens an order. A reply with 2 entries
        // also replays, onTraining3 fetches again with asked 2, and a second reply of 2 stops
        // there.
        int asked = trainings.size();

        Services.getInstance().getTrainings(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The old list is replaced, not merged.
                trainings = Training.getListFromJSON(response.optJSONArray("training"));
                paint();
                if (buttonTouched!=null && trainings.size() > asked && isAdded()){
                    // performClick goes back through the listener. The onTraining method fetches
                    // again if the list is still too short for that slot; the click is replayed
                    // only if the list grew since the tap, so a slot the server has no training
                    // for stops.
                    buttonTouched.performClick();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // On failure the tap is not replayed; only an error snackbar is shown, and only
                // while attached.
                if (isAdded()) getMainActivity().showGeneralConectionErrorSnackbar(error);
            }
        });
    }

    private void paint() {
        // Entries past the fourteenth get no button, and with fewer than fourteen entries the
        // remaining buttons keep what they showed.
        int n = trainings.size();
        for (int i=0;i<n;i++){
            Training t = trainings.get(i);
            if (i==0){
                trainingButton1.setTraining(t);
            }else if (i==1){
                trainingButton2.setTraining(t);
            }else if (i==2){
                trainingButton3.setTraining(t);
            }else if (i==3){
                trainingButton4.setTraining(t);
            }else if (i==4){
                trainingButton5.setTraining(t);
            }else if (i==5){
                trainingButton6.setTraining(t);
            }else if (i==6){
                trainingButton7.setTraining(t);
            }else if (i==7){
                trainingButton8.setTraining(t);
            }else if (i==8){
                trainingButton9.setTraining(t);
            }else if (i==9){
                trainingButton10.setTraining(t);
            }else if (i==10){
                trainingButton11.setTraining(t);
            }else if (i==11){
                trainingButton12.setTraining(t);
            }else if (i==12){
                trainingButton13.setTraining(t);
            }else if (i==13){
                trainingButton14.setTraining(t);
            }

        }
    }

    /**
     * ------------------------------------------------------------
     * Enviar a la siguiente activity que es añadir una dirección
     * ------------------------------------------------------------
     */

    public void onTraining1() {
        // Slot n needs at least n entries; otherwise the list is fetched and this tap is replayed
        // through getTrainings.
        if (trainings!=null && trainings.size()>0){
            // orderToSave holds the order built by the latest tap.
            orderToSave = new Order(trainings.get(0));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton1);
        }

    }

    public void onTraining2() {
        if (trainings!=null && trainings.size()>1){
            orderToSave = new Order(trainings.get(1));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton2);
        }
    }

    public void onTraining3() {
        if (trainings!=null && trainings.size()>2){
            orderToSave = new Order(trainings.get(2));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton3);
        }
    }

    public void onTraining4() {
        if (trainings!=null && trainings.size()>3){
            orderToSave = new Order(trainings.get(3));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton4);
        }
    }

    public void onTraining5() {
        if (trainings!=null && trainings.size()>4){
            orderToSave = new Order(trainings.get(4));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton5);
        }
    }

    public void onTraining6() {
        if (trainings!=null && trainings.size()>5){
            orderToSave = new Order(trainings.get(5));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton6);
        }
    }

    public void onTraining7() {
        if (trainings!=null && trainings.size()>6){
            orderToSave = new Order(trainings.get(6));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton7);
        }
    }

    public void onTraining8() {
        if (trainings!=null && trainings.size()>7){
            orderToSave = new Order(trainings.get(7));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton8);
        }
    }

    public void onTraining9() {
        if (trainings!=null && trainings.size()>8){
            orderToSave = new Order(trainings.get(8));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton9);
        }
    }

    public void onTraining10(){
        if (trainings!=null && trainings.size()>9){
            orderToSave = new Order(trainings.get(9));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton10);
        }
    }

    public void onTraining11(){
        if (trainings!=null && trainings.size()>10){
            orderToSave = new Order(trainings.get(10));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton11);
        }
    }

    public void onTraining12(){
        if (trainings!=null && trainings.size()>11){
            orderToSave = new Order(trainings.get(11));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton12);
        }
    }

    public void onTraining13(){
        if (trainings!=null && trainings.size()>12){
            orderToSave = new Order(trainings.get(12));
            goToAddAddressActivity(orderToSave);
        }else {
            getTrainings(trainingButton13);
        }
    }


    public void onTraining14(){
        if (trainings!=null && trainings.size()>13){
            orderToSave = new Order(trainings.get(13));
            goToAddAddressActivity(orderToSave);
        }else {
            // Same pattern as onTraining1: too short a list fetches again, and button 14 is
            // replayed if the list grows.
            getTrainings(trainingButton14);
        }
    }

    private void goToAddAddressActivity(Order order) {
        // The chosen order goes to MyAddressesActivity under the extra key "order".
        Intent intent = new Intent(getActivity(), MyAddressesActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);

    }

    //método que muestra el tutorial si no se ha destapado la app
    private void ifShowTutorial() {
        // The tutorial shows while the "culminatedTutorial" flag is absent or false; when it is
        // true, the tutor button is hidden instead.
        SharedPreferences tutorial = FacebookSdk.getApplicationContext().getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
        if (!tutorial.getBoolean("culminatedTutorial", false)) {
            loadTutorialTime();
        }else {
            tutor.setVisibility(View.GONE);
        }
    }

    //carga el tutorial
    private void loadTutorialTime() {

        PreferencesManager preferencesManager = new PreferencesManager(getActivity());
        // Clears the spotlight library's saved state so that the "tutorial" usage id is shown
        // again.
        preferencesManager.resetAll();
        SpotlightConfig config = new SpotlightConfig();
        config.setPadding(0);
        config.setHeadingTvSize(20);
        config.setSubHeadingTvSize(15);
        // Touching the highlighted tutor button also clicks it.
        config.setPerformClick(true);
        config.setHeadingTvText(getResources().getString(R.string.whatTrainingTitleScreen));
        config.setSubHeadingTvText(getResources().getString(R.string.whatTrainingTextScreen));
        config.setIntroAnimationDuration(400L);
        config.setLineAnimationDuration(400L);
        config.setIntroAnimationDuration(400L);
        config.setRevealAnimationEnabled(false);
        config.setFadingTextDuration(400L);
        config.setMaskColor(getResources().getColor(R.color.codeColorBackgroundTutorial));
        config.setLineAndArcColor(getResources().getColor(R.color.codeColorLineTutorial));
        config.setHeadingTvColor(getResources().getColor(R.color.codeColorTitleTutorial));
        config.setSubHeadingTvColor(getResources().getColor(R.color.codeColorTextTutorial));

        // The spotlight targets the tutor button and can be dismissed by touch or by the back key.
        new SpotlightView.Builder(getActivity())
                .target(tutor)
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId("tutorial")
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String s) {
                        // Hides the tutor button once the user clicks it in the spotlight.
                        tutor.setVisibility(View.GONE);
                    }
                })
                .setConfiguration(config)
                .show();



    }
}
