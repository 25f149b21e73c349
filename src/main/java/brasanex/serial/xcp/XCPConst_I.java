package brasanex.serial.xcp;

/**
 * Codes of the i_Get, i_IS, i_Control and i_Set calls
 */
public interface XCPConst_I
{
}
