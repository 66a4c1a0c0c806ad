/*
 * Drives sign-in through a Facebook login button. After a successful login, the user id is checked
 * against the app's server. Known users go straight to a combined login/register call. Unknown
 * ones, which the server marks with a 401, have their profile fetched from the Graph API and are
 * sent to registration. The callback manager built in initFacebookButtonConfig must exist before
 * onActivityResult runs, because every activity result is forwarded to it. loginRegisterFB waits
 * for the Firebase instance id, posts the user, then stores the returned session data in the
 * Bienestapp singleton and opens the welcome screen.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Arrays;

import org.json.JSONObject;

public class BienestappButtonFBActivity extends BienestappActivity {

    /**
     * Created in initFacebookButtonConfig, and fed every result from onActivityResult so that the
     * callback registered on the button can fire.
     */
    CallbackManager callbackManager;
    /**
     * Filled by the generated view binding. onFacebookButton clicks it from code.
     */
    @BindView(R.id.login_button) LoginButton loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    protected void initFacebookButtonConfig(){
        // Only these two permissions are asked for at login.
        loginButton.setPermissions(Arrays.asList("public_profile", "email"));
        // Callback registration
        callbackManager = CallbackManager.Factory.create();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Bienestapp",loginResult.toString());
                Log.d("Bienestapp","FB Id: " + loginResult.getAccessToken().getUserId());
                // Only the user id is passed on. The access token is read again later through
                // AccessToken.getCurrentAccessToken().
                verifyFBId(loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                Log.d("Bienestapp","Facebook cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("Bienestapp",exception.toString());
            }
        });
    }

    private void verifyFBId(String fbid){
        // The dialog opened here is closed in whichever listener answers.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance().verifyFBIdExist(fbid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Bienestapp",response.toString());
                AndroUI.getInstance().stopProgressDialog();
                // A null token object is given because this call only confirms the id. The session
                // token comes from loginRegisterFB's response.
                Bienestapp.getInstance().createUser(response.optJSONObject("user"),(JSONObject) null);
                // An already registered id skips the registration screen and goes straight to the
                // login/register request with the stored user.
                loginRegisterFB(BienestappButtonFBActivity.this,Bienestapp.getInstance().getUser());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // 401 means the Facebook id is not registered yet
                if(error.networkResponse != null && error.networkResponse.statusCode == 401){
                    getInformationFacebookUser(AccessToken.getCurrentAccessToken());
                }else{
                    // Any other failure, including one with no network response at all, gets the
                    // generic connection error.
                    showGeneralConectionErrorSnackbar(error);
                }
            }
        });
    }

    private void getInformationFacebookUser(AccessToken accessToken){
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A failed request gives no object, only the response's error.
                        if (object == null) {
                            showSnackbar(getString(R.string.not_valid_data_or_problems));
                            return;
                        }
                        Log.d("Bienestapp","JSON:" + object.toString());
                        Log.d("Bienestapp",response.getRawResponse());
                        // The user is built from the fields requested below, so any field left out
                        // of that list is unavailable here.
                        User user = User.getUserFromFacebookRequest(object);
                        // The id the request answered; the SDK's current profile may not be loaded yet.
                        user.setPhoto(Util.getFBPhotoFromId(user.getFbid()));
                        toRegisterActivity(user);
                    }
                });
        Bundle parameters = new Bundle();
        // The Graph API returns only the fields listed here.
        parameters.putString("fields", "id,name,gender,birthday,email");
        request.setParameters(parameters);
        // The request runs asynchronously, and the callback above continues the flow.
        request.executeAsync();
    }

    public void onFacebookButton(View view) {
        // Lets another view start the SDK button's own login flow, so the callback registered on
        // it still handles the outcome.
        loginButton.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered on the button never receives
        // the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so any BienestappActivity can call it. The given activity shows the snackbars and
     * performs navigation.
     */
    public static void loginRegisterFB(final BienestappActivity context , User user){
        // The request is sent once Firebase answers, so it carries the push token when there is one
        final String[] token_push = {""};
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the request is still sent, with the empty push token.
                        if (task.isSuccessful()) {
                            // Get new Instance ID token
                            token_push[0] = task.getResult().getToken();
                        }

                        Services.getInstance().loginRegisterUserFB(user.getFbid(),user.getPhoto(),user.getName(),user.getEmail(),user.getPhone(),null,user.getGoalBody(),user.getGoalMental(),user.getTimesWeek(),token_push[0], new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                AndroUI.getInstance().stopProgressDialog();
                                Bienestapp.getInstance().createUser(response.optJSONObject("user"),response.optJSONObject("token"));
                                Bienestapp.getInstance().createMulcts(response.optJSONArray("fine"));
                                // startSesion reads the token that createUser just stored, so
                                // these two calls must stay in this order.
                                Bienestapp.getInstance().startSesion(Bienestapp.LOGGED_TYPE_FB, Bienestapp.getInstance().getToken());
                                Bienestapp.getInstance().setPublicIp(response.optString("ip"));
                                context.toWelcomeActivity();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                AndroUI.getInstance().stopProgressDialog();
                                Log.d("Bienestapp",error.getMessage() + "");
                                // A 403 from this call is shown as an already-registered email.
                                // Every other error gets the generic message.
                                if(error.networkResponse != null && error.networkResponse.statusCode == 403){
                                    context.showSnackbar(context.getString(R.string.this_email_was_already_registered));
                                }else{
                                    context.showGeneralConectionErrorSnackbar(error);
                                }
                            }
                        });
                    }
                });
    }
}
