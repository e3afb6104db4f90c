package com.ixbero.vijay.saloonapp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the users that stubs/backend/salons.txt seeds, the backend stand-in, and
 * running the main looper, where Volley answers, until the app has done its part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /** A customer in hindupur, and the owner of salon 1, "Style Point", there. */
    static final String CUSTOMER = "9876543210", OWNER = "9123456780";
    final Application app = RuntimeEnvironment.getApplication();

    /** The device's clock shows the time of day, as a phone's does. */
    @Before
    public void setTheClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Takes the phone off the network: each connection now goes through a proxy port that refuses it. */
    static void offline() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
    }

    @After
    public void online() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Waits until the app has taken its progress dialog down. */
    static void waitForTheDialogToGo() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Posts a form to the backend stand-in, as another phone would (or as the phone reads its texts). */
    static String post(String endpoint, String... form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://www.shopsapp.example/" + endpoint).openConnection();
        connection.setDoOutput(true);
        StringJoiner body = new StringJoiner("&");
        for (int i = 0; i < form.length; i += 2) body.add(form[i] + "=" + URLEncoder.encode(form[i + 1], "UTF-8"));
        connection.getOutputStream().write(body.toString().getBytes(UTF_8));
        return new String(connection.getInputStream().readAllBytes(), UTF_8);
    }

    /** The OTP last texted to a number ("91" and ten digits). */
    static String otp(String number) throws Exception {
        JSONArray texts = new org.json.JSONObject(post("inbox.php", "userphno", number)).getJSONArray("messages");
        String text = texts.getString(texts.length() - 1);
        return text.substring(text.length() - 6);
    }

    /** A day as the app sends it to the server. */
    static String day(Date date) {
        return new SimpleDateFormat("d MMMM yyyy").format(date);
    }

    static void book(int sid, String date, String time, String phone) throws IOException {
        post("updatebookingcopied.php", "userphno", phone, "username", "Customer " + phone, "sid", "" + sid,
                "time", time, "count", "0", "purpose", "not special", "date", date, "next", "", "paymentid", "pay_" + phone);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.Applicationdata), 0);
    }

    /** Stores what login stores. */
    void loggedIn(String phone, int sid, String town) {
        new SharedPreferenceConfig(app).writeLoginStatus(true);
        prefs().edit().putInt("SID", sid).putString("NAME", "User " + phone).putLong("PHNO", Long.parseLong(phone))
                .putString("gender", "male").putString("location", town).commit();
    }

    /** Waits until the app starts the given activity, and starts it. */
    static <T extends Activity> T open(Class<T> activity) throws InterruptedException {
        return Robolectric.buildActivity(activity, started(activity)).setup().get();
    }

    static Intent started(Class<?> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the app starts an activity, and gives its intent. */
    static Intent started() throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits until the list shows the given number of rows. */
    static void waitForRows(Activity activity, int id, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    /** A row of a list, laid out as on a phone's screen. */
    static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
