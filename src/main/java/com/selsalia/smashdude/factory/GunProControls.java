/*
 * Builds an Android control panel for editing a GunProSettings object and pushes each finished
 * edit to the current weapon through UpdateGunProPreset. The constructor inflates the layout and
 * creates a fresh settings object. It then loads each widget's starting value from those settings
 * and attaches listeners that write back into them. Three tab buttons switch which of three
 * sub-panels (color, settings, sounds) is visible. The Select*Button helpers keep one highlighted
 * button per group. The settings live in a static field, so every instance and the static
 * getSettings accessor share the object from the most recent construction.
 */
package com.selsalia.smashdude.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsalia.smashdude.R;
import com.selsalia.smashdude.SmashDudeApplication;

/**
 * Vertical LinearLayout whose children all come from R.layout.controls_gunpro; every widget lookup
 * below depends on that inflation having run first.
 */
public class GunProControls extends LinearLayout {
	/**
	 * Static, so the anonymous listeners below read this field when they fire rather than
	 * capturing an object. After a second GunProControls is constructed, listeners of the first
	 * instance edit the newer settings object.
	 */
	static GunProSettings m_gunproSettings = new GunProSettings();
	
	public GunProControls(Context context) {
		super(context);
		
		// GunPro Layout
		this.setOrientation(VERTICAL);
		// Inflating with attachToRoot true makes the layout's views children of this view, which
		// is what lets the plain findViewById calls below find them.
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.controls_gunpro, this, true);
		// Replaces any settings left by an earlier instance, so the panel always opens with a new
		// GunProSettings' values, and getSettings now returns this object.
		m_gunproSettings = new GunProSettings();
		{
			TextView color_block = (TextView)this.findViewById(R.id.gunpro_color_block);
			// The swatch starts at the stored color; each color slider listener repaints it.
			color_block.setBackgroundColor(m_gunproSettings.getColor());
			
			SeekBar redSlider = (SeekBar)findViewById(R.id.gunpro_red_slider);
			// Channel values from Color.red/green/blue/alpha range 0 to 255, so a max of 255 maps
			// slider positions one-to-one onto channel values.
			redSlider.setMax(255);
			// Progress is set before the listener is attached, so this initial value does not
			// trigger onProgressChanged and write back into the settings.
			redSlider.setProgress(Color.red(m_gunproSettings.getColor()));
			redSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seek_bar, int progress, boolean fromUser) {
					int gunpro_color = m_gunproSettings.getColor();
					// Rebuilds the color, replacing only the red channel and keeping the other
					// three. For example, stored 0x80112233 with progress 200 gives argb(0x80,
					// 200, 0x22, 0x33), which is 0x80C82233.
					int new_gunpro_color = Color.argb(Color.alpha(gunpro_color), seek_bar.getProgress(), Color.green(gunpro_color), Color.blue(gunpro_color));
					
					// Runs on every progress change, including ones not made by the user (fromUser
					// is ignored), so the settings track the slider live while it is dragged.
					m_gunproSettings.setColor(new_gunpro_color);
					
					// The swatch is looked up through the outer instance because inside the
					// anonymous listener a bare findViewById would not resolve to this view.
					TextView color_block = (TextView)GunProControls.this.findViewById(R.id.gunpro_color_block);
					color_block.setBackgroundColor(m_gunproSettings.getColor());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seek_bar) {
					// With no weapon in the document the color is still kept in the settings, but
					// nothing is pushed; a later push from any control carries it along.
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			SeekBar greenSlider = (SeekBar)findViewById(R.id.gunpro_green_slider);
			greenSlider.setMax(255);
			greenSlider.setProgress(Color.green(m_gunproSettings.getColor()));
			greenSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seek_bar, int progress, boolean fromUser) {
					int gunpro_color = m_gunproSettings.getColor();
					// Same rebuild as the red slider, but only the green channel is replaced.
					int new_gunpro_color = Color.argb(Color.alpha(gunpro_color), Color.red(gunpro_color), seek_bar.getProgress(), Color.blue(gunpro_color));
					
					m_gunproSettings.setColor(new_gunpro_color);
					
					TextView color_block = (TextView)GunProControls.this.findViewById(R.id.gunpro_color_block);
					color_block.setBackgroundColor(m_gunproSettings.getColor());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seek_bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seek_bar) {
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			SeekBar blueSlider = (SeekBar)findViewById(R.id.gunpro_blue_slider);
			blueSlider.setMax(255);
			blueSlider.setProgress(Color.blue(m_gunproSettings.getColor()));
			blueSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seek_bar, int progress, boolean fromUser) {
					int gunpro_color = m_gunproSettings.getColor();
					// Same rebuild, replacing only the blue channel.
					int new_gunpro_color = Color.argb(Color.alpha(gunpro_color), Color.red(gunpro_color), Color.green(gunpro_color), seek_bar.getProgress());
					
					m_gunproSettings.setColor(new_gunpro_color);
					
					TextView color_block = (TextView)GunProControls.this.findViewById(R.id.gunpro_color_block);
					color_block.setBackgroundColor(m_gunproSettings.getColor());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seek_bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seek_bar) {
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			SeekBar alphaSlider = (SeekBar)findViewById(R.id.gunpro_alpha_slider);
			alphaSlider.setMax(255);
			alphaSlider.setProgress(Color.alpha(m_gunproSettings.getColor()));
			alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seek_bar, int progress, boolean fromUser) {
					int gunpro_color = m_gunproSettings.getColor();
					// Replaces only the alpha channel. Progress 0 makes the stored color fully
					// transparent, and 255 makes it opaque.
					int new_gunpro_color = Color.argb(seek_bar.getProgress(), Color.red(gunpro_color), Color.green(gunpro_color), Color.blue(gunpro_color));
					
					m_gunproSettings.setColor(new_gunpro_color);
					
					TextView color_block = (TextView)GunProControls.this.findViewById(R.id.gunpro_color_block);
					color_block.setBackgroundColor(m_gunproSettings.getColor());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seek_bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seek_bar) {
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			SeekBar scaleSlider = (SeekBar)findViewById(R.id.gunpro_scale_slider);
			// Scale range is 0 to 100, unlike the 0 to 255 color channels.
			scaleSlider.setMax(100);
			// Starts from getScaleDefault rather than a stored current scale value.
			scaleSlider.setProgress(m_gunproSettings.getScaleDefault());
			scaleSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// Scale is not tracked live during the drag; nothing changes until release.
				@Override
				public void onProgressChanged(SeekBar seek_bar, int progress, boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seek_bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seek_bar) {
					// Scale is written to the settings only when the drag ends, then pushed
					// immediately, so settings and weapon are updated together.
					m_gunproSettings.setScale(seek_bar.getProgress());
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
		}
		{
			Button shell_none_button = (Button)findViewById(R.id.gunpro_shell_none_button);
			shell_none_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each option button follows the same order: highlight within its group, store
					// the enum choice, then push the settings if a weapon exists.
					SelectShellButton((Button)v);
					
					m_gunproSettings.setShell(GunProSettings.GunShell.GunShell_None);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button shell_light_button = (Button)findViewById(R.id.gunpro_shell_light_button);
			shell_light_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectShellButton((Button)v);
					
					m_gunproSettings.setShell(GunProSettings.GunShell.GunShell_Light);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button shell_heavy_button = (Button)findViewById(R.id.gunpro_shell_heavy_button);
			shell_heavy_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectShellButton((Button)v);
					
					m_gunproSettings.setShell(GunProSettings.GunShell.GunShell_Heavy);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button shell_cartridge_button = (Button)findViewById(R.id.gunpro_shell_cartridge_button);
			shell_cartridge_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectShellButton((Button)v);
					
					// The enum constant is spelled GunShell_Cartidge; the cartridge button maps to
					// it.
					m_gunproSettings.setShell(GunProSettings.GunShell.GunShell_Cartidge);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button flash_no_button = (Button)findViewById(R.id.gunpro_flash_no_button);
			flash_no_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectFlashStyleButton((Button)v);
					
					// Flash buttons are a separate group from shells, so selecting a flash style
					// leaves the shell highlight unchanged.
					m_gunproSettings.setFlashStyle(GunProSettings.FlashStyle.FlashStyle_NoFlash);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}	
				}
			});
			
			Button flash_3_button = (Button)findViewById(R.id.gunpro_flash_3_button);
			flash_3_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectFlashStyleButton((Button)v);

					m_gunproSettings.setFlashStyle(GunProSettings.FlashStyle.FlashStyle_3Prong);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button flash_5_button = (Button)findViewById(R.id.gunpro_flash_5_button);
			flash_5_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectFlashStyleButton((Button)v);
					
					m_gunproSettings.setFlashStyle(GunProSettings.FlashStyle.FlashStyle_5Prong);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button flash_blast_button = (Button)findViewById(R.id.gunpro_flash_blast_button);
			flash_blast_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectFlashStyleButton((Button)v);
					
					m_gunproSettings.setFlashStyle(GunProSettings.FlashStyle.FlashStyle_Blast);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button rate_manual_button = (Button)findViewById(R.id.gunpro_rate_manual_button);
			rate_manual_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectRateOfFireButton((Button)v);
					
					m_gunproSettings.setRateOfFire(GunProSettings.GunRateOfFire.GunRateOfFire_Manual);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button rate_slow_button = (Button)findViewById(R.id.gunpro_rate_slow_button);
			rate_slow_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectRateOfFireButton((Button)v);
					
					m_gunproSettings.setRateOfFire(GunProSettings.GunRateOfFire.GunRateOfFire_Slow);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			// The button named "semi" stores GunRateOfFire_Medium; the startup switch below maps
			// Medium back to this same button.
			Button rate_semi_button = (Button)findViewById(R.id.gunpro_rate_semi_button);
			rate_semi_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectRateOfFireButton((Button)v);
					
					m_gunproSettings.setRateOfFire(GunProSettings.GunRateOfFire.GunRateOfFire_Medium);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button rate_fast_button = (Button)findViewById(R.id.gunpro_rate_fast_button);
			rate_fast_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectRateOfFireButton((Button)v);
					
					m_gunproSettings.setRateOfFire(GunProSettings.GunRateOfFire.GunRateOfFire_Fast);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			NumberPicker sound_picker = (NumberPicker)findViewById(R.id.gunpro_sound_picker);
			// The minimum is left at the NumberPicker default of 0, so values 0 to 10 give 11
			// slots. The displayed-values array must match that count, which it does with 11
			// names.
			sound_picker.setMaxValue(10);
			// The stored sound is the index into this list. For example, value 4 displays
			// "Shotgun", and setSound receives 4.
			sound_picker.setDisplayedValues(new String[] { "Airgun", "Pistol", "38mm", "Silencer", "Shotgun", "AK-47", "M16", "Machine Gun", "UZI", "Space Blaster", "Laser Blaster" });
			sound_picker.setValue(m_gunproSettings.getSound());
			// Blocking descendant focus keeps the picker's inner text field from taking focus, so
			// scrolling selects entries without opening text entry.
			sound_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			sound_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker number_picker, int old, int value) {
					// Unlike the sliders, the picker stores and pushes on every value change, so
					// scrolling through several entries causes several preset updates.
					m_gunproSettings.setSound(value);
					
					if (SmashDudeApplication.getDocument().getWeapon() != null) {
						SmashDudeApplication.getDocument().getWeapon().UpdateGunProPreset(m_gunproSettings);
					}
				}
			});
			
			Button color_button = (Button)findViewById(R.id.gunpro_color_button);
			color_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tab buttons only change what is shown; they do not touch the settings or
					// push anything to the weapon.
					SelectButton((Button)v);
					DisplayColorControls();
				}
			});
			
			Button settings_button = (Button)findViewById(R.id.gunpro_settings_button);
			settings_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectButton((Button)v);
					DisplaySettingsControls();
				}
			});
			
			Button sounds_button = (Button)findViewById(R.id.gunpro_sounds_button);
			sounds_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectButton((Button)v);
					DisplaySoundsControls();
				}
			});
			
			// Pick default options
			SelectButton(color_button);
			DisplayColorControls();
			
			// getShell returns an int that is used as an ordinal into GunShell.values(). An
			// out-of-range value would throw ArrayIndexOutOfBoundsException here.
			switch (GunProSettings.GunShell.values()[m_gunproSettings.getShell()]) {
				case GunShell_None:
					// These startup switches only restore the highlight to match the stored
					// settings. They do not call setShell or UpdateGunProPreset, so opening the
					// panel pushes nothing.
					SelectShellButton(shell_none_button);
				break;
				
				case GunShell_Light:
					SelectShellButton(shell_light_button);
				break;
				
				case GunShell_Heavy:
					SelectShellButton(shell_heavy_button);
				break;
				
				case GunShell_Cartidge:
					SelectShellButton(shell_cartridge_button);
				break;
			}
			
			// Same ordinal lookup for the flash style; only the highlight is set.
			switch (GunProSettings.FlashStyle.values()[m_gunproSettings.getFlashStyle()]) {
				case FlashStyle_NoFlash:
					SelectFlashStyleButton(flash_no_button);
				break;
				
				case FlashStyle_3Prong:
					SelectFlashStyleButton(flash_3_button);
				break;
				
				case FlashStyle_5Prong:
					SelectFlashStyleButton(flash_5_button);
				break;
				
				case FlashStyle_Blast:
					SelectFlashStyleButton(flash_blast_button);
				break;
			}
			
			// Same ordinal lookup for the rate of fire; Medium selects the "semi" button.
			switch (GunProSettings.GunRateOfFire.values()[m_gunproSettings.getRateOfFire()]) {
				case GunRateOfFire_Manual:
					SelectRateOfFireButton(rate_manual_button);
				break;
				
				case GunRateOfFire_Slow:
					SelectRateOfFireButton(rate_slow_button);
				break;
				
				case GunRateOfFire_Medium:
					SelectRateOfFireButton(rate_semi_button);
				break;
				
				case GunRateOfFire_Fast:
					SelectRateOfFireButton(rate_fast_button);
				break;
			}
		}
	}
	
	/**
	 * INVISIBLE hides a panel but keeps its layout space, unlike GONE. The three panels therefore
	 * keep their sizes whichever one is shown, and exactly one is visible after each Display call.
	 */
	private void DisplayColorControls() {
		LinearLayout settings = (LinearLayout)findViewById(R.id.gunpro_settings_layout);
		settings.setVisibility(View.INVISIBLE);
		
		LinearLayout color = (LinearLayout)findViewById(R.id.gunpro_color_layout);
		color.setVisibility(View.VISIBLE);
		
		LinearLayout sounds = (LinearLayout)findViewById(R.id.gunpro_sounds_layout);
		sounds.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Same pattern as DisplayColorControls, showing only the settings panel.
	 */
	private void DisplaySettingsControls() {
		LinearLayout settings = (LinearLayout)findViewById(R.id.gunpro_settings_layout);
		settings.setVisibility(View.VISIBLE);
		
		LinearLayout color = (LinearLayout)findViewById(R.id.gunpro_color_layout);
		color.setVisibility(View.INVISIBLE);
		
		LinearLayout sounds = (LinearLayout)findViewById(R.id.gunpro_sounds_layout);
		sounds.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Same pattern, showing only the sounds panel.
	 */
	private void DisplaySoundsControls() {
		LinearLayout settings = (LinearLayout)findViewById(R.id.gunpro_settings_layout);
		settings.setVisibility(View.INVISIBLE);
		
		LinearLayout color = (LinearLayout)findViewById(R.id.gunpro_color_layout);
		color.setVisibility(View.INVISIBLE);
		
		LinearLayout sounds = (LinearLayout)findViewById(R.id.gunpro_sounds_layout);
		sounds.setVisibility(View.VISIBLE);		
	}
	
	/**
	 * Compares view ids against each of the three tab buttons, so exactly one ends up selected
	 * when the argument is one of them. Any other button clears all three. The selected state is
	 * what a state_selected drawable would render as highlighted.
	 */
	private void SelectButton(Button selected) {
		Button color_button = (Button)findViewById(R.id.gunpro_color_button);
		if (selected.getId() == color_button.getId()) {
			color_button.setSelected(true);
		}
		else {
			color_button.setSelected(false);
		}
		
		Button settings_button = (Button)findViewById(R.id.gunpro_settings_button);
		if (selected.getId() == settings_button.getId()) {
			settings_button.setSelected(true);
		}
		else {
			settings_button.setSelected(false);
		}
		
		Button sounds_button = (Button)findViewById(R.id.gunpro_sounds_button);
		if (selected.getId() == sounds_button.getId()) {
			sounds_button.setSelected(true);
		}
		else {
			sounds_button.setSelected(false);
		}
	}
	
	/**
	 * Same id comparison for the four flash-style buttons. Passing, for example, flash_5_button
	 * leaves only it selected and clears the other three.
	 */
	private void SelectFlashStyleButton(Button selected) {
		Button flash_no_button = (Button)findViewById(R.id.gunpro_flash_no_button);
		if (selected.getId() == flash_no_button.getId()) {
			flash_no_button.setSelected(true);
		}
		else {
			flash_no_button.setSelected(false);
		}
		
		Button flash_3_button = (Button)findViewById(R.id.gunpro_flash_3_button);
		if (selected.getId() == flash_3_button.getId()) {
			flash_3_button.setSelected(true);
		}
		else {
			flash_3_button.setSelected(false);
		}
		
		Button flash_5_button = (Button)findViewById(R.id.gunpro_flash_5_button);
		if (selected.getId() == flash_5_button.getId()) {
			flash_5_button.setSelected(true);
		}
		else {
			flash_5_button.setSelected(false);
		}
		
		Button flash_blast_button = (Button)findViewById(R.id.gunpro_flash_blast_button);
		if (selected.getId() == flash_blast_button.getId()) {
			flash_blast_button.setSelected(true);
		}
		else {
			flash_blast_button.setSelected(false);
		}
	}
	
	/**
	 * Same id comparison for the four rate-of-fire buttons, including the "semi" button used for
	 * Medium.
	 */
	private void SelectRateOfFireButton(Button selected) {
		Button rate_manual_button = (Button)findViewById(R.id.gunpro_rate_manual_button);
		if (selected.getId() == rate_manual_button.getId()) {
			rate_manual_button.setSelected(true);
		}
		else {
			rate_manual_button.setSelected(false);
		}
		
		Button rate_slow_button = (Button)findViewById(R.id.gunpro_rate_slow_button);
		if (selected.getId() == rate_slow_button.getId()) {
			rate_slow_button.setSelected(true);
		}
		else {
			rate_slow_button.setSelected(false);
		}
		
		Button rate_semi_button = (Button)findViewById(R.id.gunpro_rate_semi_button);
		if (selected.getId() == rate_semi_button.getId()) {
			rate_semi_button.setSelected(true);
		}
		else {
			rate_semi_button.setSelected(false);
		}
		
		Button rate_fast_button = (Button)findViewById(R.id.gunpro_rate_fast_button);
		if (selected.getId() == rate_fast_button.getId()) {
			rate_fast_button.setSelected(true);
		}
		else {
			rate_fast_button.setSelected(false);
		}
	}
	
	/**
	 * Same id comparison for the four shell buttons; it is called both from the click listeners
	 * and once at startup from the shell switch.
	 */
	private void SelectShellButton(Button selected) {
		Button shell_none_button = (Button)findViewById(R.id.gunpro_shell_none_button);
		if (selected.getId() == shell_none_button.getId()) {
			shell_none_button.setSelected(true);
		}
		else {
			shell_none_button.setSelected(false);
		}
		
		Button shell_light_button = (Button)findViewById(R.id.gunpro_shell_light_button);
		if (selected.getId() == shell_light_button.getId()) {
			shell_light_button.setSelected(true);
		}
		else {
			shell_light_button.setSelected(false);
		}
		
		Button shell_heavy_button = (Button)findViewById(R.id.gunpro_shell_heavy_button);
		if (selected.getId() == shell_heavy_button.getId()) {
			shell_heavy_button.setSelected(true);
		}
		else {
			shell_heavy_button.setSelected(false);
		}
		
		Button shell_cartridge_button = (Button)findViewById(R.id.gunpro_shell_cartridge_button);
		if (selected.getId() == shell_cartridge_button.getId()) {
			shell_cartridge_button.setSelected(true);
		}
		else {
			shell_cartridge_button.setSelected(false);
		}
	}
	
	/**
	 * Returns the live shared object, not a copy, so callers see later edits from the sliders and
	 * buttons. The field is initialized at declaration, so this never returns null even before any
	 * panel is constructed.
	 */
	public static GunProSettings getSettings() {
		return m_gunproSettings;
	}
}
