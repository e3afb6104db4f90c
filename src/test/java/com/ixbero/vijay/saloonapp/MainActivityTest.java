package com.ixbero.vijay.saloonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging in, registering and resetting a password, all started from the login screen. */
public class MainActivityTest extends AppTestSupport {
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean logsIn(String phone, String password) throws Exception {
        return post("userlogin.php", "phonenum", phone, "password", password, "fcm", "").contains("\"present\":true");
    }

    @Test
    public void logsInAndStoresTheUser() throws Exception {
        MainActivity main = main();
        type(main, R.id.phoneNumber, OWNER);
        type(main, R.id.password, "lakshmi123");
        click(main, R.id.login);
        started(HomeActivity.class);
        SharedPreferences sp = prefs();
        assertTrue(new SharedPreferenceConfig(app).readLoginStatus());
        assertEquals(1, sp.getInt("SID", 0));
        assertEquals("Lakshmi Devi", sp.getString("NAME", ""));
        assertEquals(Long.parseLong(OWNER), sp.getLong("PHNO", 0));
        assertEquals("female", sp.getString("gender", ""));
        assertEquals("hindupur", sp.getString("location", ""));
    }

    @Test
    public void refusesAWrongPasswordAndMarksEmptyFields() throws Exception {
        MainActivity main = main();
        type(main, R.id.phoneNumber, CUSTOMER);
        type(main, R.id.password, "wrong1");
        click(main, R.id.login);
        waitForToast("user name or password incorrect");
        assertFalse(new SharedPreferenceConfig(app).readLoginStatus());

        type(main, R.id.phoneNumber, "");
        type(main, R.id.password, "");
        click(main, R.id.login);
        assertEquals("Please correct number", ((EditText) main.findViewById(R.id.phoneNumber)).getError().toString());
        assertEquals("Enter your password", ((EditText) main.findViewById(R.id.password)).getError().toString());

        type(main, R.id.phoneNumber, "98765 4321");
        click(main, R.id.forgotpassword);
        assertEquals("Please correct number", ((EditText) main.findViewById(R.id.phoneNumber)).getError().toString());
    }

    @Test
    public void aFailedRequestTakesTheWaitDialogDown() throws Exception {
        offline();
        MainActivity main = main();
        type(main, R.id.phoneNumber, CUSTOMER);
        type(main, R.id.password, "ravi1234");
        click(main, R.id.login);
        waitForTheDialogToGo();

        fill(Robolectric.buildActivity(register.class).setup().get(), "9000088888", "kiran123", "kiran123");
        waitForTheDialogToGo();
    }

    @Test
    public void goesStraightHomeWhenLoggedIn() throws Exception {
        new SharedPreferenceConfig(app).writeLoginStatus(true);
        assertTrue(main().isFinishing());
        started(HomeActivity.class);
    }

    private void fill(register form, String phone, String password, String confirm) {
        type(form, R.id.name1, "Kiran");
        type(form, R.id.phno, phone);
        type(form, R.id.password1, password);
        type(form, R.id.confirm_password, confirm);
        type(form, R.id.location, "Hindupur");
        click(form, R.id.save1);
    }

    @Test
    public void registersANewUserWithTheOtpTextedToHim() throws Exception {
        click(main(), R.id.registerButton);
        fill(open(register.class), "9000055555", "kiran123", "kiran123");
        Verification verification = open(Verification.class);
        type(verification, R.id.forgototp, otp("919000055555"));
        click(verification, R.id.forgotsubmit);
        started(MainActivity.class);
        assertTrue(post("userlogin.php", "phonenum", "9000055555", "password", "kiran123", "fcm", "")
                .contains("\"location\":\"hindupur\",\"gender\":\"Male\""));
    }

    @Test
    public void registrationRefusesBadPasswordsAndAKnownNumber() throws Exception {
        register form = Robolectric.buildActivity(register.class).setup().get();
        fill(form, "9000077777", "abc", "abd");
        assertEquals("password length should be grater than 5", ((EditText) form.findViewById(R.id.password1)).getError().toString());
        assertEquals("enter password as above", ((EditText) form.findViewById(R.id.confirm_password)).getError().toString());

        fill(form, "98765-4321", "kiran123", "kiran123");
        assertEquals("Please enter a valid number", ((EditText) form.findViewById(R.id.phno)).getError().toString());

        fill(form, CUSTOMER, "ravi1234", "ravi1234");
        waitForToast("Existed user please login!");
    }

    @Test
    public void resetsAForgottenPasswordWithTheOtp() throws Exception {
        post("register.php", "name", "Geeta", "phonenum", "9000066666", "password", "old123", "location", "hindupur", "gender", "Female");
        MainActivity main = main();
        type(main, R.id.phoneNumber, "9000066666");
        click(main, R.id.forgotpassword);
        forgotverification verification = open(forgotverification.class);
        type(verification, R.id.forgototp, "wrong");
        click(verification, R.id.forgotsubmit);
        waitForToast("wrong otp entered");

        type(verification, R.id.forgototp, otp("919000066666"));
        click(verification, R.id.forgotsubmit);
        updatepassword update = open(updatepassword.class);
        type(update, R.id.newpass, "new123");
        click(update, R.id.update);
        started(MainActivity.class);
        assertTrue(logsIn("9000066666", "new123"));
        assertFalse(logsIn("9000066666", "old123"));
    }
}
