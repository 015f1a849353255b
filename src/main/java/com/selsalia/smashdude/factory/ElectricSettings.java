/*
 * Holds the look and sound of an electric weapon effect: three ARGB colours, four shape and motion
 * values stored as doubles, a sound code and a flash flag. Each of these has a default. Setters
 * take an int percentage and map it into the field's range, while the *Default getters map the
 * defaults back onto that percentage scale, so a caller can start from them. JSON holds the mapped
 * values, not the percentages.
 */
package com.selsalia.smashdude.factory;

import android.graphics.Color;

import com.selsalia.common.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectricSettings implements JSONable
{
	//==========================================
	// public constants
	//==========================================
	
	public enum ElectricSound
	{
		/**
		 * Each sound's toInt() code is what m_sound stores and serializes.
		 */
		ElectricSound_Zap (0),
		ElectricSound_Buzz (1),
		ElectricSound_Hum (2),
		ElectricSound_Crackle(3),
		ElectricSound_Laser(4),
		
		;
		
		private final int type;
		
		private ElectricSound(int val)
		{
			this.type = val;
		}
		
		public int toInt()
		{
			return this.type;
		}
	}
	
	//--------------------------------------
	// instance members
	//--------------------------------------
	
	int m_coreColor_default = Color.argb(255, 255, 255, 255);
	/**
	 * The colours are ARGB ints packed by Color.argb. The haze default has alpha 191, so it is
	 * partly transparent.
	 */
	int m_glowColor_default = Color.argb(255, 51, 76, 255);
	int m_hazeColor_default = Color.argb(191, 25, 51, 204);
	
	/**
	 * Each tunable value has a min, a max and a default. The setters clamp into [min, max].
	 */
	double m_startWidth_min = 0.05;
	double m_startWidth_max = 1.00;
	double m_startWidth_default = 0.25;
	
	double m_endWidth_min = 0.05;
	double m_endWidth_max = 1.00;
	double m_endWidth_default = 0.05;
	
	double m_arcSize_min = 0.00;
	double m_arcSize_max = 1.00;
	double m_arcSize_default = 0.5;
	
	double m_speed_min = 0.00;
	double m_speed_max = 1.00;
	double m_speed_default = 0.60;
	
	int m_sound_default = ElectricSound.ElectricSound_Zap.toInt();
	
	boolean m_flash_default = false;

	/**
	 * Live values start at the defaults, so a fresh instance serializes the defaults.
	 */
	int m_coreColor = m_coreColor_default;
	int m_glowColor = m_glowColor_default;
	int m_hazeColor = m_hazeColor_default;
	
	double m_startWidth = m_startWidth_default;
	double m_endWidth = m_endWidth_default;
	double m_arcSize = m_arcSize_default;
	double m_speed = m_speed_default;
	
	int m_sound = m_sound_default;
	
	boolean m_flash = m_flash_default;
	
	//==========================================
	// method implementations
	//==========================================
	
	//--------------------------------------
	// public methods
	//--------------------------------------

	public int getCoreColor() {
		return m_coreColor;
	}

	public void setCoreColor(int coreColor) {
		this.m_coreColor = coreColor;
	}

	public int getGlowColor() {
		return m_glowColor;
	}

	public void setGlowColor(int glowColor) {
		this.m_glowColor = glowColor;
	}

	public int getHazeColor() {
		return m_hazeColor;
	}

	public void setHazeColor(int hazeColor) {
		this.m_hazeColor = hazeColor;
	}

	public float getStartWidth() {
		return (float)m_startWidth;
	}

	public void setStartWidth(int startWidth) {
		// Maps a percentage to min + pct/100 × max, then clamps. For example, 20 gives 0.05 + 0.20
		// = 0.25, and 100 gives 1.05, which is clamped to 1.00. Any input above 95 clamps to 1.00,
		// and negative input clamps to 0.05.
		this.m_startWidth = m_startWidth_min + ((startWidth / 100.0) * m_startWidth_max);
		if (this.m_startWidth < this.m_startWidth_min)
			this.m_startWidth = this.m_startWidth_min;
		else if (this.m_startWidth > this.m_startWidth_max)
			this.m_startWidth = this.m_startWidth_max;
	}

	public float getEndWidth() {
		return (float)m_endWidth;
	}

	public void setEndWidth(int endWidth) {
		// Same mapping as setStartWidth: 0 gives the 0.05 minimum and 50 gives 0.55.
		this.m_endWidth = m_endWidth_min + ((endWidth / 100.0) * m_endWidth_max);
		if (this.m_endWidth < this.m_endWidth_min)
			this.m_endWidth = this.m_endWidth_min;
		else if (this.m_endWidth > this.m_endWidth_max)
			this.m_endWidth = this.m_endWidth_max;
	}

	public float getArcSize() {
		return (float)m_arcSize;
	}

	public void setArcSize(int arcSize) {
		// With a minimum of 0 the mapping is pct/100 × max, so 50 gives 0.5. Input past 100 clamps
		// to 1.00.
		this.m_arcSize = m_arcSize_min + ((arcSize / 100.0) * m_arcSize_max);
		if (this.m_arcSize < this.m_arcSize_min)
			this.m_arcSize = this.m_arcSize_min;
		else if (this.m_arcSize > this.m_arcSize_max)
			this.m_arcSize = this.m_arcSize_max;
	}

	public float getSpeed() {
		return (float)m_speed;
	}

	public void setSpeed(int speed) {
		// Same mapping: 60 gives 0.60, the default speed.
		this.m_speed = m_speed_min + ((speed / 100.0) * m_speed_max);
		if (this.m_speed < this.m_speed_min)
			this.m_speed = this.m_speed_min;
		else if (this.m_speed > this.m_speed_max)
			this.m_speed = this.m_speed_max;
	}

	public int getSound()
	{
		return m_sound;
	}
	
	public void setSound(ElectricSound val)
	{
		// Stores the enum's int code rather than the enum, so getSound returns that code.
		m_sound = val.toInt();
	}
	
	public boolean getFlash() {
		return m_flash;
	}

	public void setFlash(boolean flash) {
		this.m_flash = flash;
	}
	
	public int getCoreColorDefault()
	{
		return m_coreColor_default;
	}
	
	public int getStartWidthDefault()
	{
		// Inverts the setter's mapping as (default − min) × 100 / max, truncated by the int cast.
		// Passing the result to setStartWidth gives back about the 0.25 default.
		return (int)((m_startWidth_default - m_startWidth_min) * 100 / m_startWidth_max);
	}
	
	public int getEndWidthDefault()
	{
		// (0.05 − 0.05) × 100 / 1.00 gives 0, which setEndWidth maps back to the 0.05 minimum.
		return (int)((m_endWidth_default - m_endWidth_min) * 100 / m_endWidth_max);
	}
	
	public int getArcSizeDefault()
	{
		// With a minimum of 0, this is 0.5 × 100 / 1.00 = 50, which setArcSize maps back to 0.5.
		return (int)(m_arcSize_default * 100 / m_arcSize_max - m_arcSize_min);
	}
	
	public int getSpeedDefault()
	{
		// 0.60 × 100 / 1.00 − 0 gives 60, which setSpeed maps back to 0.60.
		return (int)(m_speed_default * 100 / m_speed_max - m_speed_min);
	}
	
	//--------------------------------------
	// JSONable interface
	//--------------------------------------
	
    public JSONObject toJSONObject()
    {
    	JSONObject jsonObject = new JSONObject();
    	
    	try
    	{
			// Writes the mapped values, such as a width of 0.25, so fromJSONObject can restore
			// them directly.
			jsonObject.put("coreColor", m_coreColor);
			jsonObject.put("glowColor", m_glowColor);
			jsonObject.put("hazeColor", m_hazeColor);
			jsonObject.put("startWidth", m_startWidth);
			jsonObject.put("endWidth", m_endWidth);
			jsonObject.put("arcSize", m_arcSize);
			jsonObject.put("speed", m_speed);
			jsonObject.put("sound", m_sound);
			jsonObject.put("flash", m_flash);
		}
    	catch (JSONException e) 
    	{
			e.printStackTrace();
		}
    	
    	return jsonObject;
    }
    
	public void fromJSONObject(JSONObject jsonObject)
	{	
		// A missing colour key gives that field's default.
		m_coreColor = jsonObject.optInt("coreColor", m_coreColor_default);
		m_glowColor = jsonObject.optInt("glowColor", m_glowColor_default);
		m_hazeColor = jsonObject.optInt("hazeColor", m_hazeColor_default);
		// Values are taken as stored, without the setters' clamping. Missing keys give the
		// field defaults.
		m_startWidth = jsonObject.optDouble("startWidth", m_startWidth_default);
		m_endWidth = jsonObject.optDouble("endWidth", m_endWidth_default);
		m_arcSize = jsonObject.optDouble("arcSize", m_arcSize_default);
		m_speed = jsonObject.optDouble("speed", m_speed_default);
		m_sound = jsonObject.optInt("sound", m_sound_default);
		m_flash = jsonObject.optBoolean("flash", m_flash_default);
	}
}
