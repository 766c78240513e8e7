/*
 * Acts as a namespace: the outer class is never parsed, and Gson fills its three static nested
 * classes by field name. Question holds Content entries, each with an ExplainAll, and all are read
 * through getters only. This Question and this ExplainAll share simple names with classes of the
 * same package, so code that uses both must qualify one, as the extends clause does.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * Holder of the practice question types. Callers parse a single Question object, so the holder
 * itself has no fields.
 */
public class PracticeJSONObject {

    /**
     * One practice question: its shared reading, image or audio (general) and its sub-questions.
     */
    public static class Question {
        private int id;
        private String kind;
        private String title;
        /**
         * Fetched by the practice screen, which discards the value.
         */
        private List<Integer> correctAnswers;
        private General general;
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public List<Integer> getCorrectAnswers() {
            return correctAnswers;
        }

        public General getGeneral() {
            return general;
        }

        public int getId() {
            return id;
        }

        public String getKind() {
            return kind;
        }
    }

    /**
     * One sub-question. correctAnswer is a 0-based index into answers. Unlike QuestionContent,
     * explainAll is a JSON object here.
     */
    public static class Content {
        private String question;
        private String image;
        private List<String> answers;
        /**
         * A missing key reads 0, which points at the first answer; with answers ["a", "b", "c"] a
         * value of 2 selects "c".
         */
        private int correctAnswer;
        private ExplainAll explainAll;

        public List<String> getAnswers() {
            return answers;
        }

        public int getCorrectAnswer() {
            return correctAnswer;
        }

        public ExplainAll getExplainAll() {
            return explainAll;
        }

        public String getImage() {
            return image;
        }

        public String getQuestion() {
            return question;
        }
    }

    /**
     * The shared ExplainAll with the getCn() spelling the practice screen uses; the fields and
     * JSON keys are those of the parent.
     */
    public static class ExplainAll extends com.belmevex.janki.model.exam.ExplainAll {
        /**
         * Delegates to the parent's getCN, so both spellings return the same value.
         */
        public String getCn() {
            return getCN();
        }
    }
}
