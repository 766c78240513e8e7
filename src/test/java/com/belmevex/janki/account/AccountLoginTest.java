/*
 * Drives the account screens under Robolectric. The first test takes one fresh e-mail address
 * through registration, a duplicate registration, the title switch, a wrong and a right password,
 * and logout. The second test returns a Google account to the login screen as an activity result.
 * The helpers keep no state: open starts the screen, card finds a field on the card stack after
 * laying it out, and submit fills the card that holds a given e-mail field. Each step that waits
 * on the server polls through AccountSupport.waitFor until the activity finishes or a toast
 * appears.
 */
package com.belmevex.janki.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.LoginAndRegisterActivity;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.fragment.main.SettingsFragment;
import com.belmevex.janki.helper.PreferenceHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * Register, log in and log out through LoginAndRegisterActivity and the settings page,
 * against the local server; Google sign-in from a returned account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * Used both to register and for the successful login; the wrong-password step sends the same
     * text with a space in place of the plus.
     */
    private static final String PASSWORD = "kanji+123";

    @Test
    public void registerShowsTheNameThenTakenEmailWrongPasswordLoginAndLogout() {
        MainActivity main = AccountSupport.startMain();
        SettingsFragment settings = AccountSupport.find(main, SettingsFragment.class);
        // System.nanoTime makes the address new on each run, so the first registration cannot meet
        // an existing account. The duplicate step depends on reusing exactly this address.
        String email = "learner+" + System.nanoTime() + "@mail.example";

        // register a new e-mail: logged in, and the settings page shows the name
        AccountSupport.click(settings, R.id.settings_login_btn);
        // The settings button starts the login screen for a result, and the request is kept so its
        // intent can be paired with the result later.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(6, request.requestCode);
        LoginAndRegisterActivity login = open(request.intent);
        login.findViewById(R.id.tvRegisterAcc).performClick();
        assertEquals("Register", ((TextView) login.findViewById(R.id.tvTitle)).getText().toString());
        // Fills the register card's e-mail, password and repeat fields, the last two with
        // PASSWORD, then presses register.
        submit(card(login, R.id.register_email_edt), email, R.id.register_pass_edt, R.id.register_repass_edt, R.id.register_btn);
        AccountSupport.waitFor(login::isFinishing);
        Intent result = Shadows.shadowOf(login).getResultIntent();
        assertEquals(6, Shadows.shadowOf(login).getResultCode());
        // The finished activity's result is not delivered on its own here. receiveResult hands it
        // to main under the original request, so the settings fragment can show the new profile.
        Shadows.shadowOf(main).receiveResult(request.intent, 6, result);
        String name = email.substring(0, email.indexOf('@'));
        assertEquals(name, ((TextView) settings.requireView().findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, settings.requireView().findViewById(R.id.rl).getVisibility());
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.settings_login_btn).getVisibility());

        // the same e-mail again: "Email already exists", and the screen stays
        login = open(new Intent(main, LoginAndRegisterActivity.class));
        // A fresh login screen opens on the login card, so one press of this switch brings up the
        // register card.
        login.findViewById(R.id.tvRegisterAcc).performClick();
        submit(card(login, R.id.register_email_edt), email, R.id.register_pass_edt, R.id.register_repass_edt, R.id.register_btn);
        AccountSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Email already exists", ShadowToast.getTextOfLatestToast());
        // A refused registration leaves the screen open instead of returning a result.
        assertFalse(login.isFinishing());

        // the switch keeps alternating after both cards were swiped
        login.findViewById(R.id.tvRegisterAcc).performClick();
        // After both cards have been swiped, the same switch still leads back to "Log in" and its
        // card, and a second press returns to "Register".
        assertEquals("Log in", ((TextView) login.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(card(login, R.id.login_email_tv));
        login.findViewById(R.id.tvRegisterAcc).performClick();
        assertEquals("Register", ((TextView) login.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(card(login, R.id.register_email_edt));

        // the password with a space for its plus is wrong: the sign-in error; the right one: logged in
        login = open(new Intent(main, LoginAndRegisterActivity.class));
        // Clears the duplicate-address toast, so the wait below reacts only to a toast raised by
        // this login.
        ShadowToast.reset();
        EditText loginEmail = card(login, R.id.login_email_tv);
        // Passing 0 as the repeat id tells submit that the login card has no repeat field. This
        // six-argument form sends "kanji 123" instead of PASSWORD.
        submit(loginEmail, email, R.id.login_pass_tv, 0, R.id.login_btn, "kanji 123");
        AccountSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.signin_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Uses the same login card, now through the overload that sends PASSWORD.
        submit(loginEmail, email, R.id.login_pass_tv, 0, R.id.login_btn);
        AccountSupport.waitFor(login::isFinishing);
        assertEquals(6, Shadows.shadowOf(login).getResultCode());

        // logout clears the stored profile and brings the login button back
        AccountSupport.click(settings, R.id.tvLogout);
        // Reads "user_login" afresh to confirm that logout removed the stored login.
        PreferenceHelper user = new PreferenceHelper(main, "user_login");
        assertFalse(user.isLogin());
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.rl).getVisibility());
        assertEquals(View.VISIBLE, settings.requireView().findViewById(R.id.settings_login_btn).getVisibility());
    }

    @Test
    public void aReturnedGoogleAccountSignsInWithGmail() {
        // An empty intent is enough, because the login card with the Google button is on top from
        // the start.
        LoginAndRegisterActivity login = open(new Intent());
        View google = card(login, R.id.login_google_img);
        google.performClick();
        // Runs the work posted by the click, so the sign-in activity has started before it is
        // read.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(login).getNextStartedActivityForResult();
        // The result below must go back under this request code, or the screen would not treat it
        // as the Google sign-in.
        assertEquals(123, signIn.requestCode);

        String email = "google" + System.nanoTime() + "@gmail.example";
        // The returned intent carries the account under the "googleSignInAccount" extra; a fresh
        // address keeps it new on every run.
        Intent data = new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account(email, "com.google")));
        Shadows.shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, data);
        AccountSupport.waitFor(login::isFinishing);
        PreferenceHelper user = new PreferenceHelper(login, "user_login");
        assertTrue(user.isLogin());
        // The stored e-mail equals the returned account's address, which shows the profile came
        // from this result.
        assertEquals(email, user.getUserEmail());
        assertEquals(6, Shadows.shadowOf(login).getResultCode());
    }

    private static LoginAndRegisterActivity open(Intent intent) {
        // setup runs create, start and resume. Idling afterwards runs the work posted during
        // startup before any view is read.
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    /** A view of the card now on top of the stack. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T card(LoginAndRegisterActivity login, int id) {
        // The stack's rows exist only after a measure and layout pass; 1080×1600 exactly gives
        // every card room to be built.
        RecyclerView stack = login.findViewById(R.id.activity_main_card_stack_view);
        stack.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, 1080, 1600);
        // Goes from the last child to the first, so the last-added row, taken as the top card,
        // wins. If no card has the id, it returns null.
        for (int i = stack.getChildCount() - 1; i >= 0; i--) {
            View view = stack.getChildAt(i).findViewById(id);
            if (view != null) return (T) view;
        }
        return null;
    }

    private static void submit(EditText email, String address, int password, int repeat, int button) {
        submit(email, address, password, repeat, button, PASSWORD);
    }

    private static void submit(EditText email, String address, int password, int repeat, int button, String pass) {
        // The e-mail field's parent is taken as the card, so the other ids are looked up only
        // inside that card and not in the other card on the stack.
        View card = (View) email.getParent();
        email.setText(address);
        ((EditText) card.findViewById(password)).setText(pass);
        // 0 is never a view id here; it marks a form that has no repeat field.
        if (repeat != 0) ((EditText) card.findViewById(repeat)).setText(pass);
        card.findViewById(button).performClick();
    }
}
