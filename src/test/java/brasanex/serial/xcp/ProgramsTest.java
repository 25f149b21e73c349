/*
 * Runs two console programs and checks what they print. A helper swaps System.out for a UTF-8
 * buffer while the program runs and returns the captured text. The first test checks the lines
 * TestMultiUsb prints for each USB device. The second opens an XCPComm by serial search, captures
 * TestFun.refreshXCPSHUTData on that connection and closes it afterwards.
 */
package brasanex.serial.xcp;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The programs on the native stand-in and stubs/devices.txt, with System.out captured.
 */
public class ProgramsTest {

	private static String output(Runnable program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The stream flushes on each println, so the buffer holds all of the output by the time it
		// is read.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			program.run();
		} finally {
			// Restoring in finally keeps a program that throws from leaving later tests writing
			// into this buffer.
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void testMultiUsbPrintsEachUsbDeviceAndItsValues() throws Exception {
		String out = output(() -> TestMultiUsb.main(new String[0]));
		// The captured text is the failure message, so a missed line shows the whole output.
		assertTrue(out, out.contains("vendorId=1426, vendorName=Powerware, deviceName=PW5115 1500"));
		assertTrue(out, out.contains("PW1500A001 XCPGET_UPSSERIALNUMBER=string=PW1500A001"));
		assertTrue(out, out.contains("vendorId=1754, vendorName=Phoenixtec"));
		assertTrue(out, out.contains("PT3000B002 XCPGET_VENDORNAME=string=Phoenixtec"));
		assertTrue(out, out.contains("PT3000B002 Get all winpower datas OK!!!!!!"));
		// The serial device must not appear in the USB listing.
		assertFalse(out, out.contains("/dev/ttyS0"));
	}

	@Test
	public void refreshXCPSHUTDataPrintsAbmStatusAndOutputVoltage() throws Exception {
		XCPComm comm = new XCPComm();
		assertEquals(0, comm.search(XCPConst.CONNSTYLE_SERIAL, "/dev/ttyS0", "", 0, XCPConst.CONOPT_CHECK_PWTYPES, 4000));
		String out = output(() -> TestFun.refreshXCPSHUTData(comm));
		comm.close();
		assertTrue(out, out.contains("XCPGET_ABMSTATUS::long=2"));
		assertTrue(out, out.contains("XCPGET_OUTPUTVOLTAGE::float=229.9"));
	}
}
