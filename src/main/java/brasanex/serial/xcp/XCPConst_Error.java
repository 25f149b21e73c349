package brasanex.serial.xcp;

/**
 * Error codes of the XCP SDK
 */
public interface XCPConst_Error
{
}
