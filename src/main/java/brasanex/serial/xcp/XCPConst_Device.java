package brasanex.serial.xcp;

/**
 * Device constants of the XCP SDK
 */
public interface XCPConst_Device
{
}
