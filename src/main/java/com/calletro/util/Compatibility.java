/*
 * Looks up View.setLayerType by reflection once, when the class loads. disableHardwareAcceleration
 * then calls it with the software layer type when the method exists. It silently does nothing when
 * the method is missing or the call throws.
 */
package com.calletro.util;

import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Method;

public class Compatibility{
    /**
     * Null when the running platform's View has no such method.
     */
    private static Method setLayerTypeMethod = findMethod(View.class, "setLayerType", int.class, Paint.class);
    
    private static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameters){
        try{
            return clazz.getMethod(methodName, parameters);
        }
        catch (NoSuchMethodException ignore){
        	return null;
        }
    }
    
    public static void disableHardwareAcceleration(View hwr){
        // We want to deactivate hardware acceleration on this View.
        final int LAYER_TYPE_SOFTWARE = 1;
        
        try{        	
        	if(setLayerTypeMethod!=null)
        		setLayerTypeMethod.invoke(hwr, LAYER_TYPE_SOFTWARE,null);
        }
        catch (Exception ignore){
        }
    }
    
    private Compatibility(){ } // Private, all static.
}
