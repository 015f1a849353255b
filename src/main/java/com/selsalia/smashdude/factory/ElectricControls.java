/*
 * Builds a vertically stacked editing panel for an electric effect from the controls_electric
 * layout, and keeps one shared ElectricSettings object in step with its widgets. The colour
 * sliders rewrite one ARGB channel of the core, glow or haze colour on every progress change and
 * repaint a preview swatch. The width, arc size and speed sliders store their value only when a
 * drag ends. Every finished drag, sound click or flash toggle then hands the whole settings object
 * to the document's current weapon through UpdateElectricPreset, and skips that step when there is
 * no weapon. Five tab buttons choose which of five control groups is visible, and getSettings
 * exposes the shared settings to other code.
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
import com.selsalia.smashdude.factory.ElectricSettings.ElectricSound;

/**
 * A LinearLayout whose children all come from inflating controls_electric into itself. Every
 * widget below is found by id after inflation, so the layout must contain each id used here;
 * findViewById returns null for a missing id, and the next method call on that result throws.
 */
public class ElectricControls extends LinearLayout {
    /**
     * The field is static, so one settings object is shared by all instances and by getSettings.
     * The listeners read this field each time they fire instead of capturing a value, so they act
     * on whatever object the field holds at that moment, including one installed by a later
     * constructor call.
     */
    static ElectricSettings m_electricSettings = new ElectricSettings();

    public ElectricControls(Context context) {
        super(context);

        // Orientation is set on this view itself, which becomes the parent of the inflated
        // content.
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot set to true adds the layout's content as children of this
        // view, which is why the later findViewById calls on this view can find the sliders and
        // buttons.
        inflater.inflate(R.layout.controls_electric, this, true);

        // Each construction replaces the shared settings with a new ElectricSettings. A newly
        // built panel therefore starts from that class's own starting values, and getSettings
        // afterwards returns this fresh object rather than one edited through an earlier panel.
        m_electricSettings = new ElectricSettings();

        // The swatch is a TextView used only for its background colour. It is painted here with
        // the starting core colour so it matches the slider positions before any touch.
        TextView coreColorBlock = (TextView) findViewById(R.id.electric_core_color_block);
        coreColorBlock.setBackgroundColor(m_electricSettings.getCoreColor());

        SeekBar coreRedSlider = (SeekBar) findViewById(R.id.electric_core_red_slider);
        // A maximum of 255 matches the 0 to 255 range of one 8-bit channel as returned by
        // Color.red, so the slider position and the channel value are the same number.
        coreRedSlider.setMax(255);
        // setProgress runs before the listener is attached, so placing the thumb at the starting
        // red value does not fire onProgressChanged and does not write back to the settings.
        coreRedSlider.setProgress(Color.red(m_electricSettings.getCoreColor()));
        coreRedSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Reads the stored colour fresh on each change, so the other three
                        // channels keep whatever the other sliders last set. For example, core
                        // 0xFF3366CC with red moved to 200 gives Color.argb(255, 200, 102, 204),
                        // which is 0xFFC866CC.
                        int color = m_electricSettings.getCoreColor();
                        color = Color.argb(Color.alpha(color), seekBar.getProgress(), Color.green(color), Color.blue(color));
                        // The new colour is stored at every progress step, so the settings always
                        // match the thumb even before the drag ends. The fromUser flag is not
                        // checked, so a setProgress call made after construction would also
                        // rewrite the colour.
                        m_electricSettings.setCoreColor(color);
                        // The swatch is found by id again inside the listener and repainted from
                        // the value just stored, so the preview shows exactly what the settings
                        // hold.
                        TextView coreColorBlock = (TextView) findViewById(R.id.electric_core_color_block);
                        coreColorBlock.setBackgroundColor(m_electricSettings.getCoreColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The push happens once, when the finger lifts, instead of at every
                        // progress step; onProgressChanged has already updated the settings
                        // object. With no weapon in the document the change stays only in the
                        // settings.
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar coreGreenSlider = (SeekBar) findViewById(R.id.electric_core_green_slider);
        coreGreenSlider.setMax(255);
        // Positions the green thumb from the green channel of the starting core colour, again
        // before the listener exists, so no write happens during setup.
        coreGreenSlider.setProgress(Color.green(m_electricSettings.getCoreColor()));
        coreGreenSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getCoreColor();
                        // Only the third argb argument comes from the slider; alpha, red and blue
                        // are copied from the stored colour. Green 0 on 0xFF3366CC yields
                        // 0xFF3300CC.
                        color = Color.argb(Color.alpha(color), Color.red(color), seekBar.getProgress(), Color.blue(color));
                        m_electricSettings.setCoreColor(color);
                        TextView coreColorBlock = (TextView) findViewById(R.id.electric_core_color_block);
                        coreColorBlock.setBackgroundColor(m_electricSettings.getCoreColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar coreBlueSlider = (SeekBar) findViewById(R.id.electric_core_blue_slider);
        coreBlueSlider.setMax(255);
        // The blue slider starts from the blue byte of the starting core colour.
        coreBlueSlider.setProgress(Color.blue(m_electricSettings.getCoreColor()));
        coreBlueSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getCoreColor();
                        // Blue is the last argb argument, so moving blue from 204 to 0 on
                        // 0xFFC866CC gives 0xFFC86600 and leaves alpha, red and green unchanged.
                        color = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), seekBar.getProgress());
                        m_electricSettings.setCoreColor(color);
                        TextView coreColorBlock = (TextView) findViewById(R.id.electric_core_color_block);
                        coreColorBlock.setBackgroundColor(m_electricSettings.getCoreColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar coreAlphaSlider = (SeekBar) findViewById(R.id.electric_core_alpha_slider);
        coreAlphaSlider.setMax(255);
        // The alpha slider starts at the alpha byte of the starting core colour. That byte is the
        // top 8 bits of the int colour.
        coreAlphaSlider.setProgress(Color.alpha(m_electricSettings.getCoreColor()));
        coreAlphaSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getCoreColor();
                        // Alpha is the first argb argument. At progress 0 the colour becomes fully
                        // transparent but keeps its red, green and blue bytes, so raising alpha
                        // again brings back the earlier hue.
                        color = Color.argb(seekBar.getProgress(), Color.red(color), Color.green(color), Color.blue(color));
                        m_electricSettings.setCoreColor(color);
                        TextView coreColorBlock = (TextView) findViewById(R.id.electric_core_color_block);
                        coreColorBlock.setBackgroundColor(m_electricSettings.getCoreColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            // The same single push at drag end as for the colour channels above,
                            // so a weapon receives alpha changes together with any earlier channel
                            // edits already held in the settings.
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        // The glow swatch and its four sliders follow the core pattern, but they read and write
        // only getGlowColor and setGlowColor, so editing glow never changes the core or haze
        // colour.
        TextView glowColorBlock = (TextView) findViewById(R.id.electric_glow_color_block);
        glowColorBlock.setBackgroundColor(m_electricSettings.getGlowColor());

        SeekBar glowRedSlider = (SeekBar) findViewById(R.id.electric_glow_red_slider);
        glowRedSlider.setMax(255);
        glowRedSlider.setProgress(Color.red(m_electricSettings.getGlowColor()));
        glowRedSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getGlowColor();
                        // Example for glow: a stored 0x80FFFFFF with red moved to 0 becomes
                        // Color.argb(128, 0, 255, 255), which is 0x8000FFFF, and its alpha of 128
                        // is kept.
                        color = Color.argb(Color.alpha(color), seekBar.getProgress(), Color.green(color), Color.blue(color));
                        m_electricSettings.setGlowColor(color);
                        TextView glowColorBlock = (TextView) findViewById(R.id.electric_glow_color_block);
                        glowColorBlock.setBackgroundColor(m_electricSettings.getGlowColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // A glow edit also sends the whole settings object, so the weapon receives
                        // core and haze values in the same call.
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar glowGreenSlider = (SeekBar) findViewById(R.id.electric_glow_green_slider);
        glowGreenSlider.setMax(255);
        glowGreenSlider.setProgress(Color.green(m_electricSettings.getGlowColor()));
        glowGreenSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getGlowColor();
                        // Green channel of glow: red, blue and alpha are copied from the stored
                        // glow colour, so only the middle byte pair of the int changes.
                        color = Color.argb(Color.alpha(color), Color.red(color), seekBar.getProgress(), Color.blue(color));
                        m_electricSettings.setGlowColor(color);
                        TextView glowColorBlock = (TextView) findViewById(R.id.electric_glow_color_block);
                        glowColorBlock.setBackgroundColor(m_electricSettings.getGlowColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar glowBlueSlider = (SeekBar) findViewById(R.id.electric_glow_blue_slider);
        glowBlueSlider.setMax(255);
        glowBlueSlider.setProgress(Color.blue(m_electricSettings.getGlowColor()));
        glowBlueSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getGlowColor();
                        // Blue channel of glow, built the same way; only the lowest byte of the
                        // colour follows the slider.
                        color = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), seekBar.getProgress());
                        m_electricSettings.setGlowColor(color);
                        TextView glowColorBlock = (TextView) findViewById(R.id.electric_glow_color_block);
                        glowColorBlock.setBackgroundColor(m_electricSettings.getGlowColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar glowAlphaSlider = (SeekBar) findViewById(R.id.electric_glow_alpha_slider);
        glowAlphaSlider.setMax(255);
        glowAlphaSlider.setProgress(Color.alpha(m_electricSettings.getGlowColor()));
        glowAlphaSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getGlowColor();
                        // Alpha channel of glow. A value of 0 hides the swatch colour but keeps
                        // the RGB bytes stored.
                        color = Color.argb(seekBar.getProgress(), Color.red(color), Color.green(color), Color.blue(color));
                        m_electricSettings.setGlowColor(color);
                        TextView glowColorBlock = (TextView) findViewById(R.id.electric_glow_color_block);
                        glowColorBlock.setBackgroundColor(m_electricSettings.getGlowColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        // The haze swatch repeats the pattern a third time against getHazeColor and setHazeColor,
        // so the three colours are stored independently inside the one settings object.
        TextView hazeColorBlock = (TextView) findViewById(R.id.electric_haze_color_block);
        hazeColorBlock.setBackgroundColor(m_electricSettings.getHazeColor());

        SeekBar hazeRedSlider = (SeekBar) findViewById(R.id.electric_haze_red_slider);
        hazeRedSlider.setMax(255);
        hazeRedSlider.setProgress(Color.red(m_electricSettings.getHazeColor()));
        hazeRedSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getHazeColor();
                        // Red channel of haze. For example, haze 0x40102030 with red moved to 255
                        // becomes 0x40FF2030.
                        color = Color.argb(Color.alpha(color), seekBar.getProgress(), Color.green(color), Color.blue(color));
                        m_electricSettings.setHazeColor(color);
                        TextView hazeColorBlock = (TextView) findViewById(R.id.electric_haze_color_block);
                        hazeColorBlock.setBackgroundColor(m_electricSettings.getHazeColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            // This again passes the whole settings object, so any width, sound or
                            // other colour already stored travels with the haze change.
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar hazeGreenSlider = (SeekBar) findViewById(R.id.electric_haze_green_slider);
        hazeGreenSlider.setMax(255);
        hazeGreenSlider.setProgress(Color.green(m_electricSettings.getHazeColor()));
        hazeGreenSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getHazeColor();
                        // Green channel of haze; every other byte is taken from the stored haze
                        // colour at the moment the slider moves.
                        color = Color.argb(Color.alpha(color), Color.red(color), seekBar.getProgress(), Color.blue(color));
                        m_electricSettings.setHazeColor(color);
                        TextView hazeColorBlock = (TextView) findViewById(R.id.electric_haze_color_block);
                        hazeColorBlock.setBackgroundColor(m_electricSettings.getHazeColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar hazeBlueSlider = (SeekBar) findViewById(R.id.electric_haze_blue_slider);
        hazeBlueSlider.setMax(255);
        hazeBlueSlider.setProgress(Color.blue(m_electricSettings.getHazeColor()));
        hazeBlueSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getHazeColor();
                        // Blue channel of haze.
                        color = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), seekBar.getProgress());
                        m_electricSettings.setHazeColor(color);
                        TextView hazeColorBlock = (TextView) findViewById(R.id.electric_haze_color_block);
                        hazeColorBlock.setBackgroundColor(m_electricSettings.getHazeColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar hazeAlphaSlider = (SeekBar) findViewById(R.id.electric_haze_alpha_slider);
        hazeAlphaSlider.setMax(255);
        hazeAlphaSlider.setProgress(Color.alpha(m_electricSettings.getHazeColor()));
        hazeAlphaSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int color = m_electricSettings.getHazeColor();
                        // Alpha channel of haze, the first argb argument, so it sets the top byte
                        // of the stored int.
                        color = Color.argb(seekBar.getProgress(), Color.red(color), Color.green(color), Color.blue(color));
                        m_electricSettings.setHazeColor(color);
                        TextView hazeColorBlock = (TextView) findViewById(R.id.electric_haze_color_block);
                        hazeColorBlock.setBackgroundColor(m_electricSettings.getHazeColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar startWidthSlider = (SeekBar) findViewById(R.id.electric_start_width_slider);
        // The width, arc size and speed sliders run from 0 to 100 instead of 255, because they do
        // not map to colour bytes.
        startWidthSlider.setMax(100);
        // The starting position comes from getStartWidthDefault. It is applied before the listener
        // is set, so setup does not call setStartWidth.
        startWidthSlider.setProgress(m_electricSettings.getStartWidthDefault());
        startWidthSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // This listener method is left empty, so dragging gives no live preview. The
                    // settings keep their previous width until the drag ends.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The value is stored before the push, so the object handed to
                        // UpdateElectricPreset already carries the new start width.
                        m_electricSettings.setStartWidth(seekBar.getProgress());
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar endWidthSlider = (SeekBar) findViewById(R.id.electric_end_width_slider);
        endWidthSlider.setMax(100);
        // The end width slider starts at getEndWidthDefault and uses the same range of 0 to 100 as
        // the start width.
        endWidthSlider.setProgress(m_electricSettings.getEndWidthDefault());
        endWidthSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Like the start width, the end width is written only on release and then
                        // sent, so one drag produces one store and at most one push.
                        m_electricSettings.setEndWidth(seekBar.getProgress());
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar arcSizeSlider = (SeekBar) findViewById(R.id.electric_arc_size_slider);
        arcSizeSlider.setMax(100);
        // The arc size slider starts at getArcSizeDefault.
        arcSizeSlider.setProgress(m_electricSettings.getArcSizeDefault());
        arcSizeSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The arc size is stored from the final thumb position only, and the push
                        // that follows carries it to the weapon.
                        m_electricSettings.setArcSize(seekBar.getProgress());
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });

        SeekBar speedSlider = (SeekBar) findViewById(R.id.electric_speed_slider);
        speedSlider.setMax(100);
        // The speed slider starts at getSpeedDefault, before its listener exists.
        speedSlider.setProgress(m_electricSettings.getSpeedDefault());
        speedSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The speed is written at release and then sent, so values passed through
                        // during the drag are never stored.
                        m_electricSettings.setSpeed(seekBar.getProgress());
                        if(SmashDudeApplication.getDocument().getWeapon() != null) {
                            SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                        }
                    }
                });



        // The five sound buttons behave like a radio group made of plain buttons. Each click calls
        // SelectSoundButton to mark itself and clear the other four, then records its sound.
        Button zapButton = (Button) findViewById(R.id.electric_sound_zap_button);
        zapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSoundButton((Button) view);
                // setSound takes the enum constant, while the switch at the end of the constructor
                // turns getSound's result back into a constant by ordinal. The highlight and the
                // stored sound agree only while those two mappings line up.
                m_electricSettings.setSound(ElectricSound.ElectricSound_Zap);
                if(SmashDudeApplication.getDocument().getWeapon() != null) {
                    SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                }
            }
        });

        Button buzzButton = (Button) findViewById(R.id.electric_sound_buzz_button);
        buzzButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSoundButton((Button) view);
                // Buzz follows the same order as zap: highlight first, then store, then push to
                // the weapon if there is one.
                m_electricSettings.setSound(ElectricSound.ElectricSound_Buzz);
                if(SmashDudeApplication.getDocument().getWeapon() != null) {
                    SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                }
            }
        });

        Button humButton = (Button) findViewById(R.id.electric_sound_hum_button);
        humButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSoundButton((Button) view);
                // Hum is stored as ElectricSound_Hum. Clicking an already selected button stores
                // the same value again and still pushes.
                m_electricSettings.setSound(ElectricSound.ElectricSound_Hum);
                if(SmashDudeApplication.getDocument().getWeapon() != null) {
                    SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                }
            }
        });

        Button crackleButton = (Button) findViewById(R.id.electric_sound_crackle_button);
        crackleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSoundButton((Button) view);
                // Crackle is handled the same way. Only the stored sound changes; the colour and
                // energy values are untouched.
                m_electricSettings.setSound(ElectricSound.ElectricSound_Crackle);
                if(SmashDudeApplication.getDocument().getWeapon() != null) {
                    SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                }
            }
        });

        Button laserButton = (Button) findViewById(R.id.electric_sound_laser_button);
        laserButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSoundButton((Button) view);
                // Laser is the last of the five buttons that SelectSoundButton knows about, and it
                // is marked as selected by the call above.
                m_electricSettings.setSound(ElectricSound.ElectricSound_Laser);
                if(SmashDudeApplication.getDocument().getWeapon() != null) {
                    SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                }
            }
        });

        ToggleButton flashButton = (ToggleButton) findViewById(R.id.electric_flash_toggle);
        // The toggle's starting state is set before its listener is attached, so setup does not
        // call setFlash or push anything.
        flashButton.setChecked(m_electricSettings.getFlash());
        flashButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unlike the sliders, the toggle stores and pushes on every change of its checked
                // state, whether that change comes from a tap or from code.
                m_electricSettings.setFlash(isChecked);
                if(SmashDudeApplication.getDocument().getWeapon() != null) {
                    SmashDudeApplication.getDocument().getWeapon().UpdateElectricPreset(m_electricSettings);
                }
            }
        });

        // The flash option stays hidden.
        LinearLayout flashLayout = (LinearLayout) findViewById(R.id.electric_flash_layout);
        // INVISIBLE hides the row but keeps its space in the layout. The toggle and its listener
        // stay wired, so a setChecked call would still update the settings.
        flashLayout.setVisibility(View.INVISIBLE);

        // The five tab buttons each first update the selected state of all tabs, then show their
        // own control group, so the highlight and the visible group change together.
        Button coreColorLayoutButton = (Button) findViewById(R.id.electric_core_button);
        coreColorLayoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectButton((Button) view);
                DisplayCoreColorControls();
            }
        });
        Button glowColorLayoutButton = (Button) findViewById(R.id.electric_glow_button);
        glowColorLayoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectButton((Button) view);
                DisplayGlowColorControls();
            }
        });
        Button hazeColorLayoutButton = (Button) findViewById(R.id.electric_haze_button);
        hazeColorLayoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectButton((Button) view);
                DisplayHazeColorControls();
            }
        });
        // The energy tab shows the group holding the layout id electric_energy_layout.
        Button energyLayoutButton = (Button) findViewById(R.id.electric_energy_button);
        energyLayoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectButton((Button) view);
                DisplayEnergyControls();
            }
        });
        Button soundLayoutButton = (Button) findViewById(R.id.electric_sound_button);
        soundLayoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectButton((Button) view);
                DisplaySoundControls();
            }
        });

        // Core colour is the starting tab. This runs after every listener is attached, and it uses
        // the same SelectButton and Display pair as a click, so the highlight and the visible
        // group agree from the start.
        SelectButton(coreColorLayoutButton);
        DisplayCoreColorControls();

        // getSound's value is used as an index into ElectricSound.values(), so it must lie between
        // 0 and the number of constants minus one, or the array access throws. The default branch
        // leaves every sound button unselected.
        switch(ElectricSound.values()[m_electricSettings.getSound()]){
            case ElectricSound_Zap:
                SelectSoundButton(zapButton);
                break;
            case ElectricSound_Buzz:
                SelectSoundButton(buzzButton);
                break;
            case ElectricSound_Hum:
                SelectSoundButton(humButton);
                break;
            case ElectricSound_Crackle:
                SelectSoundButton(crackleButton);
                break;
            case ElectricSound_Laser:
                SelectSoundButton(laserButton);
                break;
            default:
                break;
        }

    }

    /**
     * Each Display method sets all five group layouts, one to VISIBLE and four to INVISIBLE, so
     * the result never depends on which group was shown before. INVISIBLE keeps each group's space
     * reserved in the layout.
     */
    private void DisplayCoreColorControls(){
        LinearLayout coreColorLayout = (LinearLayout) findViewById(R.id.electric_core_color_layout);
        coreColorLayout.setVisibility(View.VISIBLE);
        LinearLayout glowColorLayout = (LinearLayout) findViewById(R.id.electric_glow_color_layout);
        glowColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout hazeColorLayout = (LinearLayout) findViewById(R.id.electric_haze_color_layout);
        hazeColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout energyLayout = (LinearLayout) findViewById(R.id.electric_energy_layout);
        energyLayout.setVisibility(View.INVISIBLE);
        LinearLayout soundLayout = (LinearLayout) findViewById(R.id.electric_sounds_layout);
        soundLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows only the energy group. The five Display methods differ only in which layout gets
     * VISIBLE, so adding a new group means adding its layout to all of them.
     */
    private void DisplayEnergyControls(){
        LinearLayout coreColorLayout = (LinearLayout) findViewById(R.id.electric_core_color_layout);
        coreColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout glowColorLayout = (LinearLayout) findViewById(R.id.electric_glow_color_layout);
        glowColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout hazeColorLayout = (LinearLayout) findViewById(R.id.electric_haze_color_layout);
        hazeColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout energyLayout = (LinearLayout) findViewById(R.id.electric_energy_layout);
        energyLayout.setVisibility(View.VISIBLE);
        LinearLayout soundLayout = (LinearLayout) findViewById(R.id.electric_sounds_layout);
        soundLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows only the glow colour group.
     */
    private void DisplayGlowColorControls(){
        LinearLayout coreColorLayout = (LinearLayout) findViewById(R.id.electric_core_color_layout);
        coreColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout glowColorLayout = (LinearLayout) findViewById(R.id.electric_glow_color_layout);
        glowColorLayout.setVisibility(View.VISIBLE);
        LinearLayout hazeColorLayout = (LinearLayout) findViewById(R.id.electric_haze_color_layout);
        hazeColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout energyLayout = (LinearLayout) findViewById(R.id.electric_energy_layout);
        energyLayout.setVisibility(View.INVISIBLE);
        LinearLayout soundLayout = (LinearLayout) findViewById(R.id.electric_sounds_layout);
        soundLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows only the haze colour group.
     */
    private void DisplayHazeColorControls(){
        LinearLayout coreColorLayout = (LinearLayout) findViewById(R.id.electric_core_color_layout);
        coreColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout glowColorLayout = (LinearLayout) findViewById(R.id.electric_glow_color_layout);
        glowColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout hazeColorLayout = (LinearLayout) findViewById(R.id.electric_haze_color_layout);
        hazeColorLayout.setVisibility(View.VISIBLE);
        LinearLayout energyLayout = (LinearLayout) findViewById(R.id.electric_energy_layout);
        energyLayout.setVisibility(View.INVISIBLE);
        LinearLayout soundLayout = (LinearLayout) findViewById(R.id.electric_sounds_layout);
        soundLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows only the sound group. The id here is electric_sounds_layout, which differs from the
     * tab button id electric_sound_button.
     */
    private void DisplaySoundControls(){
        LinearLayout coreColorLayout = (LinearLayout) findViewById(R.id.electric_core_color_layout);
        coreColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout glowColorLayout = (LinearLayout) findViewById(R.id.electric_glow_color_layout);
        glowColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout hazeColorLayout = (LinearLayout) findViewById(R.id.electric_haze_color_layout);
        hazeColorLayout.setVisibility(View.INVISIBLE);
        LinearLayout energyLayout = (LinearLayout) findViewById(R.id.electric_energy_layout);
        energyLayout.setVisibility(View.INVISIBLE);
        LinearLayout soundLayout = (LinearLayout) findViewById(R.id.electric_sounds_layout);
        soundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Compares ids rather than object references and sets each tab's selected state to the result.
     * Clicking glow marks glow selected and the other four not selected. A button that is not one
     * of the five tabs clears all five.
     */
    private void SelectButton(Button button){
        Button coreColorLayoutButton = (Button) findViewById(R.id.electric_core_button);
        if(button.getId() == coreColorLayoutButton.getId()){
            coreColorLayoutButton.setSelected(true);
        }
        else{
            coreColorLayoutButton.setSelected(false);
        }
        Button glowColorLayoutButton = (Button) findViewById(R.id.electric_glow_button);
        if(button.getId() == glowColorLayoutButton.getId()){
            glowColorLayoutButton.setSelected(true);
        }
        else{
            glowColorLayoutButton.setSelected(false);
        }
        Button hazeColorLayoutButton = (Button) findViewById(R.id.electric_haze_button);
        if(button.getId() == hazeColorLayoutButton.getId()){
            hazeColorLayoutButton.setSelected(true);
        }
        else{
            hazeColorLayoutButton.setSelected(false);
        }
        Button energyLayoutButton = (Button) findViewById(R.id.electric_energy_button);
        if(button.getId() == energyLayoutButton.getId()){
            energyLayoutButton.setSelected(true);
        }
        else{
            energyLayoutButton.setSelected(false);
        }
        Button soundLayoutButton = (Button) findViewById(R.id.electric_sound_button);
        if(button.getId() == soundLayoutButton.getId()){
            soundLayoutButton.setSelected(true);
        }
        else{
            soundLayoutButton.setSelected(false);
        }
    }

    /**
     * Same pattern for the sound buttons. Exactly one of the five ends up selected when the
     * argument is one of them, and none when it is not.
     */
    private void SelectSoundButton(Button button){
        Button zapButton = (Button) findViewById(R.id.electric_sound_zap_button);
        if(button.getId() == zapButton.getId()){
            zapButton.setSelected(true);
        }
        else{
            zapButton.setSelected(false);
        }
        Button buzzButton = (Button) findViewById(R.id.electric_sound_buzz_button);
        if(button.getId() == buzzButton.getId()){
            buzzButton.setSelected(true);
        }
        else{
            buzzButton.setSelected(false);
        }
        Button humButton = (Button) findViewById(R.id.electric_sound_hum_button);
        if(button.getId() == humButton.getId()){
            humButton.setSelected(true);
        }
        else{
            humButton.setSelected(false);
        }
        Button crackleButton = (Button) findViewById(R.id.electric_sound_crackle_button);
        if(button.getId() == crackleButton.getId()){
            crackleButton.setSelected(true);
        }
        else{
            crackleButton.setSelected(false);
        }
        Button laserButton = (Button) findViewById(R.id.electric_sound_laser_button);
        if(button.getId() == laserButton.getId()){
            laserButton.setSelected(true);
        }
        else{
            laserButton.setSelected(false);
        }
    }

    /**
     * Returns the shared static object itself, so callers see later slider edits and can change
     * values these listeners will then send on. After another panel is constructed, it returns
     * that panel's fresh object.
     */
    public static ElectricSettings getSettings() {
        return m_electricSettings;
    }
}
