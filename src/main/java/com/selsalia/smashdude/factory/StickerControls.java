/*
 * A vertical panel, inflated from controls_sticker, that edits one StickerSettings held in a
 * static field and handed out by getSettings. Four 0 to 255 sliders each replace one ARGB channel
 * of the stored color and repaint a preview block while they move. A fifth slider sets the scale.
 * Only the release of a slider pushes the settings to the document's weapon, through
 * UpdateStickerPreset, and only when a weapon exists. Two buttons switch between the color panel
 * and the settings panel, and each marks itself selected.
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

public class StickerControls extends LinearLayout {
    /**
     * Static, so every StickerControls and every getSettings caller share one object. Each
     * constructor swaps in a fresh default instance, so edits made through an earlier panel are
     * dropped from it.
     */
    static StickerSettings m_stickerSettings = new StickerSettings();

    public StickerControls( Context context ) {
        super( context );

        setOrientation( LinearLayout.VERTICAL );
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // Attaching to this makes the inflated views children of this layout, so the findViewById
        // calls below can reach them.
        inflater.inflate(R.layout.controls_sticker, this, true);

        //Setup Sliders
        m_stickerSettings = new StickerSettings();
        
        // The settings were just reset, so the preview starts at the default color.
        TextView colorBlock =  (TextView) findViewById( R.id.sticker_color_block );
        colorBlock.setBackgroundColor( m_stickerSettings.getColor() );
        
        SeekBar redSlider = (SeekBar) findViewById( R.id.sticker_red_slider );
        // A max of 255 matches a color channel's range, so progress is the channel value itself.
        redSlider.setMax( 255 );
        // The position is set before the listener is attached, so this first setProgress triggers
        // no color rebuild.
        redSlider.setProgress( Color.red( m_stickerSettings.getColor() ) );
        redSlider.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged( SeekBar redSlider, int progress, boolean fromUser ) {
                    // The color is rebuilt from the stored value with only red swapped. For
                    // example, (255, 102, 204, 255) with red at 10 becomes (255, 10, 204, 255).
                    int color = m_stickerSettings.getColor();
                    color = Color.argb( Color.alpha( color ), redSlider.getProgress(), Color.green( color ), Color.blue( color ) );
                    m_stickerSettings.setColor( color );

                    TextView colorBlock =  (TextView) findViewById( R.id.sticker_color_block );
                    colorBlock.setBackgroundColor( m_stickerSettings.getColor() );

                }
                
                @Override
                public void onStartTrackingTouch( SeekBar redSlider ) {
                }

                @Override
                public void onStopTrackingTouch( SeekBar redSlider ) {
                    // While the thumb is dragged, only the stored settings and preview change. The
                    // weapon is updated once, here, on release.
                    if ( SmashDudeApplication.getDocument().getWeapon() != null ) {
                        SmashDudeApplication.getDocument().getWeapon().UpdateStickerPreset( m_stickerSettings );
                    }
                }
            }
        );
        
        SeekBar greenSlider = (SeekBar) findViewById( R.id.sticker_green_slider );
        greenSlider.setMax( 255 );
        greenSlider.setProgress( Color.green( m_stickerSettings.getColor() ) );
        greenSlider.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged( SeekBar greenSlider, int progress, boolean fromUser ) {
                    int color = m_stickerSettings.getColor();
                    // Same rebuild as the red slider, swapping only green.
                    color = Color.argb( Color.alpha( color ), Color.red( color ), greenSlider.getProgress(), Color.blue( color ) );
                    m_stickerSettings.setColor( color );

                    TextView colorBlock =  (TextView) findViewById( R.id.sticker_color_block );
                    colorBlock.setBackgroundColor( m_stickerSettings.getColor() );

                }
                
                @Override
                public void onStartTrackingTouch( SeekBar redSlider ) {
                }

                @Override
                public void onStopTrackingTouch( SeekBar redSlider ) {
                    if ( SmashDudeApplication.getDocument().getWeapon() != null ) {
                        SmashDudeApplication.getDocument().getWeapon().UpdateStickerPreset( m_stickerSettings );
                    }
                }
            }
        );
        
        SeekBar blueSlider = (SeekBar) findViewById( R.id.sticker_blue_slider );
        blueSlider.setMax( 255 );
        blueSlider.setProgress( Color.blue( m_stickerSettings.getColor() ) );
        blueSlider.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged( SeekBar blueSlider, int progress, boolean fromUser ) {
                    int color = m_stickerSettings.getColor();
                    // Same rebuild, swapping only blue.
                    color = Color.argb( Color.alpha( color ), Color.red( color ), Color.green( color ), blueSlider.getProgress() );
                    m_stickerSettings.setColor( color );

                    TextView colorBlock =  (TextView) findViewById( R.id.sticker_color_block );
                    colorBlock.setBackgroundColor( m_stickerSettings.getColor() );

                }
                
                @Override
                public void onStartTrackingTouch( SeekBar redSlider ) {
                }

                @Override
                public void onStopTrackingTouch( SeekBar redSlider ) {
                    if ( SmashDudeApplication.getDocument().getWeapon() != null ) {
                        SmashDudeApplication.getDocument().getWeapon().UpdateStickerPreset( m_stickerSettings );
                    }
                }
            }
        );
        
        SeekBar alphaSlider = (SeekBar) findViewById( R.id.sticker_alpha_slider );
        alphaSlider.setMax( 255 );
        alphaSlider.setProgress( Color.alpha( m_stickerSettings.getColor() ) );
        alphaSlider.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged( SeekBar alphaSlider, int progress, boolean fromUser ) {
                    int color = m_stickerSettings.getColor();
                    // Alpha is the first argb argument, so this slider swaps the opacity and keeps
                    // the color.
                    color = Color.argb( alphaSlider.getProgress(), Color.red( color ), Color.green( color ), Color.blue( color ) );
                    m_stickerSettings.setColor( color );

                    TextView colorBlock =  (TextView) findViewById( R.id.sticker_color_block );
                    colorBlock.setBackgroundColor( m_stickerSettings.getColor() );

                }
                
                @Override
                public void onStartTrackingTouch( SeekBar redSlider ) {
                }

                @Override
                public void onStopTrackingTouch( SeekBar redSlider ) {
                    if ( SmashDudeApplication.getDocument().getWeapon() != null ) {
                        SmashDudeApplication.getDocument().getWeapon().UpdateStickerPreset( m_stickerSettings );
                    }
                }
            }
        );
        
        SeekBar scaleSlider = (SeekBar) findViewById( R.id.sticker_scale_slider );
        // Progress is a whole number from 0 to 10 and starts at the default 2. Through
        // setScale's clamp, position 0 becomes 0.1, so only 0.1 and whole scales can be set from
        // here.
        scaleSlider.setMax( (int) m_stickerSettings.getScaleMax() );
        scaleSlider.setProgress( (int) m_stickerSettings.getScaleDefault() );
        scaleSlider.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged( SeekBar scaleSlider, int progress, boolean fromUser ) {
                }
                
                @Override
                public void onStartTrackingTouch( SeekBar redSlider ) {
                }

                @Override
                public void onStopTrackingTouch( SeekBar scaleSlider ) {
                    // Unlike the color sliders, nothing is stored while dragging, so the scale
                    // only changes when the thumb is released.
                    m_stickerSettings.setScale( scaleSlider.getProgress() );
                    if ( SmashDudeApplication.getDocument().getWeapon() != null ) {
                        SmashDudeApplication.getDocument().getWeapon().UpdateStickerPreset( m_stickerSettings );
                    }
                }
            }
        );
        
        //Setup Buttons
        Button colorButton = ( Button ) findViewById( R.id.sticker_color_button );
        // Each button first updates the selected state and then shows its panel, so the highlight
        // and the visible panel stay paired.
        colorButton.setOnClickListener( 
            new Button.OnClickListener() {
                public void onClick( View view ) {
                    SelectButton( (Button) view );
                    DisplayColorControls();
                }
            }
        );

        Button settingsButton = ( Button ) findViewById( R.id.sticker_settings_button );
        settingsButton.setOnClickListener( 
            new Button.OnClickListener() {
                public void onClick( View view ) {
                    SelectButton( (Button) view );
                    DisplaySettingsControls();
                }
            }
        );
        
        // The panel opens on the color controls, with the color button marked.
        SelectButton( colorButton );
        
        DisplayColorControls();
    }
    
    private void DisplayColorControls() {
        LinearLayout layoutColor =  (LinearLayout) findViewById( R.id.sticker_settings_layout );
        // INVISIBLE hides the other panel but keeps its space in the layout. The two panels are
        // toggled, never removed.
        layoutColor.setVisibility( View.INVISIBLE );
        layoutColor = (LinearLayout) findViewById( R.id.sticker_color_layout );
        layoutColor.setVisibility( View.VISIBLE );
    }
    
    private void DisplaySettingsControls() {
        LinearLayout layoutColor =  (LinearLayout) findViewById( R.id.sticker_settings_layout );
        layoutColor.setVisibility( View.VISIBLE );
        layoutColor = (LinearLayout) findViewById( R.id.sticker_color_layout );
        layoutColor.setVisibility( View.INVISIBLE );
    }
    
    private void SelectButton( Button button ) {
        Button colorButton = ( Button ) findViewById( R.id.sticker_color_button );
        // Buttons are matched by id, so any button other than these two clears both selections.
        if (button.getId() == colorButton.getId() ) {
            colorButton.setSelected(true);
        } else {
            colorButton.setSelected(false);
        }
        
        Button settingsButton = ( Button ) findViewById( R.id.sticker_settings_button );
        if (button.getId() == settingsButton.getId() ) {
            settingsButton.setSelected(true);
        } else {
            settingsButton.setSelected(false);
        }
    }
    
    /**
     * Returns whichever instance the most recent constructor created. If no StickerControls was
     * ever built, it returns the one from the static initializer.
     */
    public static StickerSettings getSettings() {
        return m_stickerSettings;
    }
    
}
