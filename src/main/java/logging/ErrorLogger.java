/*
 * Writes an error and its message to the Android error log; a null message prints as "null".
 */
package logging;

import android.util.Log;

public class ErrorLogger {
    public static void logError(Throwable error, String message) {
        Log.e("ErrorLogger", String.valueOf(message), error);
    }
}
