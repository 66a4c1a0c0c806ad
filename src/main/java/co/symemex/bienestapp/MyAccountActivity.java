/*
 * Shows the signed-in user's account in two tabs, profile and measures, and lets the user change
 * the profile photo and post edited data. onCreate binds views and restores saved state, then
 * styles the header and requests the account. The pager is built only when that request answers.
 * The photo flow runs popup, then gallery or camera, then onActivityResult, then resize, then
 * upload. For the camera, createImageFile must store filePathImage before the camera starts,
 * because the result is read back from that path. updateAccount reads both tab fragments,
 * validates, checks the email and then posts the profile.
 */
package co.symemex.bienestapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.fragments.MyAccountMeasureFragment;
import co.symemex.bienestapp.fragments.MyAccountProfileFragment;
import co.symemex.bienestapp.models.Account;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Goal;
import co.symemex.bienestapp.models.Measure;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.CapturePhotoUtils;
import co.symemex.bienestapp.views.ChoicePopupView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An activity class that will contain the user profile.
 * It will be organized by tabs.
 */
public class MyAccountActivity extends BienestappActivity {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick (PICK_IMAGE) from a camera
     * shot (PICK_PHOTO). REQUEST_CODE_WRITE_PERMISSION tags both storage permission requests.
     */
    public static final int PICK_PHOTO = 3;
    public static final int PICK_IMAGE = 2;
    public static final int REQUEST_CODE_WRITE_PERMISSION = 4;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.photoUser)
    CircleImageView photoUser;
    @BindView(R.id.buttonDoubts)
    LinearLayout buttonDoubts;
    @BindView(R.id.containerButtonImage)
    RelativeLayout containerButtonImage;


    /**
     * Filled from the getMyAccount response and kept across recreation by Icepick. onCreate still
     * requests the account again, so a restored value is replaced once the reply arrives.
     */
    @State
    Account account;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        // Restores account and filePathImage. This matters when the activity was recreated while
        // the camera app was in front: onActivityResult then runs after onCreate and needs the
        // restored filePathImage to find the photo.
        Icepick.restoreInstanceState(this, savedInstanceState);

        showToolbar();
        showDoubtsButton();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The pager has no adapter yet. The TabLayout follows later adapter changes, so the tabs
        // fill in when setupViewPager sets one.
        tabLayout.setupWithViewPager(viewPager);

        buttonDoubts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoubtPressed(null);
            }
        });

        paint();
        // The header photo comes from the cached user in paint, while the tab contents wait for
        // this network reply.
        getMyAccount();

        // Asks for both storage permissions on every creation; takePhoto checks the same pair
        // before it uses the camera.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_CODE_WRITE_PERMISSION);
    }

    /**
     * Shows a progress dialog and fetches the account. On success it builds the Account, parses
     * the "bodyObjective" and "mindObjectives" arrays into goal lists stored on the Bienestapp
     * singleton, and only then builds the pager. On failure it closes the dialog, shows the
     * connection error and finishes the activity.
     */
    private void getMyAccount(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance().getMyAccount(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                account = new Account(response);

                // optJSONArray returns null when a key is absent or not an array.
                JSONArray arrayBody = response.optJSONArray("bodyObjective");
                JSONArray arrayMind = response.optJSONArray("mindObjectives");
                ArrayList<Goal> goalsBody = Goal.getListFromJsonArray(arrayBody);
                ArrayList<Goal> goalsMind = Goal.getListFromJsonArray(arrayMind);
                Bienestapp.getInstance().setGoalsBody(goalsBody);
                Bienestapp.getInstance().setGoalsMind(goalsMind);
                // Pages exist only from this point on, so the adapter getters used by
                // updateAccount return nothing until the reply has arrived.
                setupViewPager(viewPager, account.getUser(), account.getMeasure());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showGeneralConectionErrorSnackbar(error);
                // Closes the screen, since there is nothing to show without the account data.
                finish();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager, User user, Measure measure) {
        // With two pages, a limit of 2 keeps both fragments alive whichever tab is shown, so
        // updateAccount can read fields from both.
        viewPager.setOffscreenPageLimit(2);
        Adapter adapter = new Adapter(getSupportFragmentManager());
        // Insertion order fixes the positions: profile at 0 and measures at 1.
        // Adapter.getMyProfileFragment and getMyMeasuresFragment rely on these indexes.
        adapter.addFragment(MyAccountProfileFragment.newInstance(user), getString(R.string.my_profile));
        adapter.addFragment(MyAccountMeasureFragment.newInstance(measure), getString(R.string.my_measures));
        viewPager.setAdapter(adapter);
    }

    /**
     * Set the proper styles (font for example) to any component in the UI according
     * to the spec.
     */
    private void paint() {
        AndroUI.setFont(this, tabLayout, getString(R.string.font_medium));

        // The cached user may be null here, in which case the header keeps its layout image.
        User user = Bienestapp.getInstance().getUser();

        if(user != null) {
            // ImageLoader loads the URL asynchronously into the circular view.
            ImageLoader.getInstance().displayImage(user.getUrlPhoto(), photoUser);
        }

        containerButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoUser(null);
            }
        });
    }

    /**
     * Listener for when a user taps on his profile pic and the option to change is prompted
     * @param view
     */
    public void onPhotoUser(View view){
        showSelectImagePopup();
    }

    /**
     * Opens a full-screen, focusable popup holding a ChoicePopupView and gives the view its
     * window. Each of the two options dismisses the popup first and then starts its flow:
     * imageImage picks from the gallery and imagePhoto uses the camera.
     */
    public void showSelectImagePopup()
    {
        final ChoicePopupView addImageView = new ChoicePopupView(this);
        final PopupWindow popupWindow = new PopupWindow(addImageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(addImageView, Gravity.CENTER, 0, 0);
        addImageView.setPopupWindow(popupWindow);

        addImageView.imageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                pickImage();
            }
        });
        addImageView.imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                takePhoto();
            }
        });
    }



    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Seleccionar Imagen"), PICK_IMAGE);
    }

    /**
     * Absolute path of the file the camera writes into. createImageFile sets it, Icepick keeps it
     * across recreation, and loadImageFromFile and rotateImageIfRequired read it when the
     * PICK_PHOTO result arrives.
     */
    @State
    String filePathImage;

    /**
     * Returns true only when write and read external storage are both granted; one missing grant
     * makes it false.
     */
    private boolean checkPermissionExternalStorage(){
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadExternalStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        return permissionWriteExternalStorage == PackageManager.PERMISSION_GRANTED
                && permissionReadExternalStorage == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Needs both storage permissions, because the photo file lives in the public Pictures
     * directory. Without them it only requests the permissions, and the camera is not started by
     * this call.
     */
    private void takePhoto() {
        if(checkPermissionExternalStorage()){
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // If the file cannot be created, photoFile stays null and no camera is
                    // launched.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e("Error", ex.getMessage());
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string must match a FileProvider declared for the app,
                    // otherwise getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this, "co.symemex.bienestapp.provider", photoFile);
                    // With EXTRA_OUTPUT set, the camera writes the full image into the file, and
                    // the result Intent may carry no image. That is why the PICK_PHOTO branch
                    // reads from filePathImage instead of from data.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, PICK_PHOTO);
                }
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_CODE_WRITE_PERMISSION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, and cancelled results, fall through both branches and
        // change nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, R.string.error_to_get_image, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Reads the chosen content Uri through the ContentResolver and decodes the image
                // at full size before scaling it.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                Bitmap fullBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // A file that is not a picture decodes to null.
                if (fullBitmap == null) {
                    Toast.makeText(this, R.string.error_to_get_image, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The scaled copy is what gets shown and uploaded. The full-size bitmap is
                // recycled right after to release its memory, so it must not be used past this
                // point.
                Bitmap bitmap = CapturePhotoUtils.resizeImage(fullBitmap, 700);
                fullBitmap.recycle();
                photoUser.setImageBitmap(bitmap);
                uploadImageProfile(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_PHOTO &&  resultCode == Activity.RESULT_OK) {
            // decodeFile returns null when the file is missing or cannot be decoded, and in that
            // case nothing is shown or uploaded.
            Bitmap fullBitmap = loadImageFromFile();
            if (fullBitmap != null) {
                try {
                    // Reads the EXIF orientation from the saved file. When a rotation is needed,
                    // the returned bitmap is a new one and the old one is already recycled. An
                    // IOException from reading EXIF skips the upload.
                    fullBitmap = rotateImageIfRequired(fullBitmap, filePathImage);
                    if (fullBitmap != null && ! fullBitmap.isRecycled()) {
                        Bitmap bitmap = CapturePhotoUtils.resizeImage(fullBitmap, 700);
                        fullBitmap.recycle();
                        photoUser.setImageBitmap(bitmap);
                        uploadImageProfile(bitmap);
                    } else {
                        Bitmap bitmap = CapturePhotoUtils.resizeImage(fullBitmap, 700);
                        fullBitmap.recycle();
                        photoUser.setImageBitmap(bitmap);
                        uploadImageProfile(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a name from "JPEG_" plus a yyyyMMdd_HHmmss timestamp. createTempFile appends random
     * digits, so two shots in the same second still get distinct files in the public Pictures
     * directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Stored as a side effect, so it must happen before the camera starts; the PICK_PHOTO
        // result depends on this path.
        filePathImage = image.getAbsolutePath();
        return image;
    }
    public Bitmap loadImageFromFile() {
        return BitmapFactory.decodeFile(filePathImage);
    }
    /**
     * Maps the EXIF orientation to a clockwise rotation: ROTATE_90 gives 90, ROTATE_180 gives 180
     * and ROTATE_270 gives 270. Any other value, including normal, undefined and the flip values,
     * returns the input bitmap unchanged. For example, a 4000x3000 image tagged ROTATE_90 comes
     * back as 3000x4000.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, String filePath) throws IOException {
        ExifInterface ei = new ExifInterface(filePath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap rotatedImg = null;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedImg = rotateImage(img, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedImg = rotateImage(img, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedImg = rotateImage(img, 270);
                break;
            default:
                rotatedImg = img;
        }
        return rotatedImg;
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Draws the whole source through the rotation matrix with filtering on. Width and height
        // swap for 90 and 270 degrees.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // Recycles the input, so callers must use only the returned bitmap.
        img.recycle();
        return rotatedImg;
    }

    /**
     * Uploads the new profile picture to Bienestapp back-end.
     */
    private void uploadImageProfile(Bitmap bitmap) {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance().uploadImageProfile(this, bitmap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                showToast(getString(R.string.profile_image_updated));
                Bienestapp.getInstance().getUser().setPhoto(response.optString("image"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showGeneralConectionErrorSnackbar(error);
            }
        });
    }

    /**
     * Actually makes the call to the back-end to update user's info.
     * Some checks must happen before this can be posted.
     */
    public void updateAccount () {

        // This cast and the getters below need the pager to be set up, which happens only after
        // getMyAccount has answered.
        Adapter adapter = (Adapter) viewPager.getAdapter();

        final MyAccountProfileFragment fragProfile = adapter.getMyProfileFragment();
        // Every field is copied into a final local before validation, so the callbacks post
        // exactly the values the fragments held when this method was called.
        final String name = fragProfile.getName();
        final String phone = fragProfile.getPhone();
        final String birthday = fragProfile.getBirthday();
        final String email = fragProfile.getEmail();
        final String password = fragProfile.getPassword();
        final String bodyTarget = fragProfile.getBodyTarget();
        final String mentalTarget = fragProfile.getMentalTarget();
        final String timesWeek = fragProfile.getTimesWeek();

        MyAccountMeasureFragment fragMeasures = adapter.getMyMeasuresFragment();
        final double weight = fragMeasures.getWeight();
        final double height = fragMeasures.getHeight();
        final double chest = fragMeasures.getChest();
        final double arm = fragMeasures.getArm();
        final double waist = fragMeasures.getWaist();
        final double hip = fragMeasures.getHip();
        final double leg = fragMeasures.getLeg();

        // Only the profile fragment is validated; measure values are sent as read.
        boolean valid = fragProfile.validateForms();

        if (valid == true) {
            AndroUI.getInstance().startProgressDialog(this);

            // The email check must pass before the profile is posted. A success reply lets the
            // update go ahead, and a 403 reply is taken to mean the email is already in use.
            Services.getInstance().verifyEmailExist(email, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Services.getInstance().updateProfile(name, phone, birthday, email, password, bodyTarget, mentalTarget,
                            timesWeek, weight, height, chest, arm, waist, hip, leg, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {

                                            // Only after the server accepts the update is the
                                            // cached User changed. Only email, name, phone, goals
                                            // and times per week are copied; birthday, password
                                            // and the measures are not stored on it.
                                            Bienestapp.getInstance().getUser().setEmail(email);
                                            Bienestapp.getInstance().getUser().setName(name);
                                            Bienestapp.getInstance().getUser().setPhone(phone);
                                            Bienestapp.getInstance().getUser().setGoalBody(bodyTarget);
                                            Bienestapp.getInstance().getUser().setGoalMental(mentalTarget);
                                            Bienestapp.getInstance().getUser().setTimesWeek(timesWeek);

                                            AndroUI.getInstance().stopProgressDialog();
                                            showToast(getString(R.string.my_profile_data_updated));
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            AndroUI.getInstance().stopProgressDialog();
                                            showGeneralConectionErrorSnackbar(error);
                                        }
                                    }
                            );
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // One progress dialog covers both requests, so each path that ends the chain
                    // stops it exactly once.
                    AndroUI.getInstance().stopProgressDialog();

                    // Without a networkResponse, for example on a timeout, no status code can be
                    // read, so the general connection error is shown.
                    if(error.networkResponse != null && error.networkResponse.statusCode == 403){
                        fragProfile.getIconEditEmail().showError(getString(R.string.this_email_already_in_use));
                    } else {
                        showGeneralConectionErrorSnackbar(error);
                    }
                }
            });

        } else {
            // Invalid input sends the user back to the profile tab with a smooth scroll, where the
            // validation messages appear.
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onDoubtPressed(View view){
        // The doubts button calls this with a null view, so the base implementation must accept
        // null.
        super.onDoubtPressed(view);
    }



    /**
     * Icepick will automatically save and restore all our refernces when activity is stopped or destroyed.
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so that account and filePathImage are added to the same Bundle the
        // framework saves.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Keeps two parallel lists, fragments and tab titles, indexed by page position; addFragment
     * appends to both so they stay the same length.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * A recreated activity shows the pages restored with it rather than the ones added here, so
         * the list takes the page the pager shows and the getters below read that one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // set rather than add keeps the list size fixed at what addFragment built, so position
            // must be below the number of added pages.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        /**
         * Returns null when no page has been added yet, which is the case before getMyAccount
         * answers.
         */
        public MyAccountProfileFragment getMyProfileFragment() {
            if (mFragmentList.size() > 0) {
                return (MyAccountProfileFragment) mFragmentList.get(0);
            }
            return null;
        }

        /**
         * Needs at least two pages, because the measures page is the second one added.
         */
        public MyAccountMeasureFragment getMyMeasuresFragment() {
            if (mFragmentList.size() > 1) {
                return (MyAccountMeasureFragment) mFragmentList.get(1);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the labels that the TabLayout shows for each tab.
            return mFragmentTitleList.get(position);
        }
    }
}
