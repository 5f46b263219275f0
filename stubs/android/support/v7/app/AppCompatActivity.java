// Stand-in for the support library's compat activity, whose AAR this build does not unpack (it wants
// an AppCompat theme): a plain Activity, the base of PasswordActivity, PasswordSecond and Wallpaper.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
