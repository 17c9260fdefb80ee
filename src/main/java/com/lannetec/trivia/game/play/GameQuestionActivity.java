/*
 * Runs one timed quiz round. It fetches a question set from the game server and shows one question
 * at a time with a 20-second countdown. A tap flows from the adapter callback through a one-second
 * highlight and the adapter's reveal, then either to the next random unasked question or to the
 * end of the round. Counters, stars and the ids of correctly answered questions build up in
 * fields. At the end these are merged with totals still pending in GamePrefs and uploaded, the
 * server's totals are written back, and a message is returned to the caller. If the activity is
 * destroyed without a successful upload and with at least one correct answer, the round's answers
 * are saved locally for a later upload.
 */
package com.lannetec.trivia.game.play;

import game.GameEntry;
import game.GameUtils;
import game.ScoreBoard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.GameHelper;
import app.game.GamePrefs;
import app.game.UserDataListener;

import com.lannetec.app.R;
import com.lannetec.sfksyr.game.utils.CustomQuestionProgress;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.ServerUrls;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameQuestionActivity extends AppCompatActivity {

    /**
     * Positions in questions already shown this round; pickRandomQuestion rejects any index found
     * here, so no question is asked twice in one round.
     */
    List<Integer> askedIndices = new ArrayList<>();
    TextView totalPointsText;
    TextView timerText;
    TextView questionText;
    TextView questionNumberText;
    TextView starCountText;
    CustomQuestionProgress timerProgress;
    /**
     * Raw list of ScoreBoard items parsed from the server reply, in server order; currentIndex
     * indexes into it and its size is shown as the question total.
     */
    List questions;
    RecyclerView answersRecycler;
    AnswerAdapter answerAdapter;
    /**
     * Ids of correctly answered questions, in answer order, taken from each ScoreBoard's points
     * value. Its size also drives the star bonus on every tenth correct answer and is handed to
     * the confetti helper.
     */
    List correctIds;
    /**
     * Runs parallel to correctIds: entry i is the seconds taken for the question at correctIds
     * entry i. Both lists are comma-joined for upload, so they must stay the same length.
     */
    List answerTimes;
    GamePrefs gamePrefs;

    Context context;
    LinearLayout bottomPanel;

    TextView bonusPointText;
    TextView bonusStarText;
    LinearLayout contentLayout;
    FrameLayout contentFrame;
    /**
     * Set from AppHelper.isAdmin. It doubles the ten-answer star bonus and adds one point per
     * correct answer when the result is submitted.
     */
    boolean premiumUser;
    boolean darkMode;
    KonfettiView confettiView;
    LinearLayout topPanel;
    ImageView backButton;
    /*=====================================
    ============ Game Controls============
    =======================================*/
    int correctCount;
    int wrongCount;
    int pointCount;
    int starCount;
    /**
     * Index into questions of the question on screen. The value -1 means pickRandomQuestion found
     * nothing left to ask, which makes onAnswerFinished submit instead of showing another
     * question.
     */
    int currentIndex = 0;
    /**
     * Both are reset to -1 for each question and compared after a tap to decide right or wrong; on
     * a timeout selectedIndex stays -1.
     */
    int selectedIndex = -1;
    int correctIndex = -1;
    /**
     * Each timer tick decrements this, and a correct answer resets it to 20. The answer time is 20
     * minus this value, so an answer given while it is 14 records 6 seconds.
     */
    int secondsLeft = 20;
    /**
     * One-based number of the question on screen. It is shown as "n / total" and compared with
     * questions.size() to stop picking once every question has been numbered.
     */
    int questionIndex;
    /**
     * True only after the server accepted the upload; onDestroy reads it to decide whether the
     * round still needs saving locally.
     */
    boolean resultSent;
    CountDownTimer countDownTimer;
    /**
     * Filled only from an upload reply, so saveGameStats calls made before that pass whatever
     * value it currently holds, possibly null.
     */
    String thisMonthName;
    /**
     * Both the system back action and the on-screen back button end up here; the yes or no choice
     * is passed to onExitConfirmed.
     */
    private void showExitDialog() {

        DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.game_exit_title), context.getResources().getString(R.string.game_exit_message), context.getResources().getString(R.string.button_yes), context.getResources().getString(R.string.button_no), this::onExitConfirmed );



    }
    /**
     * A confirmed exit costs one star, which is stored at once, and returns an empty bubble text.
     * Nothing is uploaded here; onDestroy saves the round if it had a correct answer.
     */
    private void onExitConfirmed(boolean confirmed) {

        if (confirmed) {

            starCount -= 1;
            GamePrefs gamePrefs = new GamePrefs(context);
            gamePrefs.setUserStar(starCount);
            Intent intent = new Intent();

            intent.putExtra("bubble_text", "");
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    /**
     * Back never leaves directly; the activity only finishes if the dialog is confirmed.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is set to draw behind the system bars before super.onCreate. API 30 and above
        // use setDecorFitsSystemWindows, older versions use the layout flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        context = this;

        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.mainLayout);
        premiumUser = AppHelper.isAdmin(context);
        darkMode = AppHelper.isDarkMode(context);


        gamePrefs = new GamePrefs(context);
        starCount = gamePrefs.getUserStar();

        if (getWindow() != null) {
            // Status and navigation bar colors are applied only below API level 35, and the
            // navigation bar only in dark mode.
            if (Build.VERSION.SDK_INT < 35) {
                getWindow().setStatusBarColor(Color.parseColor("#0F000000"));
                if (darkMode) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.overlayDark));
                }
            }
        }
        contentLayout = findViewById(R.id.content_layout);
        confettiView = findViewById(R.id.confettiView);


        backButton = findViewById(R.id.backButton);
        contentFrame = findViewById(R.id.contentFrame);
        topPanel = findViewById(R.id.topPanel);
        bottomPanel = findViewById(R.id.bottomPanel);

        starCountText = findViewById(R.id.starCount);
        totalPointsText = findViewById(R.id.totalPoints);
        timerText = findViewById(R.id.timer);
        questionText = findViewById(R.id.questionText);
        questionNumberText = findViewById(R.id.questionNumber);
        answersRecycler = findViewById(R.id.answersRecycler);
        timerProgress = findViewById(R.id.questionProgress);

        bonusPointText = findViewById(R.id.bonusPointText);
        bonusStarText = findViewById(R.id.bonusStarText);

        // The question area is full width and the screen height divided by 2.2 tall, so a 2000 px
        // screen gives 909 px after truncation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (UiHelper.screenHeight(context) / 2.2f));
        contentFrame.setLayoutParams(params);


        int statusbarHeight = UiHelper.statusBarHeight(GameQuestionActivity.this);
        // Top padding is 1.7 times the status bar height; a 24 px bar gives 40 px after truncating
        // 40.8.
        int topMargin = (int) (statusbarHeight * 1.7f);

        int padding = UiHelper.dpToPx(context, 20);

        View rootLayout = contentLayout;
        if (rootLayout != null) {
            rootLayout.setPadding(padding, topMargin, padding, padding);
        }

        // The collections are recreated on every onCreate, so a recreated activity starts a new
        // round with empty state.
        correctIds = new ArrayList();
        answerTimes = new ArrayList();
        questions = new ArrayList();
        askedIndices = new ArrayList<>();
        questionIndex = 1;



        if (topPanel.getBackground()!=null) {
            topPanel.getBackground().setColorFilter(Color.parseColor(darkMode ? "#262E40" : "#F5F3F7"), PorterDuff.Mode.SRC_ATOP);
        }

        if (bottomPanel.getBackground()!=null){
            bottomPanel.getBackground().setColorFilter(Color.parseColor(darkMode ? "#262E40" : "#F5F3F7"), PorterDuff.Mode.SRC_ATOP);
        }
        // Turning off motion event splitting keeps two fingers from tapping two answer cards at
        // the same moment.
        answersRecycler.setMotionEventSplittingEnabled(false);

        answersRecycler.setNestedScrollingEnabled(true);
        answersRecycler.setLayoutManager(new LinearLayoutManager(context));
        answersRecycler.setHasFixedSize(true);
        answersRecycler.setItemViewCacheSize(5);
        answersRecycler.setDrawingCacheEnabled(true);
        answersRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Questions are requested only when the network check passes; otherwise no question is
        // shown and no countdown starts.
        if (AppHelper.ensureNetwork(context)) {
            loadQuestions(context);
        }
        // Shows the locally stored star count until handleQuestionsResponse replaces it with the
        // server-adjusted value.
        starCountText.setText(String.valueOf(starCount));


        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void onPause() {

        super.onPause();
    }
    @Override
    protected void onResume() {

        super.onResume();
        if (backButton!=null && backButton.getDrawable()!=null) {

            backButton.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.app_red), android.graphics.PorterDuff.Mode.SRC_ATOP);

        }
    }
    int savedTotalPoint = 0;
    int savedTotalFalse = 0;
    int savedTotalTrue = 0;
    int savedTotalWrong = 0;
    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Cancelling the timer stops onFinish from running after destruction, where it would
        // deduct a star and submit a result.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Rounds that were never uploaded are saved only when they hold at least one correct
        // answer.
        if (!resultSent && correctCount != 0) {
            saveProgress();
        }
    }


    /**
     * Passes this round's comma-joined correct ids and times, and its three counters, to GamePrefs
     * as pending data. submitResult later reads these pending values and adds them to the next
     * upload.
     */
    private void saveProgress() {
        GamePrefs gamePrefs = new GamePrefs(this);

        gamePrefs.addCorrect(joinIds(correctIds), joinIds(answerTimes));


        gamePrefs.addUploadStats(correctCount, wrongCount, pointCount);

    }

    /**
     * Starts a fresh 20-second timer, renders the question as HTML and the "Soru n / total"
     * counter, using 50 as the total if questions is null. It then binds a new adapter for this
     * question's answers.
     */
    private void showQuestion(ScoreBoard board) {
        startCountdown(20);


        String content = board.getLabel();
        questionText.setText(Html.fromHtml(content));

        questionNumberText.setText(
                Html.fromHtml("<font color = '#E94655'><small>Soru  </small>" + questionIndex + "<small>  /  " + ((questions!=null)? questions.size() : 50) + "  </small></font>")
        );

        List<GameEntry> answers = board.getEntries();
        selectedIndex = -1;
        correctIndex = -1;


        // The click callback captures this question's answers and board, so the delayed steps that
        // follow still work on this question.
        answerAdapter = new AnswerAdapter(context, answers, (holder, position, cardView, textView) -> onAnswerSelected(answers, board, holder, position, cardView, textView));
        answersRecycler.setAdapter(answerAdapter);

        GameHelper.animateRecyclerView(answersRecycler);
    }

    /**
     * Marks the tapped card, calls setSelectedRange(-2,-2) on the adapter and records the pick. It
     * then stops the countdown and reveals the result one second later.
     */
    private void onAnswerSelected(List<GameEntry> answers, ScoreBoard board, View holder, int position, CardView cardView, TextView textView) {


        cardView.setCardBackgroundColor(android.graphics.Color.parseColor("#E94655"));
        textView.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        answerAdapter.setSelectedRange(-2,-2);
        selectedIndex = position;

        // Without this cancel, the timer could still reach onFinish and deduct a star for a
        // question that was already answered.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        new Handler().postDelayed(() -> onAnswerHighlighted(answers, position, cardView, board),1000);
    }

    /**
     * Colors the picked card green or red by comparing its description with the string "true". It
     * then scans every entry for the correct index; if several are "true", the last one wins.
     * Confetti follows a match, and the adapter is asked to reveal all answers, with
     * onAnswerFinished as its completion callback.
     */
    private void onAnswerHighlighted(List<GameEntry> answers,int position,CardView cardView, ScoreBoard board) {


        int bgColor = 0;
        bgColor = answers.get(position).getDescription().equals("true") ? R.color.light_green : R.color.bright_red;


        cardView.setCardBackgroundColor(ContextCompat.getColor(context,bgColor));

        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getDescription().equals("true")) {
                correctIndex = i;
            }
        }


        if (selectedIndex == correctIndex) {
            GameHelper.showConfetti(correctIds.size(), confettiView);
        }


        answerAdapter.updateAnswers(answers,selectedIndex,correctIndex,finished->onAnswerFinished(answers,board,finished));
    }

    /**
     * A correct answer moves to the next question and awards points by the number of options: 2
     * gives 2, 3 gives 3, and any other count gives 5. A wrong answer costs a star and ends the
     * round. Nothing happens once the round has been left, because the answer's delayed steps can
     * still arrive after the exit.
     */
    private void onAnswerFinished(List<GameEntry> answers, ScoreBoard board,boolean finished){
        if (isFinishing()) return;

        if (selectedIndex == correctIndex) {
            // The next question is chosen before questionIndex grows, so the check inside uses the
            // number of the question just answered. With 10 questions, answering question 10 sets
            // currentIndex to -1 and ends the round.
            pickRandomQuestion();
            questionIndex++;
            correctCount++;

            int gainedPoint = 0;
            if (answers.size() == 2) {
                pointCount = pointCount + 2;
                gainedPoint = 2;

                // The star argument is -1 on correct answers, while the wrong-answer and timeout
                // paths pass the current starCount.
                GameUtils.saveGameStats(context, 1, 0, gainedPoint, -1, thisMonthName);
                showBonusText(bonusPointText, "+2");

            } else if (answers.size() == 3) {

                gainedPoint = 3;


                pointCount = pointCount + 3;

                GameUtils.saveGameStats(context, 1, 0, gainedPoint, -1, thisMonthName);
                showBonusText(bonusPointText, "+3");

            } else {

                gainedPoint = 5;


                pointCount = pointCount + 5;

                GameUtils.saveGameStats(context, 1, 0, gainedPoint, -1, thisMonthName);
                showBonusText(bonusPointText, "+5");
            }


            // The question id and its elapsed time are added together so the two lists stay
            // aligned.
            correctIds.add(Long.valueOf(board.getPoints()));
            answerTimes.add(Long.valueOf(20 - secondsLeft));


            // On every tenth correct answer (10, 20, 30...), one star is added, or two for
            // premiumUser. The new count is stored in GamePrefs and shown at once.
            if (correctIds.size() % 10 == 0) {
                if (premiumUser) {
                    showBonusText(bonusStarText, "+2");
                    starCount += 2;
                } else {
                    showBonusText(bonusStarText, "+1");
                    starCount += 1;
                }
                GamePrefs gamePrefs = new GamePrefs(context);
                gamePrefs.setUserStar(starCount);
                starCountText.setText(String.valueOf(starCount));

            }
            GamePrefs gamePrefs = new GamePrefs(context);
            int point = gamePrefs.getUserPoint();

            // The counter runs between the stored total and that total minus the points just
            // gained, clamped at zero. A stored 120 with a gain of 5 uses 115 and 120.
            int startPoint = point > gainedPoint ? (point - gainedPoint) : 0;
            GameHelper.animateCounter(totalPointsText, point, startPoint, 1000, 500);

            // Reset so the next question's ticks and answer time start again from 20.
            secondsLeft = 20;

            // The 600 ms delay keeps the revealed answers on screen before showCurrentQuestion
            // replaces them.
            if (currentIndex != -1) {
                new Handler().postDelayed(() -> showCurrentQuestion(), 600);
            } else {
                // When no question is left, the round is uploaded with the literal "QF" in the
                // false-answer field.
                submitResult("",context, true, "QF");
            }


        } else {
            // A wrong answer costs a star and ends the round. The false-answer field joins the
            // question id and the picked answer's id, stored in its timestamp, with a comma, for
            // example "42,7".
            wrongCount += 1;
            starCount -= 1;

            GameUtils.saveGameStats(context, 0, 1, 0, starCount, thisMonthName);
            starCountText.setText(String.valueOf(starCount));

            submitResult("",context, true, board.getPoints() + "," + answers.get(selectedIndex).getTimestamp());

        }


    }
    /**
     * Draws random indices and recurses on each one already in askedIndices until an unasked one
     * turns up. Once questionIndex reaches questions.size(), it cancels the timer and sets
     * currentIndex to -1 instead.
     */
    private void pickRandomQuestion() {
        if (questionIndex < questions.size()) {
            currentIndex = new Random().nextInt(questions.size());
            if (!askedIndices.contains(currentIndex)) {
                askedIndices.add(currentIndex);
            } else {
                pickRandomQuestion();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            currentIndex = -1;
            // Alle Fragen wurden gestellt
        }
    }

    /**
     * Shows the bonus text, then starts a fade-out after 200 ms; HideOnAnimationEndListener hides
     * the view when the fade ends.
     */
    private void showBonusText(TextView view, String message) {
        view.setVisibility(View.VISIBLE);
        view.setText(message);

        new Handler().postDelayed(() -> fadeOutView(view), 200);
    }

    /**
     * Sets the progress and registers the listener again on every call, so the timer text follows
     * the progress bar's change callback rather than the countdown itself.
     */
    private void bindTimerProgress(CustomQuestionProgress progressBar, int value) {
        progressBar.setProgress(value);
        progressBar.setOnProgressChangeListener((newValue) -> {
            updateTimerText(newValue);
        });
    }

    private void updateTimerText(int seconds) {
        if (seconds >= 0 && timerText != null) {
            timerText.setText(String.valueOf(seconds));
        }
    }

    /**
     * Replaces any running timer and sets the progress bar's value and maximum to the full
     * duration. Each tick shows secondsLeft and then decrements it, so the first tick at start
     * shows 20.
     */
    private void startCountdown(long seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerProgress.setProgress((int) seconds);
        timerProgress.setMax((int) seconds);


        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after a cancel has cleared the field are ignored.
                if (countDownTimer != null) {
                    bindTimerProgress(timerProgress, secondsLeft);
                    secondsLeft--;
                }
            }

            @Override
            public void onFinish() {

                timerText.setText(String.valueOf(0));
                timerProgress.setProgress(0);

                // No answer was given in time. The correct answer is revealed for the question at
                // currentIndex while selectedIndex is still -1, one star is deducted and stored,
                // and the round is submitted with "TF".
                List<GameEntry> newAnswers = ((ScoreBoard) questions.get(currentIndex)).getEntries();

                for (int i = 0; i < newAnswers.size(); i++) {
                    if (newAnswers.get(i).getDescription().equals("true")) {
                        correctIndex = i;
                    }
                }

                answerAdapter.updateAnswers(newAnswers,selectedIndex,correctIndex,null);

                starCount-=1;
                GameUtils.saveGameStats(context, 0, 0, 0, starCount, thisMonthName);
                starCountText.setText(String.valueOf(starCount));

                submitResult("",context, true, "TF");



            }
        }.start();
    }

    private void fadeOutView(TextView view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        animation.setAnimationListener(new HideOnAnimationEndListener(this,view));
        view.startAnimation(animation);
    }

    /**
     * Comma-joins String.valueOf of each element, so [12, 7] gives "12,7". A null or empty list
     * gives an empty string.
     */
    private String joinIds( List source) {
        StringBuilder builder = new StringBuilder();
        if (source != null && source.size() > 0) {
            for (int i = 0; i < source.size(); i++) {
                if (i != 0) builder.append(",");
                builder.append(String.valueOf(source.get(i)));
            }
            return builder.toString();
        }
        return "";
    }


    /**
     * Shows a non-cancelable progress dialog and builds the request fields from the differences
     * and totals. The corrects and corrects_time fields are added only when non-empty. The reply
     * goes to handleSubmitResponse, where trueDiff chooses the error wording.
     */
    public void uploadGameUpdate(Context context, int trueDiff, int totalTrue, int falseDiff, int totalFalse, int pointDiff, int totalPoint, int star, String falseQuestAnsId, String falseQuestSave, String falseQuestAnswerTimes, UserDataListener listener) {

        Dialog dialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.wait_message), false);


        if (dialog != null) {
            dialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("islem", "game_update_new");
        params.put("true_count", String.valueOf(trueDiff));
        params.put("total_true_count", String.valueOf(totalTrue));
        params.put("false_count", String.valueOf(falseDiff));
        params.put("total_false_count", String.valueOf(totalFalse));
        params.put("point", String.valueOf(pointDiff));
        params.put("total_point", String.valueOf(totalPoint));
        params.put("name", AppHelper.getFullName(context));
        params.put("profile_url", GameHelper.getUserImg(context));
        params.put("email", GameHelper.getEmail(context));
        params.put("star", String.valueOf(star));
        params.put("false_quest_ans_id", falseQuestAnsId);

        if (!falseQuestSave.isEmpty()) {
            params.put("corrects", falseQuestSave);
        }
        if (!falseQuestAnswerTimes.isEmpty()) {
            params.put("corrects_time", falseQuestAnswerTimes);
        }


        String urlType = "game_upload_req";
        String url = ServerUrls.getGameControlUrl();


        GameHelper.sendRequest(context, url, urlType, params, response -> handleSubmitResponse(dialog,listener, context,  trueDiff, response));

    }
    /**
     * Dismisses the dialog first. Status 1 passes the server's totals to the listener. Any other
     * status, a JSON error or a null reply gives the listener false, zero totals and an error
     * text, with the admin notice appended when trueCount is above zero.
     */
    private void handleSubmitResponse(Dialog dialog,UserDataListener listener, Context context,  int trueCount,JSONObject jsonObject) {


        if (dialog != null) dialog.dismiss();
        if (jsonObject != null) {
            try {
                int status = jsonObject.getInt("status");

                if (status == 1) {
                    int thisMonth = jsonObject.getInt("thismonth");
                    int totalPoint = jsonObject.getInt("total_point");
                    int totalTrue = jsonObject.getInt("total_true_count");
                    int totalFalse = jsonObject.getInt("total_false_count");
                    String extraMsg = jsonObject.getString("content_info");

                    // Set before the listener runs, so finishWithResult can store the month name
                    // that arrived in this same reply.
                    thisMonthName = jsonObject.getString("this_month_name");
                    if (listener!=null) {

                        listener.onUserData(true, totalPoint, thisMonth, totalTrue, totalFalse, extraMsg);
                    }
                } else {

                    if (listener!=null) {
                        listener.onUserData(false, 0, 0, 0, 0, context.getResources().getString(R.string.game_error_occurred_upload_data1) + (trueCount > 0 ? " " + context.getResources().getString(R.string.game_the_admins_notified) : ""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

                if (listener!=null) {
                    listener.onUserData(false, 0, 0, 0, 0, context.getResources().getString(R.string.game_error_occurred_upload_data1) + (trueCount > 0 ? " " + context.getResources().getString(R.string.game_the_admins_notified) : ""));
                }
            }
        } else {
            if (listener!=null) {
                listener.onUserData(false, 0, 0, 0, 0, context.getResources().getString(R.string.game_error_occurred_upload_data1) + (trueCount > 0 ? " " + context.getResources().getString(R.string.game_the_admins_notified) : ""));
                AppLog.logDebugWithTag("QuestionActivity", "Hata olustu Code : 84267");
            }
        }
    }
    /**
     * Hides the question area, resets the round counters and resultSent, and requests the question
     * set; handleQuestionsResponse parses the reply.
     */
    public void loadQuestions(Context context) {

        contentFrame.setVisibility(View.INVISIBLE);


        Dialog dialog = DialogHelper.createProgressDialog(context, context.getResources().getString(R.string.wait_message), false);


        if (dialog!=null) {

            dialog.show();
        }

        correctCount = 0;
        wrongCount = 0;
        pointCount = 0;
        resultSent = false;

        String urlType = "quest_req";
        Map<String, String> params = new HashMap<>();
        params.put("islem", "game_questions");

        String url = ServerUrls.getGameControlUrl();
        GameHelper.sendRequest(context, url, urlType, params,response->handleQuestionsResponse(context, dialog, response));
    }

    /**
     * A non-null reply makes the question area visible before parsing. Status 1 fills totals,
     * stars and the question list and shows the first question. Any other status or a JSON error
     * finishes the activity with an error message.
     */
    private void handleQuestionsResponse(Context context, Dialog dialog, JSONObject response) {
        if (response != null) {

            contentFrame.setVisibility(View.VISIBLE);
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    int point = response.getInt("total_point");

                    totalPointsText.setText(GameHelper.formatNumber(point));

                    String starText = response.getString("stardown");
                    if (!starText.isEmpty()&& starCountText!=null) {
                        starCountText.setText(Html.fromHtml(starText));
                    }

                    int serverStar = response.getInt("star");
                    int bonusStar = response.getInt("add_star");

                    // The server's bonus stars are added to the local count. If the local count is
                    // then zero or less and the server reports stars, the server value replaces
                    // it, so local 0 and server 3 gives 3.
                    if (bonusStar != 0) {
                        starCount+= bonusStar;
                        AppHelper.showInfoMessage(context,(bonusStar + " " + getResources().getString(R.string.game_bonus_star_reward)));
                    }
                    if (starCount <= 0 && serverStar > 0) {
                        starCount = serverStar;
                    }
                    starCountText.setText(String.valueOf(starCount));
                    GameUtils.saveGameStats(context, 0, 0, 0, starCount, thisMonthName);

                    // Each question id goes into the ScoreBoard points value. Each answer's id
                    // goes into the GameEntry timestamp, and its "istrue" string into the
                    // description, which later steps compare with "true".
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject question = array.getJSONObject(i);
                        int id = question.getInt("id");
                        String content = question.getString("content");
                        JSONArray entries = question.getJSONArray("answers");

                        ScoreBoard board = new ScoreBoard();
                        board.setPoints(id);
                        board.setLabel(content);

                        List<GameEntry> answerList = new ArrayList();
                        for (int j = 0; j < entries.length(); j++) {
                            JSONObject entry = entries.getJSONObject(j);
                            GameEntry ans = new GameEntry();
                            ans.setTimestamp(entry.getInt("id"));
                            ans.setDescription(entry.getString("istrue"));
                            ans.setTitle(entry.getString("answer"));
                            answerList.add(ans);
                        }
                        board.setEntries(answerList);
                        questions.add(board);
                    }

                    // A round starts only with more than three questions; with three or fewer,
                    // nothing is shown and no timer runs.
                    if (questions!=null && questions.size()> 3) {
                        currentIndex = new Random().nextInt(questions.size());

                        timerText.setText(String.valueOf(secondsLeft));

                        timerProgress.setProgress(0);
                        timerProgress.setVisibility(View.VISIBLE);

                        showQuestion((ScoreBoard) questions.get(currentIndex));

                        askedIndices.add(currentIndex);
                    }

                } else {
                    finishWithMessage(context.getResources().getString(R.string.error_occurred));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logDebugWithTag("QuestionActivity","Hata olustu , Code : 885 " + e.getMessage());
                finishWithMessage(context.getResources().getString(R.string.game_questions_error));
            }

        }
        // The dialog is dismissed for every reply, including a null one, which leaves the question
        // area hidden.
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Returns RESULT_OK with the message as bubble text and closes the activity.
     */
    private void finishWithMessage(String message) {
        Intent intent = new Intent();
        intent.putExtra("bubble_text", message);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs from a delayed post, so it checks isFinishing to avoid showing a question on a closing
     * activity.
     */
    private void showCurrentQuestion() {
        if (isFinishing()) return;
        showQuestion((ScoreBoard) questions.get(currentIndex));
    }

    /**
     * Always stops the timer first. Every caller here passes isCorrect as true. When offline, it
     * finishes with a connection message and uploads nothing; resultSent stays false, so onDestroy
     * saves the round if it had a correct answer.
     */
    private void submitResult(String message,Context context, boolean isCorrect, String falseQuestAnsId) {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (!isCorrect) return;


        if (!AppHelper.ensureNetwork(context)) {
            resultSent = false;
            Intent intent = new Intent();

            intent.putExtra("bubble_text", context.getResources().getString(R.string.game_cant_connect_server_message) + (this.correctCount > 0 ? " " + context.getResources().getString(R.string.game_the_admins_notified) : ""));
            setResult(RESULT_OK, intent);
            finish();


            return;
        }


        GamePrefs gamePrefs = new GamePrefs(context);

        // Index 0 holds pending points, 1 pending correct count and 2 pending wrong count; these
        // are added to this round's counters before upload.
        Integer[] percent = gamePrefs.getUploadStats();

        int uploadTrueCount = percent[1];
        int uploadFalseCount = percent[2];
        int uploadPointCount = percent[0];

        String[] telephone = gamePrefs.getCorrects();
        String existingCorrects = telephone[0];
        String existingCorrectTimes = telephone[1];

        savedTotalPoint = gamePrefs.getUserPoint();
        savedTotalFalse = gamePrefs.getTrueCount();
        savedTotalTrue = gamePrefs.getFalseCount();
        savedTotalWrong = gamePrefs.getUserThisMonthPoint();


        // Pending ids come first, and a comma is added only when pending data exists: pending
        // "3,9" with this round's [12] sends "3,9,12".
        String correctsToSend = (existingCorrects.isEmpty() ? "" : existingCorrects + ",") + joinIds(correctIds);
        String correctTimesToSend = (existingCorrectTimes.isEmpty() ? "" : existingCorrectTimes + ",") + joinIds(answerTimes);

        String finalMessage = message;
        // premiumUser gets one extra point per correct answer, added to pointCount just before the
        // upload.
        if (premiumUser  && correctIds!=null && correctIds.size() != 0) {
            pointCount += correctIds.size();
        }

        uploadGameUpdate(context, correctCount + uploadTrueCount, gamePrefs.getTrueCount(), wrongCount + uploadFalseCount, gamePrefs.getFalseCount(), pointCount + uploadPointCount, gamePrefs.getUserPoint(), starCount, falseQuestAnsId, correctsToSend, correctTimesToSend, (success, totalPoint, thisMonth, totalTrue, totalFalse, extraMsg) -> finishWithResult(context,uploadPointCount, finalMessage,  success, totalPoint, thisMonth, totalTrue, totalFalse, extraMsg));

    }
    /**
     * On success, it zeroes the round counters, clears the pending data in GamePrefs and stores
     * the server totals and month name. resultSent then becomes true so onDestroy does not save
     * again. The bubble text is the message plus ", " plus extraMsg, or only extraMsg when the
     * message is empty.
     */
    private void finishWithResult(Context context,int uploadPointCount,String message,  boolean success, int totalPoint, int thisMonth, int totalTrue, int totalFalse, String extraMsg) {

        GamePrefs gamePrefs = new GamePrefs(context);

        boolean saveSuccess = false;


        if (success) {

            savedTotalPoint = pointCount + uploadPointCount;
            savedTotalWrong = thisMonth;
            correctCount = 0;
            wrongCount = 0;
            pointCount = 0;

            gamePrefs.resetUploadStats();
            gamePrefs.resetCorrects();
            gamePrefs.setUserThisMonthPoint(thisMonth);
            gamePrefs.setTrueCount(totalTrue);
            gamePrefs.setFalseCount(totalFalse);
            gamePrefs.setUserPoint(totalPoint);


            if (thisMonthName != null && !thisMonthName.isEmpty()) {
                gamePrefs.setThisMonth(thisMonthName);
            }
            saveSuccess = true;
        }
        resultSent = saveSuccess;
        Intent intent = new Intent();
        String text = (message != null && !message.isEmpty() ? message + ", " : "") + extraMsg;


        intent.putExtra("bubble_text", text);
        setResult(RESULT_OK, intent);
        finish();
    }



}
