/*
 * Wraps a native app instance: each public method hands the m_instance handle to a native call,
 * and AnimateAndRender also passes the shader and layer handles and the down-sample scale. Touch
 * coordinates are either turned into fractions of the view size or multiplied by the down-sample
 * scale before native code sees them. Audio requests are read back into AudioRequest objects.
 */
package com.selsalia.common;

public class AbstractApp
{    
    /**
     * These are native handles passed as longs to the native calls. They start at zero, and
     * nothing in this class assigns them.
     */
    protected long m_instance = 0, m_shader = 0, m_layer = 0;
    protected float m_downSampleScale = 1.0f;
    protected boolean m_normalizeValue = false;
    protected int m_width = 0, m_height = 0;

    private native void clearAudioRequest( long app );
    private native void destroyInstance( long app );
    private native void doAnimate( long app, long shader, long layer, float time, float scale );
    private native void doTouchFinished( long app, float x, float y, int finger );
    private native void doTouchMoved( long app, float x, float y, int finger );
    private native void doTouchStarted( long app, float x, float y, int finger );
    private native int getCurrentAudioRequest( long app, AudioRequest request );

    public void AnimateAndRender( float time )
    {
        doAnimate( m_instance, m_shader, m_layer, time, m_downSampleScale );
    }

    public void ClearAudioRequest()
    {
        clearAudioRequest( m_instance );
    }

    public AudioRequest CurrentAudioRequest()
    {
        // The native call fills the fields of a fresh request. Its int result is not used here.
        AudioRequest r = new AudioRequest();
        getCurrentAudioRequest( m_instance, r );
        return r;
    }
    
    public void TouchFinished( float x, float y, int finger )
    {
        // With normalizing on, coordinates become fractions of the size, so x 540 on a width of
        // 1080 gives 0.5. Otherwise they are scaled, so 540 with scale 0.5 gives 270. The
        // fractions need a nonzero m_width and m_height.
        if ( m_normalizeValue )
        {
            float fx = x / m_width;
            float fy = y / m_height;
            doTouchFinished( m_instance, fx, fy, finger );
        }
        else
            doTouchFinished( m_instance, x * m_downSampleScale, y * m_downSampleScale, finger );
    }

    public void TouchMoved( float x, float y, int finger )
    {
        if ( m_normalizeValue )
        {
            float fx = x / m_width;
            float fy = y / m_height;
            doTouchMoved( m_instance, fx, fy, finger );
        }
        else
            doTouchMoved( m_instance, x * m_downSampleScale, y * m_downSampleScale, finger );        
    }

    public void TouchStarted( float x, float y, int finger )
    {
        if ( m_normalizeValue )
        {
            float fx = x / m_width;
            float fy = y / m_height;
            doTouchStarted( m_instance, fx, fy, finger );
        }
        else
            doTouchStarted( m_instance, x * m_downSampleScale, y * m_downSampleScale, finger );        
    }

    public void finalize()
    {
        // Frees the native instance. Any call made after this passes a freed handle.
        destroyInstance( m_instance );
    }

    public long getAppPointer() { return m_instance; }
}
