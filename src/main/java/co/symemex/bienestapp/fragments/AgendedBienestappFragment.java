/*
 * Shows the confirmation screen after a session is booked or a pack is bought. The order, the
 * chosen pack and the remaining session count arrive as arguments, and onCreate unpacks them.
 * onCreateView then binds the views, sets up the toolbar and the understood button, sizes the
 * icons and fills the texts through paint. On the first view creation it also tries to put the
 * session in the device calendar, asking for both calendar permissions when either is missing. The
 * answer comes back through onRequestPermissionsResult with request code 1, which adds the event
 * or shows a toast.
 */
package co.symemex.bienestapp.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.views.IconTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AgendedBienestappFragment extends MainFragment {
    @BindView(R.id.iconTextAddress)
    IconTextView iconTextPlace;
    @BindView(R.id.iconTextDate)
    IconTextView iconTextDateTime;
    @BindView(R.id.iconTextBought)
    IconTextView iconTextBought;
    @BindView(R.id.buttonOnUnderstand)
    ButtonPlus buttonOnUnderstand;
    @BindView(R.id.textSuccessPay)
    TextViewPlus textSuccessPay;
    CircleImageView photoBienestapper;

    private Order order;
    private PackPrice packSelected;
    private int trainingsBag  = 0;

    /**
     * Packs the order, the selected pack and the session count into the arguments Bundle, so order
     * and pack must be Serializable. Retaining the instance keeps the fields when the activity is
     * recreated.
     */
    public static AgendedBienestappFragment newInstance(Order order, PackPrice packSelected, int packs) {
        AgendedBienestappFragment fragment = new AgendedBienestappFragment();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        args.putSerializable("pack_selected", packSelected);
        args.putInt("bag", packs);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value falls back to null or 0 when no arguments were set. A null order makes both
        // paint and agendTrainingInDevice do nothing.
        order = getArguments() != null ? (Order) getArguments().getSerializable("order") : null;
        packSelected = getArguments() != null ? (PackPrice) getArguments().getSerializable("pack_selected") : null;
        trainingsBag = getArguments() != null ? getArguments().getInt("bag") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup viewMain = (ViewGroup) inflater.inflate(R.layout.fragment_agended_bienestapp, container,false);
        // Binding must come before any use of the annotated fields, including the toolbar title
        // and doubts button from MainFragment that initToolbarBehaviour reads.
        ButterKnife.bind(this, viewMain);


        initToolbarBehaviour(viewMain, getString(R.string.bienestapp_agended));

        buttonOnUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands control back to the main activity by selecting its item 0.
                getMainActivity().selectItem(0);
            }
        });

        configureIconText();

        paint();

        // Only the first view creation adds the event; a recreated view (e.g. after rotation)
        // comes with saved state.
        if (savedInstanceState == null) agendTrainingInDevice();

        return viewMain;
    }

    private void configureIconText() {
        // Layout params are changed in place before the view is first laid out, so the medium size
        // is picked up when the icons are measured.
        iconTextPlace.getImageIcon().getLayoutParams().width = (int) getResources().getDimension(R.dimen.size_icon_forms_medium);
        iconTextPlace.getImageIcon().getLayoutParams().height = (int) getResources().getDimension(R.dimen.size_icon_forms_medium);

        iconTextDateTime.getImageIcon().getLayoutParams().width = (int) getResources().getDimension(R.dimen.size_icon_forms_medium);
        iconTextDateTime.getImageIcon().getLayoutParams().height = (int) getResources().getDimension(R.dimen.size_icon_forms_medium);

        iconTextBought.getImageIcon().getLayoutParams().width = (int) getResources().getDimension(R.dimen.size_icon_forms_medium);
        iconTextBought.getImageIcon().getLayoutParams().height = (int) getResources().getDimension(R.dimen.size_icon_forms_medium);
    }

    private void paint() {
        if(order!=null && isAdded()) {
            // The location detail is added on its own line only when present. Address A with
            // detail D shows "A\nD", while a null or empty detail shows only A.
            String accurate = (order.getLocation().getAccurate() == null || order.getLocation().getAccurate().isEmpty()) ? "" : "\n" + order.getLocation().getAccurate();
            iconTextPlace.setText(order.getLocation().getAddress() + accurate);
            iconTextDateTime.setText(order.getDateFormattedFull() + "\na las " + order.getTimeFormatted());
            // Three cases choose the texts: cash with a pack, card without a pack (a session taken
            // from the bag), and card with a pack. Any other combination, such as cash without a
            // pack, leaves the success and purchase texts as the layout has them.
            if (order.payWithCash() && packSelected!=null) {
                textSuccessPay.setText(R.string.now_you_are_agending);
                iconTextBought.setText(String.format(getString(R.string.you_agended_sessions_of_training), 1, order.getTraining().getName()) + "\n" + getString(R.string.you_will_pay_cash));
            } else if(order.payWithCC() && packSelected == null){
                textSuccessPay.setText(R.string.done_we_discount_your_bag);

                // The count chooses the word form: 3 gives the plural and 1 the singular. A count
                // of 0 is replaced by the no-sessions message just below.
                String bagMessage = String.format(getString(R.string.you_have_pending_sessions_bag), trainingsBag, (trainingsBag > 1 ? getString(R.string.sesions) : getString(R.string.sesion)));

                if(trainingsBag == 0){
                    bagMessage = getString(R.string.you_havent_sessions_in_bag);
                }


                iconTextBought.setText(String.format(getString(R.string.you_agended_sessions_of_training), 1, order.getTraining().getName()) + "\n" + bagMessage);
            }else if (order.payWithCC() && packSelected!=null) {
                textSuccessPay.setText(R.string.super_your_pay_success);
                // A pack of more than one session shows the count, while a one-session pack names
                // the training instead.
                if(packSelected.getQuantity() > 1) {
                    iconTextBought.setText(String.format(getString(R.string.you_bought_n_sesions), packSelected.getQuantity()));
                }
                else {
                    iconTextBought.setText(String.format(getString(R.string.you_bought_one_sesion_training),  1, order.getTraining().getName()));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request made in agendTrainingInDevice. Only the first result is
            // checked, which belongs to WRITE_CALENDAR, the first permission in that request.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getBienestappActivity().addCalendarEvent(order, 1);
                } else {
                    Toast.makeText(getBienestappActivity(), R.string.permission_to_calendar_denied, Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Runs only on a fresh view, and passes the order and the value 1 to the activity's
     * addCalendarEvent either directly or after the permission answer.
     */
    private void agendTrainingInDevice(){
        // A pack bought without a booking has no session to put in the calendar.
        if (order == null) return;
        // The request is made when either calendar permission is missing. With both granted, the
        // event is added directly.
        if (ActivityCompat.checkSelfPermission(getBienestappActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ||  ActivityCompat.checkSelfPermission(getBienestappActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives later in onRequestPermissionsResult, which adds the event only if
            // it was granted.
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR}, 1);
        }else{
            getBienestappActivity().addCalendarEvent(order, 1);
        }
    }
}
