// Stand-in for the support library's compat activity under its renamed name (no registry serves it):
// a plain Activity, the base of PasswordActivity, PasswordSecond and Wallpaper.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {
}
