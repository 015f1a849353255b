/*
 * Holds a gun's colour, splash size, bullet size, colour jitter and automatic flag, and
 * round-trips them through JSON. The three sized values are doubles set from 0–100 integer
 * positions, which are rescaled into each value's min–max range and clamped. The *Default getters
 * return the positions that correspond to the default values. Construction seeds every live field
 * from its _default counterpart, and loading falls back to those same defaults for missing keys.
 */
package com.selsalia.smashdude.factory;

import android.graphics.Color;

import com.selsalia.common.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class GunSettings implements JSONable {

	int m_color_default = Color.argb(255, 102, 204, 255);
	double m_splashSize_min = 0.02;
	double m_splashSize_max = 0.2;
	double m_splashSize_default = 0.1;
	double m_bulletSize_min = 0.02;
	double m_bulletSize_max = 0.2;
	double m_bulletSize_default = 0.1;
	double m_colorJitter_min = 0.0;
	double m_colorJitter_max = 1.0;
	double m_colorJitter_default = 0.0;
	boolean m_automatic_default = false;

	int m_color = m_color_default;
	double m_splashSize = m_splashSize_default;
	double m_bulletSize = m_bulletSize_default;
	double m_colorJitter = m_colorJitter_default;
	boolean m_automatic = m_automatic_default;

	public boolean getAutomatic() {
		return m_automatic;
	}
	public float getBulletSize() {
		return (float)m_bulletSize;
	}
	/**
	 * (0.1 − 0.02) × 100 / 0.2 = 40, and setBulletSize(40) maps back to 0.02 + 0.4 × 0.2 = 0.1.
	 */
	public int getBulletSizeDefault() {
		return (int)(((m_bulletSize_default - m_bulletSize_min) * 100) / m_bulletSize_max);
	}
	public int getColor() {
		return m_color;
	}
	public float getColorJitter() {
		return (float)m_colorJitter;
	}
	/**
	 * Unlike the size getters, min is subtracted after the division; with min 0.0 and default 0.0
	 * the result is 0.
	 */
	public int getColorJitterDefault() {
		return (int)((m_colorJitter_default * 100) / m_colorJitter_max - m_colorJitter_min);
	}
	public float getSplashSize() {
		return (float)m_splashSize;
	}
	public int getSplashSizeDefault() {
		return (int)(((m_splashSize_default - m_splashSize_min) * 100) / m_splashSize_max);
	}
	public void setAutomatic(boolean automatic) {
		m_automatic = automatic;
	}
	/**
	 * Position 50 gives 0.02 + 0.5 × 0.2 = 0.12; positions from 90 up reach the 0.2 cap, and
	 * negatives clamp to 0.02.
	 */
	public void setBulletSize(int size) {
		m_bulletSize = m_bulletSize_min + (size / 100.0) * m_bulletSize_max;
		if (m_bulletSize < m_bulletSize_min) {
			m_bulletSize = m_bulletSize_min;
		}
		else if (m_bulletSize > m_bulletSize_max) {
			m_bulletSize = m_bulletSize_max;
		}
	}
	public void setColor(int color) {
		m_color = color;
	}
	/**
	 * With min 0 and max 1 this is just position/100, so 30 gives 0.3, clamped to [0, 1].
	 */
	public void setColorJitter(int jitter) {
		m_colorJitter = m_colorJitter_min + (jitter / 100.0) * m_colorJitter_max;
		if (m_colorJitter < m_colorJitter_min) {
			m_colorJitter = m_colorJitter_min;
		}
		else if (m_colorJitter > m_colorJitter_max) {
			m_colorJitter = m_colorJitter_max;
		}
	}
	/**
	 * Same mapping and range as setBulletSize, so the two getDefault positions are both 40.
	 */
	public void setSplashSize(int size) {
		m_splashSize = m_splashSize_min + (size / 100.0) * m_splashSize_max;
		if (m_splashSize < m_splashSize_min) {
			m_splashSize = m_splashSize_min;
		}
		else if (m_splashSize > m_splashSize_max) {
			m_splashSize = m_splashSize_max;
		}
	}

    /**
     * Missing keys read as the field defaults.
     */
    @Override
    public void fromJSONObject(JSONObject object) {
        // Doubles are stored as read, without the range clamping the setters apply.
        m_color = object.optInt("color", m_color_default);
        m_splashSize = object.optDouble("splashSize", m_splashSize_default);
        m_bulletSize = object.optDouble("bulletSize", m_bulletSize_default);
        m_colorJitter = object.optDouble("colorJitter", m_colorJitter_default);
        m_automatic = object.optBoolean("automatic", m_automatic_default);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        // A NaN or infinite size makes put throw; the exception is printed, and the partially
        // filled object is still returned.
        try {
            obj.put("color", m_color);
            obj.put("splashSize", m_splashSize);
            obj.put("bulletSize", m_bulletSize);
            obj.put("colorJitter", m_colorJitter);
            obj.put("automatic", m_automatic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
