/*
 * An Android panel that inflates the laser editor layout and binds its sliders and buttons to one
 * LaserSettings object held in a static field. Colour sliders rewrite one channel of the laser or
 * spark colour on every progress change and refresh a swatch. Scale, amount, range and width
 * sliders store their value only when the drag ends. Whenever a setting is committed, the whole
 * settings object is passed to the current weapon's UpdateLaserPreset, if a weapon exists. Four
 * tab buttons switch which of four sub-layouts is visible, and getSettings exposes the shared
 * object to other code.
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
import com.selsalia.smashdude.factory.LaserSettings.LaserSound;

/**
 * A vertical LinearLayout whose children come from the inflated layout rather than being built in
 * code.
 */
public class LaserControls extends LinearLayout {
	
	/**
	 * Shared by every instance and by the static getSettings. The listeners below read this field
	 * each time they run rather than capturing an object, so after a newer panel replaces it, an
	 * older panel's sliders also edit the newer settings.
	 */
	static LaserSettings m_laserSettings = new LaserSettings();

	public LaserControls(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		// Inflating with attachToRoot true makes the layout's views children of this panel, which
		// every later findViewById call depends on.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.controls_laser, this, true);
		
		// Each construction starts from a fresh LaserSettings, so any values stored earlier are
		// dropped, and the controls below are initialised from these new values.
		m_laserSettings = new LaserSettings();
		
		((TextView)findViewById(R.id.laser_laser_color_block)).setBackgroundColor(m_laserSettings.getLaserColor());
		
		// Red channel of the beam colour; the green and blue sliders that follow use the same
		// pattern.
		SeekBar laserRed = (SeekBar)findViewById(R.id.laser_laser_red_slider);
		// 255 is the largest value of an 8-bit colour channel, which is the range Color.red
		// returns and Color.argb accepts.
		laserRed.setMax(255);
		// The progress is set before the listener is attached, so this initial value does not
		// trigger onProgressChanged and write back into the settings.
		laserRed.setProgress(Color.red(m_laserSettings.getLaserColor()));
		laserRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {	
			// The colour itself is already stored while dragging; releasing the thumb only pushes
			// the finished preset to the weapon, so the weapon gets one update per drag.
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				// With no weapon the change stays only in the shared settings.
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			// Rebuilds the colour with only the red channel replaced. For example, a colour of
			// 0xFF2040C0 with the slider at 128 becomes 0xFF8040C0. fromUser is not checked, so a
			// setProgress call after this point would also rewrite the colour.
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int color = LaserControls.m_laserSettings.getLaserColor();
				int alpha = Color.alpha(color);
				int red = seekBar.getProgress();
				int green = Color.green(color);
				int blue = Color.blue(color);
				color = Color.argb(alpha, red, green, blue);
				LaserControls.m_laserSettings.setLaserColor(color);
				((TextView)findViewById(R.id.laser_laser_color_block)).setBackgroundColor(LaserControls.m_laserSettings.getLaserColor());
			}
		});
		
		// Same scheme as the red slider, but for the green channel of the beam colour.
		SeekBar laserGreen = (SeekBar)findViewById(R.id.laser_laser_green_slider);
		laserGreen.setMax(255);
		laserGreen.setProgress(Color.green(m_laserSettings.getLaserColor()));
		laserGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {	
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			// Keeps alpha, red and blue and swaps in the slider value as green, then repaints the
			// laser swatch.
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int color = LaserControls.m_laserSettings.getLaserColor();
				int alpha = Color.alpha(color);
				int red = Color.red(color);
				int green = seekBar.getProgress();
				int blue = Color.blue(color);
				color = Color.argb(alpha, red, green, blue);
				LaserControls.m_laserSettings.setLaserColor(color);
				((TextView)findViewById(R.id.laser_laser_color_block)).setBackgroundColor(LaserControls.m_laserSettings.getLaserColor());
			}
		});
		
		// Same scheme for the blue channel of the beam colour.
		SeekBar laserBlue = (SeekBar)findViewById(R.id.laser_laser_blue_slider);
		laserBlue.setMax(255);
		laserBlue.setProgress(Color.blue(m_laserSettings.getLaserColor()));
		laserBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {	
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			// Keeps alpha, red and green and swaps in the slider value as blue.
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int color = LaserControls.m_laserSettings.getLaserColor();
				int alpha = Color.alpha(color);
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = seekBar.getProgress();
				color = Color.argb(alpha, red, green, blue);
				LaserControls.m_laserSettings.setLaserColor(color);
				((TextView)findViewById(R.id.laser_laser_color_block)).setBackgroundColor(LaserControls.m_laserSettings.getLaserColor());
			}
		});
		
		
		((TextView)findViewById(R.id.laser_spark_color_block)).setBackgroundColor(m_laserSettings.getSparkColor());
		
		// The spark colour uses its own three sliders and swatch but the same channel-replacement
		// scheme as the beam colour.
		SeekBar sparkRed = (SeekBar)findViewById(R.id.laser_spark_red_slider);
		sparkRed.setMax(255);
		sparkRed.setProgress(Color.red(m_laserSettings.getSparkColor()));
		sparkRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {	
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			// For example, a spark colour of 0xFFFFFF00 with the slider at 0 becomes 0xFF00FF00,
			// with alpha, green and blue carried over unchanged.
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int color = LaserControls.m_laserSettings.getSparkColor();
				int alpha = Color.alpha(color);
				int red = seekBar.getProgress();
				int green = Color.green(color);
				int blue = Color.blue(color);
				color = Color.argb(alpha, red, green, blue);
				LaserControls.m_laserSettings.setSparkColor(color);
				((TextView)findViewById(R.id.laser_spark_color_block)).setBackgroundColor(LaserControls.m_laserSettings.getSparkColor());
			}
		});
		
		SeekBar sparkGreen = (SeekBar)findViewById(R.id.laser_spark_green_slider);
		sparkGreen.setMax(255);
		sparkGreen.setProgress(Color.green(m_laserSettings.getSparkColor()));
		sparkGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {	
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			// Replaces only the green channel of the spark colour.
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int color = LaserControls.m_laserSettings.getSparkColor();
				int alpha = Color.alpha(color);
				int red = Color.red(color);
				int green = seekBar.getProgress();
				int blue = Color.blue(color);
				color = Color.argb(alpha, red, green, blue);
				LaserControls.m_laserSettings.setSparkColor(color);
				((TextView)findViewById(R.id.laser_spark_color_block)).setBackgroundColor(LaserControls.m_laserSettings.getSparkColor());
			}
		});
		
		SeekBar sparkBlue = (SeekBar)findViewById(R.id.laser_spark_blue_slider);
		sparkBlue.setMax(255);
		sparkBlue.setProgress(Color.blue(m_laserSettings.getSparkColor()));
		sparkBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {	
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			// Replaces only the blue channel of the spark colour.
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int color = LaserControls.m_laserSettings.getSparkColor();
				int alpha = Color.alpha(color);
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = seekBar.getProgress();
				color = Color.argb(alpha, red, green, blue);
				LaserControls.m_laserSettings.setSparkColor(color);
				((TextView)findViewById(R.id.laser_spark_color_block)).setBackgroundColor(LaserControls.m_laserSettings.getSparkColor());
			}
		});
		
		// The starting position comes from getSparkScaleDefault rather than from a current
		// spark-scale value.
		SeekBar sparkScaleSlider = (SeekBar)findViewById(R.id.laser_spark_scale_slider);
		sparkScaleSlider.setMax(100);
		// The 0–100 slider position is passed straight to the setter with no scaling here.
		sparkScaleSlider.setProgress(m_laserSettings.getSparkScaleDefault());
		sparkScaleSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Unlike the colour sliders, this value is written into the settings only when the
			// drag ends, so intermediate positions are never stored.
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				// The value must be stored before UpdateLaserPreset is called, or the weapon would
				// receive the previous value.
				m_laserSettings.setSparkScale(seekBar.getProgress());
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { /* Do nothing */ }
		});
		
		// Spark amount follows the same release-only scheme, with a 0–100 range and a default
		// starting position.
		SeekBar sparkAmountSlider = (SeekBar)findViewById(R.id.laser_spark_amount_slider);
		sparkAmountSlider.setMax(100);
		sparkAmountSlider.setProgress(m_laserSettings.getSparkAmountDefault());
		sparkAmountSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				m_laserSettings.setSparkAmount(seekBar.getProgress());
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { /* Do nothing */ }
		});
		
		// Spark range follows the same release-only scheme.
		SeekBar sparkRangeSlider = (SeekBar)findViewById(R.id.laser_spark_range_slider);
		sparkRangeSlider.setMax(100);
		sparkRangeSlider.setProgress(m_laserSettings.getSparkRangeDefault());
		sparkRangeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				m_laserSettings.setSparkRange(seekBar.getProgress());
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { /* Do nothing */ }
		});
		
		// Beam width follows the same release-only scheme.
		SeekBar laserWidthSlider = (SeekBar)findViewById(R.id.laser_laser_width_slider);
		laserWidthSlider.setMax(100);
		laserWidthSlider.setProgress(m_laserSettings.getLaserWidthDefault());
		laserWidthSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				m_laserSettings.setLaserWidth(seekBar.getProgress());
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}	
			@Override public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { /* Do nothing */ }
		});
		
		// The five sound buttons behave like radio buttons: each highlights itself, stores its
		// sound and pushes the preset to the weapon right away.
		Button zapButton = (Button)findViewById(R.id.laser_sound_zap_button);
		zapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Highlighting comes first so the selection shows even when no weapon is present.
				SelectSoundButton((Button)v);
				m_laserSettings.setSound(LaserSound.LaserSound_Zap);
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}
		});
		Button buzzButton = (Button)findViewById(R.id.laser_sound_buzz_button);
		buzzButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectSoundButton((Button)v);
				m_laserSettings.setSound(LaserSound.LaserSound_Buzz);
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}
		});
		Button humButton = (Button)findViewById(R.id.laser_sound_hum_button);
		humButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectSoundButton((Button)v);
				m_laserSettings.setSound(LaserSound.LaserSound_Hum);
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}
		});
		Button crackleButton = (Button)findViewById(R.id.laser_sound_crackle_button);
		crackleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectSoundButton((Button)v);
				m_laserSettings.setSound(LaserSound.LaserSound_Crackle);
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}
		});
		Button laserSoundButton = (Button)findViewById(R.id.laser_sound_laser_button);
		laserSoundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectSoundButton((Button)v);
				m_laserSettings.setSound(LaserSound.LaserSound_Laser);
				if (SmashDudeApplication.getDocument().getWeapon() != null)
					SmashDudeApplication.getDocument().getWeapon().UpdateLaserPreset(m_laserSettings);
			}
		});
		
		// The four tab buttons change only which sub-layout is shown and which tab is highlighted;
		// they never modify the settings.
		Button laserButton = (Button)findViewById(R.id.laser_laser_button);
		laserButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectButton((Button)v);
				DisplayLaserColorControls();
			}
		});
		Button sparkButton = (Button)findViewById(R.id.laser_spark_button);
		sparkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectButton((Button)v);
				DisplaySparkColorControls();
			}
		});
		Button settingsButton = (Button)findViewById(R.id.laser_settings_button);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectButton((Button)v);
				DisplayEnergyControls();
			}
		});
		Button soundButton = (Button)findViewById(R.id.laser_sound_button);
		soundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectButton((Button)v);
				DisplaySoundControls();
			}
		});
		
		// The panel opens on the beam colour tab.
		SelectButton(laserButton);
		DisplayLaserColorControls();
		
		// getSound is used as an index into the enum's values, so it must lie between 0 and one
		// less than the number of sounds, or this line throws ArrayIndexOutOfBoundsException.
		LaserSound sound = LaserSettings.LaserSound.values()[m_laserSettings.getSound()];
		// The button matching the stored sound is highlighted at startup, and each of the five
		// constants has a case.
		switch(sound) {
			case LaserSound_Zap: SelectSoundButton(zapButton); break;
			case LaserSound_Buzz: SelectSoundButton(buzzButton); break;
			case LaserSound_Hum: SelectSoundButton(humButton); break;
			case LaserSound_Crackle: SelectSoundButton(crackleButton); break;
			case LaserSound_Laser: SelectSoundButton(laserSoundButton); break;
		}
	}
	
	/**
	 * Shows only the settings layout. INVISIBLE, unlike GONE, still reserves space for the hidden
	 * layouts.
	 */
	private void DisplayEnergyControls() {
		((LinearLayout)findViewById(R.id.laser_laser_color_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_spark_color_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_settings_layout)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.laser_sounds_layout)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows only the beam colour layout; each Display method sets all four layouts so exactly one
	 * is visible afterwards.
	 */
	private void DisplayLaserColorControls() {
		((LinearLayout)findViewById(R.id.laser_laser_color_layout)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.laser_spark_color_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_settings_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_sounds_layout)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows only the sound buttons layout.
	 */
	private void DisplaySoundControls() {
		((LinearLayout)findViewById(R.id.laser_laser_color_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_spark_color_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_settings_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_sounds_layout)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows only the spark colour layout.
	 */
	private void DisplaySparkColorControls() {
		((LinearLayout)findViewById(R.id.laser_laser_color_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_spark_color_layout)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.laser_settings_layout)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.laser_sounds_layout)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Compares view ids and sets the selected state on all four tab buttons, so exactly the passed
	 * tab is selected. A button that is not one of the four leaves all of them deselected.
	 */
	private void SelectButton(Button b) {		
		Button laserButton = (Button)findViewById(R.id.laser_laser_button);
		if (b.getId() == laserButton.getId())
			laserButton.setSelected(true);
		else
			laserButton.setSelected(false);
		
		Button sparkButton = (Button)findViewById(R.id.laser_spark_button);
		if (b.getId() == sparkButton.getId())
			sparkButton.setSelected(true);
		else
			sparkButton.setSelected(false);
		
		Button settingsButton = (Button)findViewById(R.id.laser_settings_button);
		if (b.getId() == settingsButton.getId())
			settingsButton.setSelected(true);
		else
			settingsButton.setSelected(false);
		
		Button soundButton = (Button)findViewById(R.id.laser_sound_button);
		if (b.getId() == soundButton.getId())
			soundButton.setSelected(true);
		else
			soundButton.setSelected(false);
	}
	
	/**
	 * Does the same for the five sound buttons, so the highlight always marks the one sound that
	 * was clicked or restored at startup.
	 */
	private void SelectSoundButton(Button b) {
		Button zapButton = (Button)findViewById(R.id.laser_sound_zap_button);
		if (b.getId() == zapButton.getId())
			zapButton.setSelected(true);
		else
			zapButton.setSelected(false);
		
		Button buzzButton = (Button)findViewById(R.id.laser_sound_buzz_button);
		if (b.getId() == buzzButton.getId())
			buzzButton.setSelected(true);
		else
			buzzButton.setSelected(false);
		
		Button humButton = (Button)findViewById(R.id.laser_sound_hum_button);
		if (b.getId() == humButton.getId())
			humButton.setSelected(true);
		else
			humButton.setSelected(false);
		
		Button crackleButton = (Button)findViewById(R.id.laser_sound_crackle_button);
		if (b.getId() == crackleButton.getId())
			crackleButton.setSelected(true);
		else
			crackleButton.setSelected(false);
		
		Button laserSoundButton = (Button)findViewById(R.id.laser_sound_laser_button);
		if (b.getId() == laserSoundButton.getId())
			laserSoundButton.setSelected(true);
		else
			laserSoundButton.setSelected(false);
	}
	
	/**
	 * Returns the object created by the most recently constructed panel, or the one created when
	 * the class loaded if no panel has been built yet.
	 */
	public static LaserSettings getSettings() {
		return m_laserSettings;
	}

}
