package com.syvidor.light.ios_screenlock;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started with the lock and finished by MyRecevier on unlock; it has no content of its own.
 */
public class FullScreen extends Activity {

    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }
}
