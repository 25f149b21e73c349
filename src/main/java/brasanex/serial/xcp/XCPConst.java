/*
 * Shared integer constants for connection styles, connect options, device types, output selection,
 * refresh flags and IO protocols. XCPComm implements this interface and passes CONNSTYLE_HID to
 * xcp_Find.
 */
package brasanex.serial.xcp;

public interface XCPConst
{
/*** IO Device ***/
/* Connection Style */
public final static int	CONNSTYLE_UNKNOWN		= 0;
public final static int	CONNSTYLE_SERIAL		= 1;
public final static int	CONNSTYLE_NETWORK		= 2;
public final static int	CONNSTYLE_USB			= 3;
public final static int	CONNSTYLE_SNMP			= 4;
public final static int	CONNSTYLE_PASSTHRU		= 5;
public final static int	CONNSTYLE_DIALOUT		= 6;
public final static int	CONNSTYLE_EMULATE		= 7;
public final static int	CONNSTYLE_CONTACTS		= 8;
public final static int	CONNSTYLE_NOCONNECT		= 9;
public final static int	CONNSTYLE_HID		= 10;

/* Connect Option - These can be OR'd together */
public final static int	CONOPT_NOCHANGE			= 0x00;
public final static int	CONOPT_DISABLEVERIFY	= 0x01;
public final static int	CONOPT_DTRRTS_HIGH		= 0x02;
public final static int	CONOPT_CHECKFERRUPS		= 0x04;
public final static int	CONOPT_CHECK_APCMIB		= 0x08;
public final static int	CONOPT_CHECK_BESTMIB		= 0x10;
public final static int	CONOPT_CHECK_ALTMIBS		= 0x20;
public final static int	CONOPT_CHECK_HID		= 0x40;
public final static int	CONOPT_CHECKMGESHUT		= 0x80;
public final static int	CONOPT_CHECK_ALLTYPES		= 0xFC;
public final static int	CONOPT_CHECK_PWTYPES		= 0xF4;

/*** Device ***/
public final static int	XCPDEVTYPE_UNKNOWN	= 0;
public final static int	XCPDEVTYPE_UPS		= 1;
public final static int	XCPDEVTYPE_PDU		= 2;
/**
 * Equals the count of the three device-type values above it.
 */
public final static int	XCPDEVTYPE_MAX		= 3;

public final static int	ALL_OUTPUTS			= 255;

public final static int	ISFLAG_FROMCACHE		= 0;
public final static int	ISFLAG_FORCEREFRESH	= 1;

public final static int	IOPROT_DEFAULT			= 0;
public final static int	IOPROT_RAWIO				= 1;
public final static int	IOPROT_FERRUPS			= 2;
public final static int	IOPROT_APC_SNMP			= 3;
public final static int	IOPROT_BEST_SNMP		= 4;
public final static int	IOPROT_MGE_SHUT			= 5;
}
