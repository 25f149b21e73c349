/*
 * Runs a fixed sequence of device reads on a connection passed in by the caller, using an XCPData
 * it creates itself. The reads follow TestComm.getWinpowerData with some differences: it starts
 * with 12, 43 and 45, adds (34, 1) and (51, 0), and leaves out (92, 0), (70, 74), (48, 0) and (1,
 * 231). Only two intermediate results are printed, and every other return code and value is
 * overwritten by the next call.
 */
package brasanex.serial.xcp;

public class TestFun
{

  /**
   * Returns nothing and has no catch, so callers get no result from the reads, and any unchecked
   * exception from XCPComm passes straight through.
   */
  public static void refreshXCPSHUTData(XCPComm serial)
  {
     // A new data object is created on each call and shared by every read below, so its printed
     // state is whatever the preceding call left in it.
     final XCPData data = new XCPData();
     int  tmpInt = serial.i_Get(12, 0, 0, 0, data);
     tmpInt = serial.i_Get(43, 0, 0, 0, data);
     tmpInt = serial.i_Get(45, 0, 0, 0, data);
     tmpInt = serial.i_Get(69, 0, 0, 0, data);
    tmpInt = serial.i_Get(42, 0, 0, 0,data);
    tmpInt = serial.i_Get(4, 0, 0, 0, data);
    tmpInt = serial.i_Get(52, 0, 0, 0, data);
    // Printed right after the read with first argument 52, so it shows the data object's state
    // after that call.
    System.out.println("XCPGET_ABMSTATUS::" +data);
   tmpInt = serial.i_Get(17, 1, 0, 0, data);
   tmpInt = serial.i_Get(17, 2, 0, 0, data);
   tmpInt = serial.i_Get(17, 3, 0, 0, data);
    tmpInt = serial.i_Get(16, 0, 0, 0, data);

   tmpInt = serial.i_Get(22, 34, 0, 0, data);
   tmpInt = serial.i_Get(22, 35, 0, 0, data);
   tmpInt = serial.i_Get(22, 36, 0, 0, data);
    tmpInt = serial.i_Get(30, 0, 0, 0, data);
    tmpInt = serial.i_Get(32, 1, 0, 0, data);
    // Printed after the read with (32, 1), before the two 32 reads with second arguments 2 and 3.
    System.out.println("XCPGET_OUTPUTVOLTAGE::"+data);
   tmpInt = serial.i_Get(32, 2, 0, 0, data);
   tmpInt = serial.i_Get(32, 3, 0, 0, data);
    tmpInt = serial.i_Get(29, 1, 0, 0, data);
    tmpInt = serial.i_Get(29, 2, 0, 0, data);
    tmpInt = serial.i_Get(29, 3, 0, 0, data);
    tmpInt = serial.i_Get(19, 0, 0, 0, data);
    tmpInt = serial.i_Get(33, 0, 0, 0, data);
    tmpInt = serial.i_Get(34, 1, 0, 0, data);
    tmpInt = serial.i_Get(34, 2,0, 0, data);
    tmpInt = serial.i_Get(34, 3,0, 0, data);
    tmpInt = serial.i_Get(51, 0, 0, 0, data);
    tmpInt = serial.i_Get(23, 75, 0, 0, data);
    tmpInt = serial.i_Get(23, 76, 0, 0, data);
    tmpInt = serial.i_Get(70, 141, 0, 0, data);
    tmpInt = serial.i_Get(70, 133, 0, 0, data);
    tmpInt = serial.i_Get(70, 138, 0, 0, data);
    tmpInt = serial.i_Get(23, 109, 0, 0, data);
    tmpInt = serial.i_Get(23, 136, 0, 0, data);
    tmpInt = serial.i_Get(23, 137, 0, 0, data);
    tmpInt = serial.i_Get(23, 139, 0, 0, data);
    tmpInt = serial.i_Get(23, 140, 0, 0, data);
    tmpInt = serial.i_Get(11, 0, 0, 0, data);

    // i is fixed at 1 and only feeds the next three reads.
    int i = 1;
   tmpInt = serial.i_Get(31, i, 0, 0, data);
   tmpInt = serial.i_Get(2, i, 0, 0, data);
    tmpInt = serial.i_Get(3, i, 0, 0, data);

    tmpInt = serial.i_Get(1, 138, 0, 0, data);
    tmpInt = serial.i_Get(1, 143, 0, 0, data);
    tmpInt = serial.i_Get(1, 227, 0, 0, data);
    tmpInt = serial.i_Get(1, 196, 0, 0, data);
    tmpInt = serial.i_Get(1, 197, 0, 0, data);
    tmpInt = serial.i_Get(1, 94, 0, 0, data);
    tmpInt = serial.i_Get(1, 95, 0, 0, data);
    tmpInt = serial.i_Get(1, 172, 0, 0, data);
    tmpInt = serial.i_Get(1, 173, 0, 0, data);
    tmpInt = serial.i_Get(1, 199, 0, 0, data);
    tmpInt = serial.i_Get(1, 55, 0, 0, data);
    tmpInt = serial.i_Get(1, 149, 0, 0, data);
    tmpInt = serial.i_Get(1, 59, 0, 0, data);
    tmpInt = serial.i_Get(1, 105, 0, 0, data);
    tmpInt = serial.i_Get(1, 6, 0, 0, data);
    tmpInt = serial.i_Get(1, 7, 0, 0, data);
    tmpInt = serial.i_Get(1, 8, 0, 0, data);
    tmpInt = serial.i_Get(1, 194, 0, 0, data);
    tmpInt = serial.i_Get(1, 12, 0, 0, data);
    tmpInt = serial.i_Get(1, 159, 0, 0, data);
    tmpInt = serial.i_Get(1, 162, 0, 0, data);
    tmpInt = serial.i_Get(1, 68, 0, 0, data);
    tmpInt = serial.i_Get(1, 34, 0, 0, data);
    tmpInt = serial.i_Get(1, 0, 0, 0, data);
    tmpInt = serial.i_Get(1, 1, 0, 0, data);
    tmpInt = serial.i_Get(1, 26, 0, 0, data);
    tmpInt = serial.i_Get(1, 27, 0, 0, data);
    tmpInt = serial.i_Get(1, 28, 0, 0, data);
    tmpInt = serial.i_Get(1, 29, 0, 0, data);
    tmpInt = serial.i_Get(1, 31, 0, 0, data);
    tmpInt = serial.i_Get(1, 30, 0, 0, data);
    tmpInt = serial.i_Get(1, 58, 0, 0, data);
    tmpInt = serial.i_Get(1, 73, 0, 0, data);
    tmpInt = serial.i_Get(1, 53, 0, 0, data);
    tmpInt = serial.i_Get(1, 193, 0, 0, data);
    tmpInt = serial.i_Get(1, 3, 0, 0, data);
    tmpInt = serial.i_Get(1, 4, 0, 0, data);
    tmpInt = serial.i_Get(1, 5, 0, 0, data);

   // The five i_IS calls, each with 0L, 0L and 0, run after every i_Get.
   tmpInt = serial.i_IS(2, 0L, 0L, 0, data);
    tmpInt = serial.i_IS(7, 0L, 0L, 0, data);
    tmpInt = serial.i_IS(9, 0L, 0L, 0, data);
   tmpInt = serial.i_IS(11, 0L, 0L, 0, data);
   tmpInt = serial.i_IS(18, 0L, 0L, 0, data);

  }

}
