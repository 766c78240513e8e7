/*
 * Opens the main screen, taps the settings feedback entry, checks the sheet's title, and then
 * checks the e-mail intent that the sheet's e-mail card starts.
 */
package com.belmevex.janki.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetFeedbackFragment;
import com.belmevex.janki.fragment.main.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings' feedback sheet; its e-mail card starts the e-mail to support.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFeedbackTest {

    @Test
    public void feedbackEmailButtonStartsTheEmail() {
        MainActivity main = AccountSupport.startMain();
        // The settings fragment is looked up through the helper, which returns it once it is
        // attached.
        AccountSupport.click(AccountSupport.find(main, SettingsFragment.class), R.id.settings_feedback);
        BottomSheetFeedbackFragment sheet = AccountSupport.find(main, BottomSheetFeedbackFragment.class);
        assertEquals(main.getString(R.string.choose_contact),
                ((TextView) sheet.requireView().findViewById(R.id.tv_title)).getText().toString());

        sheet.requireView().findViewById(R.id.btn_email).performClick();
        // The started intent is only recorded, so its action, data and recipient extra can be
        // compared directly.
        Intent email = AccountSupport.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        // EXTRA_EMAIL holds a one-element array with the support address from resources.
        assertArrayEquals(new String[]{main.getString(R.string.email_feedback)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
