/*
 * Shows a full-screen overlay, started by intent while the "ISLOCK" flag from LockFlags is set,
 * with the clock, date, a background image and a countdown to the time stored under "terhislong".
 * onStartCommand runs createLayoutParams, inflateView and requestOverlay in that order, and
 * attachView then adds the view and calls setupViews to fill it. setupViews starts a
 * CountDownTimer whose ticks rewrite the texts and wave gauge through the shared fields
 * remainingDays and timeFormat. Dragging the foreground layout right past half the screen width
 * animates it away, and removeOverlay then detaches the view and stops the service with the saved
 * startId.
 */
package com.lannetec.sfksyr.lscr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannetec.sfksyr.R;
import com.lannetec.sfksyr.kutup.StorageUtil;
import com.lannetec.sfksyr.CityList;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import i.h.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.itangqi.waveloadingview.WaveLoadingView;

public class LscrVS extends Service
{
    /**
     * Set to the service itself in onCreate; every system service lookup and resource read in the
     * setup methods goes through it.
     */
    private Context context = null;
    private LayoutInflater inflater = null;
    private View rootView = null;
    SimpleDateFormat timeFormat;

    ImageView backgroundView = null;
    WaveLoadingView waveView = null;
    TextView timeView = null;
    TextView dateView = null;
    TextView remainingView = null;
    private RelativeLayout foregroundLayout = null;
    RelativeLayout statusDummyLayout = null;
    ShimmerTextView shimmerView = null;
    /**
     * overlayAllowed is refreshed from DeviceState each time createLayoutParams runs; wasShown is
     * read there together with it to choose the window flags.
     */
    boolean overlayAllowed=false,wasShown = false;

    int screenWidth=0;
    /**
     * Set in setupViews to half the display width in pixels and used by slideBack as the line that
     * decides whether a drag dismisses the overlay.
     */
    private  int halfWidth = 0;
    /**
     * Written during ACTION_MOVE with the foreground position from before the current move.
     */
    float lastX=0;

    CountDownTimer countDownTimer;
    /**
     * Whole days left, shared between setupViews and the day-level timer's onTick, which compares
     * against it so the gauge and titles are redrawn only when the day count changes.
     */
    int remainingDays;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Start id of the latest onStartCommand, passed to stopSelf in removeOverlay so the stop only
     * takes effect if no newer start request has arrived.
     */
    int startId=0;
    private LockHandler uiHandler = null;

    /**
     * Its handleMessage only passes the message to the base class; the touch listener sends it
     * message 0 on each drag step.
     */
    private static class LockHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
        }
    }


    /**
     * Drag state lives in the listener's own fields and is reset on ACTION_UP, so each gesture
     * starts from zero.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener()
    {

        private float downX = 0;
        private float startX = 0;
        private float translationX = 0;
        private boolean dragging = false;
        private int offsetX = 0;


        @Override
        public boolean onTouch(View v, MotionEvent event)
        {

            // Masking drops the pointer index bits so multi-touch variants still match the plain
            // action constants.
            final int actionMask = event.getAction() & MotionEvent.ACTION_MASK;
            switch (actionMask)
            {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    startX = foregroundLayout.getX();
                    // A drag only starts when the finger goes down more than 20 pixels from the
                    // layout's left edge; touches nearer the edge leave dragging false, and the
                    // later move events are refused.
                    if (downX > 20) {
                        dragging = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The layout is pinned to the last clamped position before slideBack decides
                    // between snapping back and dismissing.
                    if (dragging) {
                        foregroundLayout.setX(translationX);
                        foregroundLayout.setY(0);
                        slideBack(translationX);
                    }
                    dragging = false;
                    downX = 0;
                    startX = 0;
                    offsetX = 0;
                    translationX = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        // Returning false for an unarmed gesture leaves the move events
                        // unconsumed.
                        return false;
                    }
                    // The offset mixes the screen-relative raw x with the view-relative down x;
                    // with down at 100 and raw x at 400 the layout moves 300 pixels right of where
                    // it started.
                    offsetX = (int) (event.getRawX() - downX);
                    // The layout is only moved while it sits at or right of x 0, and the clamp
                    // below puts it back to 0 if a leftward drag overshoots, so it can never be
                    // pushed off the left edge.
                    if (foregroundLayout.getX()>=0) {
                        foregroundLayout.setX((int) (startX + offsetX));
                        lastX=translationX;
                        uiHandler.sendEmptyMessage(0);
                        if (foregroundLayout.getX() < 0) {
                            foregroundLayout.setX(0);
                        }
                        // translationX keeps the clamped position so ACTION_UP and slideBack work
                        // from the value actually shown.
                        translationX = foregroundLayout.getX();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    break;

            }
            return true;

        }
    };

    @Override
    public void onCreate()
    {
        // LockFlags is initialised here, before any onStartCommand, because isLocked reads it on
        // every start.
        super.onCreate();

        context = this;
        LockFlags.init(this);
    }

    @Override
    public IBinder onBind(final Intent intent)
    {
        return null;
    }

    /**
     * A new handler is made on each start; when the lock flag is off, nothing is shown, and the
     * service just returns.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startID)
    {
        uiHandler = new LockHandler();
        startId = startID;
        if (isLocked())
        {
            // A view left from an earlier start is removed and all window state cleared, so the
            // steps below always build a fresh view and fresh layout params rather than adding a
            // second copy.
            if (windowManager != null)
            {
                if (rootView != null && rootView.getParent() != null)
                {
                    windowManager.removeView(rootView);
                }
                windowManager = null;
                layoutParams = null;
                inflater = null;
                rootView = null;
            }

            // The order matters: attachView inside requestOverlay needs windowManager and
            // layoutParams from createLayoutParams and rootView from inflateView, and it silently
            // adds nothing if any is null.
            createLayoutParams();
            inflateView();
            requestOverlay();
        }
        // START_NOT_STICKY means the system does not restart this service on its own after killing
        // it; only a new start intent shows the overlay again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        // The timer is cancelled and cleared first so its onTick, which checks the field for null,
        // stops touching views that removeOverlay is about to detach.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        removeOverlay();
    }

    /**
     * Builds full-screen, non-focusable, translucent window params whose window type depends on
     * the API level and on DeviceState's overlay permission, and fetches the WindowManager if it
     * is missing.
     */
    private void createLayoutParams()
    {
        overlayAllowed = DeviceState.getInstance(context).isOverlayAllowed();

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;

        int flag = 0;
        int overlayFlag = 0;
        // From API 26 on both choices are TYPE_APPLICATION_OVERLAY; on older versions the
        // permitted case uses TYPE_SYSTEM_ERROR and the other TYPE_PHONE.
        if (currentApiVersion >= Build.VERSION_CODES.O) {
            flag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            overlayFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            flag = WindowManager.LayoutParams.TYPE_PHONE;
            overlayFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        // Only the branch without overlay permission adds the show-when-locked and
        // dismiss-keyguard flags on top of not-focusable.
        if (overlayAllowed)
        {
            layoutParams = new WindowManager.LayoutParams
                    (
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            overlayFlag,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT
                    );
        }
        else
        {
            layoutParams = new WindowManager.LayoutParams
                    (
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            flag,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                            PixelFormat.TRANSLUCENT
                    );
        }
        // On Lollipop or later, when permission is missing or wasShown is false, the flags are
        // assigned, not OR-ed, so from here on the window carries only
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and not the flags given to the constructor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && (!overlayAllowed || !wasShown))
        {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

        }
        else
        {
            // In the other case the translucent bars and no-limits bits are cleared, leaving the
            // constructor's flags in place.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }

        if (windowManager == null)
        {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); // "window" service a karşılık gelir.
        }
    }

    /**
     * Both the inflater and the root view are created lazily, so a call with rootView already set
     * reuses it.
     */
    private void inflateView()
    {
        if (inflater == null)
        {
            inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.view_lcks, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isViewAttached()
    {
        return rootView.isAttachedToWindow();
    }

    /**
     * Returns true only when the view is attached and was removed; after that rootView and
     * windowManager are null, so a second call is a no-op that returns false.
     */
    private boolean removeOverlay()
    {
        if (windowManager != null && rootView != null)
        {
            if (isViewAttached())
            {
                windowManager.removeView(rootView);
                rootView = null;
                windowManager = null;
                // stopSelf with the saved start id ends the service only if that was its most
                // recent start.
                stopSelf(startId);
                return true;
            }
        }
        return false;
    }

    /**
     * Below API 23 overlay permission is granted at install, so the view is attached at once; from
     * 23 on, Settings.canDrawOverlays decides.
     */
    private void requestOverlay()
    {
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context))
        {
            attachView();
        }
        else
        {
            // Without the permission an activity is started to ask for it; NEW_TASK is needed
            // because the start comes from a service, not an activity.
            Intent intent = new Intent(context, PerA.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The lambda at the end of this chain hands each Boolean it receives to
            // onPermissionResult.
            DeviceState.getInstance(context)
                    .observeOverlayPermission()
                    .h(a.b())
                    .g(isAllow -> onPermissionResult(isAllow));
        }
    }

    /**
     * The Boolean is ignored: attachView runs for every result, allowed or not.
     */
    private void onPermissionResult(Boolean isAllowedNow)
    {
        attachView();
    }

    /**
     * Adds the root view to the window and fills it, doing nothing unless windowManager, rootView
     * and layoutParams are all set.
     */
    private void attachView()
    {
        if (windowManager != null)
        {
            if (rootView != null)
            {
                if (layoutParams != null)
                {
                    // The root listener returns false so the root never consumes touches; the drag
                    // handling is on the foreground layout set in setupViews.
                    rootView.setOnTouchListener(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return false;

                        }
                    });
                    // The view is added before setupViews runs, which looks up children and starts
                    // the shimmer and timer.
                    windowManager.addView(rootView, layoutParams);
                    setupViews();
                }
            }
        }
    }

    private boolean isLocked()
    {
        return LockFlags.get("ISLOCK");
    }

    /**
     * With screenWidth 1080, halfWidth is 540: a release at x 300 takes the first branch and
     * returns the layout to rest, while a release at x 600 animates it away and unlocks.
     */
    private void slideBack(float x)
    {
        if(x < halfWidth){
            // The loop steps x down from halfWidth one pixel at a time and finishes at 0, the
            // resting position.
            for ( int i = halfWidth; i >= 0; i--){
                foregroundLayout.setX(i);
            }
        }else{
            // The animation shifts the layout by halfWidth over 300 ms; on end it is set to x
            // halfWidth and removeOverlay takes the overlay down.
            TranslateAnimation anim = new TranslateAnimation(0, halfWidth, 0, 0);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {}

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    foregroundLayout.setX(halfWidth);
                    foregroundLayout.setY(0);
                    removeOverlay();
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {}
            });
            foregroundLayout.startAnimation(anim);
        }
    }

    /**
     * Returns a copy at 70% of each side, so a 1000 by 2000 bitmap becomes 700 by 1400.
     */
    private Drawable scaleDrawable(Drawable drawable) {
        try {
            // The cast assumes a BitmapDrawable; only OutOfMemoryError is caught, so any other
            // drawable type throws ClassCastException to the caller.
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            int width = (int) (source.getWidth() * 0.7);
            int height = (int) (source.getHeight() * 0.7);
            Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, false);
            return new BitmapDrawable(getResources(), bitmap);

        }catch (OutOfMemoryError e){
            e.printStackTrace();
            return null;
        }
    }


    private static final int MAX_HEIGHT = 2160;
    private static final int MAX_WIDTH = 2160;
    private static final double FACTOR = 0.4;

    /**
     * Decodes the file in two passes, first reading only its size and then decoding with a sample
     * size picked so the larger side falls toward 2160 pixels.
     */
    public static Bitmap decodeScaledBitmap(File file) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the first pass fills outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;

        // A missing file throws FileNotFoundException here, outside the try below, and setupViews
        // catches it as an IOException to use the built-in background.
        FileInputStream decodeBoundsStream = new FileInputStream(file);
        BitmapFactory.decodeStream(decodeBoundsStream, null, options);
        decodeBoundsStream.close();

        int sampleSize = 1;
        if ((options.outHeight > MAX_HEIGHT) || (options.outWidth > MAX_WIDTH)) {

            int larger = Math.max(options.outHeight, options.outWidth);
            double ratio = MAX_HEIGHT / (double) larger;
            // The sample size is 2 raised to ceil(log(ratio)/log(0.4)): a 4320-pixel side gives
            // ratio 0.5, exponent ceil(0.756)=1, size 2; an 8640-pixel side gives ratio 0.25,
            // exponent ceil(1.513)=2, size 4.
            sampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(ratio) / Math.log(FACTOR)));

        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;

        Bitmap bitmap = null;
        try
        {
            // A FileNotFoundException in this second pass is only printed, and the method returns
            // null.
            FileInputStream decodeScaled = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(decodeScaled, null, decodeOptions);
            decodeScaled.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Binds the inflated children, picks the background, sets up the wave gauge and fills the
     * clock, date and countdown from the stored preferences, starting a timer when time remains.
     */
    @SuppressLint("SetTextI18n")
    private void setupViews()
    {
        backgroundView = (ImageView) rootView.findViewById(R.id.image_view_background);
        waveView = (WaveLoadingView) rootView.findViewById(R.id.waveLoadingView);
        timeView = (TextView) rootView.findViewById(R.id.text_view__saat);
        dateView = (TextView) rootView.findViewById(R.id.text_view__gunay);
        remainingView = (TextView) rootView.findViewById(R.id.text_view_kalan);
        foregroundLayout = (RelativeLayout) rootView.findViewById(R.id.lockscreen_forground_layout);
        shimmerView = (ShimmerTextView) rootView.findViewById(R.id.shimmer_tv);

        Shimmer shimmer = new Shimmer();
        shimmer.start(shimmerView);

        foregroundLayout.setOnTouchListener(touchListener);
        statusDummyLayout = (RelativeLayout) rootView.findViewById(R.id.lockscreen_forground_status_dummy);


        // A user image at this path under the storage root takes priority; when it is absent or
        // fails to decode, the built-in drawable scaled to 70% is used.
        File sdImageMainDirectory = new File(StorageUtil.getRootPath()+"//User//Lock//lock_background.jpg");
        if(sdImageMainDirectory.exists()){
            try
            {
                backgroundView.setImageBitmap(decodeScaledBitmap(sdImageMainDirectory));
            }
            catch (IOException e1)
            {
                // Clearing the image first drops any earlier bitmap before the fallback drawable
                // is set.
                backgroundView.setImageResource(0);
                Drawable drawable = scaleDrawable(getResources().getDrawable(R.drawable.gunbatimi3));
                backgroundView.setImageDrawable(drawable);
                e1.printStackTrace();
            }
        }else{
            backgroundView.setImageResource(0);
            Drawable drawable = scaleDrawable(getResources().getDrawable(R.drawable.gunbatimi3));
            backgroundView.setImageDrawable(drawable);
        }

        waveView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        waveView.setTopTitle(getResources().getString(R.string.safak));
        waveView.setTopTitleColor(Color.WHITE);
        waveView.setTopTitleSize(20);
        waveView.setCenterTitleColor(Color.WHITE);
        waveView.setBorderWidth(getResources().getDimension(R.dimen.circler_border_width));
        waveView.setAmplitudeRatio(60);
        waveView.setWaveColor(Color.parseColor("#40000000"));
        waveView.setBorderColor(Color.WHITE);
        waveView.setBottomTitleSize(15);
        waveView.setBottomTitleColor(Color.WHITE);

        //Ekran boyutunu al
        Resources resources= context.getResources();
        DisplayMetrics metrics= resources.getDisplayMetrics();
        screenWidth=metrics.widthPixels;

        // halfWidth is computed here, so the drag-to-dismiss threshold in slideBack is only valid
        // after this method has run.
        halfWidth=screenWidth/2;

        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
        // The target time is read in milliseconds with 0 as default; "askerliksure" defaults to
        // 12, and only the value 6 changes the gauge's day total below.
        long longTime = sharedPref.getLong("terhislong",0);
        int stayTime = sharedPref.getInt("askerliksure",12);
        String hometown = sharedPref.getString("memleket","");
        String day = getResources().getString(R.string.gun);

        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());//ex.21:34

        Calendar c = Calendar.getInstance();
        Date today = new Date();
        c.setTime(today);
        String month = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        String name = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());//ex:Sun
        String dayy = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));

        String saat = timeFormat.format(today);

        timeView.setText(saat);
        dateView.setText(name + ", " + month +" "+ dayy);

        Calendar calendar = Calendar.getInstance();
        long calendarLong = calendar.getTimeInMillis();
        // Remaining time in milliseconds; it is negative once the stored time has passed.
        long milisInTarxAsTheRemaining = longTime - calendarLong;
        long hoursLeft = milisInTarxAsTheRemaining / (1000 * 60 * 60);
        // Integer division truncates toward zero: 36 hours left gives 1 day, 10 hours gives 0, and
        // 30 hours past gives -1, which reaches the finished branch.
        remainingDays  = (int)(milisInTarxAsTheRemaining / (1000 * 60 * 60 * 24));

        // Any timer from an earlier setup is cancelled before a new one is made, so only one timer
        // updates the views.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Under one day left, with for example 5 hours remaining, the gauge shows day 1 and a
        // timer counts hours, minutes and seconds.
        if( remainingDays == 0 ){
            if (hoursLeft <= 24) {
                // The city label reads CityList at remainingDays plus one and is replaced by the
                // "memleket" string when it equals the stored hometown.
                String cityName = CityList.get(context)[remainingDays + 1];
                if (!cityName.equals(hometown)) {
                    waveView.setBottomTitle(cityName);
                } else {
                    waveView.setBottomTitle(getResources().getString(R.string.memleket));
                }
                waveView.setCenterTitle(String.valueOf(remainingDays + 1));
                // The gauge fill is the elapsed share of 180 or 365 days: with 89 days left and
                // the 365 total, 90*100/365 truncates to 24, so the progress set is 76.
                int progress = (remainingDays + 1) * 100;
                if (stayTime == 6) {
                    progress = progress / 180;
                } else {
                    progress = progress / 365;
                }
                waveView.setProgressValue(100 - progress);

                // Ticks every second for the full remaining time; onFinish switches every view to
                // the finished state.
                countDownTimer = new CountDownTimer(milisInTarxAsTheRemaining, 1000) {
                    @SuppressLint("SetTextI18n")
                    public void onTick(long millisUntilFinished) {
                        if (countDownTimer != null) {
                            Date today = new Date();
                            String saat = timeFormat.format(today);
                            timeView.setText(saat);
                            // The text shows total hours, minutes within the hour and seconds
                            // within the minute: 3,723,000 ms gives 01, 02 and 03.
                            remainingView.setText(
                                    Html.fromHtml("<b><large><font color = '#FFFFFF'>" +
                                            getResources().getString(R.string.kalansure) + "</font></large></b>" +
                                            "<br><br>" + String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished)) +
                                            "<small><font color='#FFFFFF'>&#160" + "Saat" + "&#160</font></small>" +
                                            String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) +
                                            "<small><font color='#FFFFFF'>&#160" + "Dakika" + "&#160</font></small>" +
                                            String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) +
                                            "<small><font color='#FFFFFF'>&#160" + "Saniye" + "&#160</font></small>"));
                        }
                    }
                    @SuppressLint("SetTextI18n")
                    public void onFinish() {
                        // Once the countdown ends, the same finished texts as the branches without
                        // a timer are set, and the clock and date are refreshed.
                        waveView.setBottomTitle(getResources().getString(R.string.bitmis));
                        waveView.setCenterTitle(String.valueOf(0));
                        waveView.setProgressValue(100);
                        remainingView.setText(getResources().getString(R.string.askerliktebitti));

                        Date today = new Date();
                        String saat = timeFormat.format(today);
                        timeView.setText(saat);

                        Calendar c = Calendar.getInstance();
                        c.setTime(today);
                        String month = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                        String name  = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());//ex:Sun
                        String dayy  = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
                        dateView.setText(name + ", " + month +" "+ dayy);
                    }
                }.start();
            }else{
                waveView.setBottomTitle(getResources().getString(R.string.bitmis));
                waveView.setCenterTitle(String.valueOf(0));
                waveView.setProgressValue(100);
                remainingView.setText(getResources().getString(R.string.askerliktebitti));
            }
        }else if ( remainingDays > 0) {
            // Below 81 days the city entry at remainingDays plus one is shown; at exactly 81 the
            // entry at index 81 is prefixed with the "atarsa" string; above 81 that string is
            // followed by the day count.
            if( remainingDays < 81) {
                String cityName = CityList.get(context)[remainingDays + 1];
                if (!cityName.equals(hometown)) {
                        waveView.setBottomTitle(cityName);
                } else {
                    waveView.setBottomTitle(getResources().getString(R.string.memleket));
                }
            } else if ( remainingDays == 81) {
                String cityName = CityList.get(context)[remainingDays];
                if (!cityName.equals(hometown)) {
                    waveView.setBottomTitle(getResources().getString(R.string.atarsa) + " " + cityName);
                } else {
                    waveView.setBottomTitle(getResources().getString(R.string.atarsa) + " " + getResources().getString(R.string.memleket));
                }
            } else {
                waveView.setBottomTitle(getResources().getString(R.string.atarsa) + " " +  remainingDays);
            }
            // The centre shows remainingDays plus one, so 36 hours left, which truncates to 1 day,
            // shows 2.
            waveView.setCenterTitle(String.valueOf( remainingDays + 1));
            int progress = ( remainingDays + 1)*100;
            if(stayTime == 6) {
                progress = progress / 180;
            }else {
                progress = progress / 365;
            }
            waveView.setProgressValue(100 - progress);

            // Day-level timer: each one-second tick refreshes the clock and remaining text, and
            // redraws the city title and gauge only when the whole-day count changes.
            countDownTimer = new CountDownTimer(milisInTarxAsTheRemaining,1000) {
                @SuppressLint("SetTextI18n")
                public void onTick(long millisUntilFinished) {
                    if (countDownTimer!=null) {
                        Date today = new Date();
                        String saat = timeFormat.format(today);
                        timeView.setText(saat);
                        // Formatting with %02d and parsing back yields the same number as the
                        // plain toDays value.
                        int newRemDays = Integer.parseInt(String.format("%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
                        if (newRemDays != remainingDays) {
                            remainingDays = Integer.parseInt(String.format("%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
                            if (remainingDays < 81) {
                                String cityName = CityList.get(context)[remainingDays + 1];
                                if (!cityName.equals(hometown)) {
                                    waveView.setBottomTitle(cityName);
                                } else {
                                    waveView.setBottomTitle(getResources().getString(R.string.memleket));
                                }
                            } else if (remainingDays == 81) {
                                String cityName = CityList.get(context)[remainingDays];
                                if (!cityName.equals(hometown)) {
                                    waveView.setBottomTitle(getResources().getString(R.string.atarsa) + " " + cityName);
                                } else {
                                    waveView.setBottomTitle(getResources().getString(R.string.atarsa) + " " + getResources().getString(R.string.memleket));
                                }
                            } else {
                                waveView.setBottomTitle(getResources().getString(R.string.atarsa) + " " + remainingDays);
                            }
                            waveView.setCenterTitle(String.valueOf(remainingDays + 1));
                            int progress1 = (remainingDays + 1) * 100;
                            if (stayTime == 6) {
                                progress1 = progress1 / 180;
                            } else {
                                progress1 = progress1 / 365;
                            }
                            waveView.setProgressValue(100 - progress1);
                        }
                        // The text shows days, hours within the day and minutes within the hour:
                        // 90,061,000 ms gives 01, 01 and 01, with no seconds field.
                        remainingView.setText(Html.fromHtml("<b><large><font color = '#FFFFFF'>" +
                                getResources().getString(R.string.kalansure) + "</font></large></b>" +
                                "<br><br>" + String.format("%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished)) +
                                "<small><font color='#FFFFFF'>&#160" + day + "&#160</font></small>" +
                                String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                                        TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) +
                                "<small><font color='#FFFFFF'>&#160" + "Saat" + "&#160</font></small>" +
                                String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) +
                                "<small><font color='#FFFFFF'>&#160" + "Dakika" + "&#160</font></small>"));
                    }
                }


                @SuppressLint("SetTextI18n")
                public void onFinish() {
                    waveView.setBottomTitle(getResources().getString(R.string.bitmis));
                    waveView.setCenterTitle(String.valueOf(0));
                    waveView.setProgressValue(100);
                    remainingView.setText(getResources().getString(R.string.askerliktebitti));

                    Date today = new Date();
                    String saat = timeFormat.format(today);
                    timeView.setText(saat);

                    Calendar c = Calendar.getInstance();
                    c.setTime(today);
                    String month = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                    String name  = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());//ex:Sun
                    String dayy  = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
                    dateView.setText(name + ", " + month +" "+ dayy);
                }

            }.start();
        }else {
            // A negative day count means the stored time is past, so the finished labels and a
            // full gauge are shown with no timer started.
            waveView.setBottomTitle(getResources().getString(R.string.bitmis));
            waveView.setCenterTitle(String.valueOf(0));
            waveView.setProgressValue(100);
            remainingView.setText(getResources().getString(R.string.askerliktebitti));
        }

        // From KitKat on, the dummy layout is sized to the status bar height taken from
        // DeviceState, so foreground content starts below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            int statusBarHeight=DeviceState.getInstance(context).getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusDummyLayout.getLayoutParams();
            params.height=statusBarHeight;
            statusDummyLayout.setLayoutParams(params);
            // An alpha animation from 0.5 to 0.5 with zero duration and fillAfter keeps the dummy
            // layout at half opacity after it ends.
            AlphaAnimation alphaAnimation=new AlphaAnimation(0.5f,0.5f);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            statusDummyLayout.startAnimation(alphaAnimation);
        }
    }
}
