/*
 * Loads the native RMErger library and exposes its one entry point, which takes string arguments
 * and returns an int.
 */
package application.master.videojodnewalaapp.com;

public class FFmpegcmd {
    static {
        System.loadLibrary("RMErger");
    }
    public static native int RMErger(String... paramArgs);
}
