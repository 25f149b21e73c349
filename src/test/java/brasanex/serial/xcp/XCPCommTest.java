/*
 * Checks XCPComm against the devices the native library reports: connecting by search, the
 * connection getters, losing the connection after a failed search, closing twice, the results of
 * calls made with no connection, listing and choosing USB devices, reading values with i_Get and
 * i_IS, and the control, set, device type and expireBlock calls. JUnit builds a new instance, and
 * so a new XCPComm, for each test, and tearDown closes it afterwards. Tests that need a connection
 * call connectUsb first.
 */
package brasanex.serial.xcp;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * XCPComm on the native stand-in and the devices of stubs/devices.txt.
 */
public class XCPCommTest implements XCPConst, XCPConst_VendorId {
	private final XCPComm comm = new XCPComm();

	@After
	public void tearDown() {
		// Runs after failed searches as well, which is harmless because closing a comm that is
		// already closed returns 0.
		comm.close();
	}

	private void connectUsb() {
		assertEquals(0, comm.search(CONNSTYLE_HID, "USB", "", 0, CONOPT_CHECK_HID, 4000));
	}

	@Test
	public void searchConnectsByAddress() throws XCPException {
		connectUsb();
		assertTrue(comm.isOpen());
		assertEquals(CONNSTYLE_HID, comm.getConnectionStyle());
		assertEquals("USB", comm.getConnectionAddress());
		assertEquals("", comm.getConnectionPassword());
		assertNotNull(comm.getVersion());

		// A second search on an open comm replaces the connection, and the getters then report the
		// new style, address, password and rate.
		assertEquals(0, comm.search(CONNSTYLE_SERIAL, "/dev/ttyS0", "secret", 9600, CONOPT_CHECK_PWTYPES, 4000));
		assertEquals(CONNSTYLE_SERIAL, comm.getConnectionStyle());
		assertEquals("/dev/ttyS0", comm.getConnectionAddress());
		assertEquals("secret", comm.getConnectionPassword());
		assertEquals(9600, comm.getConnectionRate());
	}

	@Test
	public void searchForAnAddressWithNoDeviceDropsTheConnection() {
		connectUsb();
		// The failed search returns nonzero and also drops the USB connection that was open before
		// it.
		assertNotEquals(0, comm.search(CONNSTYLE_SERIAL, "/dev/ttyS9", "", 0, 0, 4000));
		assertFalse(comm.isOpen());
	}

	@Test
	public void closeTwiceReturnsZero() {
		connectUsb();
		assertEquals(0, comm.close());
		assertFalse(comm.isOpen());
		assertEquals(0, comm.close());
	}

	@Test
	public void callsWithoutConnection() {
		XCPData data = new XCPData();
		// With no connection the int-returning calls return 7, while the getters, i_Control and
		// i_Set throw XCPException instead.
		assertEquals(7, comm.setDefaultTimeout(1000));
		assertEquals(7, comm.getXCPDeviceType());
		assertEquals(7, comm.setXCPDeviceType(XCPDEVTYPE_UPS));
		assertEquals(7, comm.i_Get(12, 0, 0, ISFLAG_FORCEREFRESH, data));
		assertEquals(7, comm.i_IS(1, 0L, 0L, ISFLAG_FORCEREFRESH, data));
		assertEquals(7, comm.expireBlock(64, 0, new byte[0]));
		assertThrows(XCPException.class, comm::getConnectionStyle);
		assertThrows(XCPException.class, comm::getConnectionAddress);
		assertThrows(XCPException.class, comm::getConnectionPassword);
		assertThrows(XCPException.class, comm::getConnectionRate);
		assertThrows(XCPException.class, comm::getVersion);
		assertThrows(XCPException.class, () -> comm.i_Control(4, 0, 0L, 0L));
		assertThrows(XCPException.class, () -> comm.i_Set(20, 0L, 0L));
	}

	@Test
	public void findAllUsbAndSearchOneUsb() throws XCPException {
		// findAllUsb writes into the objects it is given, so every slot must exist before the
		// call. It returns how many devices it found, here 2 of the 5 slots.
		XCPDeviceData[] devices = new XCPDeviceData[5];
		for (int i = 0; i < devices.length; i++)
			devices[i] = new XCPDeviceData();
		assertEquals(2, comm.findAllUsb(devices, devices.length, VID_ANY));
		assertEquals("PW1500A001", devices[0].getSerialNumber());
		assertEquals("Phoenixtec", devices[1].getVendorName());
		// Filtering by VID_PTEC leaves one device, which is written to slot 0.
		assertEquals(1, comm.findAllUsb(devices, devices.length, VID_PTEC));
		assertEquals(VID_PTEC, devices[0].getVendorId());

		XCPData data = new XCPData();
		// Choosing by serial number connects that device, and code 45 then returns its serial
		// string. A null serial with index 0 takes the first listed device. Index 2 lies past the
		// two devices, so that search fails and the comm ends up closed.
		assertEquals(0, comm.searchOneUsb(VID_ANY, 0, "PT3000B002"));
		assertEquals(0, comm.i_Get(45, 0, 0, ISFLAG_FROMCACHE, data));
		assertEquals("PT3000B002", data.getStringValue());
		assertEquals(0, comm.searchOneUsb(VID_ANY, 0, null));
		assertEquals(0, comm.i_Get(45, 0, 0, ISFLAG_FROMCACHE, data));
		assertEquals("PW1500A001", data.getStringValue());
		assertNotEquals(0, comm.searchOneUsb(VID_ANY, 2, null));
		assertFalse(comm.isOpen());
	}

	@Test
	public void getAndIsReadValuesOfSeveralTypes() throws XCPException {
		connectUsb();
		XCPData data = new XCPData();
		// Each code yields a different varType: 12 a string, 52 a long, 32 at index 1 a double,
		// and i_IS code 1 a boolean.
		assertEquals(0, comm.i_Get(12, 0, 0, ISFLAG_FROMCACHE, data));
		assertEquals("PW5115 1500", data.getStringValue());
		assertEquals(0, comm.i_Get(52, 0, 0, ISFLAG_FROMCACHE, data));
		assertEquals(XCPConst_ABMStatus.ABM_FLOATING, data.getLongValue());
		assertEquals(0, comm.i_Get(32, 1, 0, ISFLAG_FROMCACHE, data));
		assertEquals(230.5, data.getDoubleValue(), 0);
		assertEquals(0, comm.i_IS(1, 0L, 0L, ISFLAG_FROMCACHE, data));
		assertEquals(XCPData.PW_BOOL_TYPE, data.varType);
		assertTrue(data.getBooleanValue());

		// The failed calls leave data as it was, so toString still shows the boolean from i_IS
		// code 1.
		assertNotEquals(0, comm.i_Get(32, 9, 0, ISFLAG_FROMCACHE, data));
		assertNotEquals(0, comm.i_IS(99, 0L, 0L, ISFLAG_FROMCACHE, data));
		assertEquals("bool=true", data.toString());
	}

	@Test
	public void controlSetDeviceTypeAndExpireBlock() throws XCPException {
		connectUsb();
		// Codes 4 and 20 are accepted, while 5 and 21 return nonzero.
		assertEquals(0, comm.i_Control(4, ALL_OUTPUTS, 0L, 0L));
		assertNotEquals(0, comm.i_Control(5, ALL_OUTPUTS, 0L, 0L));
		assertEquals(0, comm.i_Set(20, 0L, 0L));
		assertNotEquals(0, comm.i_Set(21, 0L, 0L));

		// The device type starts as unknown. Setting PDU succeeds, while XCPDEVTYPE_MAX is
		// rejected and leaves PDU in place.
		assertEquals(XCPDEVTYPE_UNKNOWN, comm.getXCPDeviceType());
		assertEquals(0, comm.setXCPDeviceType(XCPDEVTYPE_PDU));
		assertNotEquals(0, comm.setXCPDeviceType(XCPDEVTYPE_MAX));
		assertEquals(XCPDEVTYPE_PDU, comm.getXCPDeviceType());

		assertEquals(0, comm.expireBlock(64, 0, new byte[0]));
	}
}
