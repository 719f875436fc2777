/*
 * Looks up a string resource named com.google.firebase.crashlytics.unity_version in the app's own
 * package and caches the result. After the first successful call, later calls return the cached
 * value without another lookup. A missing resource yields null, and that null is cached as well.
 */
package app.unity;

import android.content.Context;
import android.util.Log;

public class UnityVersionProvider {
      public final Context context;
      public String unityVersion;
      public boolean unityVersionResolved = false;
      
      public UnityVersionProvider(Context context) {
            this.context = context;
      }
      
      public String getUnityVersion() {
            if (!unityVersionResolved) {
                  // getIdentifier returns 0 when no string with that name exists in the package.
                  int id = context.getResources().getIdentifier("com.google.firebase.crashlytics.unity_version", "string", context.getPackageName());
                  unityVersion = id != 0 ? context.getResources().getString(id) : null;
                  // The version is logged only when the resource was found, and only if the
                  // FirebaseCrashlytics tag is loggable at verbose level.
                  if (id != 0) {
                        String msg = "Unity Editor version is: " + unityVersion;
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                              Log.v("FirebaseCrashlytics", msg,  null);
                        }
                  }
                  unityVersionResolved = true;
            }
            return unityVersion;
      }
}
