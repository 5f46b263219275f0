// Stand-in for the support library's permission check under its renamed name (no registry serves it);
// hands on to android.support.v4.b.a_2.
package android.support.v4.app;

import android.content.Context;
import android.support.v4.b.a_2;

public class a {
    public static int a(Context context, String permission) {
        return a_2.a(context, permission);
    }
}
