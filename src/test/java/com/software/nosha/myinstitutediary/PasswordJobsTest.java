/*
 * Robolectric tests that drive the app's password features through its real screens: the launch
 * gate, the Income & Expenses tile, the security-question dialog, SMS recovery and the Settings
 * change screen. Each test builds an institute through AppTestSupport, and most store a password
 * and question directly with InstInfoTable and ForgetPassDialog. The tests then type into views,
 * press buttons or deliver SMS broadcasts, and check the stored password, toasts, dialog text and
 * the next started activity. The helpers idle the main looper after each action so that posted
 * work has run before an assert reads its result. SMS arrive as SMS_RECEIVED broadcasts carrying
 * hand-built GSM deliver PDUs.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.activity.ChangePasswordActivity;
import com.software.nosha.myinstitutediary.activity.IncomeAndExpensesActivity;
import com.software.nosha.myinstitutediary.activity.SettingsActivity;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.dialog.ForgetPassDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Jobs S3-S7 and S10: the app password, its security question and its recovery. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    /**
     * JUnit runs this after every test, including one that failed, so the shared support code is
     * settled before the next test starts.
     */
    @After
    public void finishLoads() throws InterruptedException {
        AppTestSupport.finishLoads();
    }

    // S3: the launch gate shows the institute and opens home only for the right password.
    @Test
    public void passwordGateAtLaunch() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // Question index 0 and its answer are stored with the password, so the gate has no reason
        // to ask for a security question after unlocking.
        lockWith(home, "Pass12", 0, "cricket");

        Activity gate = AppTestSupport.launchApp();
        assertEquals("City Grammar School", ((TextView) gate.findViewById(R.id.actvInstituteName)).getText().toString());
        // The gate's fragment sits inside the activity's content view, so that root is searched
        // for the password field; "pass12" differs from the stored "Pass12" only in case, so the
        // check is case-sensitive.
        go(gate.findViewById(android.R.id.content), "pass12");
        assertTrue(dialogText().contains("Wrong Password"));
        // A rejected password must start nothing; a later started activity here would mean the
        // gate let the user through.
        assertNull(shadowOf(gate).getNextStartedActivity());

        go(gate.findViewById(android.R.id.content), "Pass12");
        assertTrue(AppTestSupport.followNext(gate) instanceof MainActivity);
    }

    // S4: with a password, the Income & Expenses tile asks for it first.
    @Test
    public void incomeTileAsksForPassword() throws Exception {
        MainActivity home = unlockedHome("Pass12");
        home.findViewById(R.id.income_and_expenses).performClick();
        // After unlocking the gate, home still asks again for this tile; the fragment tagged
        // "passwordFrag" is the one that takes the password.
        View password = fragmentView(home, "passwordFrag");
        go(password, "wrong");
        assertTrue(dialogText().contains("Wrong Password"));
        go(password, "Pass12");
        assertEquals(IncomeAndExpensesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // S5: the security answer removes the password and opens home.
    @Test
    public void securityAnswerRemovesPassword() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        lockWith(home, "Pass12", 1, "Bilal");

        Activity gate = AppTestSupport.launchApp();
        gate.findViewById(R.id.bForgetPassword).performClick();
        // The answer "bilal" is accepted against the stored "Bilal", so the answer check ignores
        // case, while recoveryChecks shows that extra words are rejected.
        answer(gate, 1, "bilal");

        assertEquals("Password removed", ShadowToast.getTextOfLatestToast());
        // Removal leaves an empty string in the table rather than a null, and the tests treat
        // empty as "no password".
        assertEquals("", InstInfoTable.newInstance(gate).getAppPassword());
        assertTrue(AppTestSupport.followNext(gate) instanceof MainActivity);
    }

    // S6: home asks for a security question when a password has none, and saves the answer.
    @Test
    public void homeAsksForSecurityQuestion() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // Only the password is stored, with no question saved, which is the state that makes home
        // open the question dialog after unlock.
        InstInfoTable.newInstance(home).updatePassword("Pass12");

        MainActivity locked = unlock(AppTestSupport.launchApp(), "Pass12");
        // The dialog fragment is found by its tag, and its dialog must already be showing when
        // unlock returns home.
        assertTrue(((DialogFragment) locked.getSupportFragmentManager().findFragmentByTag("ForgetPassDialog")).getDialog().isShowing());
        answer(locked, 2, "Painting");

        assertEquals(2, ForgetPassDialog.loadQuestionIndex(locked));
        assertEquals("Painting", ForgetPassDialog.loadAnswer(locked));
    }

    // S7: with no security answer saved, Forget waits for "remove password" from the recovery number.
    @Test
    public void smsFromRecoveryNumberRemovesPassword() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        InstInfoTable.newInstance(home).updatePassword("Pass12");
        Activity gate = AppTestSupport.launchApp();

        gate.findViewById(R.id.bForgetPassword).performClick();
        // Without READ_SMS granted, the first Forget press only requests the permission and opens
        // nothing else.
        assertEquals(Manifest.permission.READ_SMS,
                shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        // All four permissions are granted before pressing again; the test grants them together
        // rather than one by one.
        AppTestSupport.grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
        gate.findViewById(R.id.bForgetPassword).performClick();
        // The recovery fragment shows the recovery number without its country prefix, and the SMS
        // below is sent with the prefix.
        assertTrue(texts(fragmentView((FragmentActivity) gate, "passwordRecoveryFrag")).contains("03007654321"));

        // The sender carries the country code and the text differs in case from "remove password",
        // yet the password is removed, so both differences are tolerated.
        receiveSms("+923007654321", "Remove Password");
        assertEquals("", InstInfoTable.newInstance(gate).getAppPassword());
        assertTrue(AppTestSupport.followNext(gate) instanceof MainActivity);
    }

    // S10: Settings sets a password, asks for its security question, then changes and removes it.
    @Test
    public void settingsSetsChangesAndRemovesPassword() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        ChangePasswordActivity change = openPasswordSettings(home);
        // With no password stored yet, the old-password row is hidden, because there is nothing to
        // confirm.
        assertEquals(View.GONE, change.findViewById(R.id.clOldPassword).getVisibility());
        AppTestSupport.type(change, R.id.actvNewPassword1, "abc1");
        AppTestSupport.type(change, R.id.actvNewPassword2, "abc1");
        change.findViewById(R.id.bSavePassword).performClick();
        assertEquals("abc1", InstInfoTable.newInstance(home).getAppPassword());
        // Saving a new password opens the question dialog on the change screen, and answering it
        // finishes the screen back to Settings.
        answer(change, 0, "Hockey");
        assertEquals("Hockey", ForgetPassDialog.loadAnswer(change));
        assertTrue(AppTestSupport.followNext(change) instanceof SettingsActivity);

        change = openPasswordSettings(home);
        // A password now exists, so the old-password row is shown and must be filled for the
        // change to be saved.
        assertEquals(View.VISIBLE, change.findViewById(R.id.clOldPassword).getVisibility());
        AppTestSupport.type(change, R.id.actvOldPassword, "abc1");
        AppTestSupport.type(change, R.id.actvNewPassword1, "xyz9");
        AppTestSupport.type(change, R.id.actvNewPassword2, "xyz9");
        change.findViewById(R.id.bSavePassword).performClick();
        assertEquals("xyz9", InstInfoTable.newInstance(home).getAppPassword());

        change = openPasswordSettings(home);
        AppTestSupport.type(change, R.id.actvOldPassword, "xyz9");
        // The right old password with both new fields left blank removes the password instead of
        // changing it.
        change.findViewById(R.id.bSavePassword).performClick();
        assertEquals("", InstInfoTable.newInstance(home).getAppPassword());
        assertTrue(AppTestSupport.followNext(change) instanceof SettingsActivity);
    }

    // Checks of ChangePasswordActivity: a wrong old password and unequal new ones store nothing.
    @Test
    public void passwordChangeChecks() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        ChangePasswordActivity change = openPasswordSettings(home);
        AppTestSupport.type(change, R.id.actvNewPassword1, "abc1");
        AppTestSupport.type(change, R.id.actvNewPassword2, "abc2");
        change.findViewById(R.id.bSavePassword).performClick();
        assertEquals("Password matching error", ((EditText) change.findViewById(R.id.actvNewPassword2)).getError().toString());
        // Clearing the second field still leaves the two new passwords unequal ("abc1" against
        // empty), so again nothing is stored.
        AppTestSupport.type(change, R.id.actvNewPassword2, "");
        change.findViewById(R.id.bSavePassword).performClick();
        assertEquals("", InstInfoTable.newInstance(home).getAppPassword());
        change.onBackPressed(); // nothing was saved, so no security question
        assertTrue(AppTestSupport.followNext(change) instanceof SettingsActivity);

        InstInfoTable.newInstance(home).updatePassword("abc1");
        change = openPasswordSettings(home);
        // "ABC1" differs from the stored "abc1" only in case and is rejected, which shows the old
        // password is compared case-sensitively.
        AppTestSupport.type(change, R.id.actvOldPassword, "ABC1");
        AppTestSupport.type(change, R.id.actvNewPassword1, "new1");
        AppTestSupport.type(change, R.id.actvNewPassword2, "new1");
        change.findViewById(R.id.bSavePassword).performClick();
        assertEquals("Password matching error", ((EditText) change.findViewById(R.id.actvOldPassword)).getError().toString());
        AppTestSupport.type(change, R.id.actvOldPassword, "abc1");
        // Here the old password is right but the new ones differ; the stored password must stay
        // "abc1" and the error moves to the second new field.
        AppTestSupport.type(change, R.id.actvNewPassword2, "new2");
        change.findViewById(R.id.bSavePassword).performClick();
        assertEquals("abc1", InstInfoTable.newInstance(home).getAppPassword());
        assertEquals("Password matching error", ((EditText) change.findViewById(R.id.actvNewPassword2)).getError().toString());
    }

    // Checks of the recovery: an SMS from another number (a short code too) or with another text, or
    // a wrong question or answer, keeps the password.
    @Test
    public void recoveryChecks() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        InstInfoTable.newInstance(home).updatePassword("Pass12");
        // Permissions are granted before launch, so the first Forget press goes straight to the
        // recovery fragment without a permission request.
        AppTestSupport.grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
        Activity gate = AppTestSupport.launchApp();
        gate.findViewById(R.id.bForgetPassword).performClick();
        View recovery = fragmentView((FragmentActivity) gate, "passwordRecoveryFrag");
        // Each of the three SMS fails one check: a different full number, a short code, and the
        // right number with different words.
        receiveSms("+923001111111", "remove password");
        receiveSms("8111", "remove password");                // a short code
        receiveSms("+923007654321", "remove my password");
        assertEquals("Pass12", InstInfoTable.newInstance(gate).getAppPassword());
        assertNull(shadowOf(gate).getNextStartedActivity());
        // Cancel closes the recovery fragment, so the next Forget press can take the question
        // path.
        recovery.findViewById(R.id.bCancel).performClick();

        // Once a question and answer are saved, Forget opens the question dialog instead of
        // waiting for an SMS.
        ForgetPassDialog.saveQuestionIndexAndAnswerInDatabase(home, 1, "Bilal");
        gate.findViewById(R.id.bForgetPassword).performClick();
        // The right answer to the wrong question (index 0 instead of 1) is refused.
        answer(gate, 0, "Bilal");
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        gate.findViewById(R.id.bForgetPassword).performClick();
        // The right question with extra words in the answer is refused, so the answer must match
        // as a whole and not only contain the stored text.
        answer(gate, 1, "Bilal Khan");
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Pass12", InstInfoTable.newInstance(gate).getAppPassword());
    }

    // ---- helpers ----

    /** Stores a password and its security question as Settings and the question dialog store them. */
    private static void lockWith(Activity activity, String password, int question, String answer) {
        InstInfoTable.newInstance(activity).updatePassword(password);
        ForgetPassDialog.saveQuestionIndexAndAnswerInDatabase(activity, question, answer);
    }

    /** Launches the app, passes its password gate and returns home. */
    private static MainActivity unlockedHome(String password) throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        lockWith(home, password, 0, "cricket");
        // Question 0 is saved together with the password so the unlock is not followed by the
        // question dialog.
        return unlock(AppTestSupport.launchApp(), password);
    }

    /**
     * Types the password into the gate and returns the activity the gate starts, which is cast to
     * MainActivity by the caller's type.
     */
    private static MainActivity unlock(Activity gate, String password) throws Exception {
        go(gate.findViewById(android.R.id.content), password);
        return AppTestSupport.followNext(gate);
    }

    private static ChangePasswordActivity openPasswordSettings(MainActivity home) throws Exception {
        home.findViewById(R.id.settings).performClick();
        SettingsActivity settings = AppTestSupport.followNext(home);
        android.widget.ListView list = settings.findViewById(R.id.settings_list_menu);
        // Position 1 of the settings menu is the password entry; getView builds a row view because
        // performItemClick needs one to pass to the click listener.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        return AppTestSupport.followNext(settings);
    }

    /** Types the password and presses the keyboard's Go key, the fragment's only way to send it. */
    private static void go(View root, String password) {
        EditText field = root.findViewById(R.id.actvAppPassword);
        field.setText(password);
        // The fragment reacts only to the Go editor action, so setting the text alone would send
        // nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Dialogs, toasts and activity starts that the check posts only happen once the main
        // looper runs, so it is idled before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the question and answer in the open ForgetPassDialog and presses its button. */
    private static void answer(Activity activity, int question, String answer) {
        // fragmentView idles first, so a dialog opened by the previous click is committed and can
        // be found here.
        View dialog = fragmentView((FragmentActivity) activity, "ForgetPassDialog");
        ((Spinner) dialog.findViewById(R.id.sQuestionsList)).setSelection(question);
        // Idles after choosing the question so any selection callback the dialog posts runs before
        // the answer is typed and saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.actvAnswer)).setText(answer);
        dialog.findViewById(R.id.bSave).performClick();
        // Idles after the save click so the toast and any activity start are visible to the
        // caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View fragmentView(FragmentActivity activity, String tag) {
        // Pending fragment transactions are committed only when the looper runs; without this idle
        // a just-shown fragment would not be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", fragment);
        return fragment.getView();
    }

    private static String dialogText() {
        // Takes the most recent dialog Robolectric recorded, asserts it is still showing, then
        // gathers every text in its window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * Collects the text of every TextView in a view tree, one per line, depth first; Buttons and
     * EditTexts are TextViews and are included, while other leaf views give an empty string. For a
     * layout holding a title "Error" and a button "OK", the result is "Error\nOK\n".
     */
    private static String texts(View view) {
        // A TextView is a leaf for this walk, so its text ends the recursion.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Delivers an SMS as the phone does: an SMS_RECEIVED broadcast carrying a GSM deliver PDU. */
    private static void receiveSms(String sender, String body) {
        // The extras follow the platform's SMS_RECEIVED layout: an array of raw PDUs plus a
        // format, so a receiver that parses them as a phone would reads the same message.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{deliverPdu(sender, body)});
        // "3gpp" tells the platform parser to read the PDU as GSM rather than CDMA.
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The address field holds digits only; a leading "+" is carried in the type-of-address
        // byte instead.
        String digits = sender.replace("+", "");
        pdu.write(0x00);                                   // no SMSC address
        pdu.write(0x04);                                   // SMS-DELIVER
        // The address length counts digits, not bytes, so "123" gives 3 even though it takes two
        // bytes.
        pdu.write(digits.length());
        // A number starting with "+" is marked as international, and any other number, such as a
        // short code, as unknown type.
        pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
        // Digits are packed two per byte, so an odd count is padded with F to fill the last
        // nibble.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair is written with its digits swapped, as GSM semi-octets require: "123"
            // becomes "123F" and is written as bytes 0x21 and 0xF3.
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);                                   // protocol id
        pdu.write(0x08);                                   // UCS-2 text
        // The service-centre timestamp takes a fixed seven bytes; the tests check nothing that
        // depends on its value.
        byte[] timestamp = {0x62, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        pdu.write(timestamp, 0, timestamp.length);
        // UTF_16BE yields UCS-2 big-endian without the byte-order mark that Java's plain UTF-16
        // encoder would add, which the parser would otherwise read as a character.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the user-data length counts bytes, two per character: "Remove Password" gives
        // 30.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
