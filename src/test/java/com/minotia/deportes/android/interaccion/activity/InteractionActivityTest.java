package com.minotia.deportes.android.interaccion.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 43 (legacy interaction games): the events and their games (poll votes and results, comments, picks), on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InteractionActivityTest {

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
    public void aVoteInTheEventsPollCountsInItsResults() throws Exception {
        PollActivity poll = openThePoll();
        poll.findViewById(R.id.btnSendVote).performClick();
        awaitAlert(poll.getString(R.string.msg_dialog_interaction_poll_no_option_selected));
        vote(poll, 1);

        // the poll opened again reads results with the vote the server counted; a vote shows them
        PollActivity again = openThePoll();
        vote(again, 0);

        Await.untilTexts(again, R.id.lblVoteCount, Arrays.asList("0", "1", "0"));
        assertEquals(Arrays.asList("0.00%", "100.00%", "0.00%"), Views.texts(again.getWindow().getDecorView(), R.id.lblPercent));
    }

    /** Chooses the option at that position, sends the vote and accepts the thanks. */
    private static void vote(PollActivity poll, int option) throws Exception {
        Await.untilTexts(poll, R.id.lblOptionText, Arrays.asList("América", "Chivas", "Empate"));
        ListView options = (ListView) poll.findViewById(R.id.listViewOptions);
        options.performItemClick(options.getChildAt(option), option, option);
        poll.findViewById(R.id.btnSendVote).performClick();
        awaitAlert(poll.getString(R.string.msg_dialog_interaction_vote_success))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anEventWithSeveralGamesListsThemAndItsCommentsGameTakesComments() throws Exception {
        final CommentActivity comments = openTheSecondEventsGame(1, CommentActivity.class);
        Await.until("the comments", new Await.Condition() {
            @Override
            public boolean holds() {
                return comments.findViewById(R.id.lblEmptyList).isShown();
            }
        });

        comments.findViewById(R.id.lyoAddYourComment).performClick();
        ((TextView) comments.findViewById(R.id.etNombre)).setText("Luis");
        ((TextView) comments.findViewById(R.id.etComentario)).setText("¡Vamos Pumas!");
        comments.findViewById(R.id.btnPublicar).performClick();
        awaitAlert(comments.getString(R.string.msg_comment_sent_success));
        comments.findViewById(R.id.imgRefresh).performClick();

        Await.untilTexts(comments, R.id.lblCommentText, Arrays.asList("¡Vamos Pumas!"));
    }

    @Test
    public void aSavedPicksSelectionIsThereWhenThePicksOpenAgain() throws Exception {
        PicksActivity picks = openTheSecondEventsGame(2, PicksActivity.class);
        Await.untilTexts(picks, R.id.lblMatchName, Arrays.asList("Pumas vs América", "Chivas vs Cruz Azul"));
        picks.findViewById(R.id.tglVisit).performClick();
        picks.findViewById(R.id.btnSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAlert(picks.getString(R.string.msg_interaction_picks_save_succeed));

        PicksActivity again = openTheSecondEventsGame(2, PicksActivity.class);
        Await.untilTexts(again, R.id.lblMatchName, Arrays.asList("Pumas vs América", "Chivas vs Cruz Azul"));

        ListView matches = (ListView) again.findViewById(R.id.listViewPicks);
        assertEquals(R.drawable.btn_gold_sel, background(matches.getChildAt(0), R.id.tglVisit));
        assertEquals(R.drawable.btn_gold, background(matches.getChildAt(0), R.id.tglDraw));
        // a match left alone counts as a draw
        assertEquals(R.drawable.btn_gold_sel, background(matches.getChildAt(1), R.id.tglDraw));
    }

    private static int background(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Opens the finished event, whose games are listed, and the game at that position. */
    private static <T extends BaseInteractionTypeActivity> T openTheSecondEventsGame(int game, Class<T> type)
            throws Exception {
        InteractionActivity interaction = openTheEvents();
        ListView events = (ListView) interaction.findViewById(R.id.listViewEvents);
        events.performItemClick(events.getChildAt(1), 1, 1);
        Await.untilTexts(interaction, R.id.lblInteracName, Arrays.asList("Encuesta", "Comentarios", "Quiniela"));
        ListView games = (ListView) interaction.findViewById(R.id.listViewInteractions);
        games.performItemClick(games.getChildAt(game), game, game);
        Intent next = shadowOf(interaction).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static InteractionActivity openTheEvents() throws Exception {
        InteractionActivity interaction = Robolectric.buildActivity(InteractionActivity.class).setup().get();
        // live events first, then the finished ones
        Await.untilTexts(interaction, R.id.lblTitle, Arrays.asList("América vs Chivas", "Cruz Azul vs Pumas"));
        return interaction;
    }

    private static PollActivity openThePoll() throws Exception {
        InteractionActivity interaction = openTheEvents();
        ListView events = (ListView) interaction.findViewById(R.id.listViewEvents);
        events.performItemClick(events.getChildAt(0), 0, 0);
        Intent next = shadowOf(interaction).getNextStartedActivity();
        assertEquals(PollActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PollActivity.class, next).setup().get();
    }

    private static AlertDialog awaitAlert(final String message) throws Exception {
        Await.until(message, new Await.Condition() {
            @Override
            public boolean holds() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                return alert != null && alert.isShowing() && message.equals(shadowOf(alert).getMessage().toString());
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
