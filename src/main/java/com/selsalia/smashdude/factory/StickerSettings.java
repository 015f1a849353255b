/*
 * Holds a sticker's color and scale. It clamps scale to [0.1, 10] when set directly, and
 * round-trips both values through a JSONObject under "color" and "scale". Unlike LaserSettings,
 * setScale takes the scale value itself rather than a percentage. fromJSONObject falls back to the
 * defaults for missing keys and does no clamping.
 */
package com.selsalia.smashdude.factory;

import android.graphics.Color;

import com.selsalia.common.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerSettings implements JSONable {
    /**
     * Opaque light blue.
     */
    int m_color_default = Color.argb( 255, 102, 204, 255 );
    
    double m_scale_min     = .1;
    double m_scale_max     = 10;
    double m_scale_default = 2;
    
    int m_color = m_color_default;
    double m_scale = m_scale_default;
    
    public void fromJSONObject(JSONObject obj)
    {
        m_color = obj.optInt( "color", m_color_default );
        m_scale = obj.optDouble( "scale", m_scale_default );
    }

    public int getColor() {
        return m_color;
    }
    
    public float getScale() {
        return (float) m_scale;
    }
    
    public float getScaleDefault() {
        return (float) m_scale_default;
    }
    
    public float getScaleMax() {
        return (float) m_scale_max;
    }
    
    public void setColor( int color ) {
        m_color = color;
    }
    
    /**
     * StickerControls passes whole slider positions 0 to 10 here. Position 0 is raised to 0.1.
     */
    public void setScale( float progress ) {
        m_scale = progress;
        if ( m_scale < m_scale_min ) {
            m_scale = m_scale_min;
        } else
        if ( m_scale > m_scale_max ) {
            m_scale = m_scale_max;
        }
    }
    
    public JSONObject toJSONObject()
    {
        JSONObject obj = new JSONObject();
        
        try {
            obj.put( "color", m_color );
            obj.put( "scale", m_scale );            
        } catch ( JSONException ex ) {
            ex.printStackTrace();
        }

        return obj;
    }
    
}
