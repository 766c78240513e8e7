/*
 * Holds a list of TextPoint values. The constructor and setter keep the given list reference
 * rather than copying it, so later changes to that list show through getPointList.
 */
package com.belmevex.janki.model;

import com.belmevex.janki.view.svgview.TextPoint;

import java.util.List;

public class LineStrokeObject {
    private List<TextPoint> pointList;

    public LineStrokeObject(List<TextPoint> pointList) {
        this.pointList = pointList;
    }

    public List<TextPoint> getPointList() {
        return pointList;
    }

    public void setPointList(List<TextPoint> pointList) {
        this.pointList = pointList;
    }
}
