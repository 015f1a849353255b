/*
 * Builds a vertical panel from the controls_gun layout that edits one shared GunSettings object.
 * Four 0–255 sliders rebuild the ARGB gun color and repaint a preview block on every move. Three
 * 0–100 sliders set splash size, bullet size and color jitter, and a toggle sets automatic fire.
 * After each committed change, the settings are pushed to the document's weapon through
 * UpdateGunPreset, but only when a weapon exists. Two buttons act as a radio pair that swaps
 * between the color and settings sublayouts, with color shown first.
 */
package com.selsalia.smashdude.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selsalia.smashdude.R;
import com.selsalia.smashdude.SmashDudeApplication;

public class GunControls extends LinearLayout {


	/**
	 * Static, so every GunControls instance and every getSettings caller share one object. Each
	 * constructor replaces it with a fresh GunSettings, so building a second panel leaves earlier
	 * edits on an object that getSettings no longer returns.
	 */
	static GunSettings m_gunSettings = new GunSettings();
	
	
	public GunControls(Context context) {
		super(context);
		
		// Create the controls
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated views as children of this panel, which is what lets
		// the findViewById calls on this object below find them.
		inflater.inflate(R.layout.controls_gun, this, true);
		
		// Resets the shared settings on each construction, so the sliders below start from
		// GunSettings defaults rather than from a previous panel's edits.
		m_gunSettings = new GunSettings();
		
		// initialize the values
		TextView colorBlock = (TextView) findViewById(R.id.gun_color_block);
		colorBlock.setBackgroundColor(m_gunSettings.getColor());
		
		SeekBar redSlider = (SeekBar) findViewById(R.id.gun_red_slider);
		redSlider.setMax(255);
		// The progress is set before the listener is attached, so this initial value does not
		// reach onProgressChanged or the weapon.
		redSlider.setProgress(Color.red(m_gunSettings.getColor()));
		redSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Runs for user drags and programmatic changes alike; the progress is read back
				// from the bar, which matches the progress argument.
				int newRed = seekBar.getProgress();
				int oldColor = m_gunSettings.getColor();
				// Only the red channel is replaced and alpha, green and blue are kept. For
				// example, an old color of 0xFF102030 with the slider at 200 becomes 0xFFC82030.
				int newColor = Color.argb(Color.alpha(oldColor), newRed, Color.green(oldColor), Color.blue(oldColor));
				m_gunSettings.setColor(newColor);
				
				TextView colorBlock = (TextView) findViewById(R.id.gun_color_block);
				colorBlock.setBackgroundColor(m_gunSettings.getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The weapon is updated only when the drag ends, while the preview follows every
				// move. With no weapon, the change stays only in the shared settings until a later
				// push.
				if(SmashDudeApplication.getDocument().getWeapon() != null){
					SmashDudeApplication.getDocument().getWeapon().UpdateGunPreset(m_gunSettings);
				}
			}
			
		});
		
		SeekBar greenSlider = (SeekBar) findViewById(R.id.gun_green_slider);
		greenSlider.setMax(255);
		greenSlider.setProgress(Color.green(m_gunSettings.getColor()));
		greenSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int newGreen = seekBar.getProgress();
				int oldColor = m_gunSettings.getColor();
				// Same rebuild as the red slider, with only the green channel replaced.
				int newColor = Color.argb(Color.alpha(oldColor), Color.red(oldColor), newGreen, Color.blue(oldColor));
				m_gunSettings.setColor(newColor);
				
				TextView colorBlock = (TextView) findViewById(R.id.gun_color_block);
				colorBlock.setBackgroundColor(m_gunSettings.getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(SmashDudeApplication.getDocument().getWeapon() != null){
					SmashDudeApplication.getDocument().getWeapon().UpdateGunPreset(m_gunSettings);
				}
			}
			
		});
		
		SeekBar blueSlider = (SeekBar) findViewById(R.id.gun_blue_slider);
		blueSlider.setMax(255);
		blueSlider.setProgress(Color.blue(m_gunSettings.getColor()));
		blueSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int newBlue = seekBar.getProgress();
				int oldColor = m_gunSettings.getColor();
				// Same rebuild as the red slider, with only the blue channel replaced.
				int newColor = Color.argb(Color.alpha(oldColor), Color.red(oldColor), Color.green(oldColor), newBlue);
				m_gunSettings.setColor(newColor);
				
				TextView colorBlock = (TextView) findViewById(R.id.gun_color_block);
				colorBlock.setBackgroundColor(m_gunSettings.getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(SmashDudeApplication.getDocument().getWeapon() != null){
					SmashDudeApplication.getDocument().getWeapon().UpdateGunPreset(m_gunSettings);
				}			
			}
			
		});
		
		SeekBar alphaSlider = (SeekBar) findViewById(R.id.gun_alpha_slider);
		alphaSlider.setMax(255);
		alphaSlider.setProgress(Color.alpha(m_gunSettings.getColor()));
		alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int newAlpha = seekBar.getProgress();
				int oldColor = m_gunSettings.getColor();
				// Alpha ranges 0 to 255 like the color channels: 0 makes the preview fully
				// transparent and 255 fully opaque.
				int newColor = Color.argb(newAlpha, Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor));
				m_gunSettings.setColor(newColor);
				
				TextView colorBlock = (TextView) findViewById(R.id.gun_color_block);
				colorBlock.setBackgroundColor(m_gunSettings.getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(SmashDudeApplication.getDocument().getWeapon() != null){
					SmashDudeApplication.getDocument().getWeapon().UpdateGunPreset(m_gunSettings);
				}
			}
			
		});
		
		SeekBar splashSlider = (SeekBar) findViewById(R.id.gun_splash_slider);
		// The size and jitter sliders range from 0 to 100, and their values go to the settings
		// unchanged.
		splashSlider.setMax(100);
		splashSlider.setProgress(m_gunSettings.getSplashSizeDefault());
		splashSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Unlike the color sliders, this value is written to the settings only on release.
				// During a drag, getSettings still reports the previous splash size.
				m_gunSettings.setSplashSize(seekBar.getProgress());
				if(SmashDudeApplication.getDocument().getWeapon() != null){
					SmashDudeApplication.getDocument().getWeapon().UpdateGunPreset(m_gunSettings);
				}	
			}
			
		});
		
		SeekBar bulletSlider = (SeekBar) findViewById(R.id.gun_bullet_slider);
		bulletSlider.setMax(100);
		bulletSlider.setProgress(m_gunSettings.getBulletSizeDefault());
		bulletSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Same pattern as splash: the bullet size is stored on release and then pushed to
				// the weapon.
				m_gunSettings.setBulletSize(seekBar.getProgress());
				if(SmashDudeApplication.getDocument().getWeapon() != null){
					SmashDudeApplication.getDocument().getWeapon().UpdateGunPreset(m_gunSettings);
				}	
			}
			
		});
		
		SeekBar jitterSlider = (SeekBar) findViewById(R.id.gun_jitter_slider);
		jitterSlider.setMax(100);
		jitterSlider.setProgress(m_gunSettings.getColorJitterDefault());
		jitterSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Same pattern again: the color jitter is stored on release and then pushed to the
				// weapon.
				m_gunSettings.setColorJitter(seekBar.getProgress());
				if(SmashDudeApplication.getDocument().getWeapon() != null){
					SmashDudeApplication.getDocument().getWeapon().UpdateGunPreset(m_gunSettings);
				}	
			}
			
		});
		
		ToggleButton automaticToggle = (ToggleButton) findViewById(R.id.gun_automatic_toggle);
		
		// The toggle is checked before its listener is attached, so the initial state does not
		// trigger a weapon update.
		automaticToggle.setChecked(m_gunSettings.getAutomatic());
		automaticToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A toggle has no drag, so every check change is stored and pushed at once.
				m_gunSettings.setAutomatic(isChecked);
				if(SmashDudeApplication.getDocument().getWeapon() != null){
					SmashDudeApplication.getDocument().getWeapon().UpdateGunPreset(m_gunSettings);
				}				
			}
			
		});
		
		// Radio buttons
		Button colorButton = (Button) findViewById(R.id.gun_color_button);
		// The color and settings buttons behave as a radio pair. Each click marks its button
		// selected and shows the matching sublayout.
		colorButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SelectButton((Button)v);
				DisplayColorControls();
			}
		});
		Button settingButton = (Button) findViewById(R.id.gun_settings_button);
		settingButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SelectButton((Button)v);
				DisplaySettingsControls();
			}
		});
		
		
		// Defaults
		SelectButton(colorButton);
		DisplayColorControls();
		
	}
	
	private void DisplayColorControls(){
		LinearLayout settingsLayout = (LinearLayout) findViewById(R.id.gun_settings_layout);
		// INVISIBLE hides the settings layout but keeps its space in the parent, unlike GONE.
		settingsLayout.setVisibility(View.INVISIBLE);
		LinearLayout colorLayout = (LinearLayout) findViewById(R.id.gun_color_layout);
		colorLayout.setVisibility(View.VISIBLE);
	}

	
	private void DisplaySettingsControls(){
		LinearLayout settingsLayout = (LinearLayout) findViewById(R.id.gun_settings_layout);
		settingsLayout.setVisibility(View.VISIBLE);
		LinearLayout colorLayout = (LinearLayout) findViewById(R.id.gun_color_layout);
		colorLayout.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Compares view ids, so exactly one of the two buttons ends up selected when one of them is
	 * passed. Any other button leaves both unselected.
	 */
	private void SelectButton(Button selectedButton){
		Button colorButton = (Button) findViewById(R.id.gun_color_button);
		if(selectedButton.getId() == colorButton.getId()){
			colorButton.setSelected(true);
		}
		else
			colorButton.setSelected(false);
		
		Button settingsButton = (Button) findViewById(R.id.gun_settings_button);
		if(selectedButton.getId() == settingsButton.getId()){
			settingsButton.setSelected(true);
		}
		else
			settingsButton.setSelected(false);
	}
	
	
	/**
	 * Returns the live shared object that the sliders mutate, not a snapshot of its values.
	 */
	public static GunSettings getSettings(){
		return m_gunSettings;
	}
}
