package brasanex.serial.xcp;

/**
 * 保存从Find()返回的Usb的数据
 *
 */
public interface XCPUsbData {
	/**
	 * 供应商ID(Vendor Id)
	 */
	public int getVendorId();
	/**
	 * 供应商(Vendor)名
	 */
	public String getVendorName();

	/**
	 * 设备(Device)名
	 */
	public String getDeviceName();
	/**
	 * 设备描述(description)
	 */
	public String getDeviceDesc();
	/**
	 * 设备编号(serial number)
	 */
	public String getSerialNumber();

}
