/*
 * Holds the fire effect's start and end colors as packed ARGB ints, plus a scale and height as
 * doubles; the constructor copies defaults and ranges from instance fields into these live values.
 * The integer setters turn a 0..100 percentage into a clamped value. The default getters return
 * the percentage that maps back to the default. fromJSONObject and toJSONObject read and write the
 * four live values under the keys startColor, endColor, scale and height.
 */
package com.selsalia.smashdude.factory;

import android.graphics.Color;

import com.selsalia.common.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class FireSettings implements JSONable {

	//
	// fire effect settings
	//
	
	int m_startColor_default = Color.argb(255, 51, 140, 255);
	int m_endColor_default = Color.argb(255, 76, 255, 0);
	/**
	 * The setters use each min as an offset and each max as a multiplier, so with max 1.0 a
	 * percentage p becomes min + p/100.
	 */
	double m_scale_min = 0.05;
	double m_scale_max = 1.0;
	double m_scale_default = 0.5;
	double m_height_min = 0.02;
	double m_height_max = 1.0;
	double m_height_default = 0.5;

	public int getStartColor() { return m_startColor; }
	public int getEndColor() { return m_endColor; }
	/**
	 * Narrowed to float for callers; the double value is what gets serialized.
	 */
	public float getScale() { return (float)m_scale; }
	public float getHeight() { return (float)m_height; }
	
	/**
	 * The inverse of the setters: (0.5 - 0.05) * 100 / 1.0 = 45 for scale and 48 for height, which
	 * map back to 0.5.
	 */
	public int getScaleDefault() { return (int)((m_scale_default - m_scale_min) * 100 / m_scale_max); }
	public int getHeightDefault() { return (int)((m_height_default - m_height_min) * 100 / m_height_max); }
	
	public void setStartColor(int startColor) { m_startColor = startColor; }
	public void setEndColor(int endColor) { m_endColor = endColor; }
	public void setScale(int scale) {
		// For example, setScale(45) gives 0.05 + 0.45 = 0.5, and setScale(100) gives 1.05, which
		// is clamped to 1.0. Any negative input falls below 0.05 and is clamped up to it.
		m_scale = m_scale_min + (scale / 100.0) * m_scale_max;
		if (m_scale < m_scale_min)
			m_scale = m_scale_min;
		else if (m_scale > m_scale_max)
			m_scale = m_scale_max;
	}
	public void setHeight(int height) {
		// Same mapping with a 0.02 offset: setHeight(0) gives 0.02, and setHeight(100) gives 1.02,
		// which is clamped to 1.0.
		m_height = m_height_min + (height / 100.0) * m_height_max;
		if (m_height < m_height_min)
			m_height = m_height_min;
		else if (m_height > m_height_max)
			m_height = m_height_max;
	}
	
	public FireSettings() {
		// Field initializers run before this body, so the default fields already hold their values
		// when copied here.
		m_startColor = m_startColor_default;
		m_endColor = m_endColor_default;
		m_scale = m_scale_default;
		m_height = m_height_default;
	}

	// fire specific fields
	
	int m_startColor;
	int m_endColor;
	double m_scale;
	double m_height;
	
	@Override
	public void fromJSONObject(JSONObject jsonObject) {
		// Missing keys give the field defaults. No clamping is applied here.
		m_startColor = jsonObject.optInt("startColor", m_startColor_default);
		m_endColor = jsonObject.optInt("endColor", m_endColor_default);
		m_scale = jsonObject.optDouble("scale", m_scale_default);
		m_height = jsonObject.optDouble("height", m_height_default);
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		// put(String, double) throws JSONException for NaN or infinite values. The exception is
		// only printed, and the object is returned with whatever keys were put before the failure.
		try {
			jsonObject.put("startColor", m_startColor);
			jsonObject.put("endColor", m_endColor);
			jsonObject.put("scale", m_scale);
			jsonObject.put("height", m_height);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
