/*
 * Checks the conversions and toString labels of XCPData, building each instance with a chosen
 * varType and writing its value fields directly.
 */
package brasanex.serial.xcp;

import static org.junit.Assert.*;

import org.junit.Test;

public class XCPDataTest {

	private static XCPData data(int varType) {
		XCPData data = new XCPData();
		data.varType = varType;
		return data;
	}

	@Test
	public void conversions() throws XCPException {
		XCPData data = data(XCPData.PW_ULONG_TYPE);
		// An unsigned long reads false while lValue is 0 and true once it is 5.
		assertFalse(data.getBooleanValue());
		data.lValue = 5;
		assertTrue(data.getBooleanValue());

		data = data(XCPData.PW_DOUBLE_TYPE);
		data.dValue = 2.5;
		// The double 2.5 converts to the long 3, not the truncated 2, and a double has no boolean
		// reading.
		assertEquals(3, data.getLongValue());
		assertThrows(XCPException.class, data::getBooleanValue);

		data = data(XCPData.PW_UBYTE_ARRAY_TYPE);
		data.str = "UPS";
		assertEquals("UPS", data.getStringValue());
		// A long has no string reading, and a byte array has no long reading.
		assertThrows(XCPException.class, data(XCPData.PW_LONG_TYPE)::getStringValue);
		assertThrows(XCPException.class, data::getLongValue);
	}

	@Test
	public void toStringLabels() {
		assertEquals("bool=false", data(XCPData.PW_BOOL_TYPE).toString());
		assertEquals("long=0", data(XCPData.PW_LONG_TYPE).toString());
		assertEquals("float=0.0", data(XCPData.PW_TIMEVAL_TYPE).toString());
		assertEquals("string=null", data(XCPData.PW_UBYTE_ARRAY_TYPE).toString());
		// A new XCPData has varType 0, which toString labels as unrecognized.
		assertEquals("unrecognized type=0", new XCPData().toString());
	}
}
