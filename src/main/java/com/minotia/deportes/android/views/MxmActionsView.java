package com.minotia.deportes.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.calletro.util.OSUtil;
import com.minotia.deportes.android.entity.ActionEntity;
import com.minotia.deportes.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom-drawn vertical timeline of match actions. Each action has a time, an icon and wrapped
 * description text, joined by a grey line on the left. onMeasure and onDraw repeat the same height
 * arithmetic, so a change to one must be mirrored in the other.
 */
public class MxmActionsView extends View {
	
    /* The list that holds list items */
    private List<ActionEntity> mListInformation;
    /**
     * Sizes given as bare numbers are raw pixels. The ones passed through convertDPToPixels are
     * density-scaled.
     */
    private final int ITEM_PADDING_TOP_BOTTOM = 60;
    private final int ITEM_PADDING_LEFT_RIGHT = OSUtil.convertDPToPixels(16);
    private final int ITEM_HEIGHT = 40;
    private final int ITEM_HORIZONTAL_LINE = OSUtil.convertDPToPixels((float)21.3);
    private final int SHIFT_FROM_TREE = OSUtil.convertDPToPixels((float)10.7);
    private final int SHIFT_FROM_ICON = OSUtil.convertDPToPixels((float)16);
    private final int SHIFT_EVENT_TIME = OSUtil.convertDPToPixels((float)10.7);
    //Default text size. Standard
    private int DEFAULT_TEXT_SIZE_DP = 12;
    private int DEFAULT_TEXT_SIZE_PIXEL;
    
    private final int INIT_HEIGHT = 100;
    private final int ITEM_PADDING_BOTTOM = OSUtil.convertDPToPixels(28);
    private int mWhiteColor;
    private int mGreyColor;
    
    private final Context mContext;
    
    /* TextPaint for drawing text*/
    private TextPaint mTextPaint;
    
    /* line paint for the grey line on the left */
    private Paint mLinePaint;
    
    /* Icon size */
    private int mIconWidth = OSUtil.convertDPToPixels(20);
    private int mIconHeight = OSUtil.convertDPToPixels(20);
    /**
     * This flag is never read.
     */
    private boolean mNeedCalculateIconSize = true;    

    public MxmActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
       
        mListInformation = new ArrayList<ActionEntity>();
        initialize();
    }

    public MxmActionsView(Context context, List<ActionEntity> list) {
        super(context);
        mContext = context;
        
        mListInformation = list;
        initialize();
    }
    
    private MetricAffectingSpan span;
    
    private Typeface mTrebuchetMS;
    
    private void initialize() {
        
    	DisplayMetrics dm = getResources().getDisplayMetrics();
        DEFAULT_TEXT_SIZE_PIXEL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE_DP, dm);
        
        mGreyColor = Color.parseColor("#6F6E6D"); 
        mWhiteColor = Color.parseColor("#CBCBCB");
        
        setBackgroundColor(Color.parseColor("#1C0909"));
        
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mWhiteColor); 
        mTextPaint.setTextSize(DEFAULT_TEXT_SIZE_PIXEL);
        mTextPaint.setAntiAlias(true);
        
        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLinePaint.setColor(Color.parseColor("#655757"));
        mLinePaint.setAntiAlias(true);
        
        mTrebuchetMS = Typeface.createFromAsset(mContext.getAssets(), "fonts/trebuchet_ms.ttf");
        
        // The span applies the Trebuchet typeface to the event time text, both when measuring and
        // when drawing.
        span = new MetricAffectingSpan () {
			@Override
			public void updateMeasureState(TextPaint p) {
				p.setTypeface(mTrebuchetMS);
			}
			
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setTypeface(mTrebuchetMS);
			}
		};
    }

    /**
     * Adds a new item to the list and calls a redraw
     * @param newItem The item which is to be added
     */
    public void addItem(ActionEntity newItem) {
        mListInformation.add(newItem);
        requestLayout();
        invalidate();
    }

    /**
     * Replaces the list items with the given collection and calls a redraw
     * @param newItems The list of items to show
     */
    public void addAllItem(List<ActionEntity> newItems) {
        // The given list is kept by reference, so later changes made by the caller show up on the
        // next draw.
        mListInformation = newItems;
        requestLayout();
        invalidate();
    }

    float prevYPos = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The running y offset is reset on every draw. drawItem advances it item by item.
        prevYPos = 0;

        for (int i = 0; i < mListInformation.size(); i++) {
            drawItem(canvas, mListInformation.get(i), i);
        }
        prevYPos += 60;
        Log.d("measure", "pos" + prevYPos);
        // Calling measure from inside onDraw re-runs onMeasure with the current measured sizes
        // passed as specs. It does not request a new layout.
        this.measure(getMeasuredWidth(), getMeasuredHeight());
        
        canvas.restore();
    }
    
    private void measureItems(int measureWidth) {
    	for (int i = 0; i < mListInformation.size(); i++) {
            measureItem(mListInformation.get(i), i, measureWidth);
        }
    }
    
    float prevYMeasurePos = 0;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //get the height that will be if all the items are drawn 
        int width = measureWidth(widthMeasureSpec);
        prevYMeasurePos = 0;        
        measureItems(width);
        // A fixed 48dp of extra space is added below the last item.
        prevYMeasurePos += (float)OSUtil.convertDPToPixels(48);
        Log.d("measure", "meas" + prevYMeasurePos);
        int height = (int)prevYMeasurePos;

        setMeasuredDimension(width, height);        
    }
    
    private int measureWidth(int measureSpec) {
        // The preferred width is all the width offered, and the height constant when none is.
        int preferred = Math.max(INIT_HEIGHT, MeasureSpec.getSize(measureSpec));
        return getMeasurement(measureSpec, preferred);
    }
    
    /**
     * This method is never called. onMeasure takes its height from measureItems instead.
     */
    private int measureHeight(int measureSpec) {
        int preferred = INIT_HEIGHT > prevYPos ? INIT_HEIGHT : (int)prevYPos;
        return getMeasurement(measureSpec, preferred);
    }
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;

        switch(MeasureSpec.getMode(measureSpec)) {
        case MeasureSpec.EXACTLY:
            // This means the width of this view has been given.
                measurement = specSize;
            break;
        case MeasureSpec.AT_MOST:
            // Take the minimum of the preferred size and what
            // we were told to be.
            measurement = Math.min(preferred, specSize);
            break;
        default:
            measurement = preferred;
            break;
        }

        return measurement;
    }

    /**
     * Adds the height a list item takes when drawn to prevYMeasurePos
     * @param item The item which is to be measured
     * @param position The position of the item relative to the list
     * @param measureWidth The available width
     */
    private void measureItem(ActionEntity item, int position, int measureWidth) {       
        float xStartPosition;    
        
        //For each icon and text prepare its padding 
        float xTextInitial = ITEM_PADDING_LEFT_RIGHT + ITEM_HORIZONTAL_LINE + SHIFT_FROM_TREE;    
        
        xStartPosition = xTextInitial;
        xStartPosition += mIconWidth + SHIFT_FROM_ICON;
        
        // The usable text width falls back to the whole width when the icon offset would leave
        // nothing. The layout is only used to test whether the text has any lines at all.
        StaticLayout mTextLayout = new StaticLayout (item.getDescription().toUpperCase(), mTextPaint, (int)(measureWidth - xStartPosition < 0 ? measureWidth : measureWidth - xStartPosition) - ITEM_HORIZONTAL_LINE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        String printText = item.getDescription();
        // Wrapping uses a character count that fits the first line of the text. Lines with wider
        // characters may therefore overflow.
        int charsInLine = mTextPaint.breakText(printText, true, (measureWidth - xStartPosition < 0 ? measureWidth : measureWidth - xStartPosition) - ITEM_HORIZONTAL_LINE, null);
        if (mTextLayout.getLineCount() == 0) {
            //Empty text still takes one line
            prevYMeasurePos += DEFAULT_TEXT_SIZE_PIXEL;
        }

        String[] split = null;        
        if(!TextUtils.isEmpty(printText)){
            String wrapedString = StringUtils.wrap(printText, charsInLine);
            // Splitting on the system line separator assumes StringUtils.wrap inserts that same
            // separator. A null description throws on the line above.
            split = wrapedString.split(System.getProperty("line.separator"));
        }    
        if (split != null){
            //Height of the description text lines
            for (int i = 0; i < split.length; i++) {
                // Both branches add one text line per wrapped line. This must match how drawItem
                // advances prevYPos.
                if (position < mListInformation.size() - 1) {
                    prevYMeasurePos += DEFAULT_TEXT_SIZE_PIXEL;
                } else {                    
                    prevYMeasurePos += DEFAULT_TEXT_SIZE_PIXEL;
                }
            }            
        }
        //bottom padding for all but the last item
        if (position < mListInformation.size() - 1) {
            prevYMeasurePos += ITEM_PADDING_BOTTOM;
        }               
    }
    
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables that are not bitmaps are rendered into a new bitmap of their intrinsic
            // size. A drawable without an intrinsic size, which reports -1, makes createBitmap
            // throw.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
    
    /**
     * Draws a particular list item to the canvas
     * @param canvas The canvas on which the item is to be drawn
     * @param item The item which is to be drawn 
     * @param position The position of the item relative to the list
     */
    private void drawItem(Canvas canvas, ActionEntity item, int position) {       
        
        float xStartPosition;    
        
        //the event time is drawn before the description
        String eventTime = item.getId();
        
        //draw the vertical line for the last item
        if (position == mListInformation.size() - 1) {
            canvas.drawLine(ITEM_PADDING_LEFT_RIGHT, prevYPos, ITEM_PADDING_LEFT_RIGHT, prevYPos + ITEM_PADDING_BOTTOM, mLinePaint);
        }
        //draw horizontal line
        canvas.drawLine(ITEM_PADDING_LEFT_RIGHT, prevYPos + ITEM_PADDING_BOTTOM, ITEM_PADDING_LEFT_RIGHT + ITEM_HORIZONTAL_LINE, prevYPos + ITEM_PADDING_BOTTOM, mLinePaint);
        
        //For each icon and text prepare its padding 
        float xTextInitial = ITEM_PADDING_LEFT_RIGHT + ITEM_HORIZONTAL_LINE + SHIFT_FROM_TREE;
        //top of the icon, so that it is centered on the horizontal line
        float textYShift = prevYPos + ITEM_PADDING_BOTTOM - mIconHeight / 2;
        int iconResId =item.getDrawableId();
        // A resource id of 0 or less means the item has no icon, and the text keeps its offset
        // anyway.
        if (iconResId > 0) {
        canvas.drawBitmap(drawableToBitmap(mContext.getResources().getDrawable(iconResId)), xTextInitial, textYShift, null);
        }
        
        xStartPosition = xTextInitial;
        xStartPosition += mIconWidth + SHIFT_FROM_ICON;
        textYShift += mIconHeight / 2;
        
        SpannableString text = new SpannableString(eventTime);
        // The baseline is moved down by a third of the text size so the text sits roughly centered
        // on the connector line.
        textYShift += DEFAULT_TEXT_SIZE_PIXEL / 3;
           	text.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The time is drawn grey and the paint is restored to white, because the same paint is
        // used for the description.
        mTextPaint.setColor(mGreyColor);
        canvas.drawText(text, 0, text.length(), xStartPosition, textYShift, mTextPaint);
        mTextPaint.setColor(mWhiteColor);
        
        // The draw-time wrap width comes from getWidth, with the same fallback for narrow widths
        // as measureItem.
        float textWidth = (getWidth() - xStartPosition < 0 ? getWidth() : getWidth() - xStartPosition) - ITEM_HORIZONTAL_LINE;
        StaticLayout mTextLayout = new StaticLayout (item.getDescription(), mTextPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        String printText = item.getDescription();
        int charsInLine = mTextPaint.breakText(printText, true, textWidth, null);
        if (mTextLayout.getLineCount() == 0) {
            //For empty text draw just the vertical line
            canvas.drawLine(ITEM_PADDING_LEFT_RIGHT, prevYPos, ITEM_PADDING_LEFT_RIGHT, prevYPos + DEFAULT_TEXT_SIZE_PIXEL, mLinePaint);
            prevYPos += DEFAULT_TEXT_SIZE_PIXEL;
        }

        String[] split = null;        
        if(!TextUtils.isEmpty(printText)){
            String wrapedString = StringUtils.wrap(printText, charsInLine);
            split = wrapedString.split(System.getProperty("line.separator"));
        }    
        if (split != null){
            //Draw descritpion text
            for (int i = 0; i < split.length; i++) {
                //the first line goes after the event time
                if (i > 0) {
                    canvas.drawText(split[i], xStartPosition,  textYShift + DEFAULT_TEXT_SIZE_PIXEL * i, mTextPaint);
                } else {
                    // The first description line is shifted right to leave room for the event time
                    // drawn on the same baseline.
                    canvas.drawText(split[i], xStartPosition + SHIFT_EVENT_TIME + SHIFT_FROM_TREE, textYShift + DEFAULT_TEXT_SIZE_PIXEL * i, mTextPaint);
                }
                if (position < mListInformation.size() - 1) {
                    //draw grey line
                    canvas.drawLine(ITEM_PADDING_LEFT_RIGHT, prevYPos, ITEM_PADDING_LEFT_RIGHT, prevYPos + DEFAULT_TEXT_SIZE_PIXEL, mLinePaint);
                    prevYPos += DEFAULT_TEXT_SIZE_PIXEL;
                } else {                    
                    prevYPos += DEFAULT_TEXT_SIZE_PIXEL;                               
                }
            }            
        }
        //draw the grey line over the bottom padding for all but the last item
        if (position < mListInformation.size() - 1) {
            canvas.drawLine(ITEM_PADDING_LEFT_RIGHT, prevYPos, ITEM_PADDING_LEFT_RIGHT, prevYPos + ITEM_PADDING_BOTTOM, mLinePaint);
            prevYPos += ITEM_PADDING_BOTTOM;
        }               
    }
}
