/*
 * Presents a two-card swipe stack holding a login card and a register card, and completes Google
 * sign-in for the user. onCreate builds the Google client and the card list before setupCardView
 * hands both to the adapter. Every swipe flips isLoginOrRegister, and updateView rewrites the
 * title and the toggle link to match the card now on top. The adapter receives onPostLogin and
 * onPostRegister, which pass server replies back to it. A Google account result goes through
 * handleResult to the server, and onPostExecute stores the returned profile in prefUser before
 * finishing with a result.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.LoginAndRegisterAdapter;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PostDataHelper;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.model.LoginModel;
import com.belmevex.janki.model.RegisterModel;
import com.belmevex.janki.model.UserProfile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

import java.util.ArrayList;
import java.util.List;

public class LoginAndRegisterActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; only results carrying it are treated as Google
     * sign-in results.
     */
    private final static int RC_SIGN_IN = 123;
    private ImageView imgBack;
    private TextView tvTitle, tvRegisterAcc;
    private CardStackView cardStackView;
    private LoginAndRegisterAdapter loginAndRegisterAdapter;
    private List<Object> objects;
    private CardStackLayoutManager manager;
    /**
     * False while the login card is on top and true while the register card is; toggled once per
     * completed swipe.
     */
    private boolean isLoginOrRegister = false;
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_register);
        // Must run before setupCardView, because the adapter is built with mGoogleSignInClient and
        // would otherwise receive null.
        createRequestGoogleLogin();
        init();

        // The list must be filled before setupCardView passes it to the adapter; login is at index
        // 0, so it is the first card shown.
        objects = new ArrayList<>();
        objects.add(new LoginModel("0"));
        objects.add(new RegisterModel("1"));

        imgBack.setOnClickListener(view -> {
            finish();
            AnimationHelper.backActivity(this);
        });

        setupCardView();

        // Tapping the link always removes the top card, and the direction only picks the
        // animation. For example, with the flag false, swipeRight runs, onCardSwiped flips the
        // flag to true, and the title switches to register.
        tvRegisterAcc.setOnClickListener(view -> {
            if (!isLoginOrRegister) {
                swipeRight();
            } else {
                swipeLeft();
            }
        });

        trackerScreen("Login - Register Screen");
    }

    private void createRequestGoogleLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void init() {
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        cardStackView = findViewById(R.id.activity_main_card_stack_view);
        tvRegisterAcc = findViewById(R.id.tvRegisterAcc);
    }

    private void setupCardView() {

        CardStackListener cardStackListener = new CardStackListener() {
            @Override
            public void onCardDragging(Direction direction, float ratio) {

            }

            @Override
            public void onCardSwiped(Direction direction) {
                isLoginOrRegister = !isLoginOrRegister;
                updateView(isLoginOrRegister);
                // With two cards, two swipes move the top position to 2, which equals the item
                // count, so the adapter is notified to refresh once the stack runs out.
                if (manager.getTopPosition() == loginAndRegisterAdapter.getItemCount()) {
                    paginate();
                }
            }

            @Override
            public void onCardRewound() {

            }

            @Override
            public void onCardCanceled() {

            }

            @Override
            public void onCardAppeared(View view, int position) {

            }

            @Override
            public void onCardDisappeared(View view, int position) {

            }
        };

        // Shows up to three cards, accepts a swipe once the drag ratio passes 0.3, and tilts cards
        // by at most 20 degrees while they are dragged.
        manager = new CardStackLayoutManager(this, cardStackListener);
        manager.setStackFrom(StackFrom.None);
        manager.setVisibleCount(3);
        manager.setSwipeThreshold(0.3f);
        manager.setMaxDegree(20);
        cardStackView.setLayoutManager(manager);
        loginAndRegisterAdapter = new LoginAndRegisterAdapter(this, objects, mGoogleSignInClient, prefUser, onPostLogin, onPostRegister);
        cardStackView.setAdapter(loginAndRegisterAdapter);
    }

    private void paginate() {
        loginAndRegisterAdapter.notifyDataSetChanged();
    }

    /**
     * True gives the register title with the link back to login; false gives the login title with
     * the link to registration.
     */
    private void updateView(boolean flag) {
        if (flag) {
            tvTitle.setText(R.string.register);
            tvRegisterAcc.setText(R.string.already_account);
        } else {
            tvTitle.setText(R.string.login);
            tvRegisterAcc.setText(R.string.register_acc);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs for every request code, but only RC_SIGN_IN is handled here.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed, which is logged and shown as a toast; a
     * null account returns without any message. A missing photo URL becomes an empty avatar
     * parameter.
     */
    private void handleResult(Task<GoogleSignInAccount> completedTask) {

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account == null) {
                return;
            }
            String userName = account.getDisplayName();
            String email = account.getEmail();
            String avatar = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";

            // Values are URL-encoded, so a display name containing & or = keeps the parameters
            // apart.
            String param = "email=" + Uri.encode(email) + "&displayName=" + Uri.encode(userName) + "&avatar=" + Uri.encode(avatar) + "&accessToken=" + Uri.encode(account.getIdToken());

            // The reply is delivered to onPostExecute. Running on THREAD_POOL_EXECUTOR lets this
            // post run alongside other AsyncTasks instead of waiting in the default serial queue.
            new PostDataHelper("https://api.example/api/Users/signinWithGmail", onPostExecute).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);

        } catch (ApiException e) {
            Log.e("Signin Google", "" + e.getMessage());
            Toast.makeText(this, getString(R.string.signin_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Field initializers run before onCreate, so this callback and onPostRegister already exist
     * when setupCardView passes them to the adapter; each forwards the raw reply string unchanged.
     */
    private final StringCallback onPostLogin = new StringCallback() {

        @Override
        public void execute(String s) {
            loginAndRegisterAdapter.postDataLogin(s);
        }
    };

    private final StringCallback onPostRegister = new StringCallback() {
        @Override
        public void execute(String s) {
            loginAndRegisterAdapter.postDataRegister(s);
        }
    };

    /**
     * Handles the Google sign-in reply. A null reply or JSON that does not parse shows the error
     * toast, and so does a non-null err. Otherwise the user fields are copied into prefUser, login
     * is marked true, and the activity finishes with result code 6 and extra type = 1.
     */
    private final StringCallback onPostExecute = s -> {
        if (s == null) {
            Toast.makeText(this, getString(R.string.signin_error), Toast.LENGTH_SHORT).show();
            return;
        }

        UserProfile userProfile;
        try {
            userProfile = new Gson().fromJson(s, UserProfile.class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(this, getString(R.string.signin_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (userProfile.getErr() == null) {
            prefUser.setUserID(userProfile.getUser().getId());
            prefUser.setUserEmail(userProfile.getUser().getEmail());
            prefUser.setUserName(userProfile.getUser().getName());
            prefUser.setUserAvatar(userProfile.getUser().getAvatar());
            prefUser.setLogin(true);
            prefUser.setPremiumAccount(userProfile.getUser().getIsPremium());
            prefUser.setUserToken(userProfile.getUser().getAccessToken());

            Intent intent = new Intent();
            intent.putExtra("type", 1);
            setResult(6, intent);

            AnimationHelper.backActivity(this);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.signin_error), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The null guard covers calls made before setupCardView has created the manager. Each swipe
     * animates over 300 ms and triggers onCardSwiped like a manual swipe.
     */
    public void swipeLeft() {
        if (manager == null) return;
        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(300)
                .build();
        manager.setSwipeAnimationSetting(setting);
        cardStackView.swipe();
    }

    public void swipeRight() {
        if (manager == null) return;
        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(300)
                .build();
        manager.setSwipeAnimationSetting(setting);
        cardStackView.swipe();
    }
}
