package brasanex.serial.xcp;

/**
 * No method here takes a handle, so an implementation must keep the connection state itself
 * between open, search and close.
 */
public interface XcpApi {

	/**
	 * open reports success as a boolean, while search and close return int codes where 0 means
	 * success.
	 */
	public abstract boolean open(String path, int rate);
	/**
	 * search
	 * 
	 * 
	 * @return 连接返回码 0=成功 其它均错误
	 */
	public int search(int connStyle, String address, String password, int baudrate,
			int optFlags, int timeout );
	public boolean isOpen();
	public int close();
	public boolean isXcpDriver();
	public boolean loadDescFromFile();
	public int setDefaultTimeout(int timeouts);
	public int getXCPDeviceType();
	public int getConnectionStyle()throws XCPException;
	public String getConnectionAddress()throws XCPException;
	public String getConnectionPassword()throws XCPException;
	public int getConnectionRate()throws XCPException;

	/**
	 * On return, read data through the XCPData getter that matches its varType.
	 */
	public int i_Get( int getCode, int option1, int option2, int refreshFlag, XCPData data);
	/**
	 * i_Control and i_Set declare XCPException, whereas i_Get and i_IS report failure only through
	 * their int result.
	 */
	public int i_Control( int controlCode, int loadSeg, long powerOffDelay, long powerOnDelay)throws XCPException;
	public int i_IS( int isCode, long option1, long option2, int refreshFlag, XCPData data);
	public int i_Set( int setCode, long option1, long option2)throws XCPException;
	public int expireBlock( int blockID, int paramLength, byte[] paramData);
	/**
	 * 设置调试,输出xcp的api的日志
	 */
	public void setDebug();
	public String getVersion()throws XCPException;
	
	/**
	 * 扫描所有的USB设备。
	 * 
	 * @param devices
	 *            返回的设备JavaBean数组
	 * @param maxCount
	 *            最多返回的设备个数
	 * @param vendorId
	 *            供应商ID
	 * @return 扫描到的设备数量。
	 */
	public int findAllUsb(XCPDeviceData[] devices, int maxCount, int vendorId);
	/**
	 * 扫描一个USB设备,只扫描到一个设备就返回,不再继续扫描其它设备
	 * @param vendorId
	 * @param deviceIndex
	 * @param serialNumber
	 */
	public int searchOneUsb(int vendorId, int deviceIndex, String serialNumber);



}
