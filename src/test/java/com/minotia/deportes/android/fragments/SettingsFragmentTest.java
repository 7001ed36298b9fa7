/*
 * Tests the settings screen reached through the side menu's Ajustes entry: the about row, the
 * e-mail intent from the contact row, and Facebook sign-in and sign-out. Robolectric's shadow
 * captures started activities instead of running them. Each step therefore takes the next started
 * intent, checks its target and, where the flow goes on, builds that activity from the intent
 * itself. Both tests begin in openSettings, which waits for the Facebook row's signed-out label
 * before anything is clicked.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.calletro.activities.APFacebookAuthoriziation;
import com.calletro.util.FacebookUtil;
import com.facebook.AccessToken;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The settings screen's about text, contact e-mail and Facebook sign-in and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void stopServers() {
        // Undoes the overrideExecutor call made in signedInTheRowSignsOut, so that AsyncTasks in
        // later tests run again.
        ShadowPausedAsyncTask.reset();
        standIn.stop();
    }

    @Test
    public void aboutContactUsAndFacebookSignInAsked() throws Exception {
        Activity home = openSettings();
        View root = home.getWindow().getDecorView();

        root.findViewById(R.id.rlSettingsAbout).performClick();
        assertEquals(Arrays.asList("Deportes: noticias, videos, resultados y transmisiones en vivo."),
                Views.texts(root, R.id.tvSettingsAbout));
        assertEquals(Arrays.asList("1.0"), Views.texts(root, R.id.tvSettingsAboutVersionN));

        root.findViewById(R.id.rl_contack_us_label_container).performClick();
        // The contact row must start an ACTION_SEND intent of type message/rfc822 with one
        // recipient; its body must include a Purchases: line, and the assertion message prints the
        // body when it does not.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList("soporte@deportes.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("Purchases:"));

        // the sign-in screen opens the Facebook SDK's own log-in
        root.findViewById(R.id.rl_facebook_label_container).performClick();
        Intent signIn = shadowOf(home).getNextStartedActivity();
        assertEquals(APFacebookAuthoriziation.class.getName(), signIn.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, and with no token in its
        // intent the authorization screen starts the SDK's LoginActivity for a result.
        Activity auth = Robolectric.buildActivity(APFacebookAuthoriziation.class, signIn).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(auth).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void signedInTheRowSignsOut() throws Exception {
        Activity home = openSettings();
        View root = home.getWindow().getDecorView();
        // the signed-in row asks Graph (graph.facebook.com) who is signed in: that stays off this machine
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
            }
        });

        // the sign-in service's answer: a token, with which the sign-in screen opens the session
        root.findViewById(R.id.rl_facebook_label_container).performClick();
        // A token built from a fixed string, with null dates and source and an empty permission
        // list, goes under ACCESS_TOKEN_KEY, so when the activity is built it opens the session
        // and finishes at once.
        Intent signIn = shadowOf(home).getNextStartedActivity().putExtra(APFacebookAuthoriziation.ACCESS_TOKEN_KEY,
                AccessToken.createFromExistingAccessToken("token-de-prueba", null, null, null, new ArrayList<String>()));
        Activity auth = Robolectric.buildActivity(APFacebookAuthoriziation.class, signIn).setup().get();
        assertTrue(auth.isFinishing());
        // The label is read from the home screen's view tree, so this shows that the settings row
        // picked up the sign-in done in the other activity.
        assertEquals(Arrays.asList("Cerrar sesión de Facebook"), Views.texts(root, R.id.tv_facebook_label));

        // A second click on the same row while signed in signs out: the label reverts, no stored
        // token is left, and the active session is no longer open.
        root.findViewById(R.id.rl_facebook_label_container).performClick();
        assertEquals(Arrays.asList("Iniciar sesión con Facebook"), Views.texts(root, R.id.tv_facebook_label));
        assertNull(FacebookUtil.getFBAuthToken(home));
        assertFalse(Session.getActiveSession().isOpened());
    }

    /**
     * The wait checks only for the signed-out label, so both tests depend on starting signed out.
     */
    private static Activity openSettings() throws Exception {
        Activity home = HomeMenu.open();
        HomeMenu.tap(home, "Ajustes");
        HomeMenu.awaitText(home.getWindow().getDecorView(), R.id.tv_facebook_label, "Iniciar sesión con Facebook");
        return home;
    }
}
