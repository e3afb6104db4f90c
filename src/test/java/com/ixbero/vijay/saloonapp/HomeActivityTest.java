package com.ixbero.vijay.saloonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.widget.ImageView;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The salons of the user's town, their search, and the home screen's menu. */
public class HomeActivityTest extends AppTestSupport {
    private HomeActivity home(String phone, String town, int rows) throws InterruptedException {
        loggedIn(phone, 0, town);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForRows(home, R.id.recycler_view, rows);
        return home;
    }

    private AlertDialog dialog(String title) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && title.equals(shadowOf((AlertDialog) d).getTitle().toString())) found[0] = (AlertDialog) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void listsTheSalonsOfTheUsersTown() throws Exception {
        HomeActivity home = home(CUSTOMER, "hindupur", 2);
        assertEquals("Style Point", text(row(home, R.id.recycler_view, 0), R.id.info_title));
        assertEquals("Lakshmi Devi", text(row(home, R.id.recycler_view, 0), R.id.details));
        assertEquals("Classic Cuts", text(row(home, R.id.recycler_view, 1), R.id.info_title));
        ImageView image = row(home, R.id.recycler_view, 1).findViewById(R.id.image_info);
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void anOwnerSeesHisOwnSalons() throws Exception {
        HomeActivity home = home(OWNER, "hindupur", 1);
        assertEquals("Style Point", text(row(home, R.id.recycler_view, 0), R.id.info_title));
    }

    @Test
    public void aTownWithoutSalonsLogsOut() throws Exception {
        loggedIn(CUSTOMER, 0, "banglore");
        Robolectric.buildActivity(HomeActivity.class).setup();
        dialog("Alert").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        started(MainActivity.class);
        assertFalse(new SharedPreferenceConfig(app).readLoginStatus());
        assertFalse(prefs().contains("PHNO"));
    }

    @Test
    public void searchesByAddressElseByName() throws Exception {
        HomeActivity home = home(CUSTOMER, "hindupur", 2);
        SearchView search = (SearchView) MenuItemCompat.getActionView(shadowOf(home).getOptionsMenu().findItem(R.id.app_bar_search));
        search.setQuery("Court", false);
        waitForRows(home, R.id.recycler_view, 1);
        assertEquals("Classic Cuts", text(row(home, R.id.recycler_view, 0), R.id.info_title));
        search.setQuery("point", false);
        waitForRows(home, R.id.recycler_view, 1);
        assertEquals("Style Point", text(row(home, R.id.recycler_view, 0), R.id.info_title));
    }

    @Test
    public void searchesWhenTheListCouldNotLoad() throws Exception {
        offline();
        loggedIn(CUSTOMER, 0, "hindupur");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForTheDialogToGo();
        ((SearchView) MenuItemCompat.getActionView(shadowOf(home).getOptionsMenu().findItem(R.id.app_bar_search))).setQuery("point", false);
    }

    @Test
    public void sharesTheStoreLink() throws Exception {
        HomeActivity home = home(CUSTOMER, "hindupur", 2);
        shadowOf(home).clickMenuItem(R.id.share);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://play.google.com/store/apps/details?id="));
    }

    @Test
    public void showsTheUsersDetails() throws Exception {
        HomeActivity home = home(CUSTOMER, "hindupur", 2);
        shadowOf(home).clickMenuItem(R.id.person);
        UserDetails details = open(UserDetails.class);
        assertEquals("User " + CUSTOMER, text(details, R.id.username));
        assertEquals(CUSTOMER, text(details, R.id.userphno));
        assertEquals("male", text(details, R.id.usergender));
        assertEquals("hindupur", text(details, R.id.userlocation));
    }

    @Test
    public void offersANewerVersionOnTheStore() throws Exception {
        home(CUSTOMER, "hindupur", 2);
        dialog("Update available").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("http://play.google.com/store/apps/details?id="));
    }
}
