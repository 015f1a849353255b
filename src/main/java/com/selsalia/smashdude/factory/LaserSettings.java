/*
 * Holds the look of a laser and its sparks, plus a sound code, as colors and doubles. The set
 * methods take 0 to 100 slider progress and map it to min + progress / 100 * max, clamped to [min,
 * max]. The get...Default methods run that mapping backwards to give a starting slider position.
 * fromJSONObject and toJSONObject carry all seven values through the keys "laserColor",
 * "sparkColor", "sparkScale", "sparkAmount", "sparkRange", "laserWidth" and "sound".
 */
package com.selsalia.smashdude.factory;

import android.graphics.Color;

import com.selsalia.common.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class LaserSettings implements JSONable {
    /**
     * Opaque red, with a little green and blue.
     */
    int m_laserColor_default = Color.argb( 255, 255, 25, 25 );
    /**
     * Opaque white.
     */
    int m_sparkColor_default = Color.argb( 255, 255, 255, 255 );
    
    /**
     * Each min / max / default triple drives one slider. Because the mapping adds min to a share
     * of max, the top positions pass max and are clamped. For example, spark values hit 3 at
     * progress 84 (0.5 + 2.52 = 3.02), so 84 to 100 all give 3.
     */
    double m_sparkScale_min     = .5;
    double m_sparkScale_max     = 3;
    double m_sparkScale_default = 1;
    double m_sparkAmount_min     = .5;
    double m_sparkAmount_max     = 3;
    double m_sparkAmount_default = 1;
    double m_sparkRange_min     = .5;
    double m_sparkRange_max     = 3;
    double m_sparkRange_default = 1;
    double m_laserWidth_min     = .5;
    double m_laserWidth_max     = 4;
    double m_laserWidth_default = 1;
    
    /**
     * Stored as the enum's int code, 4, not as the enum itself, so it goes into JSON as a plain
     * number.
     */
    int m_sound_default = LaserSound.LaserSound_Laser.toInt();
    
    /**
     * Live values begin at the defaults until a setter or fromJSONObject changes them.
     */
    int    m_laserColor   = m_laserColor_default;
    int    m_sparkColor   = m_sparkColor_default;
    
    double m_sparkScale  = m_sparkScale_default;
    double m_sparkAmount = m_sparkAmount_default;
    double m_sparkRange  = m_sparkRange_default;
    double m_laserWidth  = m_laserWidth_default;
    
    int m_sound = m_sound_default;
    
    /**
     * Keys missing from obj load the field defaults. Unlike the progress setters, nothing here
     * clamps values into range.
     */
    public void fromJSONObject(JSONObject obj)
    {
        m_laserColor     = obj.optInt( "laserColor", m_laserColor_default );
        m_sparkColor     = obj.optInt( "sparkColor", m_sparkColor_default );
                        
        m_sparkScale     = obj.optDouble( "sparkScale", m_sparkScale_default );
        m_sparkAmount    = obj.optDouble( "sparkAmount", m_sparkAmount_default );
        m_sparkRange     = obj.optDouble( "sparkRange", m_sparkRange_default );
        m_laserWidth     = obj.optDouble( "laserWidth", m_laserWidth_default );
        
        // Any int is taken as is; nothing maps it back to a LaserSound.
        m_sound          = obj.optInt( "sound", m_sound_default );
    }
    
    public int getLaserColor() {
        return m_laserColor;
    }
    
    /**
     * Getters narrow the stored doubles to float.
     */
    public float getLaserWidth() {
        return (float) m_laserWidth;
    }
    
    public int getLaserWidthDefault() {
        // The inverse of setLaserWidth: ( 1 - .5 ) * 100 / 4 = 12.5, truncated to 12.
        return (int) ( ( m_laserWidth_default - m_laserWidth_min ) * 100 / m_laserWidth_max );
    }
    
    public int getSound() {
        return m_sound;
    }
    
    public float getSparkAmount() {
        return (float) m_sparkAmount;
    }
    
    /**
     * ( 1 - .5 ) * 100 / 3 = 16.67, truncated to 16. Feeding 16 back through setSparkAmount gives
     * 0.5 + 0.48 = 0.98, so the slider default comes close to the stored default without matching
     * it exactly. The same holds for range and scale.
     */
    public int getSparkAmountDefault() {
        return (int) ( ( m_sparkAmount_default - m_sparkAmount_min ) * 100 / m_sparkAmount_max );
    }

    public int getSparkColor() {
        return m_sparkColor;
    }
    
    public float getSparkRange() {
        return (float) m_sparkRange;
    }
    
    public int getSparkRangeDefault() {
        return (int) ( ( m_sparkRange_default - m_sparkRange_min ) * 100 / m_sparkRange_max );
    }
    
    public float getSparkScale() {
        return (float) m_sparkScale;
    }

    public int getSparkScaleDefault() {
        return (int) ( ( m_sparkScale_default - m_sparkScale_min ) * 100 / m_sparkScale_max );
    }
    
    public void setLaserColor( int color ) {
        m_laserColor = color;
    }
    
    /**
     * Progress 50 gives 0.5 + 2 = 2.5. Anything above 87.5 passes 4 and is clamped, and a negative
     * progress is raised to 0.5.
     */
    public void setLaserWidth( int progress ) {
        m_laserWidth = m_laserWidth_min + ( progress / 100.0 * m_laserWidth_max );
        if ( m_laserWidth < m_laserWidth_min ) {
            m_laserWidth = m_laserWidth_min;
        } else
        if ( m_laserWidth > m_laserWidth_max ) {
            m_laserWidth = m_laserWidth_max;
        }
    }
    
    public void setSound( LaserSound sound ) {
        m_sound = sound.toInt();
    }
    
    public void setSparkAmount( int progress ) {
        m_sparkAmount = m_sparkAmount_min + ( progress / 100.0 * m_sparkAmount_max );
        if ( m_sparkAmount < m_sparkAmount_min ) {
            m_sparkAmount = m_sparkAmount_min;
        } else
        if ( m_sparkAmount > m_sparkAmount_max ) {
            m_sparkAmount = m_sparkAmount_max;
        }
    }
    
    public void setSparkColor( int color ) {
        m_sparkColor = color;
    }
    
    public void setSparkRange( int progress ) {
        m_sparkRange = m_sparkRange_min + ( progress / 100.0 * m_sparkRange_max );
        if ( m_sparkRange < m_sparkRange_min ) {
            m_sparkRange = m_sparkRange_min;
        } else
        if ( m_sparkRange > m_sparkRange_max ) {
            m_sparkRange = m_sparkRange_max;
        }
    }
    
    public void setSparkScale( int progress ) {
        m_sparkScale = m_sparkScale_min + ( progress / 100.0 * m_sparkScale_max );
        if ( m_sparkScale < m_sparkScale_min ) {
            m_sparkScale = m_sparkScale_min;
        } else
        if ( m_sparkScale > m_sparkScale_max ) {
            m_sparkScale = m_sparkScale_max;
        }
    }

    public JSONObject toJSONObject()
    {
        JSONObject obj = new JSONObject();
        // put throws for NaN or infinite doubles. The exception is only logged, and the object
        // comes back holding just the keys put before it.
        try {
            obj.put( "laserColor", m_laserColor );
            obj.put( "sparkColor", m_sparkColor );
            
            obj.put( "sparkScale",  m_sparkScale );
            obj.put( "sparkAmount", m_sparkAmount );
            obj.put( "sparkRange",  m_sparkRange );
            obj.put( "laserWidth",  m_laserWidth );
        
            obj.put( "sound", m_sound );
        } catch ( JSONException ex ) {
            ex.printStackTrace();
        }
        return obj;
    }
    
    /**
     * The codes 0 to 4 are the values kept in m_sound and written under "sound".
     */
    public enum LaserSound {
        LaserSound_Zap(0),
        LaserSound_Buzz(1),
        LaserSound_Hum(2),
        LaserSound_Crackle(3),
        LaserSound_Laser(4);
        
        private final int type;
        private LaserSound( int type ) {
            this.type = type;
        }
        
        public int toInt() {
            return type;
        }
    };
    
}
