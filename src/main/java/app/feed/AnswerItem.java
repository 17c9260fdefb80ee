/*
 * Holds one poll answer as PollApi.parseAnswers fills it from a JSON answer object and
 * AnswerAdapter reads it to draw one row. It has only plain getters and setters with no checks, so
 * values arrive exactly as parsed.
 */
package app.feed;

public class AnswerItem {
    private String answer;
    private int id;
    private int questionId;
    private boolean correct;
    private int totalAnswer;
    /**
     * Whole-number share from "yuzdeanswer"; AnswerAdapter divides it by 100 for the bar fill.
     */
    private int percent;
    /**
     * Kept as text rather than a boolean because AnswerAdapter tests it against "null", "true" and
     * "false".
     */
    private String isAnswer;
    /**
     * Id of the answer the user sent, as a string; compared with id to mark the chosen row, and
     * "0" never matches.
     */
    private String selectedId;

    private String color;

    public AnswerItem() {
    }

    public String getAnswer() {
        return answer;
    }

    public String getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getPercent() {
        return percent;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setColor(String color) {
        this.color = color;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setTotalAnswer(int totalAnswer) {
        this.totalAnswer = totalAnswer;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
