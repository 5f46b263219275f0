/*
 * A SwitchPreference subclass that adds no behaviour: each of its three constructors only passes
 * its arguments to the matching superclass constructor.
 */
package com.syvidor.light.ios_screenlock.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class Switchpre extends SwitchPreference {
    public Switchpre(Context context) {
        super(context);
    }

    public Switchpre(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }
    public Switchpre(Context context,AttributeSet attrs,int defStyle)
    {
        super(context,attrs,defStyle);
    }
}
