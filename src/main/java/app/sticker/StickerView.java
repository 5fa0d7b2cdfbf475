/*
 * Builds an on-screen text sticker as a RelativeLayout with several stacked children: a background
 * image, a border image, an invisible container that holds a ResizeTextView, a CurveTextView built
 * with a reference to that container, and four corner handles. Each styling setter changes the
 * text view or background, copies the value into a field, and then invalidates curveView so the
 * visible copy redraws. Touches on the body go through a TouchHandler, and its callbacks are
 * passed on to the StickerListener. The rotate and scale handles have their own listeners, which
 * change the sticker's rotation and layout params directly. getTextInfo copies the fields into a
 * TextInfo, and applyTextInfo restores one by calling the setters in an order that the case and
 * style steps rely on. init creates every child view, so both constructors run it before any
 * setter can be used.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.welmebex.esportlogomaker.R;
import com.welmebex.esportlogomaker.model.TextInfo;
import com.welmebex.esportlogomaker.utils.Configure;
import com.welmebex.esportlogomaker.view.ResizeTextView;
import logging.ErrorLogger;

import java.io.File;

/**
 * The TouchCallback methods further down only pass each event on to listener when one is set; none
 * of them changes the sticker itself.
 */
public class StickerView extends RelativeLayout implements TouchHandler.TouchCallback {
    /**
     * Holds the value returned by setTouchEnabled, which is always its own argument, so it matches
     * locked.
     */
    public boolean touchEnabled = true;
    double angle = 0;
    Animation anim;
    /**
     * Range 0 to 255. setBgAlpha maps it to view alpha by dividing by 255.
     */
    private int bgAlpha = 255;
    /**
     * applyTextInfo treats 0 as no color and shows a transparent background instead. setBgDrawable
     * resets this field to 0.
     */
    private int bgColor = 0;
    /**
     * "0" means no tiled background. Any other value is a drawable resource name that
     * setBgDrawable looks up with getIdentifier.
     */
    private String bgDrawable = "0";
    private ImageView borderImage;
    private boolean borderVisible = false;
    private boolean underlined = false;
    private int buttonSize;
    /**
     * Set with centerY on each rotate-handle down. It is the center of the sticker's visible rect
     * in raw screen pixels, so it can be compared with getRawX and getRawY.
     */
    float centerX = 0;
    float centerY = 0;
    private Context context;
    private int curveRotateProg = 0;
    private CurveTextView curveView;
    private ImageView deleteButton;
    /**
     * The finger's angle around the center at rotate-handle down, in degrees from atan2, so it
     * lies in -180 to 180.
     */
    double downAngle = 0;
    /**
     * Set with downTopMargin at scale-handle down. Each scale move offsets the margins from these
     * values, not from the current ones.
     */
    int downLeftMargin;
    int downTopMargin;
    /**
     * fieldOne to fieldFour are copied as they are into TextInfo by getTextInfo.
     */
    private String fieldFour = "";
    private int fieldOne = 0;
    private String fieldThree = "";
    private String fieldTwo = "0,0";
    /**
     * The last font name that setTextFont applied. toggleBold and toggleItalic pass it back to
     * setTextFont to reload the plain face.
     */
    private String fontName = "";
    /**
     * Sticker size in pixels, with width. init sets it to 200 dp, and scale-handle up and
     * applyTextInfo update it. It sizes the tiled background bitmap and is what getTextInfo saves.
     */
    private int height;
    private GestureDetector gestureDetector = null;
    private ImageView flipButton;
    /**
     * Set with viewWidth from getHeight and getWidth at scale-handle down. It is the base size
     * that each move adds to.
     */
    int viewHeight;
    /**
     * Set with topMargin from the layout params on scale-handle up.
     */
    private int leftMargin;
    private int topMargin;
    /**
     * True while the body's TouchHandler is installed. getTextInfo saves true as 2 and false as 1.
     */
    private boolean locked = true;
    /**
     * The text before any case change. setFontStyleCap rebuilds modes 0 and 3 from it.
     */
    private String originalText = " ";
    private RelativeLayout textContainer;
    int viewWidth;
    private StickerView.StickerListener listener = null;
    /**
     * Neither side is resized to minSize or below. See the scale listener.
     */
    private int minSize;
    int screenWidth;
    int screenHeight;
    /**
     * startRotation minus downAngle. Adding it to the live finger angle makes the rotation equal
     * startRotation at the moment of the down, so the sticker does not jump.
     */
    double rotationOffset = 0;
    /**
     * Shared by both handle listeners. Down sets 0 (scale) or 1 (rotate), a move sets 3, and up
     * sets 2. notifyTouchUp fires on up only when a move happened in between.
     */
    int touchState = 0;
    /**
     * Set with touchY to the raw touch point at scale-handle down. Each move measures its drag
     * from here.
     */
    int touchX;
    Animation zoomInAnim;
    Animation zoomOutAnim;
    /**
     * Shadow offsets in pixels, with shadowDy. Every shadow setter passes all four current values
     * to setShadowLayer, so changing one keeps the others.
     */
    private float shadowDx = 0;
    private float shadowDy = 0;
    double startRotation = 0;
    private ImageView backgroundImage;
    private ImageView scaleButton;
    int touchY;
    private int width;
    /**
     * 0 is the original text, 1 upper case, 2 lower case, and 3 the first letter upper with the
     * rest lower. cycleCapitalization goes round these in that order.
     */
    int capMode = 0;
    /**
     * 1 is left, 2 center and 3 right, matching alignLeft, alignCenter and alignRight.
     */
    int alignment = 2;
    /**
     * bold, italic, underlineFlag and strike are 0 or 1. The toggles recompute them, and
     * applyTextInfo reads them to decide which toggles to call.
     */
    int bold = 0;
    int italic = 0;
    int underlineFlag = 0;
    int strike = 0;

    /**
     * Kept with the alpha of shadowOpacity by setTextShadowColor and setTextShadowOpacity.
     */
    private int shadowColor = 0;
    private int shadowOpacity = 255;
    /**
     * Passed as the shadow radius to setShadowLayer, so 0 gives an unblurred shadow.
     */
    private int shadowProg = 0;
    private int textAlpha = 255;
    /**
     * Opaque black by default.
     */
    private int textColor = 0xFF000000;
    private String text = "";

    /**
     * The context must be an Activity, because init casts it to get the window manager.
     */
    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, boolean dragEnable) {
        super(context);
        init(context);
    }


    /**
     * Must run before setTouchEnabled(true), so the TouchHandler receives this detector rather
     * than null. init calls the two in that order.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(context, new DoubleTapListener());

    }

    /**
     * Repeats the drawable with id resId over a new width by height ARGB_8888 bitmap. Each call
     * allocates a full bitmap: 525 by 525 pixels at 4 bytes each is 1,102,500 bytes. A zero width
     * or height makes createBitmap throw.
     */
    private Bitmap createTiledBitmap(Context context, int resId, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), resId, new BitmapFactory.Options());
        // The shader repeats in both directions, so a drawable smaller than the target rect tiles
        // across the whole bitmap from its top-left corner.
        BitmapShader bitmapShader = new BitmapShader(decodeResource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(bitmapShader);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawRect(rect, paint);
        return createBitmap;
    }


    /**
     * Multiplies both the position and the stored size by the factors. For example, scale_x 0.5
     * moves x from 300 to 150 and sets the width param from a stored width of 400 to 200. The
     * stored width and height fields keep their old values.
     */
    public void scaleSize(float scale_x, float scale_y) {
        setX(getX() * scale_x);
        setY(getY() * scale_y);
        getLayoutParams().width = (int) (this.width * scale_x);
        getLayoutParams().height = (int) (this.height * scale_y);
    }

    /**
     * Goes from NORMAL to BOLD and back, and from ITALIC to BOLD_ITALIC and back.
     */
    public void toggleBold() {
        try {
            // Bold is added or removed and italic is kept. Going back to normal clears the typeface
            // and reloads fontName to get the plain face.
            if (this.textView.getTypeface().getStyle() == Typeface.NORMAL) {
                this.textView.setTypeface(this.textView.getTypeface(), Typeface.BOLD);
            } else if (this.textView.getTypeface().getStyle() == Typeface.BOLD) {
                this.textView.setTypeface(null, Typeface.NORMAL);
                this.setTextFont(this.fontName);
            } else if (this.textView.getTypeface().getStyle() == Typeface.ITALIC) {
                this.textView.setTypeface(this.textView.getTypeface(), Typeface.BOLD_ITALIC);
            } else if (this.textView.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                this.textView.setTypeface(this.textView.getTypeface(), Typeface.ITALIC);
            }
        } catch (NullPointerException e) {
            this.textView.setTypeface(this.textView.getTypeface(), Typeface.BOLD);
            e.printStackTrace();
        }
        // Read back from the style bits instead of flipped, so the flag matches the view on every
        // path. BOLD_ITALIC is 3, and 3 & BOLD gives 1.
        this.bold = this.textView.getTypeface() != null && (this.textView.getTypeface().getStyle() & Typeface.BOLD) != 0 ? 1 : 0;
        this.curveView.invalidate();
    }


    /**
     * capMode goes 0, 1, 2, 3 and wraps back to 0 after 3.
     */
    public void cycleCapitalization() {
        this.capMode++;
        if (this.capMode > 3) {
            this.capMode = 0;
        }
        this.setFontStyleCap(this.capMode);
        this.curveView.invalidate();

    }


    /**
     * alignCenter, alignLeft and alignRight each set the gravity on the text view, store the
     * matching alignment code and invalidate curveView.
     */
    public void alignCenter() {
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        this.alignment = 2;
        this.curveView.invalidate();

    }


    /**
     * Returns its argument. true installs a new TouchHandler that reports to this view's
     * TouchCallback methods. false removes the body listener, so dragging stops, but the handles
     * keep their own listeners.
     */
    public boolean setTouchEnabled(boolean enabled) {
        if (enabled) {
            setOnTouchListener(new TouchHandler()
                    .setEnabled(true)
                    .setCallback(this)
                    .setGestureDetector(this.gestureDetector));
            locked = true;


            return true;
        } else {
            setOnTouchListener(null);
            locked = false;

            return false;
        }

    }

    /**
     * Invalidates both this view and curveView, since curveView is a separate child.
     */
    public void refresh() {
        invalidate();
        curveView.invalidate();
    }


    /**
     * Works like toggleBold: NORMAL goes to ITALIC and back, and BOLD goes to BOLD_ITALIC and
     * back.
     */
    public void toggleItalic() {
        try {
            if (this.textView.getTypeface().getStyle() == Typeface.NORMAL) {
                this.textView.setTypeface(this.textView.getTypeface(), Typeface.ITALIC);
            } else if (this.textView.getTypeface().getStyle() == Typeface.BOLD) {
                this.textView.setTypeface(this.textView.getTypeface(), Typeface.BOLD_ITALIC);
            } else if (this.textView.getTypeface().getStyle() == Typeface.ITALIC) {
                this.textView.setTypeface(null, Typeface.NORMAL);
                this.setTextFont(this.fontName);
            } else if (this.textView.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                this.textView.setTypeface(this.textView.getTypeface(), Typeface.BOLD);
            }
        } catch (NullPointerException e) {
            this.textView.setTypeface(this.textView.getTypeface(), Typeface.ITALIC);
            e.printStackTrace();
        }
        // Read back from the style bits, as in toggleBold.
        this.italic = this.textView.getTypeface() != null && (this.textView.getTypeface().getStyle() & Typeface.ITALIC) != 0 ? 1 : 0;
        this.curveView.invalidate();

    }

    public void alignLeft() {
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.alignment = 1;
        this.curveView.invalidate();

    }

    /**
     * Returns this so calls can be chained.
     */
    public StickerView setListener(StickerView.StickerListener listener) {
        this.listener = listener;
        curveView.invalidate();
        return this;
    }


    public void alignRight() {
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.alignment = 3;
        this.curveView.invalidate();

    }


    /**
     * The fields are assigned first and then pushed to the views. setText runs before everything
     * else because setFontStyleCap at the end reads originalText.
     */
    public void applyTextInfo(TextInfo textInfo, boolean originSize) {

        this.width = textInfo.getWIDTH();
        this.height = textInfo.getHEIGHT();
        this.text = textInfo.getTEXT();
        this.fontName = textInfo.getFONT_NAME();
        this.textColor = textInfo.getTEXT_COLOR();
        this.textAlpha = textInfo.getOpacity();
        this.shadowColor = textInfo.getSHADOW_COLOR();
        this.shadowProg = textInfo.getSHADOW_PROG();
        this.bgColor = textInfo.getBG_COLOR();
        this.bgDrawable = textInfo.getBG_DRAWABLE();
        this.bgAlpha = textInfo.getBG_ALPHA();
        this.shadowColor = textInfo.getSHADOW_COLOR();
        this.shadowProg = textInfo.getSHADOW_PROG();
        this.alignment = textInfo.getFontAlignment();
        this.bold = textInfo.getBold();
        this.italic = textInfo.getItalic();
        this.underlineFlag = textInfo.getUnderline();
        this.strike = textInfo.getStrike();


        this.originalText = this.text;
        this.setText(this.originalText);
        this.setTextFont(this.fontName);
        this.setTextColor(this.textColor);
        this.setTextAlpha(this.textAlpha);
        this.setTextShadowColor(this.shadowColor);
        this.setTextShadowProg(this.shadowProg);

        // A saved color of 0 clears the background to transparent instead of calling setBgColor.
        if (this.bgColor != 0) {
            this.setBgColor(this.bgColor);
        } else {
            this.backgroundImage.setBackgroundColor(Color.TRANSPARENT);
        }

        // If both a color and a drawable are saved, the drawable wins: setBgDrawable runs second
        // and resets bgColor to 0. It tiles at the width and height already restored above.
        if (this.bgDrawable.equals("0")) {
            this.backgroundImage.setImageBitmap(null);

        } else {
            this.setBgDrawable(this.bgDrawable);
        }
        // Runs after the background is set. The alpha applies to the whole background image view,
        // whether it shows a color or a bitmap.
        this.setBgAlpha(this.bgAlpha);
        setRotation(textInfo.getROTATION());
        this.getLayoutParams().width = this.width;
        this.getLayoutParams().height = this.height;
        this.setX(textInfo.getPOS_X());
        this.setY(textInfo.getPOS_Y());
        // A saved value of 1 turns body touch off, which mirrors getTextInfo writing 1 when locked
        // is false.
        if (textInfo.isLockUnlock() == 1) {
            locked = false;
        } else {
            locked = true;
        }
        this.setStickerLock(locked);


        if (alignment == 1) {
            this.alignLeft();
        } else if (alignment == 2) {

            this.alignCenter();
        } else if (alignment == 3) {

            this.alignRight();
        }
        // Each toggle switches from the style the text view has at that moment. Starting from a
        // NORMAL face, bold 1 and then italic 1 give BOLD and then BOLD_ITALIC.
        if (bold == 1) {
            this.toggleBold();
        }
        if (italic == 1) {
            this.toggleItalic();
        }
        if (underlineFlag == 1) {
            this.toggleUnderline();
        }
        if (strike == 1) {
            this.toggleStrikethrough();
        }
        // Case is applied last because it rewrites the text that the steps above set.
        this.capMode = textInfo.getFontstyle();
        this.setFontStyleCap(textInfo.getFontstyle());
        this.curveView.invalidate();
    }


    /**
     * The bottom-left handle. rotateTouchListener drives it.
     */
    private ImageView rotateButton;

    /**
     * Stores the progress values so getTextInfo can save them, then applies the rotation values in
     * degrees to curveView.
     */
    public void setRotationProgress(int rotationX, int rotationY, int rotationZ, int progressX, int progressY, int progressZ, int progressCurve) {
        this.xRotateProg = progressX;
        this.yRotateProg = progressY;
        this.zRotateProg = progressZ;
        this.curveRotateProg = progressCurve;
        applyRotationProgress(rotationX, rotationY, rotationZ, progressCurve);

        this.curveView.invalidate();


    }

    public void toggleUnderline() {
        // underlineFlag takes the state after the toggle, so when underline is off it becomes 1.
        this.underlineFlag = this.underlined ? 0 : 1;
        if (this.underlined) {
            this.underlined = false;
            this.textView.setText(Html.fromHtml(Html.escapeHtml(this.text.replace("<u>", "").replace("</u>", ""))));
            return;
        }
        this.underlined = true;
        // The text is escaped before it is parsed as HTML, so '<' and '&' in it stay as typed.
        // Turning underline off strips the tags from this.text and returns early.
        this.textView.setText(Html.fromHtml("<u>" + Html.escapeHtml(this.text) + "</u>"));
        this.curveView.invalidate();
    }

    public void toggleStrikethrough() {
        // XOR flips only the strike-through bit and leaves the other paint flags alone. strike is
        // then read back from that bit.
        this.textView.setPaintFlags(this.textView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        this.strike = (this.textView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0 ? 1 : 0;
        this.curveView.invalidate();
    }


    /**
     * rotx and roty tilt curveView in 3D, and rotz turns it in its plane. It also sets the curve
     * progress and makes this view and curveView visible. It then requests layout and a redraw on
     * the container, curveView and this view, so all three pick up the change.
     */
    protected void applyRotationProgress(int rotx, int roty, int rotz, int curve) {
        this.curveView.setRotationX(rotx);
        this.curveView.setRotationY(roty);
        this.curveView.setRotation(rotz);
        this.curveView.setTextCurveRotateProg(curve);
        this.setVisibility(View.VISIBLE);
        this.curveView.setVisibility(View.VISIBLE);
        textContainer.requestLayout();
        textContainer.postInvalidate();
        this.curveView.requestLayout();
        this.curveView.postInvalidate();
        this.curveView.invalidate();
        this.requestLayout();
        this.postInvalidate();
    }

    /**
     * Reports a finished gesture. Both handle listeners call it only when touchState shows that a
     * move took place.
     */
    public void notifyTouchUp() {
        if (listener != null) listener.onTouchMoveUpClick(this);
    }

    /**
     * The move methods each nudge the sticker 2 pixels through setX or setY.
     */
    public void moveLeft() {
        setX(getX() - 2);
    }

    public void moveRight() {
        setX(getX() + 2);
    }

    /**
     * Maps 0 to 255 onto view alpha. For example, 128 gives about 0.502.
     */
    public void setBgAlpha(int alpha) {
        this.backgroundImage.setAlpha(alpha / 255.0f);
        this.bgAlpha = alpha;
    }

    /**
     * Clears any tiled bitmap and sets bgDrawable back to "0", so a color and a drawable are never
     * both recorded.
     */
    public void setBgColor(int color) {
        this.bgDrawable = "0";
        this.bgColor = color;
        backgroundImage.setImageBitmap(null);
        this.backgroundImage.setBackgroundColor(color);
        this.curveView.invalidate();

    }


    /**
     * Builds the tiled bitmap at the stored width and height. If an exception is thrown while
     * building it, the exception is logged and the previous bitmap stays, although bgDrawable and
     * bgColor have already changed.
     */
    public void setBgDrawable(String fileName) {
        this.bgDrawable = fileName;
        this.bgColor = 0;
        try {
            this.backgroundImage.setImageBitmap(createTiledBitmap(this.context, this.getResources().getIdentifier(fileName, "drawable", this.context.getPackageName()), this.width, this.height));
        } catch (Exception e) {
            ErrorLogger.logError(e, e.getMessage());
        }
        // bgColor is 0 at this point, so this clears the background color to transparent.
        this.backgroundImage.setBackgroundColor(this.bgColor);
        this.curveView.invalidate();
    }

    /**
     * Hiding removes the border, the three visible handles and the background resource. Showing
     * acts only when the border is not already visible, so a repeated call does not replay the
     * animation.
     */
    public void setBorderVisibility(boolean visible) {
        this.borderVisible = visible;
        if (!visible) {
            this.borderImage.setVisibility(View.GONE);
            this.scaleButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
            this.rotateButton.setVisibility(View.GONE);
            setBackgroundResource(0);
        } else if (this.borderImage.getVisibility() != View.VISIBLE) {
            this.borderImage.setVisibility(View.VISIBLE);
            this.scaleButton.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.VISIBLE);
            this.rotateButton.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.border_gray);
            // The first time the border is shown, it animates only for a sticker added from text
            // entry. Every later showing animates, because animated is then set.
            if (this.animated || this.fromAddText) {
                this.textView.startAnimation(this.anim);
            }
            this.animated = true;


        }
        this.curveView.invalidate();
    }

    /**
     * Set by setText, the delete click and the first showing of the border. Once set, text changes
     * and border showings animate.
     */
    boolean animated = false;

    public void setFirstAnimation(boolean isAnimated) {
        this.animated = isAnimated;
    }

    /**
     * Modes 1 and 2 change the text now shown, which may already hold character spacing. Modes 0
     * and 3 rebuild from originalText, so "hELLo" in mode 3 becomes "Hello". Mode 3 needs at least
     * one character, because an empty originalText makes substring(0, 1) throw. Any other mode
     * leaves both the text and capMode unchanged.
     */
    public void setFontStyleCap(int mode) {
        if (mode == 0) {

            this.textView.setText(this.originalText);
            this.capMode = 0;


        } else if (mode == 1) {
            this.textView.setText(this.textView.getText().toString().toUpperCase());
            this.capMode = 1;


        } else if (mode == 2) {
            this.textView.setText(this.textView.getText().toString().toLowerCase());
            this.capMode = 2;


        } else if (mode == 3) {
            this.textView.setText(this.originalText.substring(0, 1).toUpperCase() + originalText.substring(1).toLowerCase());
            this.capMode = 3;


        }
        this.curveView.invalidate();
    }

    private boolean fromAddText = false;

    /**
     * Makes the first setText or border showing animate, even though animated is still false.
     */
    public void setFromAddText(boolean fromAddText) {
        this.fromAddText = fromAddText;
        this.curveView.invalidate();
    }

    /**
     * Sets the horizontal shadow offset and rebuilds the shadow with the current radius, vertical
     * offset and color.
     */
    public void setLeftRightShadow(float rate) {
        this.shadowDx = rate;
        this.textView.setShadowLayer(this.shadowProg, this.shadowDx, shadowDy, shadowColor);
        this.curveView.invalidate();
    }


    /**
     * true keeps the body draggable, and false detaches its touch listener.
     */
    public void setStickerLock(boolean locked) {
        this.touchEnabled = setTouchEnabled(locked);
        this.curveView.invalidate();
    }


    /**
     * originalText follows the new text, so setFontStyleCap(0) and (3) start from it. The first
     * call animates only for a sticker added from text entry; every later call animates.
     */
    public void setText(String text) {
        this.textView.setText(text);
        this.text = text;
        this.originalText = text;
        if (animated || fromAddText) {
            this.textView.startAnimation(this.zoomOutAnim);
        }

        this.animated = true;
        this.curveView.invalidate();

    }

    /**
     * Like setBgAlpha, it maps 0 to 255 onto view alpha, but on the text view.
     */
    public void setTextAlpha(int alpha) {
        this.textView.setAlpha(alpha / 255.0f);
        this.textAlpha = alpha;
        this.curveView.invalidate();
    }

    /**
     * Stores the color for getTextInfo after applying it to the text view.
     */
    public void setTextColor(int color) {
        this.textView.setTextColor(color);
        this.textColor = color;
        this.curveView.invalidate();

    }


    /**
     * Stores the value for getCurveRotateProg and getTextInfo, and passes it on to curveView.
     */
    public void setTextCurveRotateProg(int val) {
        this.curveRotateProg = val;
        this.curveView.setTextCurveRotateProg(curveRotateProg);
        this.curveView.invalidate();


    }


    /**
     * The name is resolved in this order: "default" loads the bundled default asset, then a file
     * of that name in the font directory, then an asset under gfont/. When loading fails, the
     * exception is swallowed, and the old typeface and fontName stay.
     */
    public void setTextFont(String fontPath) {
        try {
            if (fontPath.equals("default")) {
                final Typeface font = Typeface.createFromAsset(context.getAssets(), "gfont/Default.ttf");
                this.textView.setTypeface(font);
                this.fontName = fontPath;
                return;
            }
            File externalFont = new File(Configure.GetFontDir(context), fontPath);
            if (externalFont.exists()) {
                try {
                    final Typeface font = Typeface.createFromFile(externalFont);
                    this.textView.setTypeface(font);
                    this.fontName = fontPath;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                final Typeface font = Typeface.createFromAsset(context.getAssets(), "gfont/" + fontPath);
                this.textView.setTypeface(font);
                this.fontName = fontPath;
            }
            this.curveView.invalidate();
        } catch (Exception e) {

        }
    }


    /**
     * The outline size and color are passed straight to ResizeTextView and are not kept in any
     * field here.
     */
    public void setTextOutlineSize(int size) {
        this.textView.setOutlineSize(size);
        this.curveView.invalidate();

    }

    public void setTextOutlineColor(int color) {
        this.textView.setOutlineColor(color);
        this.curveView.invalidate();

    }

    public void setTextShadowColor(int color) {
        this.shadowColor = color;
        // The stored and returned shadow color is the color passed in with shadowOpacity as its
        // alpha.
        this.shadowColor = ColorUtils.setAlphaComponent(color, this.shadowOpacity);
        this.textView.setShadowLayer(this.shadowProg, this.shadowDx, this.shadowDy, this.shadowColor);
        this.curveView.invalidate();

    }

    /**
     * Keeps the RGB of the current shadow color and replaces its alpha. For example, 0xFF000000
     * with opacity 128 becomes 0x80000000.
     */
    public void setTextShadowOpacity(int opacity) {
        this.shadowOpacity = opacity;
        this.shadowColor = ColorUtils.setAlphaComponent(this.shadowColor, this.shadowOpacity);
        this.textView.setShadowLayer(this.shadowProg, this.shadowDx, this.shadowDy, this.shadowColor);
        this.curveView.invalidate();

    }


    /**
     * Sets the shadow's blur radius and rebuilds it with the stored offsets and color.
     */
    public void setTextShadowProg(int val) {
        this.shadowProg = val;
        this.textView.setShadowLayer(this.shadowProg, this.shadowDx, shadowDy, this.shadowColor);
        this.curveView.invalidate();

    }


    /**
     * Sets the vertical shadow offset and rebuilds the shadow with the current radius, horizontal
     * offset and color.
     */
    public void setTopBottomShadow(float rate) {
        this.shadowDy = rate;
        this.textView.setShadowLayer(this.shadowProg, this.shadowDx, this.shadowDy, shadowColor);
        this.curveView.invalidate();
    }

    public void moveUp() {
        setY(getY() - 2);
    }

    /**
     * Rounds using the system display density. For example, 25 dp at density 2.75 is 68.75, which
     * gives 69.
     */
    public float dpToPxFloat(Context context, float f) {
        return Math.round(f * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Truncates instead of rounding. For example, 200 dp at density 2.75 gives 550.
     */
    public int dpToPxInt(Context context, int i) {
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }

    public void moveDown() {
        setY(getY() + 2);
    }

    /**
     * mainWidth and mainHeight are only stored by setMainSize and returned by their getters.
     */
    float mainWidth = 0;

    public float getMainWidth() {
        return mainWidth;
    }

    public float getMainHeight() {
        return mainHeight;
    }

    float mainHeight = 0;

    /**
     * Stores the sizes for getMainWidth and getMainHeight, then invalidates curveView.
     */
    public void setMainSize(float mainWidth, float mainHeight) {
        this.mainWidth = mainWidth;
        this.mainHeight = mainHeight;
        this.curveView.invalidate();
    }

    /**
     * Creates and stacks all children, builds the handle params, attaches the handle listeners,
     * loads the three animations and finally installs body touch.
     */
    public void init(Context context) {
        // Fails with a ClassCastException unless the context is an Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        this.context = context;
        textView = new ResizeTextView(this.context);
        scaleButton = new ImageView(this.context);
        borderImage = new ImageView(this.context);
        backgroundImage = new ImageView(this.context);
        flipButton = new ImageView(this.context);
        rotateButton = new ImageView(this.context);
        deleteButton = new ImageView(this.context);

        // For example, at density 2 the handles are 50 pixels, so minSize comes out at 120.
        this.buttonSize = (int) dpToPxFloat(this.context, 25);
        // Two handles and their 5 px margins fit along each side.
        this.minSize = 2 * (this.buttonSize + 10);
        this.width = dpToPxInt(this.context, 200);
        this.height = dpToPxInt(this.context, 200);


        this.scaleButton.setImageResource(R.drawable.sticker_scale);
        this.borderImage.setImageResource(R.drawable.sticker_border_gray);
        this.flipButton.setImageResource(R.drawable.sticker_flip);
        this.flipButton.setVisibility(View.GONE);
        this.rotateButton.setImageResource(R.drawable.sticker_rotate);
        this.deleteButton.setImageResource(R.drawable.sticker_delete1);


        // Gives the sticker its default 200 dp square size.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(this.width, this.height);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.textContainer = new RelativeLayout(this.context);
        this.curveView = new CurveTextView(this.context, this.textContainer);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textParams.addRule(RelativeLayout.RIGHT_OF);
        } else {
            textParams.addRule(RelativeLayout.END_OF);
        }
        // Button margins are in raw pixels
        RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomRightParams.setMargins(5, 5, 5, 5);


        RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topRightParams.setMargins(5, 5, 5, 5);

        RelativeLayout.LayoutParams bottomLeftParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomLeftParams.setMargins(5, 5, 5, 5);

        RelativeLayout.LayoutParams topLeftParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topLeftParams.setMargins(5, 5, 5, 5);


        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(relativeParams);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Children are added in drawing order: background, border, text container, curveView, then
        // the handles. This puts the handles on top, where they get touches before the text does.
        addView(this.backgroundImage);
        this.backgroundImage.setLayoutParams(backgroundParams);
        this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        textView.setText(this.text);
        textView.setTextColor(textColor);
        textView.setTextSize(800);
        textView.setLayoutParams(textParams);
        textView.setPadding(dpToPxInt(this.context, 7), 0, dpToPxInt(this.context, 7), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setMinTextSize(10);
        setBackgroundResource(R.drawable.sticker_gray1);
        addView(this.borderImage);
        this.borderImage.setLayoutParams(borderParams);
        this.borderImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.borderImage.setTag("border_iv");


        this.textContainer.setLayoutParams(textParams);
        this.textContainer.addView(this.textView);
        this.addView(this.textContainer);
        this.curveView.setLayoutParams(textParams);
        this.addView(this.curveView);

        // Only the container holding the text view is hidden. curveView, added above it, stays
        // visible.
        this.textContainer.setVisibility(View.INVISIBLE);
        // flipButton takes topRightParams and stays hidden; scaleButton takes bottomRightParams.
        addView(this.flipButton);
        this.flipButton.setLayoutParams(topRightParams);
        this.flipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Switches the text view's Y rotation between 0 and -180, which mirrors the text.
                StickerView.this.textView.setRotationY(StickerView.this.textView.getRotationY() == -180.0f ? 0 : -180);


                StickerView.this.textView.invalidate();
                StickerView.this.requestLayout();
                StickerView.this.notifyTouchUp();
            }
        });


        addView(this.rotateButton);
        this.rotateButton.setLayoutParams(bottomLeftParams);
        this.rotateButton.setOnTouchListener(this.rotateTouchListener);
        addView(this.deleteButton);
        this.deleteButton.setLayoutParams(topLeftParams);
        this.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The parent is read at click time so the anonymous listener can remove the
                // sticker once the animation ends.
                ViewGroup parent = (ViewGroup) StickerView.this.getParent();
                StickerView.this.zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        parent.removeView(StickerView.this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
                // One Animation instance is started on three views. Its end callback removes the
                // sticker from the parent. The handles are hidden and onDelete is called straight
                // away, before that removal.
                StickerView.this.textView.startAnimation(StickerView.this.zoomInAnim);
                StickerView.this.backgroundImage.startAnimation(StickerView.this.zoomInAnim);
                StickerView.this.curveView.startAnimation(StickerView.this.zoomInAnim);
                StickerView.this.animated = true;


                StickerView.this.setBorderVisibility(false);
                if (StickerView.this.listener != null) {
                    StickerView.this.listener.onDelete();
                }
            }
        });

        addView(this.scaleButton);
        this.scaleButton.setLayoutParams(bottomRightParams);
        this.scaleButton.setOnTouchListener(this.scaleTouchListener);
        this.scaleButton.setTag("scale_iv");
        this.anim = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_anim_view);
        this.zoomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_out_view);
        this.zoomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_in_view);
        initGestureDetector();
        // locked starts true, so a new sticker begins with body touch enabled.
        if (locked) {
            this.touchEnabled = setTouchEnabled(true);
        } else {
            this.touchEnabled = setTouchEnabled(false);
        }
    }

    // Rotates the sticker around its center, snapping near 0, 90 and 180 degrees
    private View.OnTouchListener rotateTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            ViewParent parent = v.getParent();

            switch (event.getAction()) {

                // Any other action, including cancel, does nothing.
                case MotionEvent.ACTION_DOWN:
                    // Asks the ancestors not to intercept, so scrolling parents do not take the
                    // gesture from the handle.
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (StickerView.this.listener != null) {
                        StickerView.this.listener.onRotateStart(v, event);
                    }

                    // The rect comes from the handle's parent, which is the sticker itself.
                    Rect r = new Rect();
                    ((View) v.getParent()).getGlobalVisibleRect(r);
                    StickerView.this.centerX = r.exactCenterX();
                    StickerView.this.centerY = r.exactCenterY();

                    StickerView.this.startRotation = ((View) v.getParent()).getRotation();

                    // atan2 is taken on the vector from the finger to the center and converted to
                    // degrees. For example, start rotation 30 and downAngle 45 give an offset of
                    // -15. A later finger angle of 100 then gives a rotation of 85.
                    StickerView.this.downAngle = Math.atan2(StickerView.this.centerY - event.getRawY(), StickerView.this.centerX - event.getRawX()) * 180.0d / Math.PI;
                    StickerView.this.rotationOffset = StickerView.this.startRotation - StickerView.this.downAngle;
                    StickerView.this.touchState = 1;
                    break;
                // notifyTouchUp depends on listener being set, and so does the reset of touchState
                // to 2.
                case MotionEvent.ACTION_UP:
                    if (StickerView.this.listener != null) {
                        StickerView.this.listener.onRotateEnd(v, event);
                        if (StickerView.this.touchState == 3) {
                            StickerView.this.notifyTouchUp();
                        }
                        StickerView.this.touchState = 2;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (StickerView.this.listener != null) {
                        StickerView.this.listener.onRotateMove(v, event);
                    }


                    StickerView.this.angle = Math.atan2(StickerView.this.centerY - event.getRawY(), StickerView.this.centerX - event.getRawX()) * 180.0d / Math.PI;

                    // The raw angle is applied first, and the snapped value is applied below.
                    float rotation = (float) (StickerView.this.angle + StickerView.this.rotationOffset);
                    ((View) v.getParent()).setRotation(rotation);

                    ((View) v.getParent()).invalidate();
                    ((View) v.getParent()).requestLayout();

                    // Values within 5 degrees snap, for example 85 becomes 90. Sums past 180, such
                    // as 170 + 30 = 200, are more than 5 degrees from every target and are left as
                    // they are.
                    if (Math.abs(90 - Math.abs(rotation)) <= 5) {
                        rotation = (rotation > 0 ? 90 : -90);
                    }
                    if (Math.abs(0 - Math.abs(rotation)) <= 5) {
                        rotation = (rotation > 0 ? 0.0f : -0.0f);
                    }
                    if (Math.abs(180 - Math.abs(rotation)) <= 5) {
                        rotation = (rotation > 0 ? 180 : -180);
                    }
                    ((View) v.getParent()).setRotation(rotation);
                    StickerView.this.touchState = 3;

                    break;

            }
            return true;
        }

    };

    // Resizes the sticker symmetrically around its center, following the drag in the sticker's rotated frame
    private View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {


            ViewParent parent = v.getParent();
            // Raw screen pixels, so the drag can be measured independently of the sticker's
            // rotation.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            // These are the sticker's own layout params, not the handle's. Changing them resizes
            // and moves the whole sticker.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getLayoutParams();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onScaleStart(v, event);
                    }
                    invalidate();
                    touchX = x;
                    touchY = y;
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    getLocationOnScreen(new int[2]);
                    downLeftMargin = param.leftMargin;
                    downTopMargin = param.topMargin;
                    touchState = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    // The stored size and margins are taken from the final params, so getTextInfo
                    // reports the size the scale ended at.
                    width = getLayoutParams().width;
                    height = getLayoutParams().height;
                    leftMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
                    topMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;

                    if (touchState == 3) {
                        notifyTouchUp();
                    }

                    touchState = 2;

                    if (listener != null) {
                        listener.onScaleEnd(v, event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onScaleMove(v, event);
                    }
                    // The direction of the drag from the down point, moved into 0 to 360 degrees.
                    float angleDiff = (float) Math.toDegrees(Math.atan2(y - touchY, x - touchX));
                    if (angleDiff < 0) {
                        angleDiff += 360;
                    }
                    int offsetX = x - touchX;
                    int offsetY = y - touchY;
                    double length = Math.sqrt((offsetX * offsetX) + (offsetY * offsetY));
                    // Turns the drag into the sticker's rotated frame by subtracting its rotation.
                    // For example, at 90 degrees a 30-pixel drag straight down gives offsetX 30
                    // and offsetY 0.
                    offsetX = (int) (length * Math.cos(Math.toRadians(angleDiff - getRotation())));
                    offsetY = (int) (length * Math.sin(Math.toRadians(angleDiff - getRotation())));

                    // Doubled because the margin moves back by the same offset, so each side grows
                    // by offsetX and the center stays put. For example, a base width of 200 and
                    // offsetX 30 give 260, with the left margin 30 smaller.
                    int width = viewWidth + (offsetX * 2);
                    int height = viewHeight + (offsetY * 2);

                    // Each axis is checked on its own. A side that would be minSize or less keeps
                    // its last accepted size and margin.
                    if (width > minSize) {
                        param.width = width;
                        param.leftMargin = downLeftMargin - offsetX;
                    }
                    if (height > minSize) {
                        param.height = height;
                        param.topMargin = downTopMargin - offsetY;
                    }
                    setLayoutParams(param);
                    touchState = 3;

                    // A tiled background is rebuilt at the new size on every move. The width and
                    // height fields are updated first because setBgDrawable reads them.
                    if (!bgDrawable.equals("0")) {

                        StickerView.this.width = getLayoutParams().width;
                        StickerView.this.height = getLayoutParams().height;
                        setBgDrawable(bgDrawable);

                    }


                    break;

            }
            return true;
        }
    };

    /**
     * onMove, onDown and onUp pass the body's TouchHandler events straight to listener.
     */
    @Override
    public void onMove(View view, MotionEvent event) {
        if (listener != null) {
            listener.onMove(view, event);
        }

    }

    @Override
    public void onDown(View view, MotionEvent event) {
        if (listener != null) {
            listener.onDown(view, event);
        }


    }

    @Override
    public void onUp(View view, MotionEvent event) {
        if (listener != null) {
            listener.onUp(view, event);
        }
    }


    /**
     * A release from the body reaches listener as onTouchMoveUpClick, the same callback that
     * notifyTouchUp uses.
     */
    @Override
    public void onRelease(View view) {
        if (listener != null) {
            listener.onTouchMoveUpClick(view);
        }
    }

    /**
     * onMidX, onXY, onMidXY and onMidY are passed on without any view-side change.
     */
    @Override
    public void onMidX(View view) {
        if (listener != null) {
            listener.onMidX(view);
        }
    }

    @Override
    public void onXY(View view) {
        if (listener != null) {
            listener.onXY(view);
        }
    }

    @Override
    public void onMidXY(View view) {
        if (listener != null) {
            listener.onMidXY(view);
        }
    }

    @Override
    public void onMidY(View view) {
        if (listener != null) {
            listener.onMidY(view);
        }
    }

    public int getBgAlpha() {
        return this.bgAlpha;
    }

    public int getBgColor() {
        return this.bgColor;
    }

    /**
     * Returns "0" when there is no tiled background.
     */
    public String getBgDrawable() {
        return this.bgDrawable;
    }

    public boolean getBorderVisibility() {
        return this.borderVisible;
    }

    public int getCurveRotateProg() {
        return this.curveRotateProg;
    }

    public String getFontName() {
        return this.fontName;
    }

    public String getText() {
        return this.textView.getText().toString();
    }

    public int getTextAlpha() {
        return this.textAlpha;
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Saves the text field rather than the shown text, and the stored width and height rather than
     * the live params. It encodes locked as 2 when true and 1 when false, which matches how
     * applyTextInfo reads it.
     */
    public TextInfo getTextInfo() {

        TextInfo textInfo = new TextInfo();
        textInfo.setPOS_X(getX());
        textInfo.setPOS_Y(getY());
        textInfo.setWIDTH(width);
        textInfo.setHEIGHT(height);
        textInfo.setTEXT(text);
        textInfo.setFONT_NAME(fontName);
        textInfo.setTEXT_COLOR(textColor);
        textInfo.setTEXT_ALPHA(textAlpha);
        textInfo.setSHADOW_COLOR(shadowColor);
        textInfo.setSHADOW_PROG(shadowProg);
        textInfo.setBG_COLOR(bgColor);
        textInfo.setBG_DRAWABLE(bgDrawable);
        textInfo.setBG_ALPHA(bgAlpha);
        textInfo.setROTATION(getRotation());


        // These come from the last setRotationProgress call, or are 0 if it was never called.
        textInfo.setXRotateProg(xRotateProg);
        textInfo.setYRotateProg(yRotateProg);
        textInfo.setZRotateProg(zRotateProg);
        textInfo.setCurveRotateProg(curveRotateProg);


        textInfo.setFIELD_ONE(fieldOne);
        textInfo.setFIELD_TWO(fieldTwo);
        textInfo.setFIELD_THREE(fieldThree);
        textInfo.setFIELD_FOUR(fieldFour);

        textInfo.setFontstyle(capMode);
        textInfo.setFontAlignment(alignment);
        textInfo.setBold(bold);
        textInfo.setItalic(italic);
        textInfo.setUnderline(underlineFlag);
        textInfo.setStrike(strike);
        if (locked) {
            textInfo.setLockUnlock(2);
        } else {
            textInfo.setLockUnlock(1);
        }

        return textInfo;
    }

    public int getTextShadowColor() {
        return this.shadowColor;
    }

    public int getTextShadowProg() {
        return this.shadowProg;
    }

    public int getXRotateProg() {
        return this.xRotateProg;
    }

    public int getYRotateProg() {
        return this.yRotateProg;
    }

    public int getZRotateProg() {
        return this.zRotateProg;
    }

    private int xRotateProg = 0;
    private int yRotateProg = 0;
    private int zRotateProg = 0;


    /**
     * Lives inside textContainer. Every text styling call acts on this view.
     */
    private ResizeTextView textView;

    // Puts a non-breaking space between the characters and scales those spaces horizontally
    public void applyCharScale(float scale) {
        if (this.text != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < this.text.length(); i++) {
                builder.append(this.text.charAt(i));
                if (i + 1 < this.text.length()) {
                    builder.append("\u00A0");
                }
            }
            SpannableString finalText = new SpannableString(builder.toString());
            if (builder.toString().length() > 1) {
                for (int i = 1; i < builder.toString().length(); i += 2) {
                    finalText.setSpan(new ScaleXSpan((1 + scale) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            this.textView.setText(finalText, TextView.BufferType.SPANNABLE);

        }
        this.curveView.invalidate();

    }



    /**
     * onTouchMoveUpClick comes from notifyTouchUp and onRelease, onDoubleTap from
     * DoubleTapListener, and onDelete from the delete handle. The start, move and end calls come
     * from the handle listeners.
     */
    public interface StickerListener {
        void onTouchMoveUpClick(View view);

        void onDoubleTap();

        void onDelete();

        void onMove(View view, MotionEvent event);

        void onUp(View view, MotionEvent event);

        void onDown(View view, MotionEvent event);

        void onXY(View view);

        void onRotateStart(View view, MotionEvent event);

        void onRotateMove(View view, MotionEvent event);

        void onRotateEnd(View view, MotionEvent event);

        void onScaleStart(View view, MotionEvent event);

        void onScaleMove(View view, MotionEvent event);

        void onScaleEnd(View view, MotionEvent event);


        void onMidX(View view);

        void onMidXY(View view);

        void onMidY(View view);
    }

    /**
     * Adds spacing in pixels between lines and keeps the line-height multiplier at 1.
     */
    public void setLineSpacing(float spacing) {
        textView.setLineSpacing(spacing, 1.0f);
        this.curveView.invalidate();
    }

    /**
     * onDown returns true so GestureDetector keeps tracking the taps that follow and can report a
     * double tap.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTap();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

    }

}
