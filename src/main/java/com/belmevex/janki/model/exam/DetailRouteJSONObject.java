/*
 * Models a nested route plan read from JSON. DetailRouteJSONObject holds one Route, whose route
 * field is a RouteDetail, whose route list holds RouteItems. Each RouteItem has Detail entries,
 * each Detail has Process entries, and each Process has a Result that lists Questions. Score
 * bounds and day values repeat at several levels and are stored separately at each, with nothing
 * keeping them consistent. Only Question uses Gson annotations, so the other classes depend on
 * their field spellings matching the keys. DayPass is the only class with a value constructor.
 */
package com.belmevex.janki.model.exam;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailRouteJSONObject {
    /**
     * The field has the same name as its type, so the getter and setter write the type as
     * DetailRouteJSONObject.Route to keep the two apart for readers.
     */
    private Route Route;

    public DetailRouteJSONObject.Route getRoute() {
        return Route;
    }

    public void setRoute(DetailRouteJSONObject.Route route) {
        Route = route;
    }

    /**
     * A non-static inner class, so code outside must create it through an enclosing
     * DetailRouteJSONObject instance, as in outer.new Route().
     */
    public class Route{
        private String id_user;
        private Integer level;
        /**
         * Named route, the same as the list inside RouteDetail, so the path to the items is
         * getRoute().getRouteDetail().getRoute(). Its accessors are named getRouteDetail and
         * setRouteDetail rather than after the field.
         */
        private RouteDetail route;

        public String getIdUser() {
            return id_user;
        }

        public Integer getLevel() {
            return level;
        }

        public RouteDetail getRouteDetail() {
            return route;
        }

        public void setIdUser(String id_user) {
            this.id_user = id_user;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setRouteDetail(RouteDetail route) {
            this.route = route;
        }
    }

    /**
     * Static nested, unlike Route, so it can be created without an outer instance.
     */
    public static class RouteDetail {
        /**
         * Starts null, not empty, and stays null when never set, so check it before iterating.
         */
        private List<RouteItem> route = null;
        /**
         * Score bounds and days are boxed and may be null. Nothing here compares them with each
         * other or with the bounds held by each RouteItem.
         */
        private Integer max_score;
        private Integer min_score;
        private Integer days;

        public Integer getDays() {
            return days;
        }

        public Integer getMaxScore() {
            return max_score;
        }

        public Integer getMinScore() {
            return min_score;
        }

        public List<RouteItem> getRoute() {
            return route;
        }

        public void setDays(Integer days) {
            this.days = days;
        }

        public void setMaxScore(Integer max_score) {
            this.max_score = max_score;
        }

        public void setMinScore(Integer min_score) {
            this.min_score = min_score;
        }

        public void setRoute(List<RouteItem> route) {
            this.route = route;
        }
    }

    /**
     * Mixes primitive and boxed fields. day_start, day_end, number_test and type_pos read 0 when
     * unset, while count_day, id_route, practice_per_day, difficult, max_score, min_score and
     * status may be null, so unbox those only after a null check.
     */
    public static class RouteItem {
        private Integer count_day;
        private List<Detail> detail = null;
        /**
         * day_start and day_end are plain ints with no ordering check, so a pair such as day_start
         * 3 and day_end 1 is stored as given.
         */
        private int day_end;
        private int day_start;
        private Integer id_route;
        private Double difficult;
        private String kind;
        private Integer max_score;
        private Integer min_score;
        private String name_jp;
        private String name_vn;
        private int number_test;
        private Integer practice_per_day;
        /**
         * A Boolean, so getStatus can return null as well as true or false.
         * Boolean.TRUE.equals(getStatus()) treats null as false without risking
         * NullPointerException.
         */
        private Boolean status;
        private String type;
        private int type_pos;
        /**
         * The accessors are isScore90 and setScore90, so bean-style tools see a property named
         * score90 rather than the field name.
         */
        private boolean is_score_90;

        public Integer getCountDay() {
            return count_day;
        }

        public int getDayEnd() {
            return day_end;
        }

        public int getDayStart() {
            return day_start;
        }

        public List<Detail> getDetail() {
            return detail;
        }

        public Double getDifficult() {
            return difficult;
        }

        public Integer getIdRoute() {
            return id_route;
        }

        public String getKind() {
            return kind;
        }

        public Integer getMaxScore() {
            return max_score;
        }

        public Integer getMinScore() {
            return min_score;
        }

        public String getNameJp() {
            return name_jp;
        }

        public String getNameVn() {
            return name_vn;
        }

        public int getNumberTest() {
            return number_test;
        }

        public Integer getPracticePerDay() {
            return practice_per_day;
        }

        public Boolean getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public int getTypePos() {
            return type_pos;
        }

        public boolean isScore90() {
            return is_score_90;
        }

        public void setCountDay(Integer count_day) {
            this.count_day = count_day;
        }

        public void setDayEnd(int day_end) {
            this.day_end = day_end;
        }

        public void setDayStart(int day_start) {
            this.day_start = day_start;
        }

        public void setDetail(List<Detail> detail) {
            this.detail = detail;
        }

        public void setDifficult(Double difficult) {
            this.difficult = difficult;
        }

        public void setIdRoute(Integer id_route) {
            this.id_route = id_route;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setMaxScore(Integer max_score) {
            this.max_score = max_score;
        }

        public void setMinScore(Integer min_score) {
            this.min_score = min_score;
        }

        public void setNameJp(String name_jp) {
            this.name_jp = name_jp;
        }

        public void setNameVn(String name_vn) {
            this.name_vn = name_vn;
        }

        public void setNumberTest(int number_test) {
            this.number_test = number_test;
        }

        public void setPracticePerDay(Integer practice_per_day) {
            this.practice_per_day = practice_per_day;
        }

        public void setScore90(boolean score_90) {
            is_score_90 = score_90;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypePos(int type_pos) {
            this.type_pos = type_pos;
        }
    }

    /**
     * Static, with a value constructor: new DayPass(2, 85) records day 2 with score 85. Both
     * fields are ints, so neither is ever null.
     */
    public static class DayPass {
        private int day;
        private int score;

        public DayPass(int day, int score) {
            this.day = day;
            this.score = score;
        }

        public int getDay() {
            return day;
        }

        public int getScore() {
            return score;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    public static class Detail {
        private List<Process> process = null;
        /**
         * Named in camelCase, unlike the snake_case fields around it, and null until
         * setDayPassList is called.
         */
        private List<DayPass> dayPassList;
        private Integer day;
        private Integer id_day;
        private String kind;
        /**
         * An int here but an Integer in RouteItem and RouteDetail, so passing a null bound from
         * either of them to setMinScore throws NullPointerException on unboxing.
         */
        private int min_score;
        private int number_test;
        private Boolean status;
        private String type;

        public Integer getDay() {
            return day;
        }

        public List<DayPass> getDayPassList() {
            return dayPassList;
        }

        public Integer getIdDay() {
            return id_day;
        }

        public String getKind() {
            return kind;
        }

        public int getMinScore() {
            return min_score;
        }

        public int getNumberTest() {
            return number_test;
        }

        public List<Process> getProcess() {
            return process;
        }

        public Boolean getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setDay(Integer day) {
            this.day = day;
        }

        public void setDayPassList(List<DayPass> dayPassList) {
            this.dayPassList = dayPassList;
        }

        public void setIdDay(Integer id_day) {
            this.id_day = id_day;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setMinScore(int min_score) {
            this.min_score = min_score;
        }

        public void setNumberTest(int number_test) {
            this.number_test = number_test;
        }

        public void setProcess(List<Process> process) {
            this.process = process;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One entry of a Detail's process list. practice_per_day and time are primitives that default
     * to 0, while id_process, status and result can be null.
     */
    public static class Process {
        private Integer id_process;
        private String kind;
        private int practice_per_day;
        /**
         * Null when no Result has been set, so check it before reading any scores.
         */
        private Result result;
        private Boolean status;
        private int time;
        private String type;

        public Integer getIdProcess() {
            return id_process;
        }

        public String getKind() {
            return kind;
        }

        public int getPracticePerDay() {
            return practice_per_day;
        }

        public Result getResult() {
            return result;
        }

        public Boolean getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public void setIdProcess(Integer id_process) {
            this.id_process = id_process;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setPracticePerDay(int practice_per_day) {
            this.practice_per_day = practice_per_day;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Every score and time is a boxed Integer, so any arithmetic, such as adding the word,
     * grammar, read and listen scores, needs null checks. sum_score is stored on its own and is
     * not recomputed from those parts here.
     */
    public static class Result {
        private Integer grammar_score;
        private Integer listen_score;
        private Integer max_score;
        /**
         * An Integer, not a boolean. Its value is whatever number the data carries, and nothing
         * here maps it to true or false.
         */
        private Integer pass;
        private List<Question> questions = null;
        private Integer read_score;
        private Integer sum_score;
        /**
         * Start and end times are stored as given, and nothing checks that time_end_process is not
         * before time_start_process.
         */
        private Integer time_end_process;
        private Integer time_start_process;
        private Integer word_score;

        public Integer getGrammarScore() {
            return grammar_score;
        }

        public Integer getListenScore() {
            return listen_score;
        }

        public Integer getMaxScore() {
            return max_score;
        }

        public Integer getPass() {
            return pass;
        }

        public List<Question> getQuestions() {
            return questions;
        }

        public Integer getReadScore() {
            return read_score;
        }

        public Integer getSumScore() {
            return sum_score;
        }

        public Integer getTimeEndProcess() {
            return time_end_process;
        }

        public Integer getTimeStartProcess() {
            return time_start_process;
        }

        public Integer getWordScore() {
            return word_score;
        }

        public void setGrammarScore(Integer grammar_score) {
            this.grammar_score = grammar_score;
        }

        public void setListenScore(Integer listen_score) {
            this.listen_score = listen_score;
        }

        public void setMaxScore(Integer max_score) {
            this.max_score = max_score;
        }

        public void setPass(Integer pass) {
            this.pass = pass;
        }

        public void setQuestions(List<Question> questions) {
            this.questions = questions;
        }

        public void setReadScore(Integer read_score) {
            this.read_score = read_score;
        }

        public void setSumScore(Integer sum_score) {
            this.sum_score = sum_score;
        }

        public void setTimeEndProcess(Integer time_end_process) {
            this.time_end_process = time_end_process;
        }

        public void setTimeStartProcess(Integer time_start_process) {
            this.time_start_process = time_start_process;
        }

        public void setWordScore(Integer word_score) {
            this.word_score = word_score;
        }
    }

    public static class Question {
        @SerializedName("false")
        @Expose
        private Integer _false;
        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("true")
        @Expose
        private Integer _true;

        public Integer getFalse() {
            return _false;
        }

        public Integer getId() {
            return id;
        }

        public Integer getTrue() {
            return _true;
        }

        /**
         * The accessors drop the underscore, giving getTrue, getFalse, setTrue and setFalse. These
         * setters write _false and _true directly and accept null.
         */
        public void setFalse(Integer value) {
            this._false = value;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTrue(Integer value) {
            this._true = value;
        }
    }

}
