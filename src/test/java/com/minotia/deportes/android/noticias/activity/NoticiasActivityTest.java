/*
 * Walks the news screens against StandIn feeds: NoticiasActivity's list by sport, a tap into
 * NoticiasDetalleActivity, and its share menu and CommentDialog. Each wait goes through Await with
 * a condition read off the view tree or the latest dialogs, because the screens fill in only after
 * background loads reach the main looper. openNews carries control from the list to the detail by
 * building the detail from the intent the tap started. option finds a sport button by its label
 * and insists on exactly one match.
 */
package com.minotia.deportes.android.noticias.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.common.widgets.CommentDialog;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Legacy news: news by sport, the article detail, its comments and sharing, on the stand-in's feeds. */
@RunWith(RobolectricTestRunner.class)
public class NoticiasActivityTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void theChosenSportsNewsOpenInTheDetailWhichSharesByMail() throws Exception {
        NoticiasActivity noticias = Robolectric.buildActivity(NoticiasActivity.class).setup().get();
        // The list first shows the default news, and its lead title is waited for before any tap.
        awaitTitle(noticias, "América y Chivas empatan en el clásico");

        option(noticias, "Fútbol").performClick();
        awaitTitle(noticias, "Definidos los cruces de la liguilla");
        // Position 1 is the second row; in the Fútbol list that is the transfer story whose title
        // and body are checked below.
        NoticiasDetalleActivity detalle = openNews(noticias, 1);

        assertEquals("Nuevo delantero para el campeón", text(detalle, R.id.lblTitulo));
        assertEquals("Firmó por tres temporadas.", text(detalle, R.id.lblContenido).trim());
        detalle.findViewById(R.id.imgCompartir).performClick();
        // Item 2 of the share dialog sends by mail. The app wraps the send intent in a chooser, so
        // the mail intent is read from the chooser's EXTRA_INTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent chooser = shadowOf(detalle).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Nuevo delantero para el campeón", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body must hold the article's link path; when it does not, the failure message shows
        // the whole text.
        assertTrue(String.valueOf(mail.getCharSequenceExtra(Intent.EXTRA_TEXT)),
                String.valueOf(mail.getCharSequenceExtra(Intent.EXTRA_TEXT)).contains("articulos/futbol-fichaje.html"));
    }

    @Test
    public void aCommentSentFromTheDetailIsReadBackInItsList() throws Exception {
        NoticiasActivity noticias = Robolectric.buildActivity(NoticiasActivity.class).setup().get();
        awaitTitle(noticias, "América y Chivas empatan en el clásico");
        // This time the detail is opened from the default list at position 1, without choosing a
        // sport.
        NoticiasDetalleActivity detalle = openNews(noticias, 1);
        detalle.findViewById(R.id.imgComentar).performClick();
        final Dialog comments = commentDialog();
        // The visible empty-list label shows that the comment load has finished, so anything
        // listed later was sent by this test.
        Await.until("no comments yet", new Await.Condition() {
            @Override
            public boolean holds() {
                return comments.findViewById(R.id.lblEmptyList).getVisibility() == View.VISIBLE;
            }
        });

        // The form is opened first, then both fields are filled and published.
        comments.findViewById(R.id.lyoAddYourComment).performClick();
        ((TextView) comments.findViewById(R.id.etNombre)).setText("Ana");
        ((TextView) comments.findViewById(R.id.etComentario)).setText("Gran torneo");
        comments.findViewById(R.id.btnPublicar).performClick();
        // Only after the success alert is the list refreshed, so the read-back can see the sent
        // comment.
        awaitAlert(detalle.getString(R.string.msg_comment_sent_success));
        comments.findViewById(R.id.imgRefresh).performClick();

        Await.until("the sent comment", new Await.Condition() {
            @Override
            public boolean holds() {
                return Views.texts(comments.getWindow().getDecorView(), R.id.lblCommentText).contains("Gran torneo");
            }
        });
        // The count label reads "1", the one comment just sent.
        assertEquals("1", text(comments.getWindow().getDecorView(), R.id.lblCommentCount));
        // the form closes only after a sent comment; an empty one is not sent
        assertEquals(View.GONE, comments.findViewById(R.id.lyoCommentForm).getVisibility());
        // This second publish fails validation, which shows up as an error set on etNombre.
        comments.findViewById(R.id.btnPublicar).performClick();
        assertTrue(((TextView) comments.findViewById(R.id.etNombre)).getError() != null);
    }

    @Test
    public void aSportWithoutNewsFeedShowsTheDataAccessError() throws Exception {
        NoticiasActivity noticias = Robolectric.buildActivity(NoticiasActivity.class).setup().get();
        awaitTitle(noticias, "América y Chivas empatan en el clásico");

        option(noticias, "Béisbol").performClick();

        // Béisbol has no news feed, so its load fails and the alert carries the data access error
        // message.
        awaitAlert(noticias.getString(R.string.lbl_dialog_data_access_error));
        // The list that held the default news now has no rows, so the failed load empties it
        // rather than keeping the earlier items.
        assertEquals(0, ((ListView) noticias.findViewById(R.id.listNoticias)).getAdapter().getCount());
    }

    private static void awaitTitle(final Activity noticias, final String title) throws Exception {
        Await.until(title, new Await.Condition() {
            @Override
            public boolean holds() {
                return Views.texts(noticias.getWindow().getDecorView(), R.id.lblNewTitle).contains(title);
            }
        });
    }

    /**
     * The latest alert may be null before any alert has opened, or may be an older one; the
     * condition holds only when it is showing and its message matches exactly.
     */
    private static void awaitAlert(final String message) throws Exception {
        Await.until(message, new Await.Condition() {
            @Override
            public boolean holds() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                return alert != null && alert.isShowing() && message.equals(shadowOf(alert).getMessage().toString());
            }
        });
    }

    /**
     * Searches every shown dialog, because the comment dialog need not be the latest one; fails
     * with an AssertionError when none is a CommentDialog.
     */
    private static Dialog commentDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommentDialog) {
                return dialog;
            }
        }
        throw new AssertionError("no comment dialog");
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches text case-insensitively and by containment, so requiring
     * exactly one match stops a label from also hitting another option.
     */
    private static View option(Activity noticias, String label) {
        ArrayList<View> views = new ArrayList<View>();
        noticias.findViewById(R.id.lyoMenuOptions).findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, views.size());
        return views.get(0);
    }

    /** Taps the news at that position and opens the detail screen it starts. */
    private static NoticiasDetalleActivity openNews(NoticiasActivity noticias, int position) {
        ListView list = (ListView) noticias.findViewById(R.id.listNoticias);
        // getChildAt counts from the first visible row, so the position must be on screen; the row
        // id passed is the position itself.
        list.performItemClick(list.getChildAt(position), position, position);
        Intent next = shadowOf(noticias).getNextStartedActivity();
        assertEquals(NoticiasDetalleActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NoticiasDetalleActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Casts the found view to TextView, so the id must belong to a TextView present under this
     * root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
