/*
 * Shows sign-in and sign-up forms as rows of a list: even positions inflate the login form and odd
 * ones the register form. onBindViewHolder wires each form's button to check its input and post it
 * through PostDataHelper with one of the two StringCallbacks given at construction. postDataLogin
 * and postDataRegister take a reply string and parse it with Gson into UserProfile. On success
 * they copy the user's fields into the shared PreferenceHelper and close the activity with result
 * code 6. The Google image instead starts the client's sign-in intent, whose result goes to the
 * activity rather than to this adapter.
 */
package com.belmevex.janki.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.PostDataHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.model.UserProfile;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class LoginAndRegisterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code handed to startActivityForResult for Google sign-in; the activity's
     * onActivityResult must match it to pick out that result.
     */
    private final static int RC_SIGN_IN = 123;
    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int LOGIN = 0;
    private static final int REGISTER = 1;

    private final GoogleSignInClient mGoogleSignInClient;
    /**
     * Only its size is read, through getItemCount; the elements themselves are never bound to
     * views.
     */
    private final List<Object> objects;
    private final Activity context;
    /**
     * These hold the most recent request task of each kind; each valid click replaces it with a
     * new one, and nothing here cancels the earlier task.
     */
    private PostDataHelper postDataLogin;
    private PostDataHelper postDataRegister;
    /**
     * These receive the raw reply of each POST; they are handed to PostDataHelper and are not
     * called by this class.
     */
    private final StringCallback onPostLogin;
    private final StringCallback onPostRegister;

    /**
     * Successful replies write the user's id, email, name, avatar, premium flag and token into
     * this store, plus the logged-in flag.
     */
    private final PreferenceHelper prefUser;

    public LoginAndRegisterAdapter(Activity context,
                                   List<Object> objects,
                                   GoogleSignInClient mGoogleSignInClient,
                                   PreferenceHelper prefUser,
                                   StringCallback onPostLogin,
                                   StringCallback onPostRegister){
        this.context = context;
        this.objects = objects;
        this.mGoogleSignInClient = mGoogleSignInClient;
        this.prefUser = prefUser;
        this.onPostLogin = onPostLogin;
        this.onPostRegister = onPostRegister;
    }
    /**
     * Handles a sign-in reply: a null reply, malformed JSON or a reply failing the check below
     * only shows the sign-in error toast and leaves the screen open. On success all seven
     * preference values are written before the result is set and the activity finishes.
     */
    public void postDataLogin(String response) {
        if (response == null){
            Toast.makeText(context, context.getString(R.string.signin_error),Toast.LENGTH_SHORT).show();
            return;
        }
        UserProfile question;
        try {
            // A new Gson is built on each call; JsonSyntaxException covers replies that are not
            // valid JSON for UserProfile.
            question = new Gson().fromJson(response, UserProfile.class);
        } catch (JsonSyntaxException e){
            Toast.makeText(context, context.getString(R.string.signin_error),Toast.LENGTH_SHORT).show();
            return;
        }
        // Success needs no err and a user; any other reply, an empty one too, shows the error.
        if (question != null && question.getErr() == null && question.getUser() != null) {
            prefUser.setUserID(question.getUser().getId());
            prefUser.setUserEmail(question.getUser().getEmail());
            prefUser.setUserName(question.getUser().getName());
            prefUser.setUserAvatar(question.getUser().getAvatar());
            prefUser.setLogin(true);
            prefUser.setPremiumAccount(question.getUser().getIsPremium());
            prefUser.setUserToken(question.getUser().getAccessToken());
            context.setResult(6);
            AnimationHelper.backActivity(context);
            // The second setResult replaces the bare code 6 set above, so the caller receives code
            // 6 together with the extra type = 1.
            Intent intent = new Intent();
            int type = 1;
            intent.putExtra("type", type);
            context.setResult(6, intent);
            AnimationHelper.backActivity(context);
            context.finish();
        }else
            Toast.makeText(context, context.getString(R.string.signin_error),Toast.LENGTH_SHORT).show();
    }
    /**
     * Handles a sign-up reply. The err and user checks are separate, so a reply carrying both
     * shows an error toast and still signs the user in. Only the exact message "Email already
     * exists" gets its own toast; any other err shows the generic register error.
     */
    public void postDataRegister(String response) {
        if (response == null){
            Toast.makeText(context, context.getString(R.string.register_error),Toast.LENGTH_SHORT).show();
            return;
        }
        UserProfile question;
        try {
            question = new Gson().fromJson(response, UserProfile.class);
        } catch (JsonSyntaxException e){
            Toast.makeText(context, context.getString(R.string.register_error),Toast.LENGTH_SHORT).show();
            return;
        }
        if (question != null && question.getErr() != null) {
            if (question.getErr().getMessage().equals("Email already exists")) {
                Toast.makeText(context, context.getString(R.string.email_already_exists), Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(context, context.getString(R.string.register_error),Toast.LENGTH_SHORT).show();
        }
        // A reply with neither err nor user, or an empty one, does nothing here, so the screen
        // stays open with no feedback.
        if (question != null && question.getUser() != null) {
            prefUser.setUserID(question.getUser().getId());
            prefUser.setUserEmail(question.getUser().getEmail());
            prefUser.setUserName(question.getUser().getName());
            prefUser.setUserAvatar(question.getUser().getAvatar());
            prefUser.setLogin(true);
            prefUser.setPremiumAccount(question.getUser().getIsPremium());
            prefUser.setUserToken(question.getUser().getAccessToken());
            AnimationHelper.backActivity(context);
            Intent intent = new Intent();
            int type = 1;
            intent.putExtra("type", type);
            context.setResult(6, intent);
            AnimationHelper.backActivity(context);
            context.finish();
        }
    }
    /**
     * Holds the login form's fields; the click listeners are attached in onBindViewHolder, not
     * here.
     */
    public static class LoginViewHolder extends RecyclerView.ViewHolder{

        private final EditText loginEmailTv;
        private final EditText loginPassTv;
        private final ImageView loginGoogleImg;
        private final Button loginBtn;

        LoginViewHolder(View view){
            super(view);

            loginEmailTv = view.findViewById(R.id.login_email_tv);
            loginPassTv = view.findViewById(R.id.login_pass_tv);
            loginGoogleImg = view.findViewById(R.id.login_google_img);
            loginBtn = view.findViewById(R.id.login_btn);

        }
    }
    /**
     * Holds the register form's two password fields, which are compared before any request is
     * sent.
     */
    public static class RegisterViewHolder extends RecyclerView.ViewHolder{

        private final EditText registerEmailEdt;
        private final EditText registerPassEdt;
        private final EditText registerRepassEdt;

        private final Button registerBtn;

        RegisterViewHolder(View view){
            super(view);

            registerEmailEdt = view.findViewById(R.id.register_email_edt);
            registerPassEdt = view.findViewById(R.id.register_pass_edt);
            registerRepassEdt = view.findViewById(R.id.register_repass_edt);
            registerBtn = view.findViewById(R.id.register_btn);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than LOGIN falls through to the register layout, which matches the
        // two values getItemViewType can return.
        if (viewType == LOGIN){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login, parent, false);
            return new LoginViewHolder(view);
        }  else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_register, parent, false);
            return new RegisterViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Guards against a position beyond the current count; such a holder is left without
        // listeners.
        if (position < getItemCount()){
            if (getItemViewType(position) == LOGIN){
                final LoginViewHolder loginViewHolder = (LoginViewHolder) holder;
                // Listeners are set again on every bind, replacing the holder's previous ones.
                // They read the fields at click time, so the latest edits are what get sent.
                // Checks run in order and stop at the first failure, focusing that field.
                loginViewHolder.loginBtn.setOnClickListener(v -> {
                    String email = loginViewHolder.loginEmailTv.getText().toString().trim();
                    // trim also strips spaces at the ends of the password, so " pw " is checked
                    // and sent as "pw".
                    String pass = loginViewHolder.loginPassTv.getText().toString().trim();
                    if (email.isEmpty()){
                        loginViewHolder.loginEmailTv.requestFocus();
                        loginViewHolder.loginEmailTv.setError(context.getResources().getString(R.string.field_empty));
                    } else if (!email.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")){
                        loginViewHolder.loginEmailTv.requestFocus();
                        loginViewHolder.loginEmailTv.setError(context.getResources().getString(R.string.field_email));
                    } else if (pass.isEmpty()){
                        loginViewHolder.loginPassTv.requestFocus();
                        loginViewHolder.loginPassTv.setError(context.getResources().getString(R.string.field_empty));
                    } else {
                        // A request goes out only when either network check returns true;
                        // otherwise a toast is shown and nothing is sent.
                        if (NetworkHelper.isNetWorkMobile(context) || NetworkHelper.isNetWorkWifi(context)) {
                            // Values are URL-encoded, so characters such as '+' or '&' in the
                            // password reach the server as typed.
                            String postData = "email=" +Uri.encode(email)+
                                    "&password="+Uri.encode(pass);
                            postDataLogin = new PostDataHelper("https://api.example/userapi/Users/signin", onPostLogin);
                            // THREAD_POOL_EXECUTOR runs the request beside other AsyncTasks
                            // instead of queuing it behind them on the serial default executor;
                            // the reply is passed to onPostLogin.
                            postDataLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postData);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.err_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The sign-in intent is started from the callback given to ScaleAnimation, not
                // directly in the click handler.
                loginViewHolder.loginGoogleImg.setOnClickListener(v ->
                        AnimationHelper.ScaleAnimation(v, () -> {
                            // The result comes back to the activity's onActivityResult with
                            // RC_SIGN_IN; this adapter does not receive it.
                            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                            context.startActivityForResult(signInIntent, RC_SIGN_IN);
                        }, 0.96f));
            }else if (getItemViewType(position) == REGISTER){
                final RegisterViewHolder registerViewHolder = (RegisterViewHolder) holder;
                registerViewHolder.registerBtn.setOnClickListener(v -> {
                    String email = registerViewHolder.registerEmailEdt.getText().toString().trim();
                    String password = registerViewHolder.registerPassEdt.getText().toString().trim();
                    String repassword = registerViewHolder.registerRepassEdt.getText().toString().trim();
                    if (email.isEmpty()){
                        registerViewHolder.registerEmailEdt.requestFocus();
                        registerViewHolder.registerEmailEdt.setError(context.getResources().getString(R.string.field_empty));
                    } else if (!email.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")){
                        registerViewHolder.registerEmailEdt.requestFocus();
                        registerViewHolder.registerEmailEdt.setError(context.getResources().getString(R.string.field_email));
                    } else if (password.isEmpty()){
                        registerViewHolder.registerPassEdt.requestFocus();
                        registerViewHolder.registerPassEdt.setError(context.getResources().getString(R.string.field_empty));
                    } else if (!password.equals(repassword)){
                        registerViewHolder.registerRepassEdt.requestFocus();
                        registerViewHolder.registerRepassEdt.setError(context.getResources().getString(R.string.field_re_password));
                    } else {
                        if (NetworkHelper.isNetWorkMobile(context) || NetworkHelper.isNetWorkWifi(context)) {
                            String postData = "name="+Uri.encode(email.substring(0,email.indexOf('@')))+
                                    "&email="+Uri.encode(email)+"&password="+Uri.encode(password);
                            postDataRegister = new PostDataHelper("https://api.example/userapi/Users/register", onPostRegister);
                            postDataRegister.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postData);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.err_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

    }
    /**
     * Alternates by parity: with two objects, row 0 is login and row 1 is register, and a longer
     * list repeats that pair.
     */
    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0) {
            return LOGIN;
        } else return REGISTER;
    }
    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return objects != null ? objects.size() : 0;
    }
}
