/*
 * Shows one sports article picked from a list passed in as JSON, with an image pager,
 * page-indicator dots, a strip of other news, and action-bar buttons for favorites and sharing.
 * newInstance packs the list, position, section title and category into the arguments. onCreate
 * unpacks them through getContentFromBundle into mArticle, newsList and notIncluded before
 * onCreateView binds the views. onCreateOptionsMenu builds a favorites toggle keyed by
 * getImageGuid and a share spinner that posts to Facebook or Twitter, or opens mail. mActivity is
 * set in onAttach and is used by every later step, so those steps rely on the fragment being
 * attached first.
 */
package com.minotia.deportes.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.FBToken;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.ui.APUIUtils;
import com.facebook.FacebookException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.ArticleContentAdapter;
import com.minotia.deportes.android.adapters.ArticleOtherNewsAdapter;
import com.minotia.deportes.android.adapters.ImageAdapter;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ImageCollection;
import com.minotia.deportes.android.views.ReselectableSpinner;
import com.minotia.deportes.android.views.TrebuchetTextView;

import it.sephiroth.android.library.widget.HListView;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class ArticleFragment extends DeportesFragment {
  /**
   * Width-to-height ratio of each pager page: a pager 300 px high gets pages round(300 * 1.34) =
   * 402 px wide.
   */
  private static final float MAIN_CONTENT_ASPECT_RATIO = 1.34f;
  /**
   * Reference screen width passed to APUIUtils to scale layout heights to the device.
   */
  private static final int WIDTH_BY_GUIDE = 480;

  /**
   * Joins title, link and date time into the favorites key built by getImageGuid.
   */
  private static final String GUID_SEPARATOR = "_";

  private View mView;
  private final Handler mHandler = new Handler();
  /**
   * Filled from the "articles_list" argument; it stays empty if the JSON is missing or fails to
   * parse.
   */
  private List<Article> newsList = new ArrayList<Article>();
  /**
   * Stays a blank Article unless position is a valid index into newsList.
   */
  private Article mArticle = new Article();
  private int position;
  /**
   * Static, so every instance shares it and it holds whatever the latest newInstance call passed;
   * the favorites handler stores this value.
   */
  private static String mCategoryId = "";
  private String mSectionTitle = "";
  private Activity mActivity;
  private String mArticleDate;
  private SimpleDateFormat mArticleDateFormat;
  /**
   * Index of the shown article within newsList, handed to the other-news adapter; it stays -1 when
   * position was out of range.
   */
  private int notIncluded = -1;
  /**
   * mSpinnerCount and mSpinnerInitializedCount make the share spinner ignore its first selection
   * callback after each menu build.
   */
  private int mSpinnerCount;
  private int mSpinnerInitializedCount;

  /**
   * The list travels through the arguments as a Gson JSON string, so Article must be serializable
   * by Gson; getContentFromBundle parses it back with a TypeToken.
   */
  public static ArticleFragment newInstance(List<Article> mNewsList, int position, String sectionTitle,
      String categoryId) {
    Bundle arguments = new Bundle();
    arguments.putString("articles_list", new Gson().toJson(mNewsList));
    arguments.putInt("article_position", position);
    arguments.putString("article_section_title", sectionTitle);
    arguments.putString("category_id", categoryId);
    mCategoryId = categoryId;
    ArticleFragment fragment = new ArticleFragment();
    fragment.setHasOptionsMenu(true);
    fragment.setMenuVisibility(true);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    getContentFromBundle(args);

    // Two-digit day, month and year separated by dots; created here because onCreateView uses it.
    mArticleDateFormat = new SimpleDateFormat("dd.MM.yy");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.article_page, container, false);

    // Ratio of the screen width to WIDTH_BY_GUIDE, applied to both the pager and the other-news
    // list heights.
    final float sizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(mActivity, WIDTH_BY_GUIDE);
    APUIUtils.adjustLayoutHeightSize(mView.findViewById(R.id.vpArticleContent), sizeFactor);

    if (mArticle.getDate() != null) {
      mArticleDate = mArticleDateFormat.format(mArticle.getDate());
      ((TrebuchetTextView) mView.findViewById(R.id.tvArticleSectionDate)).setText(" - " + mArticleDate);
    }

    ((TrebuchetTextView) mView.findViewById(R.id.tvArticleAuthor)).setText(getString(R.string.article_author_pattern,
        mArticle.getAuthor()));

    final String sectionTitle = mSectionTitle.toUpperCase(Locale.getDefault());
    ((TrebuchetTextView) mView.findViewById(R.id.tvArticleSectionTitle)).setText(sectionTitle);
    ((TrebuchetTextView) mView.findViewById(R.id.tvArticleTitle)).setText(mArticle.getTitle());
    ((TrebuchetTextView) mView.findViewById(R.id.tvArticleDescription)).setText(mArticle.getDescription());
    ((TrebuchetTextView) mView.findViewById(R.id.tvArticleMainText)).setText(Html.fromHtml(mArticle.getContent().trim()));

    final ViewPager contentPager = (ViewPager) mView.findViewById(R.id.vpArticleContent);

    ViewTreeObserver viewTreeObserver = contentPager.getViewTreeObserver();
    // The pager's height is only final after layout, so the adapter waits for the first global
    // layout and then removes the listener so it runs once.
    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Skips the work if the fragment was detached before layout finished.
        if (isAdded()) {
          // Older platforms only offer the deprecated removeGlobalOnLayoutListener; the newer name
          // exists from Jelly Bean on.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            contentPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          } else {
            contentPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
          // Page height is the laid-out pager height and width is that height times
          // MAIN_CONTENT_ASPECT_RATIO.
          ArticleContentAdapter adapter = new ArticleContentAdapter(mActivity, mArticle, contentPager.getLayoutParams()
              .height, Math.round(contentPager.getLayoutParams().height * MAIN_CONTENT_ASPECT_RATIO));
          contentPager.setAdapter(adapter);
        }
      }
    });

    final Drawable indicatorOn = mActivity.getResources().getDrawable(R.drawable.general_indicator_on);
    final Drawable indicatorOff = mActivity.getResources().getDrawable(R.drawable.general_indicator_off);
    final LinearLayout llDots = (LinearLayout) mView.findViewById(R.id.llArticleContentIndicator);
    final ImageCollection[] thumbnailCollection = mArticle.getThumbnailCollection();
    // Dots are only built when there are at least two thumbnails; with one or none the indicator
    // stays empty.
    if (thumbnailCollection.length > 1) {
      for (int i = 0; i < thumbnailCollection.length; i++) {
        final ImageView indicator = new ImageView(mActivity);
        final int dotSize = mActivity.getResources().getDimensionPixelOffset(
            R.dimen.article_content_pager_indicator_size);
        final int dotBetween = mActivity.getResources().getDimensionPixelOffset(
            R.dimen.article_content_pager_indicator_spacing);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
        params.setMargins(dotBetween, 0, 0, 0);
        indicator.setLayoutParams(params);
        // The index is stored as a string tag so onPageSelected can find each dot with
        // findViewWithTag.
        indicator.setTag(String.valueOf(i));
        final boolean begining = (i == 0);
        // Each dot is added through mHandler.post, so it joins llDots after the current message
        // completes; posts run in order, so dots keep index order, with dot 0 lit.
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            if (begining) {
              indicator.setImageDrawable(indicatorOn);
            } else {
              indicator.setImageDrawable(indicatorOff);
            }
            llDots.addView(indicator);
          }
        });

      }
    }

    contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(final int selected) {
        if (thumbnailCollection.length > 1) {
          for (int i = 0; i < thumbnailCollection.length; i++) {
            final int position = i;
            final ImageView ivIndic = (ImageView) llDots.findViewWithTag(String.valueOf(i));
            if (ivIndic != null) {
              mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // The modulo maps any page index onto a dot: with 3 thumbnails, page 4 lights
                  // the dot tagged "1" and dims the rest.
                  if ((selected % thumbnailCollection.length) == position) {
                    ivIndic.setImageDrawable(indicatorOn);
                  } else {
                    ivIndic.setImageDrawable(indicatorOff);
                  }
                }
              });
            }
          }
        }
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });

    HListView hlvOtherNews = (HListView) mView.findViewById(R.id.lvArticleOtherNews);
    APUIUtils.adjustLayoutHeightSize(hlvOtherNews, sizeFactor);
    // Built at the height set by sizeFactor, with notIncluded identifying the current article to
    // the adapter.
    ArticleOtherNewsAdapter otheradapter = new ArticleOtherNewsAdapter(mActivity, newsList, notIncluded,
        hlvOtherNews.getLayoutParams().height);
    hlvOtherNews.setAdapter(otheradapter);

    return mView;
  }

  @Override
  public void onAttach(Activity activity) {
    // Stored before super.onAttach so mActivity is ready for onCreateView and the menu callbacks.
    mActivity = activity;
    super.onAttach(activity);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // The same key is used to look up, add and remove the favorite, so the icon matches the stored
    // state.
    final String guid = getImageGuid();

    int favoriteMenuIcon = 0;
    if (FavoritesProvider.getItem(guid) != null) {
      favoriteMenuIcon = R.drawable.general_add_to_favorites_on;
    } else {
      favoriteMenuIcon = R.drawable.general_add_to_favorites;
    }

    menu.add(getResources().getString(R.string.favorites_hint)).setIcon(favoriteMenuIcon)
        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

          @Override
          public boolean onMenuItemClick(MenuItem item) {
            // Sets the "on" icon before the check; the remove branch below replaces it with the
            // off icon.
            item.setIcon(R.drawable.general_add_to_favorites_on);

            FavoritesProvider.FavoriteItem faveItem = new FavoritesProvider.FavoriteItem();
            faveItem.setGuid(guid);

            // Not yet a favorite: log the activation and store a full copy of the article fields
            // under guid; otherwise log the deactivation and remove it.
            if (FavoritesProvider.getItem(guid) == null) {
              Map<String, String> flurryParams = new HashMap<String, String>();
              flurryParams.put("Item Name", mArticle.getTitle());
              flurryParams.put("State", "Activate");
              AnalyticsEvents.Flurry.logEvent("Article Screen: Favorites Button Was Clicked", flurryParams);

              faveItem.setContentType(Enums.ContentType.ARTICLE);
              faveItem.setCategoryId(mCategoryId);
              faveItem.setSectionTitle(mSectionTitle);
              faveItem.setDate(mArticle.getDate());
              faveItem.setTitle(mArticle.getTitle());
              faveItem.setDescription(mArticle.getDescription());
              faveItem.setThumbnailUrl(mArticle.getThumbnailUrl());
              faveItem.setContentUrl(mArticle.getLink());
              faveItem.setArticle(mArticle);

              FavoritesProvider.addItem(faveItem);
              item.setIcon(R.drawable.general_add_to_favorites_on);
            } else {
              Map<String, String> flurryParams = new HashMap<String, String>();
              flurryParams.put("Item Name", mArticle.getTitle());
              flurryParams.put("State", "Deactivate");
              AnalyticsEvents.Flurry.logEvent("Article Screen: Favorites Button Was Clicked", flurryParams);

              FavoritesProvider.removeItem(guid);
              item.setIcon(R.drawable.general_add_to_favorites);
            }
            return true;
          }
        })
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    MenuItem shareMenuItem = menu.add(getResources().getString(R.string.share_hint));
    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    final Integer[] images = { R.drawable.share_facebook_app, R.drawable.share_twitter_app,
        R.drawable.share_mail_app };
    ImageAdapter adapter = new ImageAdapter(getSherlockActivity(), R.layout.photo_album_spinner_layout, R.id.icon,
        images);
    adapter.setDropDownResource(R.layout.photo_album_menu_item_view);

    // reads the theme's action bar item background; the value is not used
    final int[] attrs = { R.attr.actionBarItemBackground };
    final TypedArray ta = getSherlockActivity().getTheme().obtainStyledAttributes(attrs);
    ta.getResourceId(0, 0);
    ta.recycle();

    // The spinner acts as the share button's action view; its three entries match the order of
    // images: Facebook, Twitter, mail.
    IcsSpinner sp = new ReselectableSpinner(getSherlockActivity(), null);
    sp.setClickable(true);
    shareMenuItem.setActionView(sp);
    sp.setBackgroundResource(R.drawable.action_bar_button_background_selector);
    sp.setAdapter(adapter);
    sp.setPadding(0, 0, 0, 0);

    sp.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
        // The first callback after the counters are reset is swallowed; only later selections
        // trigger a share.
        if (mSpinnerInitializedCount < mSpinnerCount) {
          mSpinnerInitializedCount++;
        } else {
          String title = null;
          String subject = null;
          Map<String, String> flurryParams = new HashMap<String, String>();
          switch (position) {
          case 0:
            flurryParams.put("Item Name", mArticle.getTitle());
            flurryParams.put("Share type", "Facebook");
            AnalyticsEvents.Flurry.logEvent("Article Screen: Share Button Was Clicked", flurryParams);

            // With a valid token the post goes out at once; otherwise a token is requested, saved
            // with its expiry, and the post is made in onComplete.
            if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
              postFacebookFeed();
            } else {
              FacebookUtil.getFBToken(AppData.getFacebookAppId(), mActivity, true,
                  new DialogListeners.APFBAuthorizationListener() {

                    @Override
                    public void onComplete(Bundle arg0) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(FBToken token) {
                      FacebookUtil.setFBAuthToken(mActivity, token.getToken());
                      FacebookUtil.setFBTokenExpiration(mActivity, token.getExpires());
                      postFacebookFeed();
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onError(FacebookException error) {
                      error.printStackTrace();
                    }
                  }, BasicFBPermissions.getInstance());
            }
            break;

          case 1:
            flurryParams.put("Item Name", mArticle.getTitle());
            flurryParams.put("Share type", "Twitter");
            AnalyticsEvents.Flurry.logEvent("Article Screen: Share Button Was Clicked", flurryParams);

            String tweet = getString(R.string.article_twitter_share_pattern, mArticle.getTitle());
            String link = " - " + mArticle.getLink();

            // A link longer than 140 characters alone can never fit, so it is dropped.
            if (link.length() > 140) {
              link = "";
            }

            // A link that leaves no room for a cut tweet plus "..." is dropped as well.
            if ((tweet.length() + link.length()) > 140 && link.length() > 140 - 4) {
              link = "";
            }

            // Cuts the tweet so tweet, "..." and link fit: a 150-character tweet with a
            // 33-character link becomes 103 characters plus "...", 139 in total.
            if ((tweet.length() + link.length()) > 140) {
              tweet = tweet.substring(0, 140 - link.length() - 4) + "...";
            }

            TwitterUtil.tweet(mActivity, tweet + link, new TwitterUtil.TweetListener() {
              @Override
              public void onSuccess() {
                Toast.makeText(mActivity, getResources().getString(R.string.twitter_succeedtweet), Toast.LENGTH_SHORT)
                    .show();
              }

              @Override
              public void onError() {
                Toast.makeText(mActivity, getResources().getString(R.string.twitter_failedtweet), Toast.LENGTH_SHORT)
                    .show();
              }

              @Override
              public void onCancel() {
              }
            });
            break;

          case 2:
            flurryParams.put("Item Name", mArticle.getTitle());
            flurryParams.put("Share type", "Email");
            AnalyticsEvents.Flurry.logEvent("Article Screen: Share Button Was Clicked", flurryParams);

            // Despite the names, title holds the subject resource and subject holds the pattern
            // text filled with the article title and link; both go to launchMail in that order.
            title = getString(R.string.article_email_share_subject);
            subject = getString(R.string.article_email_share_pattern, mArticle.getTitle(), mArticle.getLink());

            OSUtil.launchMail(mActivity, title, subject, false);
            break;
          }
        }
      }

      @Override
      public void onNothingSelected(IcsAdapterView<?> parent) {
      }
    });

    // Reset on every menu build, so each new spinner skips exactly one initial selection.
    mSpinnerInitializedCount = 0;
    mSpinnerCount = 1;

  }

  /**
   * Key is title, separator, link, separator, then date in milliseconds or 0: a title "Goal", link
   * "x" and no date give "Goal_x_0".
   */
  private String getImageGuid() {
    StringBuilder uniqueKey = new StringBuilder();
    if (mArticle != null) {
      uniqueKey.append(mArticle.getTitle()).append(GUID_SEPARATOR).append(mArticle.getLink()).append(GUID_SEPARATOR);
      Date imageDate = mArticle.getDate();
      uniqueKey.append(imageDate == null ? 0 : imageDate.getTime());
    }
    return uniqueKey.toString();
  }

  @SuppressWarnings("unchecked")
  private void getContentFromBundle(Bundle receivedBundle) {
    try {
      Type tempory = new TypeToken<ArrayList<Article>>() {
      }.getType();
      String newsString = receivedBundle.getString("articles_list");
      if (!TextUtils.isEmpty(newsString)) {
        newsList = (List<Article>) new Gson().fromJson(newsString, tempory);
      } else {
        newsList = new ArrayList<Article>();
      }
      position = receivedBundle.getInt("article_position");
      String string = receivedBundle.getString("article_section_title");
      if (!TextUtils.isEmpty(string)) {
        mSectionTitle = string;
      } else {
        // An empty or missing section title falls back to the featured-article string.
        mSectionTitle = getString(R.string.article_featured_article);
      }

      // Only a position below the list size selects an article; larger values leave the blank
      // Article in place.
      if (position < newsList.size()) {
        mArticle = newsList.get(position);
        notIncluded = position;
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  private void postFacebookFeed() {
    String name = mArticle.getTitle();
    String description = mArticle.getDescription();
    String caption = getString(R.string.facebook_caption);
    // The image URL and link are URL-decoded before being put into the Facebook feed.
    String pictureUrl = URLDecoder.decode(mArticle.getFacebookTargetedImage());
    String link = URLDecoder.decode(mArticle.getLink());
    FacebookUtil.FBFeed fbFeed = new FacebookUtil.FBFeed(name, description, caption, pictureUrl, link);
    FacebookUtil.postFeed(AppData.getFacebookAppId(), mActivity, fbFeed);
  }
}
