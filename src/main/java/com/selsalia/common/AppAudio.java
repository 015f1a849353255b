/*
 * Carries out sound and vibration requests from native code. processAudioRequest maps an action
 * number to playSound, playAtFrequency, stop, pause or the vibrator. SoundPool streams started by
 * playSound have their ids kept in m_streams, so stop and pause can find them later. The single
 * MediaPlayer is reset by every call that uses it, so a new sound there cuts off the previous one.
 * pause, stop and stopAllSounds all end the repeat timer.
 */
package com.selsalia.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Known short effects play through SoundPool, keyed by file name without extension. Looping or
 * unknown sounds share one MediaPlayer, and repeats share one Timer. Repeats play on the timer
 * thread, so the methods that touch the players and the stream map are synchronized.
 */
public class AppAudio
{    
    protected Context m_context;
    protected SoundPool m_soundPool;
    /**
     * Maps a sound name without its extension to a loaded SoundPool sound id. Nothing in this
     * class adds to it, so until it is filled every sound takes the MediaPlayer path.
     */
    protected Map<String, Integer> m_sounds;
    /**
     * Maps a sound name to the SoundPool stream id of its latest play. stop removes the entry,
     * while pause keeps it.
     */
    protected Map<String, Integer> m_streams;
    private Timer m_timer;
    private MediaPlayer m_mediaPlayer;
    private Vibrator m_vibrator;

    class PlayTask extends TimerTask
    {
        String m_soundID;

        PlayTask( String soundID )
        {
            m_soundID = soundID;
        }
        /**
         * Each tick replays the sound once, without looping, through the synchronized playSound.
         */
        public void run() { playSound( m_soundID, false ); }      
    }

    public AppAudio( Context context )
    {
        m_context = context;
        // Allows up to five streams at once on the music stream. The last argument is the
        // sample-rate quality, left at 0.
        m_soundPool = new SoundPool( 5, AudioManager.STREAM_MUSIC, 0 ); 
        m_mediaPlayer = new MediaPlayer();
        m_sounds = new HashMap<String, Integer>();
        m_streams = new HashMap<String, Integer>();
        m_vibrator = ( Vibrator )m_context.getSystemService( Context.VIBRATOR_SERVICE );
        initMediaListener();
    }

    private void initMediaListener()
    {
        m_mediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared( MediaPlayer mediaPlayer )
            {
                // do nothing
            }
        });
        
        m_mediaPlayer.setOnVideoSizeChangedListener( new MediaPlayer.OnVideoSizeChangedListener()
        {
            @Override
            public void onVideoSizeChanged( MediaPlayer mediaPlayer, int arg1, int arg2 )
            {
                // do nothing
            }
        } );

        m_mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion( MediaPlayer mediaPlayer )
            {
                // do nothing
            }
        } ); 

        // Stops playback once a seek has finished. The other listeners above do nothing.
        m_mediaPlayer.setOnSeekCompleteListener( new MediaPlayer.OnSeekCompleteListener()
        {
            @Override
            public void onSeekComplete( MediaPlayer arg0 )
            {
                m_mediaPlayer.stop();
            }
        } );
    }

    private void playAtFrequency( String sound, double rate )
    {
        // Only one repeat may run, so any earlier timer is cancelled before a new one starts.
        if ( m_timer != null )
        {
            m_timer.cancel();
            m_timer = null;
        }
        
        m_timer = new Timer();
        // The first play is immediate, and the period is 1000 divided by rate, truncated. Rate 16
        // gives 62.5 and so 62 ms, rate 8 gives 125 ms.
        m_timer.scheduleAtFixedRate( new PlayTask( sound ), 0, ( long )( 1.0 / rate * 1000 ) );
    }

    private String removeExtension( String source )
    {
        // Cuts at the last dot, so "a.b.ogg" gives "a.b". A name without a dot is returned
        // unchanged.
        int i = source.lastIndexOf( '.' );
        return i >= 0 ? source.substring( 0, i ) : source;
    }
    
    protected void finalize()
    {
        // Releases both players and cancels any repeat. Later calls on this object find null
        // players.
        m_soundPool.release();
        m_soundPool = null;
        m_mediaPlayer.release();
        m_mediaPlayer = null;
        if ( m_timer != null )
        {
            m_timer.cancel();
            m_timer = null;    
        }
    }

    protected void loadSounds()
    {   
    }

    public synchronized void pause( String sound )
    {
        String id = removeExtension( sound );
        // SoundPool is used only when the name is known and has a stream from an earlier play.
        // Otherwise the MediaPlayer is paused, whatever it is playing.
        if ( m_sounds.containsKey( id ) && m_streams.containsKey( id ) )
            m_soundPool.pause( m_streams.get( id ) );
        else
        if ( m_mediaPlayer.isPlaying() )
            m_mediaPlayer.pause();

        // Any running repeat ends too, even when the paused sound is a different one.
        if ( m_timer != null )
        {
            m_timer.cancel();
            m_timer = null;
        }
    }

    public synchronized void playSound( String sound, boolean looping )
    {
        // An empty name does nothing.
        if ( !sound.isEmpty() )
        {            
            String id = removeExtension( sound );
            // Looping always goes through the MediaPlayer, because the SoundPool call below plays
            // once.
            if ( looping || !m_sounds.containsKey( id ) )
            {
                try 
                {
                    m_mediaPlayer.reset();
                    // Loads res/raw by the lowercased name, so "Click.wav" becomes raw/click.
                    // prepare blocks until the file is ready, and any failure is only printed.
                    m_mediaPlayer.setDataSource( m_context, Uri.parse( "android.resource://" + m_context.getPackageName() + "/raw/" + id.toLowerCase( Locale.getDefault() ) ) );
                    m_mediaPlayer.prepare();
                    m_mediaPlayer.setLooping( looping );
                    m_mediaPlayer.start();
                } 
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
            else
            if ( m_sounds.containsKey( id ) )
            {
                // Plays at volume 1 on left and right, priority 1, no loop, normal rate. A stream
                // id of 0 means SoundPool could not play it.
                int streamId = m_soundPool.play( m_sounds.get( id ), 1, 1, 1, 0, 1.0f );
                if ( streamId == 0 )
                    Log.e( "playSound", "Failed to play sound, stream ID return 0");
                else
                    m_streams.put( id, streamId );
            }
        }
    }

    public void processAudioRequest( AudioRequest audio )
    {
        int v = audio.action;
        // Action numbers index values() directly, which works because each constant's number
        // equals its position. Numbers past the last constant are ignored. None, AudioVolume,
        // SoundVolume and the strobe actions fall to default and do nothing.
        if ( AudioRequest.SoundAction.values().length > v )
        {
            switch ( AudioRequest.SoundAction.values()[v] )
            {
                case AudioPlay:
                case OpenALPlay:
                case SoundPlay:
                    playSound( audio.soundID, false );
                    break;
                case AudioPlayLooping:
                    playSound( audio.soundID, true );
                    break;
                case SoundRepeat_16:
                    playAtFrequency( audio.soundID, 16 );
                    break;
                case SoundRepeat_12:
                    playAtFrequency( audio.soundID, 12 );
                    break;
                case SoundRepeat_8:
                    playAtFrequency( audio.soundID, 8 );
                    break;
                case SoundRepeat_4:
                    playAtFrequency( audio.soundID, 4 );
                    break;
                case SoundStop:
                case AudioStop:
                    stop( audio.soundID );
                    break;
                case AudioPause:
                    pause( audio.soundID );
                    break;
                case Vibrate:
                    m_vibrator.vibrate( 300 );
                    break;
                case VibrateLooping:
                    // The pattern is 0 ms wait then 300 ms on, repeated from index 0. It vibrates
                    // without gaps until VibrateStop cancels it.
                    m_vibrator.vibrate( new long[]{ 0, 300, 0 }, 0 );
                    break;
                case VibrateStop:
                    m_vibrator.cancel();
                    break;
                default:
                    break;

            }           
        }
    }

    public synchronized void stop( String sound )
    {
        String id = removeExtension( sound );
        // Same choice as pause, but here the stream entry is dropped after stopping.
        if ( m_sounds.containsKey( id ) && m_streams.containsKey( id ) )
        {
            m_soundPool.stop( m_streams.get( id ) ); // SoundPool stop
            m_streams.remove( id );
        }
        else
        if ( m_mediaPlayer.isPlaying() )
            m_mediaPlayer.stop();

        if ( m_timer != null )
        {
            m_timer.cancel();
            m_timer = null;
        }
    }

    public synchronized void stopAllSounds()
    {   
        if ( m_timer != null )
        {
            m_timer.cancel();
            m_timer = null;    
        }

        if ( m_mediaPlayer.isPlaying() )
            m_mediaPlayer.stop();

        // stop all sound effects currently playing and forget their streams
        for ( String key : m_streams.keySet() )
        {
            // Only names still in m_sounds get a SoundPool stop, yet every stream entry is cleared
            // below.
            if ( m_sounds.containsKey( key ) )
                m_soundPool.stop( m_streams.get( key ) );      
        }
        m_streams.clear();
    }
}
