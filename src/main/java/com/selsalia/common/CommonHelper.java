/*
 * Looks up a static int field by name through reflection, and returns -1 when the field is missing
 * or unreadable.
 */
package com.selsalia.common;

import java.lang.reflect.Field;

public class CommonHelper
{  
    public static int getResId( String variableName, Class<?> c )
    {
        int id = -1;
        try
        {
            Field field = c.getDeclaredField( variableName );
            id = field.getInt( field );
        }
        catch ( Exception e )
        { 
            e.printStackTrace(); 
        }
        return id;
    }
}
