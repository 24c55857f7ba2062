/*
 * Checks AntiAddictionAPI's login gate and its tracking of the top activity under Robolectric. The
 * first test sets the login, guest and blocked flags on the UserManager singleton. It then reads
 * checkLogin's return, getLoginState and which LoginCallback method was called. The second test
 * follows an activity through its lifecycle and reads getTopActivity.
 */
package com.telmeno.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionAPITest {

    /**
     * Callback names in order, so one list comparison checks which ones fired and how often.
     */
    private final List<String> results = new ArrayList<>();

    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onLoggedIn() {
            results.add("loggedIn");
        }

        @Override
        public void onLoginRequired() {
            results.add("loginRequired");
        }
    };

    @Test
    public void checkLoginPassesALoggedInUserAsksAGuestToLogInAndStopsABlockedUser() {
        IAntiAddiction api = AntiAddictionAPI.getInstance();
        api.init(RuntimeEnvironment.getApplication());

        // Logged in, not a guest, not blocked: passes with state 2 and onLoggedIn.
        setUser(true, false, false);
        assertTrue(api.checkLogin(callback));
        assertEquals(2, api.getLoginState());

        // A guest: rejected with state 1 and onLoginRequired.
        setUser(false, true, false);
        assertFalse(api.checkLogin(callback));
        assertEquals(1, api.getLoginState());

        // Logged in but blocked: rejected, and no callback is added, which the final list proves.
        setUser(true, false, true);
        assertFalse(api.checkLogin(callback));

        assertEquals(List.of("loggedIn", "loginRequired"), results);
    }

    @Test
    public void theTopActivityIsLetGoOnceItIsDestroyed() {
        IAntiAddiction api = AntiAddictionAPI.getInstance();
        api.init(RuntimeEnvironment.getApplication());

        // setup() runs create, start and resume, after which the api must report this activity.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertSame(page.get(), api.getTopActivity());

        // The reference must be dropped on destroy, after the normal pause and stop.
        page.pause().stop().destroy();
        assertNull(api.getTopActivity());
    }

    /**
     * All three flags are set every time, so no value carries over from the previous case.
     */
    private static void setUser(boolean login, boolean guest, boolean blocked) {
        UserManager.getInstance().setLogin(login);
        UserManager.getInstance().setGuest(guest);
        UserManager.getInstance().setBlocked(blocked);
    }
}
