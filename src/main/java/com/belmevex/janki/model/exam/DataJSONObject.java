/*
 * Models a nested exam list: one JLPT holder for each of the levels N1 to N5. Each JLPT splits its
 * entries into Vocabulary, Grammar, Read and Listen lists of Item, and each Item carries ids,
 * counts, progress and pass flags. No field carries an annotation, so any name-based JSON mapping
 * must match these spellings exactly, capitals and underscores included. Apart from getKey, every
 * getter returns its field unchanged.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

public class DataJSONObject {
    /**
     * Each level is null until set, so check the result of getN1 through getN5 before reading its
     * lists.
     */
    private JLPT N1;
    private JLPT N2;
    private JLPT N3;
    private JLPT N4;
    private JLPT N5;

    public JLPT getN1() {
        return N1;
    }

    public JLPT getN2() {
        return N2;
    }

    public JLPT getN3() {
        return N3;
    }

    public JLPT getN4() {
        return N4;
    }

    public JLPT getN5() {
        return N5;
    }

    public void setN1(JLPT n1) {
        N1 = n1;
    }

    public void setN2(JLPT n2) {
        N2 = n2;
    }

    public void setN3(JLPT n3) {
        N3 = n3;
    }

    public void setN4(JLPT n4) {
        N4 = n4;
    }

    public void setN5(JLPT n5) {
        N5 = n5;
    }

    /**
     * An inner, non-static class, so code that creates one needs an enclosing instance, as in
     * data.new JLPT().
     */
    public class JLPT{
        /**
         * Each list starts null rather than empty, so iterate only after a null check.
         */
        private List<Item> Vocabulary = null;
        private List<Item> Grammar = null;
        private List<Item> Read = null;
        private List<Item> Listen = null;

        public List<Item> getGrammar() {
            return Grammar;
        }

        public List<Item> getListen() {
            return Listen;
        }

        public List<Item> getRead() {
            return Read;
        }

        public List<Item> getVocabulary() {
            return Vocabulary;
        }

        public void setGrammar(List<Item> grammar) {
            Grammar = grammar;
        }

        public void setListen(List<Item> listen) {
            Listen = listen;
        }

        public void setRead(List<Item> read) {
            Read = read;
        }

        public void setVocabulary(List<Item> vocabulary) {
            Vocabulary = vocabulary;
        }
    }

    /**
     * Also an inner class, like JLPT. The same Item type is used for all four lists of every
     * level.
     */
    public class Item{
        /**
         * Primitive counters read 0 and flags read false when never set. The boxed id and level
         * stay null, so unboxing getId or getLevel into an int without a check throws
         * NullPointerException.
         */
        private int correct;
        private Integer id;
        private int id_history;
        private String key;
        private Integer level;
        private String name;
        private int number_ques;
        private int progress;
        private int status;
        private int title_pos;
        private int total;
        private int total_correct;
        private int total_did;
        private int total_ques;
        private int type;
        private boolean isNewTest;
        private boolean isPass;
        private String id_jlpt;

        /**
         * Lowercases on read but keeps the raw value, so setKey("Vocab") followed by getKey()
         * returns "vocab", and null passes through as null. toLowerCase() here uses the JVM
         * default locale.
         */
        public String getKey() {
            return key != null ? key.toLowerCase() : null;
        }

        public int getCorrect() {
            return correct;
        }

        public Integer getId() {
            return id;
        }

        public int getIdHistory() {
            return id_history;
        }

        /**
         * id_jlpt is a String while id is an Integer. The two are independent, and neither is
         * derived from the other here.
         */
        public String getIdJlpt() {
            return id_jlpt;
        }

        public Integer getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getNumberQues() {
            return number_ques;
        }

        public int getProgress() {
            return progress;
        }

        public int getStatus() {
            return status;
        }

        public int getTitlePos() {
            return title_pos;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalCorrect() {
            return total_correct;
        }

        public int getTotalDid() {
            return total_did;
        }

        public int getTotalQues() {
            return total_ques;
        }

        public int getType() {
            return type;
        }

        /**
         * The boolean fields follow bean naming, so their setters are setNewTest and setPass
         * rather than setIsNewTest and setIsPass.
         */
        public boolean isNewTest() {
            return isNewTest;
        }

        public boolean isPass() {
            return isPass;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIdHistory(int id_history) {
            this.id_history = id_history;
        }

        public void setIdJlpt(String id_jlpt) {
            this.id_jlpt = id_jlpt;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewTest(boolean newTest) {
            isNewTest = newTest;
        }

        public void setNumberQues(int number_ques) {
            this.number_ques = number_ques;
        }

        public void setPass(boolean pass) {
            isPass = pass;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitlePos(int title_pos) {
            this.title_pos = title_pos;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalCorrect(int total_correct) {
            this.total_correct = total_correct;
        }

        public void setTotalDid(int total_did) {
            this.total_did = total_did;
        }

        public void setTotalQues(int total_ques) {
            this.total_ques = total_ques;
        }

        /**
         * type is an int code stored as given, with no range enforced.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
