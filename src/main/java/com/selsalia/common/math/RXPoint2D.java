/*
 * Holds a 2D point with float coordinates and can build a list of such points from strings shaped
 * like "x,y".
 */
package com.selsalia.common.math;

import java.util.ArrayList;
import java.util.List;

public class RXPoint2D {
    private float x = 0.0f;
    private float y = 0.0f;

    public RXPoint2D(float ux, float uy) {
        this.x = ux;
        this.y = uy;
    }

    public static List<RXPoint2D> listFromStringArray(String[] pointString) {
        List<RXPoint2D> array = new ArrayList<>();
        for (String string : pointString) {
            String[] components = string.split(",");
            // An entry is skipped unless it splits into exactly two parts. Whitespace is stripped
            // before parsing, so " 1.5 , 2" gives (1.5, 2.0).
            if (components.length == 2) {
                array.add(new RXPoint2D(Float.parseFloat(components[0].replaceAll("\\s", "")), Float.parseFloat(components[1].replaceAll("\\s", ""))));
            }
        }
        return array;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }
}
