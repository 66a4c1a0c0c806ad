/*
 * A card-like button that shows an image, a title and a description. Its first content comes from
 * layout attributes read during construction. setTraining later replaces the texts with the
 * training's name and description and loads its image from a URL through the Universal Image
 * Loader singleton.
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Training;
import co.symemex.bienestapp.util.TextViewPlus;

import com.nostra13.universalimageloader.core.ImageLoader;

public class TrainingButton extends LinearLayout{


    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textTitle)
    TextViewPlus textTitle;
    @BindView(R.id.textDescription)
    TextViewPlus textDescription;

    /**
     * Defaults that init overwrites with the attribute values on every construction path.
     */
    private int src = 0;
    private String title = "";
    private String description = "";

    private Training training;

    /**
     * Built in code, the view inflates and binds like the attribute constructors, with no
     * attributes set.
     */
    public TrainingButton(Context context) {
        super(context);
        init(context, null);
    }

    public TrainingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TrainingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true returns this view, so binding it fills imageView,
        // textTitle and textDescription before the attribute values are applied to them.
        View view = inflater.inflate(R.layout.layout_training_button, this, true);
        ButterKnife.bind(view);

        // getString returns null for an absent attribute, and setText(null) shows empty text. A src
        // of 0 sets no image.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TrainingButton, 0, 0);
        try {
            src = typedArray.getResourceId(R.styleable.TrainingButton_android_src, 0);
            title = typedArray.getString(R.styleable.TrainingButton_trainingTitle);
            description = typedArray.getString(R.styleable.TrainingButton_trainingDescription);
        } finally {
            typedArray.recycle();
        }

        imageView.setImageResource(src);
        textTitle.setText(title);
        textDescription.setText(description);
    }

    /**
     * Keeps the training and repaints; a null training leaves whatever the view currently shows.
     */
    public void setTraining(Training training) {
        this.training = training;

        paint();
    }

    private void paint(){
        if (training != null){
            textTitle.setText(training.getName());
            textDescription.setText(training.getDescription());

            // The image loads asynchronously into imageView, replacing the resource picked from
            // the src attribute once it arrives.
            ImageLoader.getInstance().displayImage(training.getUrlImage(), imageView);
        }
    }
}
