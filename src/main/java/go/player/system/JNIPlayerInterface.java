/*
 * Binds to a native Go-playing library, loading it when the class is initialized and exposing the
 * static native calls JNIPlayer uses. The pass and color codes here are the values exchanged with
 * the native side.
 */
package go.player.system;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public final class JNIPlayerInterface {
	
	public static int INVALID    = -3;
	public static int PASS       = -1;
	
	public static int EMPTY      = 0;
	public static int BLACK      = 1;
	public static int WHITE      = 2;
	public static int BORDER     = 3;
	
	static {
		// Runs once at class initialization; if loading fails, the error escapes and the class
		// cannot be used.
		loadNativeLibrary();
	}
    
	public native static void init(int size, float komi, int startColor);
	public native static void setMove(int pos);
	public native static void setStartBoard(int field, int color);
	public native static int getMove();
	public native static int getEndOffer(int field);
	
	
	
	/**
	 * Tries three locations in order: a build directory beside the resource directory, a fixed
	 * application bundle path, then the parent of the resource directory; if all fail, one
	 * UnsatisfiedLinkError is thrown.
	 */
	private static void loadNativeLibrary() {
		try {
			System.load(getResourceDir() + "/../jacquelineMac/Release/libjacqueline.jnilib");
		} catch (final UnsatisfiedLinkError e1) {
			try {
				System.load("/Applications/Jacqueline.app/Contents/Resources/libjacqueline.jnilib");
			} catch (final UnsatisfiedLinkError e1b) {
				try {
					System.load(getResourceDir() + "/../libjacqueline.jnilib");
				} catch (final UnsatisfiedLinkError e2) {
					throw new UnsatisfiedLinkError("cannot find libjacqueline.jnilib");
				}
			}
		}
	}
	
	/**
	 * Returns the directory holding the jar this class came from, the decoded path itself if it is
	 * not a file, or the working directory when not run from a jar or when resolving the jar
	 * fails.
	 */
	private static String getResourceDir() {
		URL url = JNIPlayerInterface.class.getResource("JNIPlayerInterface.class");
		if (url.getProtocol().equals("jar")) {
			try {
				final JarURLConnection jarCon = (JarURLConnection) url.openConnection();
				url = jarCon.getJarFileURL();
				final File file = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
				if (file.isFile()) {
					return file.getParentFile().getAbsolutePath();
				} else {
					return file.getAbsolutePath();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return System.getProperty("user.dir");
	}
}
