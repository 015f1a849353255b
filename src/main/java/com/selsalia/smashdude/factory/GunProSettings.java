/*
 * Holds one gun's appearance and firing options as plain ints and doubles, and round-trips them
 * through JSON under fixed keys. UI code sets the options either through enums or through 0–100
 * integer positions. Enum setters store only the enum's toInt value, so both the getters and the
 * JSON carry those ints. Scale is the one value that gets rescaled and clamped when set. The
 * _default fields seed the live fields at construction and serve as fallbacks when loading.
 */
package com.selsalia.smashdude.factory;

import android.graphics.Color;

import com.selsalia.common.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class GunProSettings implements JSONable {
	/**
	 * Each constant's int is what gets stored and serialized, so changing a number changes how
	 * previously saved values are read back.
	 */
	public enum GunShell { GunShell_None(0), GunShell_Light(1), GunShell_Heavy(2), GunShell_Cartidge(3); 
		private final int type; GunShell(int type) { this.type = type; } public int toInt() { return type; } }
	public enum FlashStyle { FlashStyle_NoFlash(0), FlashStyle_3Prong(1), FlashStyle_5Prong(2), FlashStyle_Blast(3);
		private final int type; FlashStyle(int type) { this.type = type; } public int toInt() { return type; } }
	public enum GunRateOfFire { GunRateOfFire_Manual(0), GunRateOfFire_Slow(1), GunRateOfFire_Medium(2), GunRateOfFire_Fast(3);
		private final int type; GunRateOfFire(int type) { this.type = type; } public int toInt() { return type; } }

	int m_color_default = Color.argb(255, 230, 204, 26);
	double m_scale_min = 0.5;
	double m_scale_max = 2.0;
	double m_scale_default = 0.75;
	int m_shell_default = GunShell.GunShell_Light.toInt();
	int m_flashStyle_default = FlashStyle.FlashStyle_3Prong.toInt();
	int m_rateOfFire_default = GunRateOfFire.GunRateOfFire_Slow.toInt();
	int m_sound_default = 1;

	int m_color = m_color_default;
	double m_scale = m_scale_default;
	int m_shell = m_shell_default;
	int m_flashStyle = m_flashStyle_default;
	int m_rateOfFire = m_rateOfFire_default;
	int m_sound = m_sound_default;

    public int getColor() {
		return m_color;
	}
	public int getFlashStyle() {
		return m_flashStyle;
	}
	public int getRateOfFire() {
		return m_rateOfFire;
	}
	public float getScale() {
		return (float)m_scale;
	}
	/**
	 * Inverts the setScale mapping to give the integer position for the default: (0.75 − 0.5) ×
	 * 100 / 2.0 = 12.5, truncated to 12, which setScale turns back into 0.74 rather than 0.75.
	 */
	public int getScaleDefault() {
		return (int)(((m_scale_default - m_scale_min) * 100) / m_scale_max);
	}
	public int getShell() {
		return m_shell;
	}
	public int getSound() {
		return m_sound;
	}
	public void setColor(int color) {
		m_color = color;
	}
	public void setFlashStyle(FlashStyle style) {
		m_flashStyle = style.toInt();
	}
	public void setRateOfFire(GunRateOfFire fire) {
		m_rateOfFire = fire.toInt();
	}
	/**
	 * Maps an integer position to min + position/100 × max, then clamps to [0.5, 2.0]; position 25
	 * gives 1.0, anything above 75 gives 2.0, and any negative gives 0.5.
	 */
	public void setScale(int scale) {
		m_scale = m_scale_min + (scale / 100.0) * m_scale_max;
		if (m_scale < m_scale_min) {
			m_scale = m_scale_min;
		}
		else if (m_scale > m_scale_max) {
			m_scale = m_scale_max;
		}
	}
	public void setShell(GunShell shell) {
		m_shell = shell.toInt();
	}
	public void setSound(int sound) {
		m_sound = sound;
	}

    /**
     * Absent keys fall back to the field defaults.
     */
    @Override
    public void fromJSONObject(JSONObject object) {
        // Values are taken as stored, without the clamping setScale applies.
        m_color = object.optInt("color", m_color_default);
        m_scale = object.optDouble("scale", m_scale_default);
        m_shell = object.optInt("shell", m_shell_default);
        m_flashStyle = object.optInt("flashStyle", m_flashStyle_default);
        m_rateOfFire = object.optInt("rateOfFire", m_rateOfFire_default);
        m_sound = object.optInt("sound", m_sound_default);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        // put throws JSONException for a NaN or infinite scale; the exception is only printed, and
        // the object is returned with whatever keys were already added.
        try {
            obj.put("color", m_color);
            obj.put("scale", m_scale);
            obj.put("shell", m_shell);
            obj.put("flashStyle", m_flashStyle);
            obj.put("rateOfFire", m_rateOfFire);
            obj.put("sound", m_sound);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

}
