/*
 * Runs a two-round card routine on a single screen. Six shuffled face images from
 * chooseRandomImage are shown first. Flipping all six through flipCard makes handleontouch set the
 * card backs at their slots and start the accelerometer; onSensorChanged then drives one
 * ParticleSystem per card to slide and tilt each back inside the screen, while onTouch lets the
 * user drag them. Dragging a card more than a fifth off screen hides it, stores where the other
 * five sit and ends that phase; a later tap runs backlayout, then orderCard builds five slots
 * showing the reverseImage partners. The per-card fields (anchors, rotations, flags) are shared by
 * the sensor, touch and click callbacks, and turning the five new backs reveals the end view,
 * which leads through an optional ad to retryMenu.
 */
package com.dalnonia.magician.magiccard;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonia.magician.magiccard.utils.BlurBuilder;
import com.dalnonia.magician.magiccard.utils.FlipAnimation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import static java.lang.Math.PI;
import static java.lang.Math.atan;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * The activity is its own touch, click and accelerometer listener. Registering and removing these
 * listeners therefore always passes this, and a single onTouch and a single onClick dispatch on
 * the view id for every card.
 */
public class GameMisdirectionActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener, SensorEventListener {

    /**
     * Base of the factor that scales each step's carried-over displacement in
     * Particle.computePhysics. A random term from -0.1 to 0.8 is added on every step, so the
     * factor ranges from 0.4 to 1.3.
     */
    private static final float sFriction = 0.5f;
    private RelativeLayout layout_hackermode_back,layout_header;
    private ImageView img_hackermode_back,back1,back2,back3,back4,back5,back6,back1b,back2b,back3b,back4b,back5b,back6b;
    private RelativeLayout layout_parent,root,trans,end;
    private ViewGroup viewGroup;
    private Dialog menuDialog;
    private Bitmap mBitmap,mBack,blurredBitmap,bmspade_j,bmclub_j,bmspade_k,bmspade_q,bmclub_k,bmclub_q;
    private Bitmap mspade_j,mspade_k,mspade_q,mclub_j,mclub_k,mclub_q;

    /**
     * It is assigned only here, so the double-tap header slide in both DoubleClickListener
     * instances always runs.
     */
    boolean mchecklayout =true;
    /**
     * True during the tilt phase. handleontouch sets it once all six faces are flipped, and
     * checkcardgone clears it after a throw-off. The header slide, the trans tap and onResume read
     * it to decide whether to pause the sensor, resume it or re-anchor the particle systems.
     */
    boolean mcheckplay = false;
    /**
     * Card size in pixels, set from dp values in onCreate. It is used to scale the back bitmap and
     * in every rotated-overhang calculation in onTouch and Particle.
     */
    private int dstWidth, dstHeight;
    private RelativeLayout layout_root1, layout_root2, layout_root3, layout_root4, layout_root5, layout_root6;
    /**
     * _xDelta and _yDelta hold the offset between the raw touch point and the dragged card's
     * margins, taken at ACTION_DOWN; one pair serves all six cards, so a second simultaneous drag
     * overwrites it. w and h are slot 1's original size, reused for every slot in orderCard.
     */
    private int _xDelta,t1old,l1old,w,h;
    /**
     * Home margins of slots 2 to 6, read from the layout in onCreate (slot 1 is in the line
     * above). handleontouch resets the anchors to them, and backlayout and orderCard return the
     * cards to them.
     */
    private int t2old,l2old,t3old,l3old,t4old,l4old,t5old,l5old,t6old,l6old;
    /**
     * Each lN/tN pair is a card's anchor in pixels, the point its ParticleSystem offsets from.
     * Each _drag pair tracks where the finger last put the card.
     */
    private int l1,t1,l2,t2,l3,t3,l4,t4,l5,t5,l6,t6,t1_drag,l1_drag,t2_drag,l2_drag,t3_drag,l3_drag,t4_drag,l4_drag,t5_drag,l5_drag,t6_drag,l6_drag;
    /**
     * Positions of the five cards left after a throw-off, read 200 ms later in onTouch. The thrown
     * card's slot gets back6b's position instead, matching backlayout, which plays that slot's
     * animation on back6b.
     */
    private int l1_last,t1_last,l2_last,t2_last,l3_last,t3_last,l4_last,t4_last,l5_last,t5_last;
    /**
     * Wall-clock milliseconds of the last shake check. Because it starts at 0, the first check
     * sees a huge interval and so a speed near zero.
     */
    private long lastUpdate = 0;
    /**
     * Rotation of each back in degrees, from 0 to 179 after a shake. It feeds setRotation, the
     * overhang bounds in onTouch and Particle, and the undo rotation in backlayout.
     */
    private int shakenumber1 =0;
    private int shakenumber2 =0;
    private int shakenumber3 =0;
    private int shakenumber4=0;
    private int shakenumber5=0;
    private int shakenumber6=0;
    private int _yDelta;
    private View rootLayout = null;
    private View cardFace = null;
    private View cardBack = null;
    /**
     * True until that card's face has flipped. Each finished flip toggles the flag, and
     * handleontouch starts the tilt phase only when all six are false; a slot flipped twice counts
     * as unflipped again.
     */
    private boolean mflip1 = true;
    private boolean mflip2 = true;
    private boolean mflip3 = true;
    private boolean mflip4 = true;
    private boolean mflip5 = true;
    private boolean mflip6 = true;

    /**
     * checkcardgone sets all six to true. The single-tap handler runs backlayout only while all
     * six are true, and orderCard clears nflip1 afterwards, which closes that path.
     */
    private boolean nflip1 = false;
    private boolean nflip2 = false;
    private boolean nflip3 = false;
    private boolean nflip4 = false;
    private boolean nflip5 = false;
    private boolean nflip6 = false;

    /**
     * True while a finger holds that card, so onSensorChanged leaves the card's rotation and
     * margins alone until ACTION_UP re-anchors it.
     */
    private boolean poscard1 = false;
    private boolean poscard2 = false;
    private boolean poscard3 = false;
    private boolean poscard4 = false;
    private boolean poscard5 = false;
    private boolean poscard6= false;

    /**
     * Counts the second-round backs turned through onClick. Reaching exactly 5 makes the end view
     * appear.
     */
    private int icardgone = 0;
    /**
     * The latest accelerometer x and y readings, truncated to one decimal in onSensorChanged.
     */
    private float mSensorX;
    private float mSensorY;
    /**
     * The sensor event time and the System.nanoTime at which the event arrived. Together they
     * extrapolate a current time for the physics step.
     */
    private long mSensorTimeStamp;
    private long mCpuTimeStamp;
    /**
     * One physics system per card. It is rebuilt whenever that card's anchor changes, so each new
     * system starts with a zero offset at the new place.
     */
    private ParticleSystem mParticleSystem1,mParticleSystem2,mParticleSystem3,mParticleSystem4,mParticleSystem5,mParticleSystem6;
    /**
     * Pixels per physics unit on each axis, derived in onCreate from the display dpi and two fixed
     * divisors.
     */
    private float mMetersToPixelsX, mMetersToPixelsY;
    /**
     * Screen size taken from the display metrics; on later releases nheight is replaced by the
     * real height. Particle uses these values for its right and bottom bounds.
     */
    private float nwidth,nheight;
    private int windowwidth;
    int windowheight;
    private float xs, ys;
    private float mXDpi, mYDpi;
    /**
     * Loop counters kept as fields: j drives the shuffles in chooseRandomImage, and i drives the
     * particle loop in onSensorChanged.
     */
    private int j,i;
    /**
     * Resource IDs of the twelve face images, which chooseRandomImage groups into six pairs.
     */
    private int spade_j = R.mipmap.spade_j;
    private int spade_k = R.mipmap.spade_k;
    private int spade_q = R.mipmap.spade_q;
    private int club_j = R.mipmap.club_j;
    private int club_k = R.mipmap.club_k;
    private int club_q = R.mipmap.club_q;
    private int dia_j = R.mipmap.dia_j;
    private int dia_k = R.mipmap.dia_k;
    private int dia_q = R.mipmap.dia_q;
    private int heart_j = R.mipmap.heart_j;
    private int heart_k = R.mipmap.heart_k;
    private int heart_q = R.mipmap.heart_q;

    /**
     * The three axis readings from the previous shake check, used to measure how much the sum
     * changed.
     */
    private float last_x,last_y,last_z;
    /**
     * Accelerometer x and y divided by 12; every ParticleSystem.update takes these as input.
     */
    private float sx;
    private float sy;
    /**
     * Pixel margins for each card, computed in onSensorChanged as the anchor plus the particle
     * offset converted to pixels.
     */
    private int xh1,yh1,xh2,yh2,xh3,yh3,xh4,yh4,xh5,yh5,xh6,yh6;
    private SensorManager mSensorManager;
    /**
     * The six first-round face IDs in shuffled order, one taken from each pair.
     */
    ArrayList<Integer> numberImage;
    /**
     * The other member of each pair, shuffled independently of numberImage. orderCard and
     * blurImage read this list.
     */
    ArrayList<Integer> reverseImage;
    /**
     * layoutParams is the single FILL_PARENT object that all six slots share during the tilt
     * phase. The lParamsNold fields are the slot layouts' own original params objects;
     * handleontouch later gives these same objects to the back views.
     */
    private RelativeLayout.LayoutParams layoutParams ,lParams1old,lParams2old,lParams3old,lParams4old,lParams5old,lParams6old;
    private InterstitialAd mInterstitialAd;
    /**
     * Set once backlayout has run. retryMenu shows the dialog only after that.
     */
    private boolean mretry = false;

    /**
     * Builds the starting state: picks the faces, measures the display, sizes the cards, finds the
     * views, stores each slot's home margins, prepares the retry dialog, wires the listeners and
     * starts loading the card back in the background.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_misdirection_activity);
        // Keeps the display on while this activity is shown, since the tilt phase can run with no
        // touches at all.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mInterstitialAd = new InterstitialAd(this);

        // A first ad is requested at once so that one may be loaded by the time the end view is
        // tapped.
        mInterstitialAd.setAdUnitId(this.getString(R.string.interstitial_full_screen));
        requestNewInterstitial();

        setFontText((TextView)findViewById(R.id.tv_back));


        // Must come before the setImageResource calls below, because numberImage is created here
        // and those calls index it from 0 to 5.
        chooseRandomImage();

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mXDpi = metrics.xdpi;
        mYDpi = metrics.ydpi;
        nwidth = metrics.widthPixels;
        nheight = metrics.heightPixels;
        // Only on releases after JELLY_BEAN_MR2 is the height replaced by the display's real size,
        // which includes system bar areas; the width keeps the metrics value.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            nheight = size.y;
        }
        // With an xdpi of 400, this gives 400 / 0.0104, about 38,462 pixels per unit, so a
        // particle offset of 0.001 moves a card about 38 pixels.
        mMetersToPixelsX = mXDpi / 0.0104f;
        mMetersToPixelsY = mYDpi / 0.0070f;
        // High-density screens get a smaller card: 90 x 125 dp there and 102 x 151 dp elsewhere.
        // At density 1.5 the first becomes 135 x 187 pixels (187.5 truncated); at density 3.0 the
        // second becomes 306 x 453.
        if(metrics.densityDpi==DisplayMetrics.DENSITY_HIGH){
            dstWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0f, metrics);
            dstHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125.0f, metrics);
        }
        else {
            dstWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 102.0f, metrics);
            dstHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 151.0f, metrics);

        }

        // The drag clamps and the throw-off test in onTouch compare card margins against these two
        // pixel limits.
        windowwidth = getWindowManager().getDefaultDisplay().getWidth();
        windowheight = (int)nheight;
        img_hackermode_back = (ImageView) findViewById(R.id.img_hackermode_back);

        layout_parent = (RelativeLayout)findViewById(R.id.layout_parent);

        root =(RelativeLayout)findViewById(R.id.root);
        viewGroup = (ViewGroup) findViewById(R.id.layout_parent);
        // Each slot holds a face view (backN) and a back view (backNb). flipCard turns from the
        // face to the back, and the back views are the ones tilted, dragged and tapped later.
        back1b =(ImageView)viewGroup.findViewById(R.id.back1b);
        back2b =(ImageView)viewGroup.findViewById(R.id.back2b);
        back3b =(ImageView)viewGroup.findViewById(R.id.back3b);
        back4b =(ImageView)viewGroup.findViewById(R.id.back4b);
        back5b =(ImageView)viewGroup.findViewById(R.id.back5b);
        back6b =(ImageView)viewGroup.findViewById(R.id.back6b);
        back1 = (ImageView) viewGroup.findViewById(R.id.back1);
        back2 = (ImageView) viewGroup.findViewById(R.id.back2);
        back3 = (ImageView) viewGroup.findViewById(R.id.back3);
        back4 = (ImageView) viewGroup.findViewById(R.id.back4);
        back5 = (ImageView) viewGroup.findViewById(R.id.back5);
        back6 = (ImageView) viewGroup.findViewById(R.id.back6);

        // Runs in the background, and onCreate does not wait for it. Until onPostExecute runs, the
        // back views keep whatever image the layout gave them.
        new ImageAsync().execute();



        // First-round faces: the six shuffled IDs, one per slot.
        back1.setImageResource(numberImage.get(0));
        back2.setImageResource(numberImage.get(1));
        back3.setImageResource(numberImage.get(2));
        back4.setImageResource(numberImage.get(3));
        back5.setImageResource(numberImage.get(4));
        back6.setImageResource(numberImage.get(5));


        layout_header = (RelativeLayout)findViewById(R.id.layout_header);
        end = (RelativeLayout) findViewById(R.id.end);
        layout_root1 = (RelativeLayout)viewGroup.findViewById(R.id.layout_root1);
        layout_root2 = (RelativeLayout)viewGroup.findViewById(R.id.layout_root2);
        layout_root3 = (RelativeLayout)viewGroup.findViewById(R.id.layout_root3);
        layout_root4 = (RelativeLayout)viewGroup.findViewById(R.id.layout_root4);
        layout_root5 = (RelativeLayout)viewGroup.findViewById(R.id.layout_root5);
        layout_root6 = (RelativeLayout)viewGroup.findViewById(R.id.layout_root6);
        layout_hackermode_back = (RelativeLayout) findViewById(R.id.layout_hackermode_back);


        trans= (RelativeLayout)findViewById(R.id.trans);

        // The original params objects themselves are kept, not copied. Their margins are the home
        // positions, and handleontouch reuses the objects for the back views.
        lParams1old =(RelativeLayout.LayoutParams)layout_root1.getLayoutParams();
        w = lParams1old.width;
        h = lParams1old.height;
        t1old =lParams1old.topMargin;
        l1old =lParams1old.leftMargin;
        lParams2old =(RelativeLayout.LayoutParams)layout_root2.getLayoutParams();
        t2old =lParams2old.topMargin;
        l2old =lParams2old.leftMargin;
        lParams3old =(RelativeLayout.LayoutParams)layout_root3.getLayoutParams();
        t3old =lParams3old.topMargin;
        l3old =lParams3old.leftMargin;
        lParams4old =(RelativeLayout.LayoutParams)layout_root4.getLayoutParams();
        t4old =lParams4old.topMargin;
        l4old =lParams4old.leftMargin;
        lParams5old =(RelativeLayout.LayoutParams)layout_root5.getLayoutParams();
        t5old =lParams5old.topMargin;
        l5old =lParams5old.leftMargin;
        lParams6old =(RelativeLayout.LayoutParams)layout_root6.getLayoutParams();
        t6old =lParams6old.topMargin;
        l6old =lParams6old.leftMargin;

        // The retry dialog is built once here and shown later by retryMenu. It cannot be
        // cancelled, so the user must press one of its two buttons.
        menuDialog = new Dialog(this);
        menuDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        menuDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        menuDialog.getWindow().setGravity(Gravity.CENTER);
        menuDialog.setContentView(R.layout.dialog_retry);
        menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuDialog.setCancelable(false);
        menuDialog.getWindow()
                .getAttributes().windowAnimations = R.style.dialog_animation;
        // Restarts the game by finishing this activity and relaunching it with its own intent, so
        // onCreate runs again and picks fresh images.
        menuDialog.findViewById(R.id.layout_retry).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View view) {

					menuDialog.dismiss();
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);

                    }

                });
        menuDialog.findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });
        // The activity's own onClick handles these three views; trans is handled in its second
        // switch.
        layout_hackermode_back.setOnClickListener(this);

        trans.setOnClickListener(this);
        end.setOnClickListener(this);
        // A single tap does nothing until checkcardgone has set all the nflip flags, and then it
        // starts backlayout. A double tap slides the header in and, during the tilt phase, pauses
        // the sensor. DoubleClickListener also delivers the first tap of a double tap as a single
        // tap, so a double tap after a throw-off starts backlayout as well.
        layout_parent.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (nflip1 == true && nflip2 == true && nflip3 == true && nflip4 == true && nflip5 == true && nflip6 == true) {
                    backlayout();
                }
            }

            @Override
            public void onDoubleClick(View v) {

                if(mchecklayout) {
                    Animation translateAnimation_in = AnimationUtils.loadAnimation(GameMisdirectionActivity.this, R.anim.slideintop);
                    translateAnimation_in.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {



                            // root is shown on top only while the header slides in, and is hidden
                            // again when the slide ends.
                            root.setVisibility(View.VISIBLE );
                            root.bringToFront();


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Once the header is in, trans is shown. Tapping trans (handled in
                            // onClick) slides the header out and resumes play.
                            root.setVisibility(View.GONE);

                            trans.setVisibility(View.VISIBLE);

                            // During the tilt phase the sensor is paused and each anchor is set to
                            // the back's current margins. When trans resumes play, the new
                            // particle systems then start where the cards sit now instead of at
                            // their old anchors.
                            if(mcheckplay) {

                                mSensorManager.unregisterListener(GameMisdirectionActivity.this);


                                RelativeLayout.LayoutParams lParams1 = (RelativeLayout.LayoutParams) back1b.getLayoutParams();
                                RelativeLayout.LayoutParams lParams2 = (RelativeLayout.LayoutParams) back2b.getLayoutParams();
                                RelativeLayout.LayoutParams lParams3 = (RelativeLayout.LayoutParams) back3b.getLayoutParams();
                                RelativeLayout.LayoutParams lParams4 = (RelativeLayout.LayoutParams) back4b.getLayoutParams();
                                RelativeLayout.LayoutParams lParams5 = (RelativeLayout.LayoutParams) back5b.getLayoutParams();
                                RelativeLayout.LayoutParams lParams6 = (RelativeLayout.LayoutParams) back6b.getLayoutParams();

                                l1 = lParams1.leftMargin;
                                t1 = lParams1.topMargin;
                                l2 = lParams2.leftMargin;
                                t2 = lParams2.topMargin;
                                l3 = lParams3.leftMargin;
                                t3 = lParams3.topMargin;
                                l4 = lParams4.leftMargin;
                                t4 = lParams4.topMargin;
                                l5 = lParams5.leftMargin;
                                t5 = lParams5.topMargin;
                                l6 = lParams6.leftMargin;
                                t6 = lParams6.topMargin;
                            }
                        }
                    });
                    layout_header.startAnimation(translateAnimation_in);
                    layout_header.setVisibility(View.VISIBLE);
                    layout_header.bringToFront();
                }
            }
        });
    }

    /**
     * Loads a fresh interstitial. It is called at start and again after each shown ad closes,
     * since a shown interstitial is not shown a second time.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Each handler is public and takes a single View, the signature a layout's onClick attribute
     * needs, and each forwards its slot number to flipCard.
     */
    public void onCardClick1(View v) {
        flipCard(1);
    }
    public void onCardClick2(View v) {
        flipCard(2);
    }
    public void onCardClick3(View v) {
        flipCard(3);
    }
    public void onCardClick4(View v) {
        flipCard(4);
    }
    public void onCardClick5(View v) {
        flipCard(5);
    }
    public void onCardClick6(View v) {
        flipCard(6);
    }
    /**
     * Flips one slot from its face view to its back view by running FlipAnimation on the slot
     * layout. When the flip ends, the slot's mflip flag toggles and handleontouch is posted to run
     * 100 ms later. If the face is already GONE, the slot only loses its click listener.
     * rootLayout, cardFace and cardBack are fields, so each call overwrites them, and the start
     * listener reads cardFace at the moment it fires.
     */
    private void flipCard(int number) {
        switch (number) {
            case 1:
                rootLayout = findViewById(R.id.layout_root1);
                cardFace = findViewById(R.id.back1);
                cardBack = findViewById(R.id.back1b);

                FlipAnimation flipAnimation1 = new FlipAnimation(cardFace, cardBack);
                flipAnimation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        cardFace.setOnClickListener(null);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mflip1 =!mflip1;

                        // handleontouch is posted rather than called here, so it runs as a
                        // separate message after this animation callback has returned.
                        Handler han = new Handler();
                        han.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                    handleontouch();


                            }
                        }, 100);

                    }
                });


                // A GONE face has nothing to flip, so the slot layout just drops its click
                // listener.
                if (cardFace.getVisibility() == View.GONE) {

                    rootLayout.setOnClickListener(null);

                }else{
                    rootLayout.startAnimation(flipAnimation1);
                }

                break;
            case 2:
                rootLayout = findViewById(R.id.layout_root2);
                cardFace = findViewById(R.id.back2);
                cardBack = findViewById(R.id.back2b);

                FlipAnimation flipAnimation2 = new FlipAnimation(cardFace, cardBack);
                flipAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        cardFace.setOnClickListener(null);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        mflip2 =!mflip2;

                        Handler han = new Handler();
                        han.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                    handleontouch();
                            }
                        }, 100);
                    }
                });
                if (cardFace.getVisibility() == View.GONE) {

                    rootLayout.setOnClickListener(null);

                }else{
                    rootLayout.startAnimation(flipAnimation2);
                }
                break;
            case 3:
                rootLayout = findViewById(R.id.layout_root3);
                cardFace = findViewById(R.id.back3);
                cardBack = findViewById(R.id.back3b);

                FlipAnimation flipAnimation3 = new FlipAnimation(cardFace, cardBack);
                flipAnimation3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        cardFace.setOnClickListener(null);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mflip3 =!mflip3;

                        Handler han = new Handler();
                        han.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                    handleontouch();

                            }
                        }, 100);
                    }
                });
                if (cardFace.getVisibility() == View.GONE) {

                    rootLayout.setOnClickListener(null);

                }else{
                    rootLayout.startAnimation(flipAnimation3);
                }
                break;
            case 4:
                rootLayout = findViewById(R.id.layout_root4);
                cardFace = findViewById(R.id.back4);
                cardBack = findViewById(R.id.back4b);

                FlipAnimation flipAnimation4 = new FlipAnimation(cardFace, cardBack);
                flipAnimation4.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        cardFace.setOnClickListener(null);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mflip4 =!mflip4;

                        Handler han = new Handler();
                        han.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                handleontouch();
                            }
                        }, 100);

                    }
                });
                if (cardFace.getVisibility() == View.GONE) {

                    rootLayout.setOnClickListener(null);

                }else{
                    rootLayout.startAnimation(flipAnimation4);
                }
                break;
            case 5:
                rootLayout = findViewById(R.id.layout_root5);
                cardFace = findViewById(R.id.back5);
                cardBack = findViewById(R.id.back5b);

                FlipAnimation flipAnimation5 = new FlipAnimation(cardFace, cardBack);
                flipAnimation5.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        cardFace.setOnClickListener(null);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        mflip5 =!mflip5;

                        Handler han = new Handler();
                        han.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                handleontouch();

                            }
                        }, 100);

                    }
                });
                if (cardFace.getVisibility() == View.GONE) {
                    rootLayout.setOnClickListener(null);
                }else{
                    rootLayout.startAnimation(flipAnimation5);
                }
                break;
            case 6:
                rootLayout = findViewById(R.id.layout_root6);
                cardFace = findViewById(R.id.back6);
                cardBack = findViewById(R.id.back6b);

                FlipAnimation flipAnimation6 = new FlipAnimation(cardFace, cardBack);
                flipAnimation6.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        cardFace.setOnClickListener(null);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        mflip6 =!mflip6;

                        Handler han = new Handler();
                        han.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                handleontouch();


                            }
                        }, 100);


                    }
                });
                if (cardFace.getVisibility() == View.GONE) {

                    rootLayout.setOnClickListener(null);
                    // Only slot 6 also clears nflip6 on this path, which keeps the single-tap gate
                    // to backlayout closed.
                    nflip6 =false;
                }else{
                    rootLayout.startAnimation(flipAnimation6);
                }
                break;
        }
    }


    /**
     * Starts the tilt phase once all six faces are flipped and does nothing before that. It clears
     * leftover flip animations, stretches all six slot layouts with one shared params object, puts
     * each back on its slot's original params so it sits at the home margins, anchors fresh
     * particle systems there, registers the accelerometer at UI rate and enables dragging.
     */
    public void handleontouch(){

        if(mflip1 == false&&mflip2 == false&&mflip3 == false&&mflip4 == false&&mflip5 == false&&mflip6 ==false){






                mcheckplay =true;
                layout_root1.clearAnimation();
                layout_root2.clearAnimation();
                layout_root3.clearAnimation();
                layout_root4.clearAnimation();
                layout_root5.clearAnimation();
                layout_root6.clearAnimation();

                // With each slot layout filling the parent, a back's margins count from the
                // parent's corner, so a back can move across the whole area instead of staying
                // inside a card-sized slot.
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                layout_root1.setLayoutParams(layoutParams);
                layout_root2.setLayoutParams(layoutParams);
                layout_root3.setLayoutParams(layoutParams);
                layout_root4.setLayoutParams(layoutParams);
                layout_root5.setLayoutParams(layoutParams);
                layout_root6.setLayoutParams(layoutParams);



                // These are the slot layouts' own original params objects (see the fields), so
                // each back takes its slot's width, height and home margins.
                back1b.setLayoutParams(lParams1old);
                back2b.setLayoutParams(lParams2old);
                back3b.setLayoutParams(lParams3old);
                back4b.setLayoutParams(lParams4old);
                back5b.setLayoutParams(lParams5old);
                back6b.setLayoutParams(lParams6old);

                t1 = t1old;
                t2 = t2old;
                t3 = t3old;
                t4 = t4old;
                t5 = t5old;
                t6 = t6old;

                l1 = l1old;
                l2 = l2old;
                l3 = l3old;
                l4 = l4old;
                l5 = l5old;
                l6 = l6old;


                // Each system starts with a zero offset, so the first sensor frames place every
                // back exactly at its home margins.
                mParticleSystem1 = new ParticleSystem(t1, l1);
                mParticleSystem2 = new ParticleSystem(t2, l2);
                mParticleSystem3 = new ParticleSystem(t3, l3);
                mParticleSystem4 = new ParticleSystem(t4, l4);
                mParticleSystem5 = new ParticleSystem(t5, l5);
                mParticleSystem6 = new ParticleSystem(t6, l6);

                // From here on, onSensorChanged repositions every back that no finger is holding,
                // at the SENSOR_DELAY_UI rate.
                mSensorManager.registerListener(GameMisdirectionActivity.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);


            back1b.setOnTouchListener(this);
            back2b.setOnTouchListener(this);
            back3b.setOnTouchListener(this);
            back4b.setOnTouchListener(this);
            back5b.setOnTouchListener(this);
            back6b.setOnTouchListener(this);

            final Handler han = new Handler();
            han.postDelayed(new Runnable() {

                @Override
                public void run() {


                }
            }, 300);


            }

    }



    /**
     * Prepares the backdrop behind the retry dialog: a blurred background image on layout_parent
     * and blurred copies of all six reverseImage faces on the face views. The bitmap field names
     * do not select a suit; each field holds whatever ID sits at that reverseImage index. All
     * seven images are decoded and blurred on the calling thread, which is the main thread when
     * retryMenu calls it.
     */
    public void blurImage() {
        mBack = BitmapFactory.decodeResource(getResources(), R.mipmap.miss_bg );
        blurredBitmap = BlurBuilder.blur(this, mBack );
        layout_parent.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
        mspade_j = BitmapFactory.decodeResource(getResources(),reverseImage.get(0));
        mspade_k = BitmapFactory.decodeResource(getResources(),reverseImage.get(1));
        mspade_q = BitmapFactory.decodeResource(getResources(),reverseImage.get(2));
        mclub_j = BitmapFactory.decodeResource(getResources(),reverseImage.get(3));
        mclub_k = BitmapFactory.decodeResource(getResources(),reverseImage.get(4));
        mclub_q = BitmapFactory.decodeResource(getResources(),reverseImage.get(5));
        bmspade_j = BlurBuilder.blur(this, mspade_j );
        bmspade_k = BlurBuilder.blur(this, mspade_k );
        bmspade_q = BlurBuilder.blur(this, mspade_q );
        bmclub_j = BlurBuilder.blur(this, mclub_j );
        bmclub_k = BlurBuilder.blur(this, mclub_k );
        bmclub_q = BlurBuilder.blur(this, mclub_q );
        back1.setImageDrawable(new BitmapDrawable(getResources(), bmspade_j));
        back2.setImageDrawable(new BitmapDrawable(getResources(), bmspade_k));
        back3.setImageDrawable(new BitmapDrawable(getResources(), bmspade_q));
        back4.setImageDrawable(new BitmapDrawable(getResources(), bmclub_j));
        back5.setImageDrawable(new BitmapDrawable(getResources(), bmclub_k));
        back6.setImageDrawable(new BitmapDrawable(getResources(), bmclub_q));
    }




    /**
     * Handles taps on the five second-round backs, the end view, the back-button layout and trans.
     * Tapping a back flips that slot from back to face, and the fifth finished flip reveals end.
     * Tapping end shows a loaded interstitial unless ads are removed, and reaches retryMenu either
     * directly or after the ad closes. There is no case for back6b, and orderCard never gives it a
     * click listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back1b:
                rootLayout = findViewById(R.id.layout_root1);
                cardFace = findViewById(R.id.back1b);
                cardBack = findViewById(R.id.back1);

                FlipAnimation flipAnimation1 = new FlipAnimation(cardBack, cardFace);
                flipAnimation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Once the flip starts, the slot, its face and its back all stop
                            // taking clicks, so no back can be counted twice in icardgone.
                            back1.setOnClickListener(null);
                            layout_root1.setClickable(false);
                            back1.setClickable(false);
                            back1b.setClickable(false);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            icardgone = icardgone +1;
                            // Only an exact match with 5 triggers this, so end appears once,
                            // posted 100 ms after the last of the five backs has turned.
                            if (icardgone == 5 ){
                                Handler han = new Handler();
                                han.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        end.setVisibility(View.VISIBLE);
                                        end.bringToFront();
                                        end.setFocusable(true);
                                    }
                                }, 100);
                            }
                        }
                });
                flipAnimation1.reverse();
                rootLayout.startAnimation(flipAnimation1);


                break;
            case R.id.back2b:
                rootLayout = findViewById(R.id.layout_root2);
                cardFace = findViewById(R.id.back2b);
                cardBack = findViewById(R.id.back2);

                FlipAnimation flipAnimation2 = new FlipAnimation( cardBack,cardFace);
                flipAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        back2.setOnClickListener(null);
                        layout_root2.setClickable(false);
                        back2.setClickable(false);
                        back2b.setClickable(false);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        icardgone = icardgone +1;
                        if (icardgone == 5 ){
                            Handler han = new Handler();
                            han.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    end.setVisibility(View.VISIBLE);
                                    end.bringToFront();
                                    end.setFocusable(true);
                                }
                            }, 100);
                        }
                    }
                });
                flipAnimation2.reverse();
                rootLayout.startAnimation(flipAnimation2);
                back2b.setClickable(false);
                break;
            case R.id.back3b:
                rootLayout = findViewById(R.id.layout_root3);
                cardFace = findViewById(R.id.back3b);
                cardBack = findViewById(R.id.back3);


                FlipAnimation flipAnimation3 = new FlipAnimation(cardBack, cardFace);
                flipAnimation3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        back3.setOnClickListener(null);
                        layout_root3.setClickable(false);
                        back3.setClickable(false);
                        back3b.setClickable(false);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        icardgone = icardgone +1;
                        if (icardgone == 5 ){
                            Handler han = new Handler();
                            han.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    end.setVisibility(View.VISIBLE);
                                    end.bringToFront();
                                    end.setFocusable(true);
                                }
                            }, 100);
                        }
                    }
                });
                flipAnimation3.reverse();
                rootLayout.startAnimation(flipAnimation3);

                break;
            case R.id.back4b:
                rootLayout = findViewById(R.id.layout_root4);
                cardFace = findViewById(R.id.back4b);
                cardBack = findViewById(R.id.back4);


                FlipAnimation flipAnimation4 = new FlipAnimation(cardBack, cardFace);
                flipAnimation4.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        back4.setOnClickListener(null);
                        layout_root4.setClickable(false);
                        back4.setClickable(false);
                        back4b.setClickable(false);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        icardgone = icardgone +1;
                        if (icardgone == 5 ){
                            Handler han = new Handler();
                            han.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    end.setVisibility(View.VISIBLE);
                                    end.bringToFront();
                                    end.setFocusable(true);
                                }
                            }, 100);
                        }
                    }
                });
                flipAnimation4.reverse();
                rootLayout.startAnimation(flipAnimation4);

                break;
            case R.id.back5b:
                rootLayout = findViewById(R.id.layout_root5);
                cardFace = findViewById(R.id.back5b);
                cardBack = findViewById(R.id.back5);


                FlipAnimation flipAnimation5 = new FlipAnimation( cardBack, cardFace);
                flipAnimation5.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        back5.setOnClickListener(null);
                        layout_root5.setClickable(false);
                        back5.setClickable(false);
                        back5b.setClickable(false);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        icardgone = icardgone +1;
                        if (icardgone == 5 ){
                            Handler han = new Handler();
                            han.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    end.setVisibility(View.VISIBLE);
                                    end.bringToFront();
                                    end.setFocusable(true);
                                }
                            }, 100);
                        }
                    }
                });
                flipAnimation5.reverse();
                rootLayout.startAnimation(flipAnimation5);
                break;
            // Every branch here ends in retryMenu: directly when there is no ad object, no loaded
            // ad, or ads are removed, and otherwise after the ad closes. The close listener is
            // attached just after show(), before any close can happen, and it requests a new ad
            // first.
            case R.id.end:
                if (mInterstitialAd != null ) {
                    if (mInterstitialAd.isLoaded() && mSharedPreference.getRemoveAds() == false) {

                        mInterstitialAd.show();

                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                                retryMenu();
                            }
                        });
                    }else {
                        retryMenu();
                    }
                }else {
                    retryMenu();
                }
                break;
            case R.id.layout_hackermode_back:


                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                break;

        }
        // A second switch on the same id, handling only trans.
        switch (v.getId()) {
            case R.id.trans:
                // Hides the header and trans. During the tilt phase it also resumes play: it
                // builds fresh systems at the anchors captured when the header slid in, then
                // registers the accelerometer again.
                Animation translateAnimation_out = AnimationUtils.loadAnimation(this, R.anim.slideouttop);

                layout_header.startAnimation(translateAnimation_out);
                layout_header.setVisibility(View.GONE);

                trans.setVisibility(View.GONE);

                if (mcheckplay) {
                    mParticleSystem1 = new ParticleSystem(t1, l1);
                    mParticleSystem2 = new ParticleSystem(t2, l2);
                    mParticleSystem3 = new ParticleSystem(t3, l3);
                    mParticleSystem4 = new ParticleSystem(t4, l4);
                    mParticleSystem5 = new ParticleSystem(t5, l5);
                    mParticleSystem6 = new ParticleSystem(t6, l6);

                    mSensorManager.registerListener(GameMisdirectionActivity.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);


                }
                break;

        }
    }

    /**
     * Handles dragging of the six back views during the tilt phase. For each card's current
     * rotation it first computes how far the rotated card reaches beyond its upright box,
     * horizontally (distb) and vertically (distc). Then DOWN records the finger offset and pauses
     * sensor control of the card, MOVE follows the finger, and UP re-anchors the card inside the
     * clamped area or, if it is partly off screen, hides it and ends the phase.
     */
    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        // degree is the angle between the card's diagonal and its vertical side, and yx is the
        // diagonal length. Each corner sits yx/2 from the centre at that angle from the vertical.
        double c = dstWidth;
        double d = dstHeight;
        double p = c/d;
        float degree = (float) ( atan(p) * 180 / PI);
        float degree2 = 90 - degree;
        // After rotating by shakenumber, the two pairs of opposite corners sit at horizontal
        // distances |sin(shake + degree)| and |sin(shake - degree)| times yx/2 from the centre.
        // The larger of the two is the rotated half-width.
        float b1 = (float) Math.abs(sin(Math.toRadians(shakenumber1 + degree)));
        float b2 = (float) Math.abs(sin(Math.toRadians(shakenumber2 + degree)));
        float b3 = (float) Math.abs(sin(Math.toRadians(shakenumber3 + degree)));
        float b4 = (float) Math.abs(sin(Math.toRadians(shakenumber4 + degree)));
        float b5 = (float) Math.abs(sin(Math.toRadians(shakenumber5 + degree)));
        float b6 = (float) Math.abs(sin(Math.toRadians(shakenumber6 + degree)));
        float d1 = (float) Math.abs(sin(Math.toRadians(shakenumber1 - degree)));
        float d2 = (float) Math.abs(sin(Math.toRadians(shakenumber2 - degree)));
        float d3 = (float) Math.abs(sin(Math.toRadians(shakenumber3 - degree)));
        float d4 = (float) Math.abs(sin(Math.toRadians(shakenumber4 - degree)));
        float d5 = (float) Math.abs(sin(Math.toRadians(shakenumber5 - degree)));
        float d6 = (float) Math.abs(sin(Math.toRadians(shakenumber6 - degree)));
        // The same calculation for height uses the complementary angle: |sin(shake ± degree2)|
        // times yx/2 gives the rotated half-height.
        float c1 = (float) Math.abs(sin(Math.toRadians(shakenumber1 + degree2)));
        float c2 = (float) Math.abs(sin(Math.toRadians(shakenumber2 + degree2)));
        float c3 = (float) Math.abs(sin(Math.toRadians(shakenumber3 + degree2)));
        float c4 = (float) Math.abs(sin(Math.toRadians(shakenumber4 + degree2)));
        float c5 = (float) Math.abs(sin(Math.toRadians(shakenumber5 + degree2)));
        float c6 = (float) Math.abs(sin(Math.toRadians(shakenumber6 + degree2)));
        float e1 = (float) Math.abs(sin(Math.toRadians(shakenumber1 - degree2)));
        float e2 = (float) Math.abs(sin(Math.toRadians(shakenumber2 - degree2)));
        float e3 = (float) Math.abs(sin(Math.toRadians(shakenumber3 - degree2)));
        float e4 = (float) Math.abs(sin(Math.toRadians(shakenumber4 - degree2)));
        float e5 = (float) Math.abs(sin(Math.toRadians(shakenumber5 - degree2)));
        float e6 = (float) Math.abs(sin(Math.toRadians(shakenumber6 - degree2)));
        // Overhang is the rotated half-width minus dstWidth/2, where the halving is integer
        // division. For a 100 x 150 card, degree is 33.69 and yx/2 is 90.14. At shake 0 both sines
        // are 0.5547, giving 50 - 50 = 0; at shake 90 both are 0.832, giving 75 - 50 = 25 pixels
        // past each side.
        float yx = (float) sqrt((c*c)+(d*d));
        float distb1 = b1*yx/2 - dstWidth/2;
        float distb2 = b2*yx/2 - dstWidth/2;
        float distb3 = b3*yx/2 - dstWidth/2;
        float distb4 = b4*yx/2 - dstWidth/2;
        float distb5 = b5*yx/2 - dstWidth/2;
        float distb6 = b6*yx/2 - dstWidth/2;
        float distd1 = d1*yx/2 - dstWidth/2;
        float distd2 = d2*yx/2 - dstWidth/2;
        float distd3 = d3*yx/2 - dstWidth/2;
        float distd4 = d4*yx/2 - dstWidth/2;
        float distd5 = d5*yx/2 - dstWidth/2;
        float distd6 = d6*yx/2 - dstWidth/2;

        // Keeps the larger value from the two corner pairs.
        if(distd1 > distb1){
            distb1 =distd1;
        }if(distd2 > distb2){
            distb2 =distd2;
        }if(distd3 > distb3){
            distb3 =distd3;
        }if(distd4 > distb4){
            distb4 =distd4;
        }if(distd5 > distb5){
            distb5 =distd5;
        }if(distd6 > distb6){
            distb6 =distd6;
        }

        // The vertical overhang can be negative. In the 100 x 150 example at shake 90, both sines
        // are 0.5547, giving 50 - 75 = -25: the turned card is 25 pixels shorter than the upright
        // one at each end, and the clamps let it come that much closer to the edges.
        float distc1 = c1*yx/2 - dstHeight/2;
        float distc2 = c2*yx/2 - dstHeight/2;
        float distc3 = c3*yx/2 - dstHeight/2;
        float distc4 = c4*yx/2 - dstHeight/2;
        float distc5 = c5*yx/2 - dstHeight/2;
        float distc6 = c6*yx/2 - dstHeight/2;
        float diste1 = e1*yx/2 - dstHeight/2;
        float diste2 = e2*yx/2 - dstHeight/2;
        float diste3 = e3*yx/2 - dstHeight/2;
        float diste4 = e4*yx/2 - dstHeight/2;
        float diste5 = e5*yx/2 - dstHeight/2;
        float diste6 = e6*yx/2 - dstHeight/2;

        if(diste1 > distc1){
            distc1 =diste1;
        }if(diste2 > distc2){
            distc2 =diste2;
        }if(diste3 > distc3){
            distc3 =diste3;
        }if(diste4 > distc4){
            distc4 =diste4;
        }if(diste5 > distc5){
            distc5 =diste5;
        }if(diste6 > distc6){
            distc6 =diste6;
        }

        switch (view.getId()) {
            case R.id.back1b:
                // ACTION_MASK strips the pointer-index bits, so secondary-pointer down and up
                // codes match none of these cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // The card keeps its offset under the finger. A card at left 200 touched
                        // at raw x 260 gives _xDelta 60, and a later raw x of 300 puts its left
                        // margin at 240.
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        l1_drag  = X - _xDelta;
                        t1_drag  = Y - _yDelta;
                        // While this flag is true, onSensorChanged skips the card.
                        poscard1 = true;

                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        poscard1 = true;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) back1b.getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        // The negative right and bottom margins give the view room past the
                        // parent's far edges, so a card dragged near them keeps its size instead
                        // of being narrowed to fit.
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;
                        view.setLayoutParams(layoutParams);
                        // lN_drag/tN_drag remember the last dragged position, and ACTION_UP adopts
                        // it as the new anchor.
                        l1_drag  = X - _xDelta;
                        t1_drag  = Y - _yDelta;

                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // The last dragged spot becomes the anchor and is then pushed back inside
                        // the screen by the rotated overhang on every side. With window width
                        // 1080, card width 100 and distb 25: a drop at left 1000 fails 1000 + 25 +
                        // 100 <= 1080 and moves to 955, and a drop at left 10 fails 10 - 25 >= 0
                        // and moves to 25.
                        t1 = t1_drag;
                        l1 = l1_drag;
                        if (t1-distc1 <0){
                            t1 = (int)distc1;
                        }if (l1-distb1 <0){
                            l1 = (int)distb1;
                        }if (l1+distb1+dstWidth >windowwidth){
                            l1 =(int)(windowwidth-dstWidth-distb1);
                        }if (t1+distc1+dstHeight >windowheight){
                            t1 =(int)(windowheight-dstHeight-distc1);
                        }
                        // The new system sits at the clamped anchor with a zero offset and no
                        // timing history, so the sensor loop picks the card up from this spot once
                        // poscard1 is false.
                        mParticleSystem1 = new ParticleSystem(t1, l1);
                        poscard1 = false;
                        // The throw-off test uses the unclamped drop position and the view's
                        // measured size. A card counts as gone when more than 20% of its width or
                        // height lies past an edge. With width 100 and window 1080, that means a
                        // left margin above 1000 or below -20.
                        if ( X - _xDelta + view.getWidth() * 0.8 > windowwidth || X - _xDelta + view.getWidth() * 0.2 < 0 || Y - _yDelta + view.getHeight() * 0.8 > windowheight || Y - _yDelta + view.getHeight() * 0.2 < 0) {
                            // The sensor stops first, so the remaining cards hold still while
                            // their positions are read below.
                            mSensorManager.unregisterListener(GameMisdirectionActivity.this);
                            back1b.setVisibility(View.GONE);

                            root.setVisibility(View.VISIBLE);
                            root.bringToFront();

                            // After 200 ms, getLeft and getTop of the remaining backs give their
                            // final layout positions, which are stored as l1_last to t5_last.
                            // back6b's position stands in for slot 1, the slot whose card was just
                            // hidden.
                            final Handler  handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    l1_last=back6b.getLeft();
                                    t1_last=back6b.getTop();
                                    l2_last=back2b.getLeft();
                                    t2_last=back2b.getTop();
                                    l3_last=back3b.getLeft();
                                    t3_last=back3b.getTop();
                                    l4_last=back4b.getLeft();
                                    t4_last=back4b.getTop();
                                    l5_last=back5b.getLeft();
                                    t5_last=back5b.getTop();



                                }
                            }, 200);

                            // This runnable is posted after the position reader with the same
                            // delay on the main thread, so it runs second; root stays visible for
                            // those 200 ms only.
                            final Handler han = new Handler();
                            han.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    root.setVisibility(View.GONE);

                                }
                            }, 200);

                            // Slot 1's rotation takes back6b's value, because backlayout plays
                            // slot 1's animation on back6b and undoes that rotation using
                            // -shakenumber1.
                            shakenumber1 = shakenumber6;

                            // A single throw-off ends the tilt phase for every card.
                            checkcardgone();
                        }


                        break;
                    }
                }
                break;
            // Cards 2 to 5 follow the same steps as card 1. Each stores back6b's position and
            // rotation under its own slot index.
            case R.id.back2b:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        l2_drag  = X - _xDelta;
                        t2_drag  = Y - _yDelta;
                        poscard2 = true;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        poscard2 = true;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;

                        view.setLayoutParams(layoutParams);
                        l2_drag  = X - _xDelta;
                        t2_drag  = Y - _yDelta;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                            t2 = t2_drag;
                        l2 = l2_drag;
                        if (t2-distc2 <0){
                            t2 = (int)distc2;
                        }if (l2-distb2 <0){
                            l2 = (int)distb2;
                        }if (l2+distb2+dstWidth >windowwidth){
                            l2 =(int)(windowwidth-dstWidth-distb2);
                        }if (t2+distc2+dstHeight >windowheight){
                            t2 =(int)(windowheight-dstHeight-distc2);
                        }

                        mParticleSystem2 = new ParticleSystem(t2, l2);
                        poscard2 = false;
                        if ( X - _xDelta + view.getWidth() * 0.8 > windowwidth || X - _xDelta + view.getWidth() * 0.2 < 0 || Y - _yDelta + view.getHeight() * 0.8 > windowheight || Y - _yDelta + view.getHeight() * 0.2 < 0) {
                            mSensorManager.unregisterListener(GameMisdirectionActivity.this);
                            back2b.setVisibility(View.GONE);

                            root.setVisibility(View.VISIBLE);
                            root.bringToFront();

                                final Handler  handler = new Handler();
                                handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                l1_last=back1b.getLeft();
                                t1_last=back1b.getTop();
                                // Here back6b's position goes under slot 2.
                                l2_last=back6b.getLeft();
                                t2_last=back6b.getTop();
                                l3_last=back3b.getLeft();
                                t3_last=back3b.getTop();
                                l4_last=back4b.getLeft();
                                t4_last=back4b.getTop();
                                l5_last=back5b.getLeft();
                                t5_last=back5b.getTop();

                            }
                        }, 200);
                            final Handler han = new Handler();
                            han.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    root.setVisibility(View.GONE);

                                }
                            }, 200);
                            // From now on, slot 2's rotation describes back6b.
                            shakenumber2 = shakenumber6;

                            checkcardgone();
                        }
                        break;
                    }
                }
                break;
            case R.id.back3b:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        l3_drag  = X - _xDelta;
                        t3_drag  = Y - _yDelta;
                        poscard3 = true;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;

                        view.setLayoutParams(layoutParams);
                        l3_drag  = X - _xDelta;
                        t3_drag  = Y - _yDelta;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                            t3 = t3_drag;
                        l3 = l3_drag;
                        if (t3-distc3 <0){
                            t3 = (int)distc3;
                        }if (l3-distb3 <0){
                            l3 = (int)distb3;
                        }if (l3+distb3+dstWidth >windowwidth){
                            l3 =(int)(windowwidth-dstWidth-distb3);
                        }if (t3+distc3+dstHeight >windowheight){
                            t3 =(int)(windowheight-dstHeight-distc3);
                        }
                        mParticleSystem3 = new ParticleSystem(t3, l3);
                        poscard3 = false;
                        if ( X - _xDelta + view.getWidth() * 0.8 > windowwidth || X - _xDelta + view.getWidth() * 0.2 < 0 || Y - _yDelta + view.getHeight() * 0.8 > windowheight || Y - _yDelta + view.getHeight() * 0.2 < 0  ) {
                            mSensorManager.unregisterListener(GameMisdirectionActivity.this);
                            back3b.setVisibility(View.GONE);

                            root.setVisibility(View.VISIBLE);
                            root.bringToFront();

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    l1_last=back1b.getLeft();
                                    t1_last=back1b.getTop();
                                    l2_last=back2b.getLeft();
                                    t2_last=back2b.getTop();
                                    l3_last=back6b.getLeft();
                                    t3_last=back6b.getTop();
                                    l4_last=back4b.getLeft();
                                    t4_last=back4b.getTop();
                                    l5_last=back5b.getLeft();
                                    t5_last=back5b.getTop();
                                }
                            }, 200);
                            final Handler han = new Handler();
                            han.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    root.setVisibility(View.GONE);

                                }
                            }, 200);

                            shakenumber3 = shakenumber6;

                            checkcardgone();
                        }
                        break;
                    }
                }
                break;
            case R.id.back4b:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        l4_drag  = X - _xDelta;
                        t4_drag  = Y - _yDelta;
                        poscard4 = true;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;

                        view.setLayoutParams(layoutParams);
                        l4_drag  = X - _xDelta;
                        t4_drag  = Y - _yDelta;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                            t4 = t4_drag;
                        l4 = l4_drag;
                        if (t4-distc4 <0){
                            t4 = (int)distc4;
                        }if (l4-distb4 <0){
                            l4 = (int)distb4;
                        }if (l4+distb4+dstWidth >windowwidth){
                            l4 =(int)(windowwidth-dstWidth-distb4);
                        }if (t4+distc4+dstHeight >windowheight){
                            t4 =(int)(windowheight-dstHeight-distc4);
                        }
                        mParticleSystem4 = new ParticleSystem(t4, l4);
                        poscard4 = false;

                        if ( X - _xDelta + view.getWidth() * 0.8 > windowwidth || X - _xDelta + view.getWidth() * 0.2 < 0 || Y - _yDelta + view.getHeight() * 0.8 > windowheight || Y - _yDelta + view.getHeight() * 0.2 < 0  ) {
                            mSensorManager.unregisterListener(GameMisdirectionActivity.this);
                            back4b.setVisibility(View.GONE);
                            root.setVisibility(View.VISIBLE);
                            root.bringToFront();

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    l1_last=back1b.getLeft();
                                    t1_last=back1b.getTop();
                                    l2_last=back2b.getLeft();
                                    t2_last=back2b.getTop();
                                    l3_last=back3b.getLeft();
                                    t3_last=back3b.getTop();
                                    l4_last=back6b.getLeft();
                                    t4_last=back6b.getTop();
                                    l5_last=back5b.getLeft();
                                    t5_last=back5b.getTop();

                                }
                            }, 200);
                            final Handler han = new Handler();
                            han.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    root.setVisibility(View.GONE);

                                }
                            }, 200);

                            shakenumber4 = shakenumber6;
                            checkcardgone();
                        }

                        break;
                    }
                }
                break;
            case R.id.back5b:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        poscard5 = true;
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        l5_drag  = X - _xDelta;
                        t5_drag  = Y - _yDelta;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        poscard5 = true;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;

                        view.setLayoutParams(layoutParams);
                        l5_drag  = X - _xDelta;
                        t5_drag  = Y - _yDelta;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                            t5 = t5_drag;
                        l5 = l5_drag;
                        if (t5-distc5 <0){
                            t5 = (int)distc5;
                        }if (l5-distb5 <0){
                            l5 = (int)distb5;
                        }if (l5+distb5+dstWidth >windowwidth){
                            l5 =(int)(windowwidth-dstWidth-distb5);
                        }if (t5+distc5+dstHeight >windowheight){
                            t5 =(int)(windowheight-dstHeight-distc5);
                        }
                        mParticleSystem5 = new ParticleSystem(t5, l5);
                        poscard5 = false;

                        if ( X - _xDelta + view.getWidth() * 0.8 > windowwidth || X - _xDelta + view.getWidth() * 0.2 < 0 || Y - _yDelta + view.getHeight() * 0.8 > windowheight || Y - _yDelta + view.getHeight() * 0.2 < 0  ) {
                            mSensorManager.unregisterListener(GameMisdirectionActivity.this);
                            back5b.setVisibility(View.GONE);


                            root.setVisibility(View.VISIBLE);
                            root.bringToFront();

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    l1_last=back1b.getLeft();
                                    t1_last=back1b.getTop();
                                    l2_last=back2b.getLeft();
                                    t2_last=back2b.getTop();
                                    l3_last=back3b.getLeft();
                                    t3_last=back3b.getTop();
                                    l4_last=back4b.getLeft();
                                    t4_last=back4b.getTop();
                                    l5_last=back6b.getLeft();
                                    t5_last=back6b.getTop();

                                }
                            }, 200);
                            final Handler han = new Handler();
                            han.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    root.setVisibility(View.GONE);

                                }
                            }, 200);

                            shakenumber5 = shakenumber6;
                            checkcardgone();
                        }
                        break;
                    }
                }
                break;
            // Throwing off back6b needs no substitution: the five _last pairs are simply cards 1
            // to 5, and no shakenumber is copied.
            case R.id.back6b:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        poscard6 = true;
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        l6_drag  = X - _xDelta;
                        t6_drag  = Y - _yDelta;

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        poscard6 = true;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;
                        view.setLayoutParams(layoutParams);
                        l6_drag  = X - _xDelta;
                        t6_drag  = Y - _yDelta;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                            t6 = t6_drag;
                            l6 = l6_drag;
                            if (t6-distc6 <0){
                                t6 = (int)distc6;
                            }if (l6-distb6 <0){
                                l6 = (int)distb6;
                            }if (l6+distb6+dstWidth >windowwidth){
                                l6 =(int)(windowwidth-dstWidth-distb6);
                            }if (t6+distc6+dstHeight >windowheight){
                                t6 =(int)(windowheight-dstHeight-distc6);
                            }
                            mParticleSystem6 = new ParticleSystem(t6, l6);
                            poscard6 = false;

                            if ( X - _xDelta + view.getWidth() * 0.8 > windowwidth || X - _xDelta + view.getWidth() * 0.2 < 0 || Y - _yDelta + view.getHeight() * 0.8 > windowheight || Y - _yDelta + view.getHeight() * 0.2 < 0 ) {
                                mSensorManager.unregisterListener(GameMisdirectionActivity.this);

                                back6b.setVisibility(View.GONE);

                                root.setVisibility(View.VISIBLE);
                                root.bringToFront();

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    l1_last=back1b.getLeft();
                                    t1_last=back1b.getTop();
                                    l2_last=back2b.getLeft();
                                    t2_last=back2b.getTop();
                                    l3_last=back3b.getLeft();
                                    t3_last=back3b.getTop();
                                    l4_last=back4b.getLeft();
                                    t4_last=back4b.getTop();
                                    l5_last=back5b.getLeft();
                                    t5_last=back5b.getTop();

                                }
                            }, 200);
                            final Handler han = new Handler();
                            han.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    root.setVisibility(View.GONE);

                                }
                            }, 200);

                                checkcardgone();
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }
        // Requests a redraw of the card container after every event.
        viewGroup.invalidate();
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view after DOWN.
        return true;
    }
    /**
     * Ends the tilt phase after a throw-off. It opens the single-tap gate to backlayout by setting
     * every nflip flag, marks play as stopped so that onResume and the header controls leave the
     * sensor off, and detaches the drag handler from all six backs. The caller has already
     * unregistered the sensor.
     */
    public void checkcardgone(){
        nflip1 = true;
        nflip2 = true;
        nflip3 = true;
        nflip4 = true;
        nflip5 = true;
        nflip6 = true;
        mcheckplay =false;

        back1b.setOnTouchListener(null);
        back2b.setOnTouchListener(null);
        back3b.setOnTouchListener(null);
        back4b.setOnTouchListener(null);
        back5b.setOnTouchListener(null);
        back6b.setOnTouchListener(null);
    }

    /**
     * Animates the five remaining backs over one second from where they stopped to slots 1 to 5,
     * each turning from its tilt back to upright, then hands off to orderCard. The slot that lost
     * its card is driven on back6b, whose stored position and rotation were put under that slot's
     * index at the throw. Only anim5 has a listener; all five start together with the same
     * duration, so its end marks the end of all of them.
     */
    public void backlayout(){
        mretry =true;

            // In absolute pixels, the move runs from the card's current place to its home slot,
            // by (lNold - lN_last, tNold - tN_last).
            TranslateAnimation trans1 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, l1old-l1_last, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, t1old-t1_last);
            TranslateAnimation trans2 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, l2old-l2_last, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, t2old-t2_last);
            TranslateAnimation trans3 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, l3old-l3_last, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, t3old-t3_last);
            TranslateAnimation trans4 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, l4old-l4_last, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, t4old-t4_last);
            TranslateAnimation trans5 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, l5old-l5_last, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, t5old-t5_last);

            // The sensor loop already gave each view setRotation(shakenumber), so rotating by 0 to
            // -shakenumber about the centre takes the drawn card from its tilt back to upright. A
            // card at 40 degrees turns back through 40 degrees.
            RotateAnimation rotate1 = new RotateAnimation(0, -shakenumber1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            RotateAnimation rotate2 = new RotateAnimation(0, -shakenumber2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            RotateAnimation rotate3 = new RotateAnimation(0, -shakenumber3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            RotateAnimation rotate4 = new RotateAnimation(0, -shakenumber4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            RotateAnimation rotate5 = new RotateAnimation(0, -shakenumber5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);


            // Passing false lets each child keep its own interpolator. The duration set on the set
            // below is applied to both children.
            AnimationSet anim1 = new AnimationSet(false);
            AnimationSet anim2 = new AnimationSet(false);
            AnimationSet anim3 = new AnimationSet(false);
            AnimationSet anim4 = new AnimationSet(false);
            AnimationSet anim5 = new AnimationSet(false);
            anim1.addAnimation(rotate1);
            anim1.addAnimation(trans1);
            anim2.addAnimation(rotate2);
            anim2.addAnimation(trans2);
            anim3.addAnimation(rotate3);
            anim3.addAnimation(trans3);
            anim4.addAnimation(rotate4);
            anim4.addAnimation(trans4);
            anim5.addAnimation(rotate5);
            anim5.addAnimation(trans5);
            anim1.setDuration(1000);
            anim2.setDuration(1000);
            anim3.setDuration(1000);
            anim4.setDuration(1000);
            anim5.setDuration(1000);


            // fillAfter holds the final look, at home and upright, until orderCard clears the
            // animations and moves the views for real.
            anim1.setFillAfter(true);
            anim2.setFillAfter(true);
            anim3.setFillAfter(true);
            anim4.setFillAfter(true);
            anim5.setFillAfter(true);

            anim5.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Removes every tap target while the cards move, so neither the gate nor any
                    // slot can start something mid-animation.
                    layout_parent.setOnClickListener(null);
                    back1b.setOnClickListener(null);
                    back2b.setOnClickListener(null);
                    back3b.setOnClickListener(null);
                    back4b.setOnClickListener(null);
                    back5b.setOnClickListener(null);
                    back6b.setOnClickListener(null);

                    layout_root1.setOnClickListener(null);
                    layout_root2.setOnClickListener(null);
                    layout_root3.setOnClickListener(null);
                    layout_root4.setOnClickListener(null);
                    layout_root5.setOnClickListener(null);
                    layout_root6.setOnClickListener(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // orderCard is posted 100 ms later through rootLayout, the slot layout that
                    // flipCard used last.
                    rootLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            orderCard();
                        }
                    }, 100);
                    // Restores the single-tap and double-tap behaviour removed when the animation
                    // started. Because orderCard clears nflip1, a single tap no longer starts
                    // backlayout.
                    layout_parent.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (nflip1 == true && nflip2 == true && nflip3 == true && nflip4 == true && nflip5 == true && nflip6 == true) {
                                backlayout();
                            }
                        }

                        @Override
                        public void onDoubleClick(View v) {


                            if (mchecklayout) {
                                Animation translateAnimation_in = AnimationUtils.loadAnimation(GameMisdirectionActivity.this, R.anim.slideintop);
                                translateAnimation_in.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {



                                        root.setVisibility(View.VISIBLE);
                                        root.bringToFront();


                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        root.setVisibility(View.GONE);

                                        trans.setVisibility(View.VISIBLE);

                                        if(mcheckplay) {
                                            mSensorManager.unregisterListener(GameMisdirectionActivity.this);


                                            RelativeLayout.LayoutParams lParams1 = (RelativeLayout.LayoutParams) back1b.getLayoutParams();
                                            RelativeLayout.LayoutParams lParams2 = (RelativeLayout.LayoutParams) back2b.getLayoutParams();
                                            RelativeLayout.LayoutParams lParams3 = (RelativeLayout.LayoutParams) back3b.getLayoutParams();
                                            RelativeLayout.LayoutParams lParams4 = (RelativeLayout.LayoutParams) back4b.getLayoutParams();
                                            RelativeLayout.LayoutParams lParams5 = (RelativeLayout.LayoutParams) back5b.getLayoutParams();
                                            RelativeLayout.LayoutParams lParams6 = (RelativeLayout.LayoutParams) back6b.getLayoutParams();

                                            l1 = lParams1.leftMargin;
                                            t1 = lParams1.topMargin;
                                            l2 = lParams2.leftMargin;
                                            t2 = lParams2.topMargin;
                                            l3 = lParams3.leftMargin;
                                            t3 = lParams3.topMargin;
                                            l4 = lParams4.leftMargin;
                                            t4 = lParams4.topMargin;
                                            l5 = lParams5.leftMargin;
                                            t5 = lParams5.topMargin;
                                            l6 = lParams6.leftMargin;
                                            t6 = lParams6.topMargin;
                                        }
                                    }
                                });
                                layout_header.startAnimation(translateAnimation_in);
                                layout_header.setVisibility(View.VISIBLE);
                                layout_header.bringToFront();
                            }
                        }
                    });
                }
            });
            // The first GONE back decides the mapping, and back6b takes over that slot's
            // animation. With back3b gone, back6b runs anim3 from l3_last, its own stored spot, to
            // slot 3's home, turning by -shakenumber3, which holds its own rotation.
            if(back1b.getVisibility()== View.GONE){
                back2b.startAnimation(anim2);
                back3b.startAnimation(anim3);
                back4b.startAnimation(anim4);
                back5b.startAnimation(anim5);
                back6b.startAnimation(anim1);
            }else if(back2b.getVisibility()== View.GONE){
                back1b.startAnimation(anim1);
                back6b.startAnimation(anim2);
                back3b.startAnimation(anim3);
                back4b.startAnimation(anim4);
                back5b.startAnimation(anim5);
            }else if(back3b.getVisibility()== View.GONE){
                back1b.startAnimation(anim1);
                back2b.startAnimation(anim2);
                back6b.startAnimation(anim3);
                back4b.startAnimation(anim4);
                back5b.startAnimation(anim5);
            }else if(back4b.getVisibility()== View.GONE){
                back1b.startAnimation(anim1);
                back2b.startAnimation(anim2);
                back3b.startAnimation(anim3);
                back6b.startAnimation(anim4);
                back5b.startAnimation(anim5);
            }else if(back5b.getVisibility()== View.GONE){
                back1b.startAnimation(anim1);
                back2b.startAnimation(anim2);
                back3b.startAnimation(anim3);
                back4b.startAnimation(anim4);
                back6b.startAnimation(anim5);
            }else if(back6b.getVisibility()== View.GONE){
                // When back6b itself was thrown, each card plays its own slot. If every stored top
                // equals its home top, the durations drop to 0 and the cards snap home at once;
                // only the tops are compared.
                if (t1old==t1_last && t2old==t2_last && t3old==t3_last && t4old==t4_last && t5old==t5_last ){
                    anim1.setDuration(0);
                    anim2.setDuration(0);
                    anim3.setDuration(0);
                    anim4.setDuration(0);
                    anim5.setDuration(0);
                }
                    back1b.startAnimation(anim1);
                back2b.startAnimation(anim2);
                back3b.startAnimation(anim3);
                back4b.startAnimation(anim4);
                back5b.startAnimation(anim5);
            }
        }



    /**
     * Turns the animated end state into real layout for round two. Clearing the animations drops
     * their fillAfter look, so in the same pass the five slot layouts get card-sized params at
     * their home margins and slot 6 is hidden. Each of back1b to back5b is re-parented into its
     * numbered slot with rotation reset and zero margins, whichever card was thrown. It also
     * clears nflip1 and makes the five backs tappable through onClick.
     */
    public void orderCard(){
        nflip1 = false;
        back1b.clearAnimation();
        back2b.clearAnimation();
        back3b.clearAnimation();
        back4b.clearAnimation();
        back5b.clearAnimation();
        back6b.clearAnimation();

                // Slot 1's original width and height are used for every slot, and the -250 right
                // and bottom margins match those used while dragging.
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w, h);
                lp1.setMargins(l1old,t1old,-250,-250);
        layout_root1.setLayoutParams(lp1);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(w, h);
                lp2.setMargins(l2old,t2old,-250,-250);
        layout_root2.setLayoutParams(lp2);

                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(w, h);
                lp3.setMargins(l3old,t3old,-250,-250);
        layout_root3.setLayoutParams(lp3);

                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(w,h);
                lp4.setMargins(l4old,t4old,-250,-250);
        layout_root4.setLayoutParams(lp4);

                RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(w, h);
                lp5.setMargins(l5old,t5old,-250,-250);
        layout_root5.setLayoutParams(lp5);
        // Hiding slot 6 leaves five cards for the second round.
        layout_root6.setVisibility(View.GONE);

        // addView throws IllegalStateException for a child that still has a parent, so each back
        // is detached first. back6b is removed too and is not added back.
        if(back1b.getParent()!=null)
            ((ViewGroup) back1b.getParent()).removeView(back1b);
        if(back2b.getParent()!=null)
            ((ViewGroup) back2b.getParent()).removeView(back2b);
        if(back3b.getParent()!=null)
            ((ViewGroup) back3b.getParent()).removeView(back3b);
        if(back4b.getParent()!=null)
            ((ViewGroup) back4b.getParent()).removeView(back4b);
        if(back5b.getParent()!=null)
            ((ViewGroup) back5b.getParent()).removeView(back5b);
        if(back6b.getParent()!=null)
            ((ViewGroup) back6b.getParent()).removeView(back6b);

                // The sensor loop gave each back a view rotation, and the RotateAnimation only
                // offset it while running, so the rotation is reset here.
                back1b.setRotation(0);
        back2b.setRotation(0);
        back3b.setRotation(0);
        back4b.setRotation(0);
        back5b.setRotation(0);



        // A single shared params object, card-sized with zero margins, so both the face and the
        // back fill their slot.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h);
        rl.setMargins(0, 0, 0, 0);
        back1.setLayoutParams(rl);
        back1b.setLayoutParams(rl);
        back2.setLayoutParams(rl);
        back2b.setLayoutParams(rl);
        back3.setLayoutParams(rl);
        back3b.setLayoutParams(rl);
        back4.setLayoutParams(rl);
        back4b.setLayoutParams(rl);
        back5.setLayoutParams(rl);
        back5b.setLayoutParams(rl);

        // Each back goes into the slot with its own number, whichever card was thrown; all backs
        // show the same bitmap.
        layout_root1.addView(back1b);
        layout_root2.addView(back2b);
        layout_root3.addView(back3b);
        layout_root4.addView(back4b);
        layout_root5.addView(back5b);
        back1b.setVisibility(View.VISIBLE);
        back2b.setVisibility(View.VISIBLE);
        back3b.setVisibility(View.VISIBLE);
        back4b.setVisibility(View.VISIBLE);
        back5b.setVisibility(View.VISIBLE);

        // The second round shows reverseImage 0..4, the partners chosen in chooseRandomImage.
        // Index 5 is shown only by blurImage on the hidden sixth face.
        back1.setImageResource(reverseImage.get(0));
        back2.setImageResource(reverseImage.get(1));
        back3.setImageResource(reverseImage.get(2));
        back4.setImageResource(reverseImage.get(3));
        back5.setImageResource(reverseImage.get(4));
        back1b.setOnClickListener(this);
        back2b.setOnClickListener(this);
        back3b.setOnClickListener(this);
        back4b.setOnClickListener(this);
        back5b.setOnClickListener(this);
    }

    /**
     * Called from the end tap, either directly or after the ad closes. If the header is down, it
     * only slides the header away and hides trans, like the trans tap but without resuming play.
     * Otherwise, once backlayout has run and backs 1 to 5 are all GONE, it builds the blurred
     * backdrop (from JELLY_BEAN_MR1 on) and shows the retry dialog. In any other state it does
     * nothing.
     */
    public void retryMenu(){


        if (layout_header.getVisibility()== View.VISIBLE) {
            Animation translateAnimation_out = AnimationUtils.loadAnimation(this, R.anim.slideouttop);

            layout_header.startAnimation(translateAnimation_out);
            layout_header.setVisibility(View.GONE);

            trans.setVisibility(View.GONE);
        }else {
            if (mretry) {
                if (back1b.getVisibility() == View.GONE && back2b.getVisibility() == View.GONE && back3b.getVisibility() == View.GONE && back4b.getVisibility() == View.GONE && back5b.getVisibility() == View.GONE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        blurImage();
                    }
                    menuDialog.show();
                }
            }
        }
    }






    /**
     * Builds both face lists. Each of the six groups pairs two face IDs, and a coin flip per group
     * sends one to numbersGenerated and the other to numbersReverse, so no ID appears in both
     * lists. Each list is then shuffled independently into numberImage and reverseImage, so a
     * card's partner can sit in any slot.
     */
    public void chooseRandomImage() {
        Integer[] imgGroup1 = new Integer[] {
                spade_j,club_j
        };
        Integer[] imgGroup2 = new Integer[] {
                dia_j,heart_j
        };
        Integer[] imgGroup3 = new Integer[] {
                spade_q,club_q
        };
        Integer[] imgGroup4 = new Integer[] {
                dia_q,heart_q
        };
        Integer[] imgGroup5 = new Integer[] {
                spade_k,club_k
        };
        Integer[] imgGroup6 = new Integer[] {
                dia_k,heart_k
        };


        ArrayList<Integer> numbersGenerated = new ArrayList<Integer>();
        ArrayList<Integer> numbersReverse = new ArrayList<Integer>();

        Random randNumber = new Random();
         final int  iNumber1 = randNumber.nextInt(2);
         final int  iNumber2 = randNumber.nextInt(2);
        final int  iNumber3 = randNumber.nextInt(2);
        final int  iNumber4 = randNumber.nextInt(2);
        final int  iNumber5 = randNumber.nextInt(2);
        final int  iNumber6 = randNumber.nextInt(2);
        final int  jNumber1;
        final int  jNumber2;
        final int  jNumber3;
        final int  jNumber4;
        final int  jNumber5;
        final int  jNumber6;
        // jNumber is always 1 - iNumber. With iNumber1 = 0 the first list gets spade_j and the
        // second gets club_j; with 1 it is the other way round.
        if(iNumber1 ==0){
        jNumber1 =1;
        }else
            jNumber1 =0;
        if(iNumber2 ==0){
            jNumber2 =1;
        }else
            jNumber2 =0;
        if(iNumber3 ==0){
            jNumber3 =1;
        }else
            jNumber3 =0;
        if(iNumber4 ==0){
            jNumber4 =1;
        }else
            jNumber4 =0;
        if(iNumber5 ==0){
            jNumber5 =1;
        }else
            jNumber5 =0;
        if(iNumber6 ==0){
            jNumber6 =1;
        }else
            jNumber6 =0;

        numbersGenerated.add(imgGroup1[iNumber1]);
        numbersGenerated.add(imgGroup2[iNumber2]);
        numbersGenerated.add(imgGroup3[iNumber3]);
        numbersGenerated.add(imgGroup4[iNumber4]);
        numbersGenerated.add(imgGroup5[iNumber5]);
        numbersGenerated.add(imgGroup6[iNumber6]);

        numbersReverse.add(imgGroup1[jNumber1]);
        numbersReverse.add(imgGroup2[jNumber2]);
        numbersReverse.add(imgGroup3[jNumber3]);
        numbersReverse.add(imgGroup4[jNumber4]);
        numbersReverse.add(imgGroup5[jNumber5]);
        numbersReverse.add(imgGroup6[jNumber6]);

        numberImage = new ArrayList<Integer>();

        // A rejection shuffle: draw an index from 0 to 5 and add that entry if it is not taken
        // yet, otherwise j-- repeats the step. Drawing 2, 2, 0 adds entry 2, rejects the repeat,
        // then adds entry 0. It ends only because all six entries differ, and filling all six
        // takes about 15 draws on average.
        for(j=0; j<numbersGenerated.size(); j++){
            int iNumber = new Random().nextInt(6);
            if(!numberImage.contains(numbersGenerated.get(iNumber))){
                numberImage.add(numbersGenerated.get(iNumber));
            }else{
                j--;
            }
        }
        reverseImage = new ArrayList<Integer>();

        // The same shuffle runs for the partners with fresh draws, so reverseImage's order is
        // unrelated to numberImage's.
        for(j=0; j<numbersReverse.size(); j++){
            int iNumber = new Random().nextInt(6);
            if(!reverseImage.contains(numbersReverse.get(iNumber))){
                reverseImage.add(numbersReverse.get(iNumber));
            }else{
                j--;
            }
        }

    }


    /**
     * Decodes and scales the card-back image off the main thread, then puts that one bitmap on all
     * six back views. It needs dstWidth and dstHeight, which onCreate sets before executing it,
     * and passes the result through the mBitmap field.
     */
    public class ImageAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // Scales with filtering to the card size in pixels, for example 306 x 453 at density
            // 3.0.
            Bitmap bm = BitmapFactory.decodeResource(getResources(),R.mipmap.back);
            mBitmap = Bitmap.createScaledBitmap(bm, dstWidth, dstHeight, true);

            return null;
        }

        /**
         * Runs on the main thread, and all six back views share the one scaled bitmap.
         */
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            back1b.setImageBitmap(mBitmap);
            back2b.setImageBitmap(mBitmap);
            back3b.setImageBitmap(mBitmap);
            back4b.setImageBitmap(mBitmap);
            back5b.setImageBitmap(mBitmap);
            back6b.setImageBitmap(mBitmap);



        }
    }




    /**
     * Restarts the accelerometer only in the middle of the tilt phase and only when the header is
     * hidden. With the header down, play stays paused until trans is tapped.
     */
    @Override
    protected void onResume() {
        super.onResume();
            if (mcheckplay) {
                if (layout_header.getVisibility() != View.VISIBLE) {
                    mSensorManager.registerListener(GameMisdirectionActivity.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);



                }
            }
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Stops sensor updates whatever the current phase, since onResume decides whether to
        // restart them.
        mSensorManager.unregisterListener(GameMisdirectionActivity.this);

    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }

    /**
     * Holds one card's offset from its anchor in physics units and moves it by Verlet integration.
     * The new position adds the previous displacement, scaled by a friction factor and the ratio
     * of time steps, plus the previous acceleration times dT squared. resolveCollisionWithBounds
     * then clamps the offset so the rotated card stays on screen. Positive y means up, because
     * onSensorChanged subtracts it from the top margin.
     */
    class Particle {

        private float mPosX;
        private float mPosY;
        private float mAccelX;
        private float mAccelY;
        private float mLastPosX;
        private float mLastPosY;
        private float mOneMinusFriction;
        private float mHorizontalBound;
        private float mVerticalBound;
        private float mHorizontalBound1;
        private float mVerticalBound1;

        /**
         * The acceleration is -s on each axis, because the *1000 and *0.001 cancel: sx = 0.5 gives
         * ax = -0.5. Each step uses the acceleration stored by the step before. Example: pos
         * 0.010, last 0.008, factor 0.5, dTC 1, stored accel -0.05 and dT 0.06 give 0.010 + 0.5 *
         * 0.002 - 0.05 * 0.0036 = 0.01082.
         */
        public void computePhysics(float sx, float sy, float dT, float dTC) {
            final float gx = -sx * 1000.0f;
            final float gy = -sy * 1000.0f;
            Random r = new Random();
            // A fresh Random draws a new term on every step, so the factor varies from step to
            // step between 0.4 and 1.3.
            float r2 = (float) ((r.nextInt(10) - 1) * 0.1);
            mOneMinusFriction = sFriction + r2;

            final float ax = gx * 0.001f;
            final float ay = gy * 0.001f;

            final float dTdT = dT * dT;
            final float x = mPosX + mOneMinusFriction * dTC * (mPosX - mLastPosX) + mAccelX * dTdT;
            final float y = mPosY + mOneMinusFriction * dTC * (mPosY - mLastPosY) + mAccelY * dTdT;
            mLastPosX = mPosX;
            mLastPosY = mPosY;
            mPosX = x;
            mPosY = y;
            mAccelX = ax;
            mAccelY = ay;
        }


        /**
         * Clamps the offset to the area where the card, turned by shake degrees and anchored at
         * (dleft, dtop) pixels, stays inside nwidth x nheight, using the same overhang math as
         * onTouch. Each bound is the room from the anchor to an edge minus the overhang, converted
         * to units. With dleft 200, distb 0 and 38,462 pixels per unit, the left bound is 0.0052,
         * so x may fall to -0.0052, which is left margin 0.
         */
        public void resolveCollisionWithBounds(float dtop, float dleft, int shake) {

            final float xmaxleft;
            final float xmaxright;
            final float ymaxtop;
            final float ymaxbottom;


            double c = dstWidth;
            double d = dstHeight;
            double p = c/d;
            float degree = (float) ( atan(p) * 180 / PI);
            float degree2 = 90 - degree;
            float b1 = (float) Math.abs(sin(Math.toRadians(shake + degree)));
            float d1 = (float) Math.abs(sin(Math.toRadians(shake - degree)));
            float c1 = (float) Math.abs(sin(Math.toRadians(shake + degree2)));
            float e1 = (float) Math.abs(sin(Math.toRadians(shake - degree2)));
            float yx = (float) sqrt((c*c)+(d*d));
            float distb1 = b1*yx/2 - dstWidth/2;
            float distd1 = d1*yx/2 - dstWidth/2;

            if(distd1 > distb1){
                distb1 = distd1;

            }

            float distc1 = c1*yx/2 - dstHeight/2;
            float diste1 = e1*yx/2 - dstHeight/2;

            if(diste1 > distc1){
                distc1 =diste1;

            }


            mHorizontalBound = (dleft - distb1)/mMetersToPixelsX ;
            mVerticalBound = (dtop - distc1)/mMetersToPixelsY;

            // The right and bottom limits use nwidth and nheight. windowheight is nheight too, but
            // nwidth comes from the display metrics while onTouch uses windowwidth, the display's
            // own width.
            mHorizontalBound1 = (nwidth - dleft - dstWidth - distb1)/mMetersToPixelsX;
            mVerticalBound1 = (nheight - dtop - dstHeight - distc1)/mMetersToPixelsY;
            xmaxleft = mHorizontalBound;
            ymaxtop = mVerticalBound;
            xmaxright = mHorizontalBound1;
            ymaxbottom = mVerticalBound1;

            final float x = mPosX;
            final float y = mPosY;

            if (x > xmaxright) {
                mPosX = xmaxright;
            } else if (x < -xmaxleft) {
                mPosX = -xmaxleft;
            }

            // The vertical axis is inverted: positive y moves the card up, so the top bound caps
            // positive y and the bottom bound caps negative y.
            if (y > ymaxtop) {
                mPosY = ymaxtop;
            } else if (y < -ymaxbottom) {
                mPosY = -ymaxbottom;
            }
        }
    }

    /**
     * Holds a single particle (NUM_PARTICLES is 1), plus the card's anchor in pixels and the
     * timing history. A new system has no last time, so the first update only records the
     * timestamp, the second also records dT, and the particle moves only from the third on; a
     * re-anchored card therefore stays put for two sensor events.
     */
    class ParticleSystem {
        static final int NUM_PARTICLES = 1;
        private Particle mBalls[] = new Particle[NUM_PARTICLES];

        private long mLastT;
        private float mLastDeltaT;
        float dleft;
        float dtop;

        /**
         * Takes top first and then left, matching every call site's (tN, lN) order.
         */
        ParticleSystem(float top,float left) {
            dtop = top;
            dleft = left;
            for (int i = 0; i < mBalls.length; i++) {
                mBalls[i] =new Particle();
            }
        }

        private void updatePositions(float sx, float sy, long timestamp) {
            final long t = timestamp;
            if (mLastT != 0) {
                // Converts nanosecond timestamps to seconds: events 60,000,000 ns apart give dT
                // 0.06. dTC is this step divided by the last one, for example 0.06 / 0.05 = 1.2,
                // which stretches the carried-over displacement when steps grow longer.
                final float dT = (float) (t - mLastT) * (1.0f / 1000000000.0f);
                if (mLastDeltaT != 0) {
                    final float dTC = dT / mLastDeltaT;
                    final int count = mBalls.length;
                    for (int i = 0; i < count; i++) {
                        Particle ball = mBalls[i];
                        ball.computePhysics(sx, sy, dT, dTC);
                    }
                }
                mLastDeltaT = dT;
            }
            mLastT = t;
        }

        public void update(float sx, float sy, long now,int shake) {
            // update the system's positions
            updatePositions(sx, sy, now);

            // We do no more than a limited number of iterations
            final int NUM_MAX_ITERATIONS = 1;

            // Keep each particle inside the screen bounds for its rotation
            final int count = mBalls.length;
            // more is cleared and never set true again, so the loop body runs once per call.
            boolean more = true;
            for (int k = 0; k < NUM_MAX_ITERATIONS && more; k++) {
                more = false;
                for (int i = 0; i < count; i++) {
                    Particle curr = mBalls[i];
                    curr.resolveCollisionWithBounds(dtop,dleft,shake);
                }
            }
        }

        public int getParticleCount() {
            return mBalls.length;
        }

        public float getPosX(int i) {
            return mBalls[i].mPosX;
        }

        public float getPosY(int i) {
            return mBalls[i].mPosY;
        }

    }
    /**
     * For each accelerometer event it truncates the axes, checks for a shake at most every 100 ms
     * and re-rolls all six rotations when one occurs, then steps all six particle systems. It
     * converts their offsets to pixel margins around each anchor and applies rotation and margins
     * to every back no finger is holding. handleontouch and the trans tap create all six systems
     * before registering the listener.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                mSensorTimeStamp = event.timestamp;
                mCpuTimeStamp = System.nanoTime();
                mSensorX = event.values[0];
                // Truncates toward zero to one decimal: 9.87 becomes 9.8 and -0.37 becomes -0.3,
                // so readings that differ only in the second decimal are treated alike.
                mSensorX = ((int)(mSensorX*10))/10f;
                mSensorY = event.values[1];
                mSensorY = ((int)(mSensorY*10))/10f;
                float mSensorZ = event.values[2];
                mSensorZ = ((int)(mSensorZ*10))/10f;

                long curTime = System.currentTimeMillis();

                // A shake check runs at most every 100 ms. speed is the change in the sum of the
                // three axes per millisecond times 10,000: a change of 6 over 110 ms gives about
                // 545, above 500, so new rotations from 0 to 179 degrees are drawn. Opposite
                // changes on two axes cancel out in the sum.
                if ((curTime - lastUpdate) > 100) {
                    long diffTime = (curTime - lastUpdate);
                    lastUpdate = curTime;

                    float speed = Math.abs(mSensorX+mSensorY+mSensorZ - last_x - last_y- last_z) / diffTime * 10000;

                    if (speed > 500) {
                        Random randNumberImage = new Random();
                        shakenumber1 = randNumberImage.nextInt(180);
                        shakenumber2 = randNumberImage.nextInt(180);
                        shakenumber3 = randNumberImage.nextInt(180);
                        shakenumber4 = randNumberImage.nextInt(180);
                        shakenumber5 = randNumberImage.nextInt(180);
                        shakenumber6 = randNumberImage.nextInt(180);
                    }
                    last_x = mSensorX;
                    last_y = mSensorY;
                    last_z = mSensorZ;

                }

                final ParticleSystem particleSystem1 = mParticleSystem1;
                final ParticleSystem particleSystem2 = mParticleSystem2;
                final ParticleSystem particleSystem3 = mParticleSystem3;
                final ParticleSystem particleSystem4 = mParticleSystem4;
                final ParticleSystem particleSystem5 = mParticleSystem5;
                final ParticleSystem particleSystem6 = mParticleSystem6;
                // The sensor time plus the delay since delivery, one value shared by all six
                // systems for this event.
                long now = (mSensorTimeStamp + (System.nanoTime() - mCpuTimeStamp));
                // Dividing by 12 scales tilt into acceleration; combined with computePhysics, a
                // reading of 9.8 on x gives an acceleration of about -0.82 units per second
                // squared.
                sx = mSensorX/12;
                sy = mSensorY/12;

                particleSystem1.update(sx, sy, now,shakenumber1);
                particleSystem2.update(sx, sy, now,shakenumber2);
                particleSystem3.update(sx, sy, now,shakenumber3);
                particleSystem4.update(sx, sy, now,shakenumber4);
                particleSystem5.update(sx, sy, now,shakenumber5);
                particleSystem6.update(sx, sy, now,shakenumber6);

                xs = mMetersToPixelsX;
                ys = mMetersToPixelsY;


                final int count = particleSystem1.getParticleCount();
                // count is 1, so this loop runs once. The margins are xh = l + x * pixels-per-unit
                // and yh = t - y * pixels-per-unit; with l 200, x -0.001 and 38,462 pixels per
                // unit, xh is 161.
                for (i = 0; i < count; i++) {

                    Matrix matrix1 =new Matrix();
                    matrix1.postRotate(shakenumber1);
                    Matrix matrix2 =new Matrix();
                    matrix2.postRotate(shakenumber2);
                    Matrix matrix3 =new Matrix();
                    matrix3.postRotate(shakenumber3);
                    Matrix matrix4 =new Matrix();
                    matrix4.postRotate(shakenumber4);
                    Matrix matrix5 =new Matrix();
                    matrix5.postRotate(shakenumber5);
                    Matrix matrix6 =new Matrix();
                    matrix6.postRotate(shakenumber6);

                    final float x1 = particleSystem1.getPosX(i);
                    final float y1 = particleSystem1.getPosY(i);
                    xh1 = (int) (l1+x1 * xs); yh1 = (int) (t1-y1 * ys);
                    final float x2 = particleSystem2.getPosX(i);
                    final float y2 = particleSystem2.getPosY(i);
                    xh2 = (int) (l2+x2 * xs); yh2 = (int) (t2-y2 * ys);
                    final float x3 = particleSystem3.getPosX(i);
                    final float y3 = particleSystem3.getPosY(i);
                    xh3 = (int) (l3+x3 * xs); yh3 = (int) (t3-y3 * ys);
                    final float x4 = particleSystem4.getPosX(i);
                    final float y4 = particleSystem4.getPosY(i);
                    xh4 = (int) (l4+x4 * xs); yh4 = (int) (t4-y4 * ys);
                    final float x5 = particleSystem5.getPosX(i);
                    final float y5 = particleSystem5.getPosY(i);
                    xh5 = (int) (l5+x5 * xs); yh5 = (int) (t5-y5 * ys);
                    final float x6 = particleSystem6.getPosX(i);
                    final float y6 = particleSystem6.getPosY(i);
                    xh6 = (int) (l6+x6 * xs); yh6 = (int) (t6-y6 * ys);
                }

                // Each event replaces the back's params with a fresh WRAP_CONTENT object. Rotation
                // and margins use the same shakenumber the bounds were computed for, so the turned
                // card stays inside the clamp.
                if (poscard1 ==false) {
                    back1b.setRotation(shakenumber1);
                    RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl1.setMargins(xh1, yh1,-250,-250);
                    back1b.setLayoutParams(rl1);
                }
                if(poscard2 == false) {
                    back2b.setRotation(shakenumber2);
                    RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl2.setMargins(xh2, yh2,-250,-250);
                    back2b.setLayoutParams(rl2);
                }
                if(poscard3 == false) {
                    back3b.setRotation(shakenumber3);
                    RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl3.setMargins(xh3, yh3,-250,-250);
                    back3b.setLayoutParams(rl3);
                }
                if(poscard4 == false) {
                    back4b.setRotation(shakenumber4);
                    RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl4.setMargins(xh4, yh4,-250,-250);
                    back4b.setLayoutParams(rl4);
                }
                if(poscard5 == false) {
                    back5b.setRotation(shakenumber5);
                    RelativeLayout.LayoutParams rl5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl5.setMargins(xh5, yh5,-250,-250);
                    back5b.setLayoutParams(rl5);
                }
                if(poscard6 == false) {
                    back6b.setRotation(shakenumber6);
                    RelativeLayout.LayoutParams rl6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl6.setMargins(xh6, yh6,-250,-250);
                    back6b.setLayoutParams(rl6);
                }

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * Splits clicks by their spacing: a click less than 300 ms after the previous one is a double
     * click, and any other is a single click. The first tap of a double tap is still delivered as
     * a single click. lastClickTime moves on every tap, so a third quick tap is another double
     * click.
     */
    public abstract class DoubleClickListener implements View.OnClickListener {

        boolean mcount =true;
        private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
        long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA){
                onDoubleClick(v);

            } else {
                onSingleClick(v);

            }
            lastClickTime = clickTime;
        }

        public abstract void onSingleClick(View v);
        public abstract void  onDoubleClick(View v);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // System.gc only requests a collection, and the runtime may ignore the request.
        System.gc();
    }

}
