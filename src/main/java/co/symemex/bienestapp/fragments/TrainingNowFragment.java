/*
 * Shows a training session in progress for one order. Each time the screen resumes, it clears the
 * app's notifications and fetches the order whose id came in the arguments under "order_id". The
 * response is painted (trainer name, photo, session start). Then the screen either hands over to
 * the finish screen, when the order is finished, or starts a timer. The timer fires every second
 * on its own thread and posts an update of the donut with the time elapsed since the start.
 * calendarStart is shared, written by paint and read by the timer; mTimer is null whenever no
 * timer runs, and onStop cancels it.
 */
package co.symemex.bienestapp.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.BienestappActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Use the {@link TrainingNowFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TrainingNowFragment extends MainFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; paint and the timer task write to them.
     */
    @BindView(R.id.photoBienestapper) CircleImageView photoBienestapper;
    @BindView(R.id.donutProgress) DonutProgress progressTraining;
    @BindView(R.id.textNameBienestapper)
    TextViewPlus textNameBienestapper;
    /**
     * Null when the fragment was created without arguments; it is passed to the order request as
     * is.
     */
    private String idOrder;
    private Order order;
    /**
     * Non-null only while a timer is scheduled; startTime and stopTime test it to avoid a second
     * timer and to allow a new one after cancel.
     */
    private Timer mTimer;
    /**
     * Starts as now so the timer has a start even before an order arrives; paint replaces it with
     * the order's start time.
     */
    private Calendar calendarStart = Calendar.getInstance();
    /**
     * Milliseconds, used as both the first delay and the period of the timer.
     */
    private int DELTA_CHECK = 1000;

    public TrainingNowFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param idOrder IMPORTANTE QUE EL PARÁMETRO SE LLAME "order_id"
     * @return A new instance of fragment TrainingNowFragment.
     */
    public static TrainingNowFragment newInstance(String idOrder) {
        TrainingNowFragment fragment = new TrainingNowFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putString("order_id", idOrder);
        fragment.setArguments(args);
        // The instance is kept across configuration changes, so idOrder, order and the timer field
        // survive them.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            idOrder = getArguments().getString("order_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_training_now, container, false);

        // Views must be bound before paint or the timer task write to them.
        ButterKnife.bind(this, rootView);

        initToolbarBehaviour(rootView, "");

        return rootView;
    }

    /*---------------------------------------------------------*/
    // Services
    /*---------------------------------------------------------*/
    private void getOrder() {
        // The progress dialog needs a context, so it is only shown while attached.
        if (isAdded()) {
            AndroUI.getInstance().startProgressDialog(getContext());
        }
        Services.getInstance().getOrder(idOrder, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Bienestapper", response.toString());
                if (isAdded()) {
                    AndroUI.getInstance().stopProgressDialog();
                }
                // The order is stored before the resumed check, so it is kept even when no timer
                // starts.
                order = new Order(response.optJSONObject("order"));
                paint();
                // Only a screen in front goes on: a timer started after onStop would never be
                // cancelled, and onResume asks again.
                if (!isResumed()) return;
                if (order.isFinished()){
                    // A finished session goes straight to the finish screen with this order's id,
                    // and no timer is started.
                    getMainActivity().selectFinishSession(order.getId());
                }else {

                    // Does nothing if a timer already runs.
                    startTime();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // Once the user has left the screen there is nobody to ask.
                if (!isAdded()) return;
                BienestappActivity.showConfirm(getContext(), getString(R.string.error_conection), getString(R.string.there_was_and_error_to_get_info), new YesNoDecisive() {
                    @Override
                    public void actionYes() {
                        // Yes repeats the whole request, dialog included; No leaves the screen
                        // without order data or timer.
                        getOrder();
                    }

                    @Override
                    public void actionNo() {

                    }
                });
            }
        });

    }



    /*---------------------------------------------------------*/
    // UI
    /*---------------------------------------------------------*/
    private void paint() {
        if (order != null) {
            if (isAdded()) {
                if (order.getBienestapper() != null) textNameBienestapper.setText(String.format(getString(R.string.your_trainner_have_aims_just_do_it),order.getBienestapper().getName()));
                if (order.getBienestapper() != null && order.getBienestapper().getPhoto() != null) {
                    ImageLoader.getInstance().displayImage(order.getBienestapper().getUrlPhoto(), photoBienestapper);
                }
                // A missing start time falls back to now, so the counter starts at zero minutes.
                calendarStart = order.getTimeStartCalendar();
                if (calendarStart==null){
                    calendarStart = Calendar.getInstance();
                }
            }
        }
    }

    private void startTime() {
        if (mTimer == null) {

            // schedule task
            mTimer = new Timer();

            // Timer task
            final Runnable runnable = new Runnable() {
                public void run() {
                    // elapsed seconds since the session started
                    Calendar calendarNow = Calendar.getInstance();
                    // Example: start 10:00:00 and now 10:30:15 give 1815000 ms, then 1815 s,
                    // minutes 30 and progress 1815/3600*100 = 50.4, so progress is a percentage of
                    // one hour.
                    long init = calendarStart.getTime().getTime();
                    long actual = calendarNow.getTime().getTime();
                    int time = (int) (actual - init);
                    time /= 1000;
                    int minutes = time/60;
                    progressTraining.setProgress(time/3600f*100f);
                    progressTraining.setText(""+minutes);

                }
            };


            // The TimerTask runs on the Timer's own thread, so views are only touched through
            // runOnUiThread.
            mTimer.schedule(new TimerTask() {

                public void run() {
                    // Skips posting while the fragment is not attached to an activity.
                    if (isAdded()) {
                        getBienestappActivity().runOnUiThread(runnable);
                    }
                }
            }, DELTA_CHECK, DELTA_CHECK);


        }

    }


    private void stopTime() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and startTime
            // builds a new one.
            mTimer.cancel();
            mTimer = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here pairs with onResume, which fetches the order again and restarts the timer.
        stopTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted before the order is reloaded.
        mNotificationManager.cancelAll();
        getOrder();

    }
}
