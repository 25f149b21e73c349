package brasanex.tool;

/**
 * Small helpers shared by the programs.
 */
public class Tool {

	/**
	 * Sleeps for the given milliseconds; an interrupt ends the sleep early and sets the thread's
	 * interrupt flag again.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
