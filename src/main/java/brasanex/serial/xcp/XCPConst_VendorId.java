package brasanex.serial.xcp;

/**
 * These values are passed as the vendorId argument of xcp_Find, findAllUsb and searchOneUsb to
 * filter devices.
 */
public interface XCPConst_VendorId {
	public final static int VID_ANY = 0x0000;       /* Default no filter */
	public final static int VID_PWARE = 0x0592;      /* PowerWare */
	public final static int VID_PTEC = 0x06DA;       /* Phoenixtec */
	public final static int VID_HP = 0x03F0;         /* Hewlett-Packard */
	public final static int VID_APC = 0x051D;        /* American Power Conversion */
	public final static int VID_MGE = 0x0463;        /* MGE UPS */
	public final static int VID_DELL = 0x047C;        /* Dell */
	public final static int VID_IBM = 0x04B3;        /* IBM Corporation */
	public final static int VID_TRIPP = 0x0001;      /* Tripp Lite */
}
