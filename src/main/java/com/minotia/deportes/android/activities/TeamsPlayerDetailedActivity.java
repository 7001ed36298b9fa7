/*
 * Shows one player's details taken from the launching Intent: a "team_name" string and a
 * parcelable "player_entity". onCreate trims the team name, then replaceZeroFieldsByEmpty rewrites
 * the entity in place (birthday becomes an age in years, a "0" weight and a "0.00" height become
 * ""). isDetailedInfoExist then picks the path: setPlayerData fills the detail and bio sections,
 * or the scroll container is hidden and a "no info" panel is shown. Both paths call
 * showHeaderFromWC, which swaps in a world cup header when the intent asks for it. The player
 * photo starts as a placeholder drawable and is replaced when the async ImageLoader finishes.
 */
package com.minotia.deportes.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.TeamPlayerEntity;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class TeamsPlayerDetailedActivity extends DeportesActivity{

	/**
	 * Height text treated as no value; replaceZeroFieldsByEmpty compares it case-insensitively and
	 * blanks the field.
	 */
	private static final String EMPTY_HEIGHT = "0.00";
	private static final String EMPTY_WEIGHT = "0";

	private ScrollView mainContainer;

	/**
	 * Kept as a field so showHeaderFromWC can read the "from_world_cup" extra later; it must be
	 * set before either branch of onCreate calls that method.
	 */
	private Intent mCurrentIntent;

	private String mTeamName;

	private ImageView mPlayerImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teams_player_detailed_activity);
		final float mSizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(TeamsPlayerDetailedActivity.this,
				480);
		mainContainer = (ScrollView) findViewById(R.id.llPlayerInfoContainer);
		//Set main container and all its views width to match standard width
		APUIUtils.adjustLayoutWidthSize(mainContainer, mSizeFactor);

		mCurrentIntent = getIntent();

		if (mCurrentIntent.hasExtra("team_name")) {
			mTeamName = mCurrentIntent.getStringExtra("team_name");
			// Keeps only the text before the first comma, e.g. "Team A, Group B" becomes "Team A";
			// a name with no comma is kept whole.
			mTeamName = mTeamName.split(",")[0];
		}

		if (mCurrentIntent.hasExtra("player_entity")) {

			TeamPlayerEntity currentPlayerData =
					(TeamPlayerEntity)mCurrentIntent.getParcelableExtra("player_entity");

			//Set player name on header of screen
			String playerName = "";

			if (!TextUtils.isEmpty(currentPlayerData.getPlayerName())) {
				playerName = currentPlayerData.getPlayerName();
			}

			// Must run before isDetailedInfoExist, so that a "0" weight or "0.00" height counts as
			// empty and the birthday field already holds the age; a birthday that fails to parse
			// becomes "" and counts as empty too.
			replaceZeroFieldsByEmpty(currentPlayerData);

			if (isDetailedInfoExist(currentPlayerData)) {
				TrebuchetTextView playerNameTextView =
						(TrebuchetTextView)findViewById(R.id.playerNameHeader).findViewById(R.id.tvTableHeader);
				playerNameTextView.setText(playerName);
				
				//Set player data on player detailed information section
				setPlayerData((TeamPlayerEntity)mCurrentIntent.getParcelableExtra("player_entity"));
				
				//Set player info header, and bio header
				TrebuchetTextView playerInfoHeader =
						(TrebuchetTextView)findViewById(R.id.playerInfoHeader).findViewById(R.id.tvTableHeader);
				playerInfoHeader.setText(R.string.player_detailed_info);

				TrebuchetTextView playerBioTextView =
						(TrebuchetTextView)findViewById(R.id.playerBioHeader).findViewById(R.id.tvTableHeader);
				playerBioTextView.setText(R.string.player_detailed_bio);
			} else {
				TrebuchetTextView playerNameTextView =
						(TrebuchetTextView)findViewById(R.id.playerNoNameHeader).findViewById(R.id.tvTableHeader);
				playerNameTextView.setText(playerName);
				//Hide main player info container
				mainContainer.setVisibility(View.GONE);
				
				LinearLayout noInfoContainer = (LinearLayout)findViewById(R.id.llPlayerNoInfoContainer);
				noInfoContainer.setVisibility(View.VISIBLE);
				APUIUtils.adjustLayoutWidthSize(noInfoContainer, mSizeFactor);
				
				// Moves the no-info panel down by the world cup container offset and adds a bottom
				// margin read from a dimension resource; the params are set again so the new
				// margins take effect.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noInfoContainer.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.wc_agenda_container_offset), 0,
							getResources().getDimensionPixelSize(R.dimen.wc_agenda_tab_stripe_text_size));
					noInfoContainer.setLayoutParams(layoutParams);
				}
				
				final TrebuchetTextView playerNoInfoText = (TrebuchetTextView)findViewById(R.id.tvPlayerNoInfo);
				playerNoInfoText.setText(getResources().getString(R.string.player_no_detailed_info) + " " + playerName);

				//show world cup header if exist
				showHeaderFromWC();
			}
		}

		// The banner is set on every path, even when no player extra was passed.
		setBanner(getIntent().getStringExtra("banner"));

	}

	/**
	 * Fills each labelled row from the entity, which has already been normalised by
	 * replaceZeroFieldsByEmpty. The weight, height and nationality value views are only written
	 * when their data is non-empty, so an empty field leaves the layout's own text in place. The
	 * position fills both the position row and the role row.
	 */
	private void setPlayerData(TeamPlayerEntity teamPlayerEntity) {

		//show world cup header if exist
		showHeaderFromWC();

		//Team name
		final TrebuchetTextView playerTeamTextView = (TrebuchetTextView)findViewById(R.id.tvPlayerTeam);
		playerTeamTextView.setText(mTeamName != null ? mTeamName : "");

		//Position
		final TrebuchetTextView positionTextView = (TrebuchetTextView)findViewById(R.id.tvPlayerPosition);
		positionTextView.setText(teamPlayerEntity.getPlayerPosition());

		// AGE
		final TrebuchetTextView playerAgeLabelTextView =
				(TrebuchetTextView)findViewById(R.id.playerAge).findViewById(R.id.tvPlayerInfo);
		playerAgeLabelTextView.setText(R.string.player_detailed_age);

		final TrebuchetTextView playerAgeTextView =
				(TrebuchetTextView)findViewById(R.id.playerAge).findViewById(R.id.tvPlayerValue);
		// By this point the birthday field holds the age string from getAgeFromBirthday, not a
		// date.
		playerAgeTextView.setText(teamPlayerEntity.getPlayerBirthday());

		// WEIGHT
		final TrebuchetTextView playerWeightLabelTextView =
				(TrebuchetTextView)findViewById(R.id.playerWeight).findViewById(R.id.tvPlayerInfo);
		playerWeightLabelTextView.setText(R.string.player_detailed_weight);
		String playerWeightData = teamPlayerEntity.getPlayerWeight();
		if (!TextUtils.isEmpty(playerWeightData)) {
			final TrebuchetTextView playerWeightTextView =
					(TrebuchetTextView)findViewById(R.id.playerWeight).findViewById(R.id.tvPlayerValue);
			// e.g. weight "75" is shown as "75 KG".
			playerWeightTextView
					.setText(new StringBuilder().append(playerWeightData).append(" KG").toString());
		}

		// HEIGHT
		final TrebuchetTextView playerHeightLabelTextView =
				(TrebuchetTextView)findViewById(R.id.playerHeight).findViewById(R.id.tvPlayerInfo);
		playerHeightLabelTextView.setText(R.string.player_detailed_height);
		String playerHeightData = teamPlayerEntity.getPlayerHeight();

		if (!TextUtils.isEmpty(playerHeightData)) {
			final TrebuchetTextView playerHeightTextView =
					(TrebuchetTextView)findViewById(R.id.playerHeight).findViewById(R.id.tvPlayerValue);
			// e.g. height "1.80" is shown as 1.80 followed by a double quote.
			playerHeightTextView.setText(new StringBuilder().append(playerHeightData).append("\"").toString());
		}

		// NATIONALITY
		final TrebuchetTextView playerNationalityLabelTextView =
				(TrebuchetTextView)findViewById(R.id.playerNationality).findViewById(R.id.tvPlayerInfo);
		playerNationalityLabelTextView.setText(R.string.player_detailed_nationality);
		final TrebuchetTextView playerNationalityTextView =
				(TrebuchetTextView)findViewById(R.id.playerNationality).findViewById(R.id.tvPlayerValue);
		if (!TextUtils.isEmpty(teamPlayerEntity.getPlayerNationality())) {
			playerNationalityTextView.setText(teamPlayerEntity.getPlayerNationality());
		}

		// PLAYER ROLE
		final TrebuchetTextView playerRoleLabelTextView =
				(TrebuchetTextView)findViewById(R.id.playerRole).findViewById(R.id.tvPlayerInfo);
		playerRoleLabelTextView.setText(R.string.player_detailed_role);
		final TrebuchetTextView playerRoleTextView =
				(TrebuchetTextView)findViewById(R.id.playerRole).findViewById(R.id.tvPlayerValue);
		playerRoleTextView.setText(teamPlayerEntity.getPlayerPosition());

		//Player bio
		final TrebuchetTextView playerBioTextView =
				(TrebuchetTextView)findViewById(R.id.playerBioData);
		playerBioTextView.setText(removeTags(teamPlayerEntity.getPlayerBio()));

		//Player image
		mPlayerImage = (ImageView)findViewById(R.id.ivPlayerImage);
		mPlayerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The placeholder stays visible until the loader delivers a drawable.
		mPlayerImage.setImageResource(R.drawable.teams_player_info);

		ImageLoader.ImageHolder playerHolder = new ImageLoader.ImageHolder(teamPlayerEntity.getPlayerImageBig());
		ImageLoader playerLoader = new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>(){

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] result) {
				// A null result leaves the placeholder in place; otherwise the first holder's
				// drawable replaces it. handleException does nothing, so a failed load also keeps
				// the placeholder.
				if (result != null) {
					mPlayerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mPlayerImage.setImageDrawable(result[0].getDrawable());
				}
			}

			@Override
			public void handleException(Exception e) {
			}
		}, playerHolder);

		playerLoader.loadImages();
	}

	private String removeTags(String currentBio) {
		// Html.fromHtml parses the markup and toString keeps only the text, e.g. "<b>Born</b> in
		// 1990" becomes "Born in 1990"; a null bio gives "".
		return currentBio == null ? "" : Html.fromHtml(currentBio).toString();
	}

	/**
	 * Returns "" when the birthday is null or does not match dd/MM/yyyy.
	 */
	private String getAgeFromBirthday(String birthday) {

		String resultYears = "";
		Date birthDate;
		Date currDate;
		long ageDiff;
		if (birthday == null) {
			return resultYears;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			birthDate = format.parse(birthday);
			currDate = new Date();
			// The age is found by treating the elapsed milliseconds as a time after the 1970
			// epoch: e.g. born 15/06/1990 and today 14/06/2014 gives about 23.99 years, which
			// falls in calendar year 1993, so 1993 - 1970 = "23".
			ageDiff = currDate.getTime() - birthDate.getTime();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(ageDiff);
			resultYears = String.valueOf(calendar.get(Calendar.YEAR) - 1970);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return resultYears;
	}

	//Convert birthday to age and replace height and weight fields to empty value instead of 0, 0.00
	private void replaceZeroFieldsByEmpty(TeamPlayerEntity teamPlayerEntity) {
		teamPlayerEntity.setPlayerBirthday(getAgeFromBirthday(teamPlayerEntity.getPlayerBirthday()));

		String playerWeigh = teamPlayerEntity.getPlayerWeight();
		// Only the exact text "0" is blanked; any other weight is kept as it is.
		if (!TextUtils.isEmpty(playerWeigh) && playerWeigh.equalsIgnoreCase(EMPTY_WEIGHT)) {
			teamPlayerEntity.setPlayerWeight("");
		}
		String playerHeight = teamPlayerEntity.getPlayerHeight();
		if (!TextUtils.isEmpty(playerHeight) && playerHeight.equalsIgnoreCase(EMPTY_HEIGHT)) {
			teamPlayerEntity.setPlayerHeight("");
		}
	}

	//check if any detail field of the entity is filled
	private boolean isDetailedInfoExist(TeamPlayerEntity teamPlayerEntity) {
		// True when at least one of bio, age, weight, height or nationality is non-empty. Name and
		// position are not checked, so a player with only a position goes to the no-info branch.
		return (!(TextUtils.isEmpty(teamPlayerEntity.getPlayerBio()) &&
				TextUtils.isEmpty(teamPlayerEntity.getPlayerBirthday()) &&
				TextUtils.isEmpty(teamPlayerEntity.getPlayerWeight()) &&
				TextUtils.isEmpty(teamPlayerEntity.getPlayerHeight()) &&
				TextUtils.isEmpty(teamPlayerEntity.getPlayerNationality())));
	}
	
	/**
	 * Acts only when "from_world_cup" is present and true. It hides the normal title, shows the
	 * world cup header as "TEAM NAME, <title>" with the team name upper-cased in the default
	 * locale, and gives the main container a top margin equal to the world cup offset.
	 */
	private void showHeaderFromWC() {
		if (mCurrentIntent.hasExtra("from_world_cup")) {
			boolean isFromWC = mCurrentIntent.getBooleanExtra("from_world_cup", false);
			if (isFromWC) {
				findViewById(R.id.tvPlayerTitleInfo).setVisibility(View.GONE);
				findViewById(R.id.wc_header_container).setVisibility(View.VISIBLE);
				final TextView wcHeader = (TextView)findViewById(R.id.wcTeamsOptionsTitle).findViewById(R.id.tvWorldCupTitle);
				wcHeader.setText(new StringBuilder(mTeamName.toUpperCase(Locale.getDefault())).append(", ")
						.append(getString(R.string.player_detailed_title)).toString());

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.wc_agenda_container_offset), 0, 0);
					mainContainer.setLayoutParams(layoutParams);
				}
			}
		}
	}
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-in-from-left animation when leaving this screen.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void homeAsUpIndicatorClick(View v) {
        super.homeAsUpIndicatorClick(v);
        // The up indicator behaves like back, so it gets the same exit animation.
        onBackPressed();
    }
}
