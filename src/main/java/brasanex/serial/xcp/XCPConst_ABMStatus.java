/*
 * Integer codes 0 to 6 for advanced battery management states, shared as interface constants.
 */
package brasanex.serial.xcp;

/**
 * Advanced battery management status
 */
public interface XCPConst_ABMStatus
{
	public final static int		ABM_UNDEFINED		= 0;
	public final static int		ABM_CHARGING		= 1;
	public final static int		ABM_DISCHARGING	= 2;
	public final static int		ABM_FLOATING		= 3;
	public final static int		ABM_RESTING			= 4;
	public final static int		ABM_UNKNOWN			= 5;
	public final static int		ABM_OFF				= 6;
}
