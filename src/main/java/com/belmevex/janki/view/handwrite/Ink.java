/*
 * Holds one handwriting trace as two lists: x/y points added one at a time by addPoint, and float
 * times added by addTime. The setters can also replace either list whole.
 */
package com.belmevex.janki.view.handwrite;

import java.util.ArrayList;
import java.util.List;

public class Ink {
    private List<PointXY> points;
    private List<Float> times;

    public Ink() {
        points = new ArrayList<PointXY>();
        times = new ArrayList<Float>();
    }

    /**
     * Keeps the caller's lists rather than copies, so later changes on either side are shared. A
     * null list makes addPoint, addTime or clear throw.
     */
    public Ink(List<PointXY> points, List<Float> times) {
        this.points = points;
        this.times = times;
    }

    /**
     * Unlike clear, this checks for null and leaves times untouched.
     */
    public void clearPoints() {
        if (points != null) {
            points.clear();
        }
    }

    public void addPoint(float x, float y) {
        PointXY point = new PointXY(x, y);
        this.points.add(point);

    }

    public void addTime(float time) {
        this.times.add(time);
    }

    public void clear() {
        this.points.clear();
        this.times.clear();
    }

    public List<PointXY> getPoints() {
        return this.points;
    }

    public List<Float> getTimes() {
        return this.times;
    }

    public void setPoints(List<PointXY> points) {
        this.points = points;
    }

    public void setTimes(List<Float> times) {
        this.times = times;
    }

}
