/*
 * Holds one sound or vibration request, which native code fills and AppAudio reads: an action
 * number, a sound name and a volume.
 */
package com.selsalia.common;

public class AudioRequest
{
    public enum SoundAction
    {
        None( 0 ), 
        AudioPlay( 1 ), 
        AudioPlayLooping( 2 ), 
        AudioPause( 3 ), 
        AudioStop( 4 ),
        AudioVolume( 5 ),
        SoundPlay( 6 ),
        SoundRepeat_4( 7 ),
        SoundRepeat_8( 8 ),
        SoundRepeat_12( 9 ),
        SoundRepeat_16( 10 ),
        SoundStop( 11 ),
        SoundVolume( 12 ),
        Vibrate( 13 ),
        VibrateLooping( 14 ),
        VibrateStop( 15 ),
        StrobeStart( 16 ), 
        StrobeStop( 17 ), 
        OpenALPlay( 18 );

        private final int action;
        /**
         * Each number equals the constant's position, which AppAudio relies on when it indexes
         * values().
         */
        SoundAction( int v ) { action = v; }
        public int action() { return action; }
    }

    protected int action = 0;
    protected String soundID = "NoSound";
    protected float volume = 1.0f;
    /**
     * Every setter sets this flag, so it shows whether any field was given. Nothing here clears
     * it.
     */
    private boolean hasRequests = false;

    public boolean hasRequests() { return hasRequests; }

    public void setSoundAction( SoundAction value ) { action = value.action(); hasRequests = true; }
    public void setSoundId( String value ) { soundID = value; hasRequests = true; }
    public void setSoundVolume( float value ) { volume = value; hasRequests = true; }
}
