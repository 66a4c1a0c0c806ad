/*
 * Shows one past Order as a list row: date and time, the bienestapper's name and photo, the
 * training done, the follow-up and recommendation text, and the rating. Every constructor runs
 * init, which inflates and binds the row layout and then tints the rating stars. setOrder stores
 * the order and repaints at once. paint does nothing while the order is null, so passing null
 * keeps whatever the row showed before.
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.util.TextViewPlus;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class HistorialView extends LinearLayout {
    //Bindviews
    @BindView(R.id.textDateTime)
    TextViewPlus textDateTime;
    @BindView(R.id.textNameBienestapper)
    TextViewPlus textNameBienestapper;
    @BindView(R.id.textTypeTraining)
    TextViewPlus textTypeTraining;
    @BindView(R.id.textCommentBienestapper)
    TextViewPlus textCommentBienestapper;
    @BindView(R.id.photoBienestapper)
    CircleImageView imagePhoto;
    @BindView(R.id.ratingBarQualify)
    RatingBar ratingBarQualify;

    //Information of Order
    private Order order = null;

    public HistorialView(Context context) {
        super(context);
        init(context, null);
    }

    public HistorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HistorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //Inflate the layout and tint the rating bar
    private void init(Context context, AttributeSet attrs) {
        //ENABLE BINDVIEWS
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added to this LinearLayout and the
        // returned view is this row, so the binding below searches this view.
        View view = inflater.inflate(R.layout.layout_historial_view, this, true);
        // Binding must run before the rating bar is read below; otherwise ratingBarQualify is
        // still null.
        ButterKnife.bind(view);
        //Change the color of the Rating bar
        LayerDrawable stars = (LayerDrawable) ratingBarQualify.getProgressDrawable();
        // The cast requires the bar's progress drawable to be a LayerDrawable with at least three
        // layers. Layers 0 and 1 get the soft orange and layer 2 gets the button orange, all with
        // SRC_ATOP so only the star shapes are coloured.
        stars.getDrawable(0).setColorFilter(ContextCompat.getColor(context, R.color.orange_soft_2), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(context, R.color.orange_soft_2), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(context, R.color.orange_button), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Repaints right away, which is only possible because every constructor has already bound the
     * child views.
     */
    public void setOrder(Order order) {
        this.order = order;
        paint();
    }

    private void paint() {
        if(order != null) {
            // Joins the two formatted parts with a comma, giving for example "12/03/2020, 10:00".
            textDateTime.setText(order.getDateFormatted() + ", " + order.getTimeFormatted());
            // Without a bienestapper the label keeps its prefix with an empty name, and no image
            // is loaded, so the photo view is left as it was.
            if(order.getBienestapper() != null) {
                textNameBienestapper.setText("Bienestapper: " + order.getBienestapper().getFullName());
                ImageLoader.getInstance().displayImage(order.getBienestapper().getUrlPhoto(), imagePhoto);
            } else {
                textNameBienestapper.setText("Bienestapper: ");
            }
            // getTraining() is used without a null check, so each order passed in must carry a
            // training.
            textTypeTraining.setText("Entrenó: " + order.getTraining().getName());
            // The comment block is built when either text exists. For example, follow-up "Good
            // pace" and no recommendation gives "Descripción:\nGood pace\n\nRecomendaciones:\n".
            // When both texts are null, the comment view is cleared.
            if(order.getFollowBienestapper() != null || order.getRecommendationBienestapper() != null) {
                String text = "Descripción:\n" + order.getFollowBienestapper();
                String recommendation = order.getRecommendationBienestapper();
                text += "\n\nRecomendaciones:\n";
                // The recommendations heading is always added, but text follows it only when the
                // recommendation is non-empty.
                if(recommendation != null && !recommendation.isEmpty()) {
                    text += recommendation;
                }
                textCommentBienestapper.setText(text);
            } else {
                textCommentBienestapper.setText("");
            }
            // The order's qualification is cast to float because RatingBar takes a float rating.
            ratingBarQualify.setRating((float) order.getQualify());
        }
    }
}
