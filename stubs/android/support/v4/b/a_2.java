// Stand-in for the support library's permission check under its renamed name (no registry serves it):
// whether this app's own process holds a permission.
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
