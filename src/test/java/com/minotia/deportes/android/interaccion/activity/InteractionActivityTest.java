/*
 * Plays each legacy interaction game through its real screens under Robolectric, against a StandIn
 * server started before and stopped after each test. Every test builds InteractionActivity, waits
 * for the server's events, and clicks an event row and then a game row. It then builds the game's
 * activity from the intent Robolectric recorded. Dialogs are found through ShadowAlertDialog by
 * their message and confirmed with their positive button. A game opened a second time in the same
 * test reads back what the server kept from the first visit; that is how votes, picks and rounds
 * are checked.
 */
package com.minotia.deportes.android.interaccion.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Legacy interaction games: the events and their games (poll, comments, picks, trivia, thermometer, player of the match, box cards), on the stand-in. */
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
        // Sending before choosing must first raise the no-option alert; the vote that follows then
        // goes through.
        poll.findViewById(R.id.btnSendVote).performClick();
        awaitAlert(poll.getString(R.string.msg_dialog_interaction_poll_no_option_selected));
        vote(poll, 1);

        // the poll opened again reads results with the vote the server counted; a vote shows them
        PollActivity again = openThePoll();
        vote(again, 0);

        // The reopened poll read its results when it opened, when only the first vote, for option
        // 1, was there. One vote of one gives 100.00% and the others 0.00%, to two decimals.
        Await.untilTexts(again, R.id.lblVoteCount, Arrays.asList("0", "1", "0"));
        assertEquals(Arrays.asList("0.00%", "100.00%", "0.00%"), Views.texts(again.getWindow().getDecorView(), R.id.lblPercent));
    }

    /** Chooses the option at that position, sends the vote and accepts the thanks. */
    private static void vote(PollActivity poll, int option) throws Exception {
        // Option rows exist only after the poll loads, so the click waits for all three.
        Await.untilTexts(poll, R.id.lblOptionText, Arrays.asList("América", "Chivas", "Empate"));
        ListView options = (ListView) poll.findViewById(R.id.listViewOptions);
        // performItemClick takes the row view, its position and its id; the position is passed as
        // the id too.
        options.performItemClick(options.getChildAt(option), option, option);
        poll.findViewById(R.id.btnSendVote).performClick();
        // accept waits for the thanks alert and presses its positive button, so the alert is
        // closed before the next step.
        accept(poll.getString(R.string.msg_dialog_interaction_vote_success));
    }

    @Test
    public void anEventWithSeveralGamesListsThemAndItsCommentsGameTakesComments() throws Exception {
        // Event row 1 lists Encuesta, Comentarios and Quiniela; position 1 is the comments game.
        final CommentActivity comments = openTheGame(1, 1, CommentActivity.class);
        Await.until("the comments", new Await.Condition() {
            @Override
            public boolean holds() {
                // The empty label shows once the comments have loaded and there are none.
                return comments.findViewById(R.id.lblEmptyList).isShown();
            }
        });

        comments.findViewById(R.id.lyoAddYourComment).performClick();
        ((TextView) comments.findViewById(R.id.etNombre)).setText("Luis");
        ((TextView) comments.findViewById(R.id.etComentario)).setText("¡Vamos Pumas!");
        comments.findViewById(R.id.btnPublicar).performClick();
        awaitAlert(comments.getString(R.string.msg_comment_sent_success));
        // Refreshing reloads the list, which should now hold the comment just sent.
        comments.findViewById(R.id.imgRefresh).performClick();

        Await.untilTexts(comments, R.id.lblCommentText, Arrays.asList("¡Vamos Pumas!"));
    }

    @Test
    public void aSavedPicksSelectionIsThereWhenThePicksOpenAgainTillAnotherIsSaved() throws Exception {
        PicksActivity picks = openThePicks();
        // Row 0's visitor toggle picks the visitor for the first match; the second match is left
        // alone.
        picks.findViewById(R.id.tglVisit).performClick();
        save(picks);

        PicksActivity again = openThePicks();
        ListView matches = (ListView) again.findViewById(R.id.listViewPicks);
        // Picks are read from each toggle's background: btn_gold_sel marks the chosen result,
        // btn_gold an unchosen one.
        assertEquals(R.drawable.btn_gold_sel, background(matches.getChildAt(0), R.id.tglVisit));
        assertEquals(R.drawable.btn_gold, background(matches.getChildAt(0), R.id.tglDraw));
        // a match left alone counts as a draw
        assertEquals(R.drawable.btn_gold_sel, background(matches.getChildAt(1), R.id.tglDraw));

        // a second, different selection takes the first one's place
        matches.getChildAt(0).findViewById(R.id.tglDraw).performClick();
        // Row 1 moves from the draw it counted as to the home team.
        matches.getChildAt(1).findViewById(R.id.tglLocal).performClick();
        save(again);
        matches = (ListView) openThePicks().findViewById(R.id.listViewPicks);
        assertEquals(R.drawable.btn_gold, background(matches.getChildAt(0), R.id.tglVisit));
        assertEquals(R.drawable.btn_gold_sel, background(matches.getChildAt(0), R.id.tglDraw));
        assertEquals(R.drawable.btn_gold_sel, background(matches.getChildAt(1), R.id.tglLocal));
    }

    private static PicksActivity openThePicks() throws Exception {
        PicksActivity picks = openTheGame(1, 2, PicksActivity.class);
        Await.untilTexts(picks, R.id.lblMatchName, Arrays.asList("Pumas vs América", "Chivas vs Cruz Azul"));
        return picks;
    }

    private static void save(PicksActivity picks) throws Exception {
        // Saving asks for confirmation first; the success alert appears only after that is
        // accepted.
        picks.findViewById(R.id.btnSave).performClick();
        accept(picks.getString(R.string.msg_interaction_picks_confirm_save));
        awaitAlert(picks.getString(R.string.msg_interaction_picks_save_succeed));
    }

    @Test
    public void aTriviaAnswerPickedInTimeCountsInItsResults() throws Exception {
        // Event row 3 is the Toluca event, whose games are Trivia, Termómetro, Jugador del partido
        // and Tarjetas de box; position 0 is the trivia.
        TriviaActivity trivia = openTheGame(3, 0, TriviaActivity.class);
        Await.untilTexts(trivia, R.id.lblTriviaTitle, Arrays.asList("Trivia del Toluca"));
        trivia.findViewById(R.id.btnBegin).performClick();
        answer(trivia, "¿De qué color es su uniforme?", Arrays.asList("Rojo", "Verde"), 0);
        // Option 0 both times picks Rojo and then Azteca; the results below count only one of them
        // as a hit.
        answer(trivia, "¿Cómo se llama su estadio?", Arrays.asList("Azteca", "Nemesio Díez"), 0);
        // one hit of two questions; the second question's row tells the option picked
        Await.untilTexts(trivia, R.id.lblRating, Arrays.asList("50.0%"));
        // One hit of two questions gives 1 / 2 = 50.0%, shown to one decimal, while the hits label
        // shows 1.
        assertEquals(Arrays.asList("1"), Views.texts(trivia.getWindow().getDecorView(), R.id.lblHits));
        ListView results = (ListView) trivia.findViewById(R.id.listViewResults);
        // The adapter builds row 1's view directly, whether or not the list has laid it out.
        View second = results.getAdapter().getView(1, null, results);
        assertEquals("Azteca", ((TextView) second.findViewById(R.id.lblSelectedOption)).getText().toString());
    }

    /** Waits for the question and its options, picks the option at that position and goes on. */
    private static void answer(TriviaActivity trivia, String question, List<String> options, int option)
            throws Exception {
        Await.untilTexts(trivia, R.id.lblQuestion, Arrays.asList(question));
        Await.untilTexts(trivia, R.id.lblOptionText, options);
        ListView list = (ListView) trivia.findViewById(R.id.listViewOptions);
        list.performItemClick(list.getChildAt(option), option, option);
        // Next moves on with the option just chosen; after the second question it leads to the
        // results.
        trivia.findViewById(R.id.btnNext).performClick();
    }

    @Test
    public void aThermometerVoteShowsTheVotesAndTheAverageTemperature() throws Exception {
        ThermometerActivity thermometer = openTheGame(3, 1, ThermometerActivity.class);
        // five degrees, the middle one at first
        Await.untilTexts(thermometer, R.id.lblSelectedTemperature, Arrays.asList("3"));
        ((SeekBar) thermometer.findViewById(R.id.seekBarThermo)).setProgress(5);
        // The bar now stands at 5, the top degree; sending brings only the thanks alert, with no
        // confirmation.
        thermometer.findViewById(R.id.btnSend).performClick();
        accept(thermometer.getString(R.string.msg_dialog_interaction_vote_success));

        // The totals come back with 10 votes averaging 3.6 degrees.
        Await.untilTexts(thermometer, R.id.lblTotalVotes, Arrays.asList("10"));
        assertEquals(Arrays.asList("3.6"), Views.texts(thermometer.getWindow().getDecorView(), R.id.lblAvgTemperature));
        // the mercury stands at 3.6 of the 5 degrees of its 200dp tube
        float tube = 200 * thermometer.getResources().getDisplayMetrics().density;
        // The mercury's height is 3.6 / 5 of the tube in pixels: at a density of 1, 200 * 3.6 / 5
        // = 144.
        assertEquals(Math.round(tube * 3.6 / 5), thermometer.findViewById(R.id.lyoThermoMercury).getLayoutParams().height);
    }

    @Test
    public void aVoteForThePlayerOfTheMatchShowsTheThreeMostVoted() throws Exception {
        GamePlayerActivity game = openTheGame(3, 2, GamePlayerActivity.class);
        // The teams load behind a progress dialog; the team button is clicked only after that
        // dialog has closed.
        awaitNoProgress();
        game.findViewById(R.id.btnVisit).performClick();
        Await.untilTexts(game, R.id.lblName, Arrays.asList("Juan Ramos", "Pedro Díaz"));
        ListView players = (ListView) game.findViewById(R.id.listViewPlayers);
        players.performItemClick(players.getChildAt(1), 1, 1);
        // The confirmation names the picked player with his position and number.
        accept("¿Confirmas tu voto por Pedro Díaz (Portero, número 1)?");
        accept(game.getString(R.string.msg_dialog_interaction_vote_success));

        // After the vote the list shows the three most voted in falling order: 40.00%, 30.00%,
        // 20.00%.
        Await.untilTexts(game, R.id.lblName, Arrays.asList("Mario Torres", "Juan Ramos", "Pedro Díaz"));
        assertEquals(Arrays.asList("40.00%", "30.00%", "20.00%"), Views.texts(game.getWindow().getDecorView(), R.id.lblPercent));
    }

    @Test
    public void aBoxCardsVoteForTheRoundIsKeptAndCountedWhenTheCardsOpenAgain() throws Exception {
        BoxCardsActivity cards = openTheGame(3, 3, BoxCardsActivity.class);
        // round 1 is scored; round 2, the current one, takes a vote
        Await.untilTexts(cards, R.id.lblRoundNumber, Arrays.asList("1", "2"));
        // Only round 1 has a score: 75.00% for the home side.
        assertEquals(Arrays.asList("75.00%"), Views.texts(cards.getWindow().getDecorView(), R.id.lblHomePercent));
        // the fight's feed writes the tournament over two lines; its words stay apart
        assertEquals(Arrays.asList("Título\nLigero"), Views.texts(cards.getWindow().getDecorView(), R.id.lblTournamentTitle));
        // The local button votes for the home fighter in the current round.
        cards.findViewById(R.id.btnLocalVote).performClick();
        accept("¿Confirmas tu voto por Raúl Soto?");
        accept(cards.getString(R.string.msg_dialog_interaction_vote_success));
        // Waiting out the progress dialog lets the vote reach the server before the cards open
        // again.
        awaitNoProgress();

        BoxCardsActivity again = openTheGame(3, 3, BoxCardsActivity.class);
        // Round 2 now shows 100.00% for the home side, the side just voted for.
        Await.untilTexts(again, R.id.lblHomePercent, Arrays.asList("75.00%", "100.00%"));
    }

    @Test
    public void theStoredAdvertisementIsShownInTheSecondEventsRow() throws Exception {
        ListView events = (ListView) openTheEvents().findViewById(R.id.listViewEvents);
        // Row 1 holds the ad view, whose link is kept as the view's tag.
        View publicity = events.getChildAt(1).findViewById(R.id.webImgPublicity);
        assertEquals(View.VISIBLE, publicity.getVisibility());
        assertEquals(standIn.baseUrl() + "enlaces/television.html", publicity.getTag());
    }

    private static int background(View row, int id) {
        // getCreatedFromResId gives the drawable resource a background was made from, so
        // backgrounds are compared by resource id.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Opens the finished event in that row, whose games are listed, and the game at that position. */
    private static <T extends BaseInteractionTypeActivity> T openTheGame(int event, int game, Class<T> type)
            throws Exception {
        InteractionActivity interaction = openTheEvents();
        ListView events = (ListView) interaction.findViewById(R.id.listViewEvents);
        events.performItemClick(events.getChildAt(event), event, event);
        // Event row 1 lists three games, and any other row lists the Toluca event's four; waiting
        // for them makes sure the game rows exist before the click.
        Await.untilTexts(interaction, R.id.lblInteracName, event == 1 ? Arrays.asList("Encuesta", "Comentarios", "Quiniela")
                : Arrays.asList("Trivia", "Termómetro", "Jugador del partido", "Tarjetas de box"));
        ListView games = (ListView) interaction.findViewById(R.id.listViewInteractions);
        games.performItemClick(games.getChildAt(game), game, game);
        // Robolectric only records the started intent; building the activity from it delivers that
        // intent's extras.
        Intent next = shadowOf(interaction).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static InteractionActivity openTheEvents() throws Exception {
        // Each call builds a new activity, so nothing carries over from an earlier opening except
        // what the server kept.
        InteractionActivity interaction = Robolectric.buildActivity(InteractionActivity.class).setup().get();
        // live events first, then the finished ones; the third row is the ad's
        Await.untilTexts(interaction, R.id.lblTitle, Arrays.asList("América vs Chivas", "Cruz Azul vs Pumas", "", "Toluca vs Santos"));
        return interaction;
    }

    private static PollActivity openThePoll() throws Exception {
        InteractionActivity interaction = openTheEvents();
        ListView events = (ListView) interaction.findViewById(R.id.listViewEvents);
        // Row 0's event opens its poll directly, with no list of games.
        events.performItemClick(events.getChildAt(0), 0, 0);
        Intent next = shadowOf(interaction).getNextStartedActivity();
        assertEquals(PollActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PollActivity.class, next).setup().get();
    }

    private static void accept(String message) throws Exception {
        awaitAlert(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the screen's progress dialog is gone. */
    private static void awaitNoProgress() throws Exception {
        Await.until("the end of the progress", new Await.Condition() {
            @Override
            public boolean holds() {
                // Looks at the latest dialog created; the wait ends once it is no longer showing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private static AlertDialog awaitAlert(final String message) throws Exception {
        Await.until(message, new Await.Condition() {
            @Override
            public boolean holds() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                // Matching the message keeps another alert, such as an earlier one still showing,
                // from ending the wait.
                return alert != null && alert.isShowing() && message.equals(shadowOf(alert).getMessage().toString());
            }
        });
        // This is the alert the wait matched, as long as no other alert opens in between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
