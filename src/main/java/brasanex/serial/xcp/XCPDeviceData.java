/*
 * Carries one device record reported by a device scan. The fields are public and set from outside,
 * the getters meet XCPUsbData, and toString prints all five fields.
 */
package brasanex.serial.xcp;

/**
 * 保存从xcp_Find()返回的数据。
 */
public class XCPDeviceData  implements  XCPUsbData{
	/**
	 * 供应商ID(Vendor Id)
	 */
	public int		vendorId;
	/**
	 * 供应商(Vendor)名
	 */
	public String	vendorName;
	/**
	 * 设备(Device)名
	 */
	public String	deviceName;
	/**
	 * 设备描述(description)
	 */
	public String	deviceDesc;
	/**
	 * 设备编号(serial number)
	 */
	public String	serialNumber;
	
	
	public int getVendorId() {
		return vendorId;
	}
	@Override
	public String getVendorName() {
		return vendorName;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public String getDeviceDesc() {
		return deviceDesc;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	
	public String toString(){
		// StringBuffer.append prints a null name or serial as the text "null" rather than failing.
		String result = new StringBuffer("vendorId=").append(vendorId)
											.append(", vendorName=").append(vendorName)
											.append(", deviceName=").append(deviceName)
											.append(", deviceDesc=").append(deviceDesc)
											.append(", serialNumber=").append(serialNumber)
											.toString();
		return result;
	}

}
