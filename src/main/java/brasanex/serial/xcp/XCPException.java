package brasanex.serial.xcp;

/**
 * Thrown by a call of the XCP SDK that failed, by the Java side or by the native code.
 */
public class XCPException extends Exception {

	public XCPException(String message) {
		super(message);
	}
}
