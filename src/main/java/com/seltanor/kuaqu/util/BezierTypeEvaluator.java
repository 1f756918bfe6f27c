package com.seltanor.kuaqu.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a point along a quadratic Bezier curve from the start value to the end value, bent
 * towards the control point given here; the fly-to-cart animations use it for their arc.
 */
public class BezierTypeEvaluator implements TypeEvaluator<PointF> {

    private final PointF control;

    public BezierTypeEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        return new PointF(u * u * start.x + 2 * t * u * control.x + t * t * end.x,
                u * u * start.y + 2 * t * u * control.y + t * t * end.y);
    }
}
