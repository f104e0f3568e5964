/*
 * A single constant table defines the whole quiz, and the question screens read it by question
 * number to choose each screen's layout, text and answers.
 */
package com.calririo.vitalicarajileasco.loveapp;

/**
 * The quiz, one row a question: column 0 the screen (0 images, 1 buttons, anything else age),
 * column 1 the question's text, columns 2-5 its four answers (strings for buttons, drawables for
 * images). The age screen reads column 0 only. PreferencesData keeps at most 10 answers.
 */
public class AppContent {

    /**
     * Row n-1 serves question n: question 2 shows row 1's partner question, and the age row comes
     * first. Every row but an age row needs all six entries.
     */
    public static final int[][] Questions = {
            {2},
            {1, R.string.question_partner, R.string.answer_kindness, R.string.answer_humour,
                    R.string.answer_looks, R.string.answer_ambition},
            {0, R.string.question_shape, R.drawable.answer_circle, R.drawable.answer_square,
                    R.drawable.answer_triangle, R.drawable.answer_diamond},
            {1, R.string.question_meet, R.string.answer_daily, R.string.answer_weekly,
                    R.string.answer_monthly, R.string.answer_rarely},
    };
}
