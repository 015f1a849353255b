package com.selsalia.common;

import android.graphics.Bitmap;
import android.opengl.GLException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Handed to every native call; on the Java side it turns the GL surface into a shareable image.
 */
public class MediaManager
{
    public MediaManager()
    {
    }

    /**
     * Reads a w x h block of the current GL surface, with (x, y) its bottom-left corner, into an
     * upright ARGB_8888 bitmap. Returns null if the read fails.
     */
    public Bitmap createBitmapFromGLSurface( int x, int y, int w, int h, GL10 gl )
    {
        int[] glPixels = new int[ w * h ];
        int[] bitmapPixels = new int[ w * h ];
        IntBuffer buffer = IntBuffer.wrap( glPixels );
        buffer.position( 0 );

        try
        {
            gl.glReadPixels( x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer );

            // GL's first row is the bottom one, so row i goes to row h - 1 - i. The bytes R, G, B, A
            // read as a little-endian int give 0xAABBGGRR; swapping R and B gives Android's
            // 0xAARRGGBB.
            for ( int i = 0; i < h; i++ )
            {
                int source = i * w;
                int target = ( h - 1 - i ) * w;
                for ( int j = 0; j < w; j++ )
                {
                    int pixel = glPixels[ source + j ];
                    int red = ( pixel << 16 ) & 0x00ff0000;
                    int blue = ( pixel >> 16 ) & 0x000000ff;
                    bitmapPixels[ target + j ] = ( pixel & 0xff00ff00 ) | red | blue;
                }
            }
        }
        catch ( GLException e )
        {
            return null;
        }

        return Bitmap.createBitmap( bitmapPixels, w, h, Bitmap.Config.ARGB_8888 );
    }

    /**
     * Writes the bitmap as a JPEG file, scaled first if it is not width x height.
     */
    public void writeCompressedBitmap( Bitmap bitmap, String fileName, int width, int height, int quality )
    {
        Bitmap output = bitmap;
        if ( bitmap.getWidth() != width || bitmap.getHeight() != height )
            output = Bitmap.createScaledBitmap( bitmap, width, height, true );

        try
        {
            FileOutputStream stream = new FileOutputStream( fileName );
            output.compress( Bitmap.CompressFormat.JPEG, quality, stream );
            stream.close();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }
}
