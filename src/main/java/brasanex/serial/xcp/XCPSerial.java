package brasanex.serial.xcp;

import brasanex.log.Debug;

/**
 * XCP SDK的串口适配器。
 *
 */
public abstract class XCPSerial {
	static {
		
		// Runs once when the class is loaded. If the chosen library cannot be found, loadLibrary
		// throws UnsatisfiedLinkError, the class fails to initialise, and none of the native
		// methods can be used.
		if (debugXcpDll()) {
			System.loadLibrary("XCPSeriald");
		} else {
	        String osname = System.getProperty("os.name");
	        String osarch = System.getProperty("os.arch");

			// Only Linux on amd64 loads XCPSerialAmd, and every other platform loads XCPSerial.
			// os.name is compared without case, but os.arch must match exactly. loadLibrary maps
			// the name to the platform file, for example libXCPSerial.so or XCPSerial.dll.
			if (osname.equalsIgnoreCase("Linux") && osarch.equals("amd64"))
				System.loadLibrary("XCPSerialAmd");
			else
				System.loadLibrary("XCPSerial");
		}
	}

	/**
	 * 是否加载调试版XCP Dll。
	 */
	public static boolean debugXcpDll() {
		if (Debug.isDebug()) {
			return false;
		} else {
			return false;
		}
	}

	//XCP API 接口声明
	//初始化XCP系统
	protected native long xcp_CreateHandle();
	
	//设置缺省的XCP操作延时,单位是毫秒
	protected native int xcp_SetDefaultTimeout(int timeouts, long PW_Handle);
	
	//功能:  获取XCP设备的类型
	//返回值: 设备类型
	protected native int xcp_GetXCPDeviceType(long PW_Handle);
	
	//功能:  设置XCP设备的类型
	protected native int  xcp_SetXCPDeviceType(int deviceType, long PW_Handle);
	
	//功能:  连接XCP 设备
	// 参数:
	//szPW_ConnectionStyle 连接样式
	//szPW_ConnectionAddress 连接地址
	//szPW_Password		 连接口令
	//baudrate 波特率
	//optFlags 连接选项, 见XCPConst的CONOPT_*
	protected native int xcp_Connect2(int szPW_ConnectionStyle, String szPW_ConnectionAddress, String szPW_Password, int baudrate, int optFlags, long PW_Handle);
	
	
	//扫描计算机上的XCP设备。
	//返回值：扫描到的设备数量。
	//参数:
	//deviceType 设备类型
	//devices 在这个数组中填入找到的设备信息
	//maxCount 最多搜索设备的数量
	//vendorId 供应商id，见XCPConst_VendorId
	//flags 扫描标志
	protected native int xcp_Find(int deviceType, XCPDeviceData[] devices, int maxCount, int vendorId , int flags);
	
	/**
	 * 按供应商ID和设备序号或序列号连接到一个USB UPS。
	 * @param vendorId
	 * @param deviceIndex
	 * @param serialNumber
	 * @param PW_Handle
	 * @return 错误码。
	 */
	protected native int xcp_Connect3(int vendorId, int deviceIndex,
					String serialNumber, long PW_Handle);

	/**
	 * 断开和UPS的连接。
	 * @return 错误码。
	 */
	protected native int xcp_Disconnect(long PW_Handle);
	
	/**
	 * Like most calls here, these take the long PW_Handle. xcp_CreateHandle is the only shown
	 * source of such a value. These getters also declare XCPException, so callers must handle it
	 * rather than rely only on a return code.
	 */
	protected native int xcp_GetConnectionStyle(long PW_Handle)throws XCPException;
	protected native String xcp_GetConnectionAddress(long PW_Handle)throws XCPException;
	protected native String xcp_GetConnectionPassword(long PW_Handle)throws XCPException;
	protected native int xcp_GetConnectionRate(long PW_Handle)throws XCPException;

	//********************   获取数据   ********************	
	//-----------------------------------------------------------------
	//功能:  获取数据值
	//参数:
	// unit 单元块的索引
	// unitType : 标准 单元块
	// dataType : 数据块id
	// point id : 点id
	// dataValue : 数据值
	//-----------------------------------------------------------------
	protected native int ixcp_Get( int unit, int unitType, int dataType, int pointId, XCPData dataValue, long PW_Handle );

	//********************   控制单元   ********************	
	//-----------------------------------------------------------------
	//功能:  控制单元
	//参数:
	// unit 单元块的索引
	// cmd 命令
	// lval: 命令参数
	// stringLen: 命令参数
	//-----------------------------------------------------------------
	protected native int ixcp_Control( int unit, int cmd, long lval, long stringLen, long PW_Handle );
	
	//********************   智能读取   ********************	
	//-----------------------------------------------------------------
	//功能:  智能读取
	//参数:
	// unit 单元块的索引
	// cmdType 命令类型
	// cmd 命令
	// intervalInSeconds: 间隔秒数
	// value : 接收的数据值
	//-----------------------------------------------------------------
	protected native int ixcp_IS( int unit, long cmdType, long cmd, int intervalInSeconds, XCPData value, long PW_Handle );

	//********************   设置数据   ********************
	//-----------------------------------------------------------------
	//Set:设置XCP设备的“数据块id”的值。
	//参数:
	// unit 单元块的索引
	// cmdType 数据块id
	// lval: 数据值
	//-----------------------------------------------------------------
	protected native int ixcp_Set( int unit, long cmdType, long lval, long PW_Handle );

	//功能：使XCP设备的某个信息失效。
	protected native int xcp_expireBlock( int blockID, int paramLength, byte[] paramData, long PW_Handle );

	/**
	 * This call returns nothing, so a failure to enable debug output cannot be seen here.
	 */
	protected native void xcp_setDebug(long PW_Handle);
	protected native String xcp_getVersion(long PW_Handle)throws XCPException;

}
