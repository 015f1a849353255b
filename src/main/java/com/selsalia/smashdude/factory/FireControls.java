/*
 * Builds a vertical panel, inflated from a layout resource, for editing the fire effect's start
 * color, end color, scale and height. Three tab buttons switch which of three sub-layouts is
 * visible: SelectButton marks the chosen button and a Display method shows its panel. Every slider
 * listener writes into the FireSettings held in the static m_fireSettings field, which getSettings
 * exposes and each constructor replaces. Color sliders repaint a swatch while they move. When any
 * slider is released, the current settings are pushed to the document's weapon, if there is one,
 * through UpdateFirePreset.
 */
package com.selsalia.smashdude.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsalia.smashdude.R;
import com.selsalia.smashdude.SmashDudeApplication;

public class FireControls extends LinearLayout {
	
	/**
	 * Shared by every instance and by static callers. The listeners below read this field when
	 * they fire, so they act on whichever FireSettings the most recently run constructor stored
	 * here.
	 */
	static FireSettings m_fireSettings = new FireSettings();
	/**
	 * Returns the current shared instance itself, so callers see later slider edits. Its identity
	 * changes each time a FireControls is constructed.
	 */
	public static FireSettings getSettings() {
		return m_fireSettings;
	}
	
	public FireControls(Context context) {
		super(context);

		// inflate with attachToRoot true adds the layout's views as children of this panel, which
		// is why findViewById on this view finds them below.
		this.setOrientation(LinearLayout.VERTICAL);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.controls_fire, this, true);
		
		// Replaces the shared settings with fresh defaults, dropping edits made through an earlier
		// panel, so every slider below starts from the default colors, scale and height.
		m_fireSettings = new FireSettings();
		
		// color controls
		
		TextView block = (TextView)findViewById(R.id.fire_start_color_block);
		// The swatch starts at the default start color, opaque argb(255, 51, 140, 255).
		block.setBackgroundColor(m_fireSettings.getStartColor());
		
		// red
		
		SeekBar bar = (SeekBar) findViewById(R.id.fire_start_red_slider);
		// Each channel slider spans 0..255, the same range that Color.red, green, blue and alpha
		// return.
		bar.setMax(255);
		// Progress is set before the listener is attached, so this initial value fires no
		// onProgressChanged and does not rewrite the settings.
		bar.setProgress(Color.red(m_fireSettings.getStartColor()));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// Pushes the preset only when the drag ends, not on every step. The null check skips
			// the push when the document has no weapon.
			public void onStopTrackingTouch(SeekBar bar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			// Rebuilds the start color with only red replaced, keeping alpha, green and blue. For
			// example, dragging red to 200 from argb(255, 51, 140, 255) gives argb(255, 200, 140,
			// 255), and the swatch is repainted at once.
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {

				int color = m_fireSettings.getStartColor();
				int newColor = Color.argb(Color.alpha(color), bar.getProgress(), Color.green(color), Color.blue(color));
				m_fireSettings.setStartColor(newColor);
				TextView block = (TextView)FireControls.this.findViewById(R.id.fire_start_color_block);
				block.setBackgroundColor(m_fireSettings.getStartColor());
			}
		});
		
		// green
		
		bar = (SeekBar) findViewById(R.id.fire_start_green_slider);
		bar.setMax(255);
		bar.setProgress(Color.green(m_fireSettings.getStartColor()));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar bar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {

				int color = m_fireSettings.getStartColor();
				// Same pattern as red, but only the green argument takes the slider value.
				int newColor = Color.argb(Color.alpha(color), Color.red(color), bar.getProgress(), Color.blue(color));
				m_fireSettings.setStartColor(newColor);
				TextView block = (TextView)FireControls.this.findViewById(R.id.fire_start_color_block);
				block.setBackgroundColor(m_fireSettings.getStartColor());
			}
		});
		
		// blue
		
		bar = (SeekBar) findViewById(R.id.fire_start_blue_slider);
		bar.setMax(255);
		bar.setProgress(Color.blue(m_fireSettings.getStartColor()));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar bar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {

				int color = m_fireSettings.getStartColor();
				int newColor = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), bar.getProgress());
				m_fireSettings.setStartColor(newColor);
				TextView block = (TextView)FireControls.this.findViewById(R.id.fire_start_color_block);
				block.setBackgroundColor(m_fireSettings.getStartColor());
			}
		});
		
		// alpha
		
		bar = (SeekBar) findViewById(R.id.fire_start_alpha_slider);
		bar.setMax(255);
		bar.setProgress(Color.alpha(m_fireSettings.getStartColor()));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar bar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {

				int color = m_fireSettings.getStartColor();
				// Alpha is the first argument of Color.argb. Dragging it to 0 makes the swatch and
				// start color fully transparent while their RGB channels are kept.
				int newColor = Color.argb(bar.getProgress(), Color.red(color), Color.green(color), Color.blue(color));
				m_fireSettings.setStartColor(newColor);
				TextView block = (TextView)FireControls.this.findViewById(R.id.fire_start_color_block);
				block.setBackgroundColor(m_fireSettings.getStartColor());
			}
		});
		
		// The end color block and its four sliders mirror the start ones but read and write
		// getEndColor and setEndColor. The default end color is argb(255, 76, 255, 0).
		block = (TextView)findViewById(R.id.fire_end_color_block);
		block.setBackgroundColor(m_fireSettings.getEndColor());
		
		// red
		
		bar = (SeekBar) findViewById(R.id.fire_end_red_slider);
		bar.setMax(255);
		bar.setProgress(Color.red(m_fireSettings.getEndColor()));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar bar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {

				int color = m_fireSettings.getEndColor();
				int newColor = Color.argb(Color.alpha(color), bar.getProgress(), Color.green(color), Color.blue(color));
				m_fireSettings.setEndColor(newColor);
				TextView block = (TextView)FireControls.this.findViewById(R.id.fire_end_color_block);
				block.setBackgroundColor(m_fireSettings.getEndColor());
			}
		});
		
		// green
		
		bar = (SeekBar) findViewById(R.id.fire_end_green_slider);
		bar.setMax(255);
		bar.setProgress(Color.green(m_fireSettings.getEndColor()));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar bar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {

				int color = m_fireSettings.getEndColor();
				int newColor = Color.argb(Color.alpha(color), Color.red(color), bar.getProgress(), Color.blue(color));
				m_fireSettings.setEndColor(newColor);
				TextView block = (TextView)FireControls.this.findViewById(R.id.fire_end_color_block);
				block.setBackgroundColor(m_fireSettings.getEndColor());
			}
		});
		
		// blue
		
		bar = (SeekBar) findViewById(R.id.fire_end_blue_slider);
		bar.setMax(255);
		bar.setProgress(Color.blue(m_fireSettings.getEndColor()));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar bar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {

				int color = m_fireSettings.getEndColor();
				int newColor = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), bar.getProgress());
				m_fireSettings.setEndColor(newColor);
				TextView block = (TextView)FireControls.this.findViewById(R.id.fire_end_color_block);
				block.setBackgroundColor(m_fireSettings.getEndColor());
			}
		});
		
		// alpha
		
		bar = (SeekBar) findViewById(R.id.fire_end_alpha_slider);
		bar.setMax(255);
		bar.setProgress(Color.alpha(m_fireSettings.getEndColor()));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar bar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {

				int color = m_fireSettings.getEndColor();
				int newColor = Color.argb(bar.getProgress(), Color.red(color), Color.green(color), Color.blue(color));
				m_fireSettings.setEndColor(newColor);
				TextView block = (TextView)FireControls.this.findViewById(R.id.fire_end_color_block);
				block.setBackgroundColor(m_fireSettings.getEndColor());
			}
		});
		
		// scale & height controls

		bar = (SeekBar) findViewById(R.id.fire_scale_slider);
		// Progress 0..100 is a percentage that setScale turns into 0.05 + p/100. Anything above 95
		// is clamped to 1.0, so the last few steps all give the same scale.
		bar.setMax(100);
		// With the default settings this is 45, which setScale maps to 0.5. See getScaleDefault.
		bar.setProgress(m_fireSettings.getScaleDefault());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// Unlike the color sliders, scale is stored only on release, so dragging changes
			// nothing until the touch ends. The value is then pushed to the weapon like the
			// others.
			public void onStopTrackingTouch(SeekBar bar) {
				m_fireSettings.setScale(bar.getProgress());
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			// Left empty, so intermediate positions of this slider are never stored.
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			}
		});
		
		bar = (SeekBar) findViewById(R.id.fire_height_slider);
		// setHeight maps p to 0.02 + p/100, so progress 0 gives 0.02 and values above 98 clamp to
		// 1.0.
		bar.setMax(100);
		// With the default settings this is 48, which setHeight maps to 0.5.
		bar.setProgress(m_fireSettings.getHeightDefault());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar bar) {
				m_fireSettings.setHeight(bar.getProgress());
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateFirePreset(m_fireSettings);
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			}
		});

		// The three buttons act as tabs. Each click marks its own button selected and shows only
		// its panel.
		Button button;
		button = (Button) findViewById(R.id.fire_start_button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SelectButton((Button)view);
				DisplayStartColorControls();
			}
		});
		button = (Button) findViewById(R.id.fire_end_button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SelectButton((Button)view);
				DisplayEndColorControls();
			}
		});
		button = (Button) findViewById(R.id.fire_settings_button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SelectButton((Button)view);
				DisplaySettingsControls();
			}
		});

		// Starts on the start color tab, so the end color and settings panels are hidden before
		// the panel is first shown.
		button = (Button) findViewById(R.id.fire_start_button);
		SelectButton(button);
		DisplayStartColorControls();
	}
	
	/**
	 * Uses INVISIBLE rather than GONE, so the hidden panels keep their layout space while only the
	 * settings panel is shown.
	 */
	private void DisplaySettingsControls() {
		LinearLayout layout;
		
		layout = (LinearLayout) findViewById(R.id.fire_start_color_layout);
		layout.setVisibility(View.INVISIBLE);

		layout = (LinearLayout) findViewById(R.id.fire_end_color_layout);
		layout.setVisibility(View.INVISIBLE);

		layout = (LinearLayout) findViewById(R.id.fire_settings_layout);
		layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows only the start color panel. Every tab change goes through one of these three methods,
	 * so exactly one panel is visible after each call.
	 */
	private void DisplayStartColorControls() {
		LinearLayout layout;
		
		layout = (LinearLayout) findViewById(R.id.fire_start_color_layout);
		layout.setVisibility(View.VISIBLE);

		layout = (LinearLayout) findViewById(R.id.fire_end_color_layout);
		layout.setVisibility(View.INVISIBLE);

		layout = (LinearLayout) findViewById(R.id.fire_settings_layout);
		layout.setVisibility(View.INVISIBLE);
	}
	
	private void DisplayEndColorControls() {
		LinearLayout layout;
		
		layout = (LinearLayout) findViewById(R.id.fire_start_color_layout);
		layout.setVisibility(View.INVISIBLE);

		layout = (LinearLayout) findViewById(R.id.fire_end_color_layout);
		layout.setVisibility(View.VISIBLE);

		layout = (LinearLayout) findViewById(R.id.fire_settings_layout);
		layout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Compares ids, so the button passed in ends up selected and the other two are cleared. A
	 * button whose id matches none of the three leaves all of them unselected.
	 */
	private void SelectButton(Button button) {
		Button start = (Button) findViewById(R.id.fire_start_button);
		if (button.getId() == start.getId())
			start.setSelected(true);
		else
			start.setSelected(false);
		Button end = (Button) findViewById(R.id.fire_end_button);
		if (button.getId() == end.getId())
			end.setSelected(true);
		else
			end.setSelected(false);
		Button settings = (Button) findViewById(R.id.fire_settings_button);
		if (button.getId() == settings.getId())
			settings.setSelected(true);
		else
			settings.setSelected(false);
	}
}
