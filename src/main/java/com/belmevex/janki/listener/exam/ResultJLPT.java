/*
 * Callback with three parallel parts: each part has a getDetail method taking the question count
 * as a String plus true and false counts, and a result method taking state and percentage Strings.
 */
package com.belmevex.janki.listener.exam;

public interface ResultJLPT {
    void getDetailPart1(String count_question, int count_true, int count_false);

    void getDetailPart2(String count_question, int count_true, int count_false);

    void getDetailPart3(String count_question, int count_true, int count_false);

    void resultPart1(String state, String percentage);

    void resultPart2(String state, String percentage);

    void resultPart3(String state, String percentage);

}
