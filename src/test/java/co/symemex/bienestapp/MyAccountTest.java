/*
 * Tests the My account screen against the backend that Services reaches. openFromTheDrawer signs
 * in and waits until the pager's adapter has built both the profile and the measures pages, and
 * the helpers find fields and the save button through those pages. After each save a test polls
 * for the success toast or a field error. It then reads the account back with serverAccount to
 * compare what the backend stored with the user cached in Bienestapp. The photo tests feed a pick
 * or capture result back to the activity. assertPhotoUploaded then checks the resized avatar, the
 * new image name and the cached photo URL.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import co.symemex.bienestapp.fragments.MyAccountMeasureFragment;
import co.symemex.bienestapp.fragments.MyAccountProfileFragment;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.views.ChoicePopupView;
import co.symemex.bienestapp.views.IconEditText;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My account: the profile and its checks, the measures and the photo, against the backend stand-in.
 */
public class MyAccountTest extends AppTest {

    @Test
    public void editingTheProfileSavesItAndUpdatesTheCachedUser() {
        // The account opened here starts as Ana Gómez with the Tonificar goal, as the first two
        // checks show.
        MyAccountActivity account = openFromTheDrawer();
        MyAccountProfileFragment profile = adapter(account).getMyProfileFragment();
        assertEquals("Ana Gómez", profile.getName());
        assertEquals("Tonificar", profile.getBodyTarget());

        // The double space is collapsed to one in both the cached and the saved name, as the
        // checks after saving expect.
        field(profile, R.id.iconEditName).setText("Ana  María Gómez");
        field(profile, R.id.iconEditPhone).setText("3007654321");
        // Six characters pass the password check that rejects five; signing in with it afterwards
        // shows the backend stored it.
        field(profile, R.id.iconEditPassword).setText("nueva123");
        save(profile);
        // The save answer is asynchronous, so the test polls for the success toast.
        waitUntil(() -> account.getString(R.string.my_profile_data_updated).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Ana María Gómez", Bienestapp.getInstance().getUser().getName());
        assertEquals("3007654321", Bienestapp.getInstance().getUser().getPhone());
        JSONObject user = serverAccount().optJSONObject("user");
        assertEquals("Ana María Gómez", user.optString("name"));
        assertEquals("3007654321", user.optString("phone"));
        // A one-element array lets the listener set a flag that the wait condition reads.
        final boolean[] signedIn = {false};
        // The error listener throws AssertionError, so a refused sign-in is reported instead of
        // being ignored.
        Services.getInstance().loginUser(EMAIL, "nueva123", "", response -> signedIn[0] = true,
                error -> { throw new AssertionError(error); });
        waitUntil(() -> signedIn[0]);
    }

    @Test
    public void theProfileSavedAfterTheScreenIsRecreatedTakesWhatWasTyped() {
        logIn();
        // The adapter appears only once the screen is set up, hence the wait before recreating.
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        waitUntil(() -> adapter(controller.get()) != null);
        // recreate destroys and rebuilds the activity, restoring fragments from saved state, so
        // the new instance must be fetched again with get.
        controller.recreate();
        MyAccountActivity account = controller.get();
        waitUntil(() -> adapter(account) != null);
        // After recreation the profile page is looked up among the fragment manager's restored
        // fragments rather than through the adapter's getter.
        MyAccountProfileFragment profile = (MyAccountProfileFragment) account.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof MyAccountProfileFragment).findFirst().get();

        // Each field shows its own value again, not another field's.
        assertEquals("3001234567", field(profile, R.id.iconEditPhone).getText().toString());
        field(profile, R.id.iconEditName).setText("Ana María Gómez");
        save(profile);
        waitUntil(() -> account.getString(R.string.my_profile_data_updated).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ana María Gómez", serverAccount().optJSONObject("user").optString("name"));
    }

    @Test
    public void savingChecksEachProfileFieldAndWhetherTheEmailIsTaken() {
        // A second account is registered first so its email is already taken for the last check.
        final boolean[] registered = {false};
        Services.getInstance().registerUser("Pedro", "pedro@example.com", "3012223344", "clave123",
                "Tonificar", "Dormir mejor", "2 veces por semana", response -> registered[0] = true,
                error -> { throw new AssertionError(error); });
        waitUntil(() -> registered[0]);
        MyAccountActivity account = openFromTheDrawer();
        MyAccountProfileFragment profile = adapter(account).getMyProfileFragment();

        // Each save is made invalid through one field at a time; these errors are set without
        // waiting, so they are checked right after the click.
        field(profile, R.id.iconEditName).setText("");
        save(profile);
        assertEquals(account.getString(R.string.dont_let_empty_this_field), error(profile, R.id.iconEditName));
        field(profile, R.id.iconEditName).setText("Ana");
        // Nine digits are refused as a phone; the ten-digit number typed next passes.
        field(profile, R.id.iconEditPhone).setText("300123456");
        save(profile);
        assertEquals(account.getString(R.string.enter_a_valid_phone), error(profile, R.id.iconEditPhone));
        field(profile, R.id.iconEditPhone).setText("3001234567");
        // Five characters are below the password minimum; emptying the field afterwards lets the
        // save pass that check.
        field(profile, R.id.iconEditPassword).setText("12345");
        save(profile);
        assertEquals(account.getString(R.string.min_characters_password), error(profile, R.id.iconEditPassword));
        field(profile, R.id.iconEditPassword).setText("");
        // An address with no dot after the @ is refused.
        field(profile, R.id.iconEditEmail).setText("ana@example");
        save(profile);
        assertEquals(account.getString(R.string.enter_a_valid_email), error(profile, R.id.iconEditEmail));

        field(profile, R.id.iconEditEmail).setText("pedro@example.com");
        save(profile);
        // Only the backend knows the email is taken, so this error comes back asynchronously and
        // is polled for.
        waitUntil(() -> account.getString(R.string.this_email_already_in_use).equals(error(profile, R.id.iconEditEmail)));
        // The refused save leaves the cached email and the backend's stored name unchanged.
        assertEquals(EMAIL, Bienestapp.getInstance().getUser().getEmail());
        assertEquals("Ana Gómez", serverAccount().optJSONObject("user").optString("name"));
    }

    @Test
    public void editingTheMeasuresSavesThem() {
        MyAccountActivity account = openFromTheDrawer();
        MyAccountMeasureFragment measures = adapter(account).getMyMeasuresFragment();
        // The height is a double, compared with zero tolerance.
        assertEquals(165, measures.getHeight(), 0);

        // The measures page is shown before its fields are edited.
        account.viewPager.setCurrentItem(1);
        ((IconEditText) measures.getView().findViewById(R.id.iconEditWeight)).setText("60");
        ((IconEditText) measures.getView().findViewById(R.id.iconEditWaist)).setText("");
        // save accepts any page because both pages give their save button the buttonSaveProfile
        // id.
        save(measures);
        waitUntil(() -> account.getString(R.string.my_profile_data_updated).equals(ShadowToast.getTextOfLatestToast()));

        JSONObject measure = serverAccount().optJSONObject("measure");
        // The emptied waist is stored as 0, while the untouched height stays 165.
        assertEquals(60, measure.optDouble("weight"), 0);
        assertEquals(0, measure.optDouble("waist"), 0);
        assertEquals(165, measure.optDouble("height"), 0);
    }

    @Test
    public void choosingAPictureFromTheGalleryUploadsAndShowsIt() throws IOException {
        MyAccountActivity account = openFromTheDrawer();
        choosePhotoOption(account, false);
        // The app starts a chooser; the GET_CONTENT intent is wrapped inside it as EXTRA_INTENT,
        // and the result must be delivered against the chooser itself.
        Intent chooser = shadowOf(account).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // As on a device, a file that is not a picture decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notes = new File(account.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // The text file comes back as the picked item; it fails to decode and the app shows
        // error_to_get_image.
        shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals(account.getString(R.string.error_to_get_image), ShadowToast.getTextOfLatestToast());

        File picture = new File(account.getCacheDir(), "gallery.jpg");
        // A 1400 by 1000 picture is expected back as 700 by 500, half on each side.
        writePicture(new FileOutputStream(picture), 1400, 1000);
        shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertPhotoUploaded(account, 700, 500);
    }

    @Test
    public void takingAPhotoWithTheCameraUploadsAndShowsIt() throws IOException {
        MyAccountActivity account = openFromTheDrawer();
        // Storage permissions are granted up front so the camera path is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A camera activity with an IMAGE_CAPTURE filter in the DEFAULT category lets the package
        // manager resolve the app's capture intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CameraActivity");
        shadowOf(account.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(account.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        // As on a device, the public folders (Pictures) are inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

        choosePhotoOption(account, true);
        Intent capture = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri belongs to the app's own provider authority rather than being a file Uri.
        assertEquals("co.symemex.bienestapp.provider", output.getAuthority());
        // The camera writes where the Uri points: the provider's "external_files" root is the external storage.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external_files/", ""));
        // A 1000 by 1400 portrait is expected back as 500 by 700.
        writePicture(new FileOutputStream(photo), 1000, 1400);
        // The camera returns no data intent; the app has to read the picture from the file it
        // passed as EXTRA_OUTPUT.
        shadowOf(account).receiveResult(capture, Activity.RESULT_OK, null);

        assertPhotoUploaded(account, 500, 700);
    }

    /** Signs in and opens My account from MainActivity's drawer, waiting until both pages are built. */
    private static MyAccountActivity openFromTheDrawer() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_my_account));
        MyAccountActivity account = next(main, MyAccountActivity.class);
        // Each page's getView must be non-null before its fields can be reached, and the pages are
        // only built once the adapter exists.
        waitUntil(() -> adapter(account) != null && adapter(account).getMyMeasuresFragment() != null
                && adapter(account).getMyMeasuresFragment().getView() != null
                && adapter(account).getMyProfileFragment().getView() != null);
        return account;
    }

    private static MyAccountActivity.Adapter adapter(MyAccountActivity account) {
        // Null while the pager has no adapter yet, which the waits rely on.
        return (MyAccountActivity.Adapter) account.viewPager.getAdapter();
    }

    private static IconEditText field(MyAccountProfileFragment profile, int id) {
        return profile.getView().findViewById(id);
    }

    private static String error(MyAccountProfileFragment profile, int id) {
        // The error is set on the inner EditText; null when the field has none.
        CharSequence error = field(profile, id).getEditText().getError();
        return error == null ? null : error.toString();
    }

    private static void save(androidx.fragment.app.Fragment page) {
        // Both pages give their save button the same id, so one helper serves either page.
        page.getView().findViewById(R.id.buttonSaveProfile).performClick();
    }

    /** The account as the backend now has it. */
    private static JSONObject serverAccount() {
        // A one-element array carries the answer out of the listener, and the error listener
        // throws instead of leaving it null.
        final JSONObject[] account = {null};
        Services.getInstance().getMyAccount(response -> account[0] = response, error -> { throw new AssertionError(error); });
        waitUntil(() -> account[0] != null);
        return account[0];
    }

    /** Taps the photo and then the camera or the gallery option in the popup. */
    private static void choosePhotoOption(MyAccountActivity account, boolean camera) {
        // Tapping the avatar's container opens the choice popup, taken as the latest popup window.
        account.containerButtonImage.performClick();
        ChoicePopupView choice = (ChoicePopupView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        (camera ? choice.imagePhoto : choice.imageImage).performClick();
    }

    private static void writePicture(OutputStream out, int width, int height) throws IOException {
        // A solid-colour bitmap compressed to JPEG at quality 90 gives a file that decodes back to
        // the same width and height.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        // try-with-resources closes the caller's stream even when compress throws.
        try (OutputStream stream = out) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }

    /** The resized picture shows in the avatar, and the cached user and the backend have the new photo. */
    private static void assertPhotoUploaded(MyAccountActivity account, int width, int height) {
        // Polls for the success toast first, since the upload answers asynchronously.
        waitUntil(() -> account.getString(R.string.profile_image_updated).equals(ShadowToast.getTextOfLatestToast()));
        Bitmap shown = ((BitmapDrawable) account.photoUser.getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
        String photo = serverAccount().optJSONObject("user").optString("image");
        // The image name the backend now holds must differ from ana.png, showing the upload
        // replaced it.
        assertNotEquals("ana.png", photo);
        // The cached URL is the image endpoint, a slash and the stored name.
        assertEquals(Services.URL_MY_ACCOUNT_IMAGE + "/" + photo, Bienestapp.getInstance().getUser().getUrlPhoto());
    }
}
