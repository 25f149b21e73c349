/*
 * Keeps one connection handle, with 0 meaning none, and passes every device call on to the
 * matching xcp_ or ixcp_ method together with that handle. search or searchOneUsb must run first:
 * each closes any earlier connection, makes a new handle, may turn on debug output, connects, and
 * clears the handle if the connect returns non-zero. Once closed, the guarded methods return 7,
 * throw XCPException "XCPERR_CONNNOTOPEN" or, in setDebug, do nothing. findAllUsb does not need a
 * handle.
 */
package brasanex.serial.xcp;

public class XCPComm extends XCPSerial implements XcpApi,
		XCPConst_Error, XCPConst_Device, XCPConst, XCPConst_I 
{
	/**
	 * Zero marks no connection, and every guard below compares the handle against it.
	 */
	private final static long INVALID_HANDLE = 0;
	/**
	 * search and searchOneUsb replace it; close or a failed connect sets it back to zero.
	 */
	private long handle = INVALID_HANDLE;
	/**
	 * Set from search's address even when the connect fails; searchOneUsb never sets it.
	 */
	private String commName;	
	
	/**
	 * Ignores both arguments and opens nothing, so isOpen stays false until a search succeeds.
	 */
	public boolean open(String commName, int baudrate)
	{
		// Always succeeds; the connection itself is made by search()
		return true;
	}

	public int search(int connStyle, String address, String password, int baudrate, int optFlags,
			int timeout)
	{
		// Disconnects any earlier connection before its handle is overwritten.
		if (handle != INVALID_HANDLE)
			xcp_Disconnect(handle);

		handle = xcp_CreateHandle();
		// Returns 2 without connecting when no handle can be created.
		if (handle == INVALID_HANDLE)
			return 2;

		// Must come after the handle is created, because setDebug does nothing while the handle is
		// zero.
		if (debugXcpDll()) {
			setDebug();
		}		
		
		commName = address;
		
		xcp_SetDefaultTimeout(timeout, handle);
		int rcode = xcp_Connect2(connStyle, address, password, baudrate, optFlags, handle);
		
		// Any non-zero code counts as failure: the handle is disconnected and cleared, so isOpen
		// is false, and the code goes back to the caller.
		if (rcode != 0) {
			xcp_Disconnect(handle);
			handle = INVALID_HANDLE;
		}
		
		return rcode;
	}
	
	public boolean isOpen() {
		if (handle != INVALID_HANDLE) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns 0 when nothing is open, otherwise the xcp_Disconnect result; the handle is cleared
	 * either way, so a second close returns 0.
	 */
	public int close()
	{
		int error = 0;
		if (handle != INVALID_HANDLE) {
			error = xcp_Disconnect(handle);
			handle = INVALID_HANDLE;
		}
		
		return error;
	}
	
	public boolean isXcpDriver()
	{
		return true;
	}
	
	public boolean loadDescFromFile()
	{
		return false;
	}
	
	public int setDefaultTimeout(int milliSecond)
	{
		if (handle == INVALID_HANDLE)
			return 7;
		return xcp_SetDefaultTimeout(milliSecond, handle);
	}

	public int getXCPDeviceType()
	{
		if (handle == INVALID_HANDLE)
			return 7;
		return xcp_GetXCPDeviceType(handle);
	}

	public int setXCPDeviceType(int deviceType)
	{
		if (handle == INVALID_HANDLE)
			return 7;
		return xcp_SetXCPDeviceType(deviceType, handle);
	}

	/**
	 * Unlike the int-status methods, these getters report a closed connection by throwing
	 * XCPException "XCPERR_CONNNOTOPEN".
	 */
	public int getConnectionStyle() throws XCPException
	{
		if (handle == INVALID_HANDLE)
			throw new XCPException("XCPERR_CONNNOTOPEN");
		return xcp_GetConnectionStyle(handle);
	}

	public String getConnectionAddress() throws XCPException
	{
		if (handle == INVALID_HANDLE)
			throw new XCPException("XCPERR_CONNNOTOPEN");
		return xcp_GetConnectionAddress(handle);
	}

	public String getConnectionPassword() throws XCPException
	{
		if (handle == INVALID_HANDLE)
			throw new XCPException("XCPERR_CONNNOTOPEN");
		return xcp_GetConnectionPassword(handle);
	}

	public int getConnectionRate() throws XCPException
	{
		if (handle == INVALID_HANDLE)
			throw new XCPException("XCPERR_CONNNOTOPEN");
		return xcp_GetConnectionRate(handle);
	}
	
	public int i_Get(int getCode, int option1, int option2, int refreshFlag, XCPData data)
	{
		if (handle == INVALID_HANDLE)
			return 7;
		
		return ixcp_Get(getCode, option1, option2, refreshFlag, data, handle);
	}

	/**
	 * When closed, i_Control and i_Set throw, while i_Get and i_IS return 7, so callers must
	 * handle both.
	 */
	public int i_Control(int controlCode, int loadSeg,
			long powerOffDelay, long powerOnDelay) throws XCPException
	{
		if (handle == INVALID_HANDLE)
			throw new XCPException("XCPERR_CONNNOTOPEN");
		
		return ixcp_Control(controlCode, loadSeg, powerOffDelay, powerOnDelay, handle);
	}

	public int i_IS(int isCode, long option1, long option2,
			int refreshFlag, XCPData data)
	{
		if (handle == INVALID_HANDLE)
			return 7;
		
		return ixcp_IS(isCode, option1, option2, refreshFlag, data, handle);
	}

	public int i_Set(int setCode, long option1, long option2) throws XCPException
	{
		if (handle == INVALID_HANDLE)
			throw new XCPException("XCPERR_CONNNOTOPEN");
		
		return ixcp_Set(setCode, option1, option2, handle);
	}
	
	public int expireBlock(int blockID, int paramLength, byte[] paramData)
	{
		if (handle == INVALID_HANDLE)
			return 7;
		return xcp_expireBlock(blockID, paramLength, paramData, handle);
	}

	/* To see debug message */
	public void setDebug() {
		if (handle == INVALID_HANDLE)
			return;

		xcp_setDebug(handle);
	}

	public String getVersion() throws XCPException
	{
		if (handle == INVALID_HANDLE)
			throw new XCPException("XCPERR_CONNNOTOPEN");
		return xcp_getVersion(handle);
	}
	
	/**
	 * Works without an open handle, always using CONNSTYLE_HID with 0 as the last argument, and
	 * returns xcp_Find's result.
	 */
	public int findAllUsb(XCPDeviceData[] deviceDatas, int size, int vendorId) {
		
		return xcp_Find(CONNSTYLE_HID, deviceDatas, size, vendorId, 0);
		
		
	}
	
	/**
	 * Follows the same close, create, connect and clear-on-failure steps as search, but calls
	 * xcp_Connect3 and sets no default timeout.
	 */
	public int searchOneUsb(int vendorId, int deviceIndex, String serialNumber) {
		if (handle != INVALID_HANDLE)
			xcp_Disconnect(handle);

		handle = xcp_CreateHandle();
		if (handle == INVALID_HANDLE)
			return 2;

		if (debugXcpDll()) {
			setDebug();
		}
		// A null serial number becomes an empty string before it is passed on.
		if(serialNumber == null) serialNumber = ""; 
		int rcode = xcp_Connect3(vendorId, deviceIndex, serialNumber, handle);
		
		if (rcode != 0) {
			xcp_Disconnect(handle);
			handle = INVALID_HANDLE;
		}
		
		return rcode;
	}
	
}
