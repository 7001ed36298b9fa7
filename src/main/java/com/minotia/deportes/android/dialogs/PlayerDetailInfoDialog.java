/*
 * Shows a pop-up with a player's details, built from a TeamPlayerEntity. The constructor sets up
 * an untitled, non-cancelable window with the layout, then calls initDialog. initDialog first
 * normalizes the entity in place: the birthday text is replaced by an age, and placeholder zero
 * weight and height become "". Only after that does it decide whether anything is worth showing.
 * If any detail remains, setPlayerData fills the labelled rows and starts an asynchronous image
 * load; otherwise only a "no detailed info" message with the player's name is shown.
 */
package com.minotia.deportes.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.TeamPlayerEntity;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Player detail info pop-up for showing detailed info of a player
 * 
 */
public class PlayerDetailInfoDialog extends Dialog {

	/**
	 * Birth years before this are treated as placeholders, so getAgeFromBirthday returns "" and no
	 * age counts as detail.
	 */
	private static final long MIN_BIRTH_YEAR = 1900;
	/**
	 * Matched by exact text, ignoring case: "0.00" is blanked, but "0" or "0.0" for height is kept
	 * and displayed.
	 */
	private static final String EMPTY_HEIGHT = "0.00";
	private static final String EMPTY_WEIGHT = "0";
	/**
	 * Kept only for looking up string resources in the no-info message.
	 */
	private Context mContext;

	public PlayerDetailInfoDialog(Context context, TeamPlayerEntity playerInfo) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player_detail_info_dialog);
		// The back key does not dismiss the dialog; mCloseBtnClick on the close image is the way
		// out.
		setCancelable(false);
		mContext = context;
		// Must run after setContentView, because every findViewById here depends on the inflated
		// layout.
		initDialog(playerInfo);
	}

	private final View.OnClickListener mCloseBtnClick = new View.OnClickListener() {

		public void onClick(View v) {
			dismiss();
		}
	};

	private final void initDialog(TeamPlayerEntity playerInfo) {
		findViewById(R.id.ivCloseBtnDialog).setOnClickListener(mCloseBtnClick);

		// Falls back to "" so the header never shows the text "null".
		final String playerName = (!TextUtils.isEmpty(playerInfo.getPlayerName())) ? playerInfo.getPlayerName() : "";
	
		// Must run before isDetailedInfoExist so that zero weight or height and an unparsable or
		// pre-1900 birthday do not count as info. It changes the caller's entity.
		replaceZeroFieldsByEmpty(playerInfo);
		
		if (isDetailedInfoExist(playerInfo)) {
			((TrebuchetTextView) findViewById(R.id.tvTableHeader)).setText(new StringBuilder(String
					.valueOf(playerInfo.getPlayerNumber())).append("  ").append(playerName).toString());
			setPlayerData(playerInfo);
		} else {
			((TrebuchetTextView) findViewById(R.id.tvTableHeader)).setText(new StringBuilder(String
					.valueOf(playerInfo.getPlayerNumber())).append("  ").append(playerName).toString());
			// Swaps the table for a message built as the resource text, a space and the name.
			findViewById(R.id.llPlayerInfoContainer).setVisibility(View.GONE);
			findViewById(R.id.llPlayerNoInfoContainer).setVisibility(View.VISIBLE);
			((TrebuchetTextView) findViewById(R.id.tvPlayerNoInfo)).setText(new StringBuilder(String.valueOf(mContext
					.getResources().getString(R.string.player_no_detailed_info))).append(" ").append(playerName)
					.toString());
		}

	}

	/**
	 * Each row is an included layout with a tvPlayerInfo label and a tvPlayerValue view. Empty
	 * weight, height and nationality leave the value view untouched, while role and bio are always
	 * set.
	 */
	private void setPlayerData(TeamPlayerEntity playerInfo) {
		
		// player weight
		((TrebuchetTextView) findViewById(R.id.playerWeight).findViewById(R.id.tvPlayerInfo))
				.setText(R.string.player_detailed_weight);
		String playerWeightData = playerInfo.getPlayerWeight();
		if (!TextUtils.isEmpty(playerWeightData)) {
			TrebuchetTextView playerWeight = (TrebuchetTextView) findViewById(R.id.playerWeight).findViewById(R.id.tvPlayerValue);
			// For example, weight "75" shows as "75 KG".
			playerWeight.setText(new StringBuilder(String
					.valueOf(playerWeightData)).append(" KG").toString());
		}

		// Height
		((TrebuchetTextView) findViewById(R.id.playerHeight).findViewById(R.id.tvPlayerInfo))
				.setText(R.string.player_detailed_height);
		String playerHeightData = playerInfo.getPlayerHeight();
		if (!TextUtils.isEmpty(playerHeightData)) {
			TrebuchetTextView playerHeight = (TrebuchetTextView) findViewById(R.id.playerHeight).findViewById(R.id.tvPlayerValue);
			// Appends a double quote, so "1.80" shows as 1.80".
			playerHeight.setText(new StringBuilder(String
					.valueOf(playerHeightData)).append("\"") .toString());
		}
		
		// Nationality
		((TrebuchetTextView) findViewById(R.id.playerNationality).findViewById(R.id.tvPlayerInfo))
				.setText(R.string.player_detailed_nationality);
		TrebuchetTextView playerNationality = (TrebuchetTextView) findViewById(R.id.playerNationality).findViewById(R.id.tvPlayerValue);
		if (!TextUtils.isEmpty(playerInfo.getPlayerNationality())) {
			playerNationality.setText(playerInfo.getPlayerNationality());
		}
		
		// Role
		((TrebuchetTextView) findViewById(R.id.playerRole).findViewById(R.id.tvPlayerInfo))
				.setText(R.string.player_detailed_role);
		final TrebuchetTextView playerRole = (TrebuchetTextView) findViewById(R.id.playerRole).findViewById(R.id.tvPlayerValue);
		playerRole.setText(playerInfo.getPlayerPosition());
		
		// Biography
		((TrebuchetTextView) findViewById(R.id.playerBio).findViewById(R.id.tvPlayerInfo))
				.setText(R.string.player_detailed_biography);
		final TrebuchetTextView playerBio = (TrebuchetTextView) findViewById(R.id.playerBio).findViewById(R.id.tvPlayerValue);
		playerBio.setText(removeTags(playerInfo.getPlayerBio()));
		
		// Load image
		final ImageView mPlayerImage = (ImageView) findViewById(R.id.ivPlayerPicture);
		// Only the big image variant is requested, and a single holder is passed.
		final ImageHolder playerHolder = new ImageHolder(playerInfo.getPlayerImageBig());
		final ImageLoader playerLoader = new ImageLoader(new AsyncTaskListener<ImageHolder[]>() {

			public void onTaskComplete(final ImageHolder[] result) {
				// result[0] is the one holder passed in. On a null result or an exception the
				// picture is simply left as it was.
				if (result != null) {
					mPlayerImage.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
					mPlayerImage.setImageDrawable(result[0].getDrawable());
				}
			}

			public void handleException(final Exception e) {

			}

			public void onTaskStart() {
			}

		}, playerHolder);
		// Returns before the image arrives; onTaskComplete updates the view later.
		playerLoader.loadImages();

	}

	private void replaceZeroFieldsByEmpty(TeamPlayerEntity playerInfo) {
		
		// From here on, the birthday field holds an age in years or "", never a date.
		playerInfo.setPlayerBirthday(getAgeFromBirthday(playerInfo.getPlayerBirthday()));
		
		// Player weight
		String playerWeigh  = playerInfo.getPlayerWeight();
		// For example, "0" becomes "" while "70" is kept.
		if( !TextUtils.isEmpty(playerWeigh) && playerWeigh.equalsIgnoreCase(EMPTY_WEIGHT)) {
			playerInfo.setPlayerWeight("");
		} 
		
		// Player height
		String playerHeight  = playerInfo.getPlayerHeight();
		if( !TextUtils.isEmpty(playerHeight) && playerHeight.equalsIgnoreCase(EMPTY_HEIGHT)) {
			playerInfo.setPlayerHeight("");
		} 
	}
	
	private String removeTags(String currentBio) {
		// Html.fromHtml parses markup and toString keeps only the text, so "<b>Hi</b>" becomes
		// "Hi".
		return Html.fromHtml(currentBio).toString();
	}

	private String getAgeFromBirthday(String birthday) {
		String age = "";
		try {

			// Expects day/month/year, e.g. "15/06/1990". Text that does not parse throws
			// ParseException, which is caught, leaving the age as "".
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			Date birthDate = dateFormat.parse(birthday);

			// Get birth year
			Calendar bornDate = Calendar.getInstance();
			bornDate.setTime(birthDate);
			int birthYear = bornDate.get(Calendar.YEAR);

			if (birthYear < MIN_BIRTH_YEAR) {
				return "";
			}

			// Get current date and current year
			Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);

			// Only years are subtracted, ignoring month and day, so a player born late in a year
			// counts a year older from the start of each calendar year.
			int playerAge = currentYear - birthYear;
			age = String.valueOf(playerAge);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return age;

	}
	
	/**
	 * True if any one of the five fields is non-empty. Since this runs after normalization, the
	 * birthday check really tests whether an age was computed.
	 */
	private boolean isDetailedInfoExist(TeamPlayerEntity playerInfo) {
		return !TextUtils.isEmpty(playerInfo.getPlayerBio())
				|| !TextUtils.isEmpty(playerInfo.getPlayerBirthday())
				|| !TextUtils.isEmpty(playerInfo.getPlayerWeight())
				|| !TextUtils.isEmpty(playerInfo.getPlayerHeight())
				|| !TextUtils.isEmpty(playerInfo.getPlayerNationality());
	}
}
