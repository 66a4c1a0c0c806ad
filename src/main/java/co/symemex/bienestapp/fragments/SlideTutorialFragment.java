/*
 * Shows one tutorial slide with a title, a description and an image loaded by URL. newInstance
 * stores the three strings in the arguments, and onCreate copies them into fields. onCreateView
 * binds the views and sets both texts. When a URL is present, it marks that URL's disk-cached file
 * for deletion on exit and then displays the image through ImageLoader.
 */
package co.symemex.bienestapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SlideTutorialFragment extends Fragment{

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String URL_IMAGE = "urlImage";


    @BindView(R.id.titleSlide)
    TextViewPlus textTitle;

    @BindView(R.id.descriptionSlide)
    TextViewPlus textDescription;

    @BindView(R.id.imageTutorial)
    ImageView imageView;

    private String title, description,urlImage;

    public static SlideTutorialFragment newInstance(String title, String description,String urlImage) {
        SlideTutorialFragment fragment = new SlideTutorialFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
        args.putString(URL_IMAGE,urlImage);
        fragment.setArguments(args);
        // A retained instance keeps this object and its copied fields when the host is recreated.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments each field becomes an empty string; a null passed to newInstance stays
        // null, and a null urlImage skips the image block below.
        title = getArguments() != null ? getArguments().getString(TITLE) : "";
        description = getArguments() != null ? getArguments().getString(DESCRIPTION) : "";
        urlImage = getArguments() != null ? getArguments().getString(URL_IMAGE) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_slide_tutorial, container, false);
        ButterKnife.bind(this, rootView);
        textTitle.setText(title);
        textDescription.setText(description);

        if (urlImage!=null){
            //Busco la imagen en el cache de disco
            File imageToDelete = ImageLoader.getInstance().getDiskCache().get(urlImage);
            if (imageToDelete!=null){
                //Marco el cache para borrarlo al salir
                imageToDelete.deleteOnExit();
            }
            //Cargo la imagen
            ImageLoader.getInstance().displayImage(urlImage, imageView);
        }
        return rootView;
    }
}
