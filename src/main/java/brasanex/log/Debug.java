package brasanex.log;

/**
 * Debug switch of the program.
 */
public class Debug {

	/**
	 * True when the JVM runs with -Ddebug=true.
	 */
	public static boolean isDebug() {
		return Boolean.getBoolean("debug");
	}
}
