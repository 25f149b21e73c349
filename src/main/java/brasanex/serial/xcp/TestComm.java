/*
 * Runs a one-off check of a single XCPComm connection and prints what it reads to standard output.
 * main calls test, which starts a Driver on a new thread with the name "USB". The Driver reads the
 * library version, runs a search (HID or serial, chosen by the name) and prints the connection
 * settings. It then makes one pass of labelled reads followed by the bulk reads in
 * getWinpowerData, closing the connection in a finally once the search has succeeded. One XCPComm
 * and one XCPData are shared by every call in the pass, and getWinpowerData is static so
 * TestMultiUsb can reuse the same read sequence.
 */
package brasanex.serial.xcp;

import brasanex.tool.Tool;

/**
 * Implementing the XCPConst interfaces lets this class and its nested Driver use names such as
 * CONNSTYLE_HID and XCPDEVTYPE_UPS without qualification.
 */
public class TestComm
implements XCPConst_Error,XCPConst_Device,XCPConst,XCPConst_I
{
  public static void main(String[] args)
  {
    TestComm.test();
  }

  /**
   * Returns as soon as the thread is started; when called from main the new thread is non-daemon,
   * so the JVM keeps running until Driver.run finishes. The catch covers only thread creation and
   * start, not exceptions thrown inside run.
   */
  public static void test()
  {
    try
    {
      Thread thread = new Thread(new Driver("USB"));
      thread.start();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Each Driver gets a fresh XCPComm from the field initializer, so the search, reads and close in
   * run all act on that one connection.
   */
  private static class Driver
  implements Runnable
  {
    private String commName;
    XCPComm serial = new XCPComm();

    public Driver(String commName)
    {
      this.commName = commName;
    }

    // Invalidates the cached blocks so the next reads go to the device.
    public void expireBlock()
    {
      // The ten ids are passed in this order, each with 0 and an empty byte array; run calls this
      // at the start of each read pass, before the device type is set again.
      int[] blockIds = {64, 49, 54, 60, 67, 51, 52, 53, 59, 65};

      for(int i=0;i<blockIds.length;i++)
      {
        serial.expireBlock(blockIds[i],0,new byte[0]);
      }
    }

    public void run()
    {
      // Calling equals on the literal gives false for a null name rather than throwing; with the
      // "USB" name passed by test, the HID branch is the one taken.
      boolean hid = "USB".equals(this.commName);

      int rcode = 0;

      // ver starts empty, so the first line prints an empty version if getVersion throws; the
      // second read below reuses the variable, so a failure there reprints the earlier value.
      String ver = "";
      try
      {
        ver = serial.getVersion();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      System.out.println(commName + " search..." + "is hid=" + hid + ",version=" + ver);

      if(hid)
      {
        // Only the first and fifth arguments differ between the two branches (HID with
        // CONOPT_CHECK_HID versus SERIAL with CONOPT_CHECK_ALLTYPES); both pass the same empty
        // string, 0 and 4000.
        rcode = serial.search(CONNSTYLE_HID,
                              this.commName,
                              "",
                              0,
                              CONOPT_CHECK_HID,
                              4000
            );
      }
      else
      {
        rcode = serial.search(CONNSTYLE_SERIAL,
                              this.commName,
                              "",
                              0,
                              CONOPT_CHECK_ALLTYPES,
                              4000
            );
      }

      try
      {
        ver = serial.getVersion();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      System.out.println(commName + " search..." + "is hid=" + hid + ",version=" + ver);
      // A nonzero search result is printed and run returns here, before the try below, so the
      // close() in its finally is not reached on this path.
      if (rcode != 0)
      {
        System.out.println(commName + " error code=" + rcode);
        return;
      }

      try
      {
        // The device type is set before any getter is read, and set again inside the pass right
        // after the blocks are expired.
        serial.setXCPDeviceType(XCPDEVTYPE_UPS);
        System.out.println(commName + " version=" + serial.getVersion());
        System.out.println(commName + " style=" + serial.getConnectionStyle());
        System.out.println(commName + " address=" + serial.getConnectionAddress());
        System.out.println(commName + " password=" +
                           serial.getConnectionPassword());

        // Only a failed baud rate read is swallowed here, so the remaining lines still print; any
        // other exception skips the rest of the outer block, and finally still calls close().
        try
        {
          System.out.println(commName + " baudrate=" +
                             serial.getConnectionRate());
        }
        catch(Exception ex)
        {
        }
        System.out.println(commName + " deviceType=" +
                           serial.getXCPDeviceType());
        System.out.println(commName + " ");

        final XCPData data = new XCPData();
        int count = 0;
        // count++ compares before incrementing, so the body runs once: 0 < 1 passes and count
        // becomes 1, then 1 < 1 fails. A bound of n gives n passes, each ending with the sleep.
        while(count++ < 1)
        {
          this.expireBlock();
          serial.setXCPDeviceType(XCPDEVTYPE_UPS);
          // Every read in the pass is given the same data object, which is printed straight after,
          // so each line shows that object's state after the preceding i_Get or i_IS; the return
          // codes are not checked.
          serial.i_Get(12, 0, 0, 0, data);
          System.out.println(commName + " MODEL:XCPGET_DEVICENAME=" + data);

          serial.i_Get(43, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_UPSFWVERSION=" + data);
          serial.i_Get(69, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_VENDORNAME=" + data);
          serial.i_Get(45, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_UPSSERIALNUMBER=" + data);
          serial.i_Get(52, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_ABMSTATUS=" + data);
          serial.i_Get(68, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_PARTNUMBER=" + data);
          serial.i_Get(16, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_INPUTFREQUENCY=" + data);
          serial.i_Get(44, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_UPSMACHINECODE=" + data);
          serial.i_Get(27, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_NUMBEROFPHASES=" + data);
          serial.i_Get(11, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_CONTROLOUTPUTS=" + data);
          serial.i_Get(66, 0, 0, 0, data);
          System.out.println(commName + " XCPGET_PXAUPSSTATUS=" + data);
          serial.i_IS(1, 0L, 0L, 0, data);
          System.out.println(commName + " IS XCPIS_ACDEVICE=" + data);
          // getWinpowerData has no catch, so an unchecked exception from one of its calls ends the
          // pass here and goes to the catch and finally below.
          getWinpowerData(serial,data);
          System.out.println(commName + " Get all winpower datas OK!!!!!!");
          Tool.sleep(5000L);
        }
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      finally
      {
        serial.close();
      }
    }
  }

  // Issues the full set of reads that Winpower polls; the results are discarded.
  public static void  getWinpowerData(XCPComm serial,final XCPData data){
         // The calls run strictly in this order and each return code overwrites tmpInt. In every
         // i_Get the third and fourth arguments are 0, and every i_IS passes 0L, 0L and 0. Some
         // first arguments repeat with different second arguments, such as 17 with 1, 2 and 3, or
         // 22 with 34, 35 and 36.
         int  tmpInt = serial.i_Get(92, 0, 0, 0, data);
         tmpInt = serial.i_Get(69, 0, 0, 0, data);
         tmpInt = serial.i_Get(42, 0, 0, 0,data);
         tmpInt = serial.i_Get(4, 0, 0, 0, data);
         tmpInt = serial.i_Get(52, 0, 0, 0, data);
        tmpInt = serial.i_Get(17, 1, 0, 0, data);
        tmpInt = serial.i_Get(17, 2, 0, 0, data);
        tmpInt = serial.i_Get(17, 3, 0, 0, data);
         tmpInt = serial.i_Get(16, 0, 0, 0, data);
        tmpInt = serial.i_Get(22, 34, 0, 0, data);
        tmpInt = serial.i_Get(22, 35, 0, 0, data);
        tmpInt = serial.i_Get(22, 36, 0, 0, data);
         tmpInt = serial.i_Get(30, 0, 0, 0, data);
         tmpInt = serial.i_Get(32, 1, 0, 0, data);
        tmpInt = serial.i_Get(32, 2, 0, 0, data);
        tmpInt = serial.i_Get(32, 3, 0, 0, data);

         tmpInt = serial.i_Get(29, 1, 0, 0, data);
        tmpInt = serial.i_Get(29, 2, 0, 0, data);
        tmpInt = serial.i_Get(29, 3, 0, 0, data);
         tmpInt = serial.i_Get(19, 0, 0, 0, data);
         tmpInt = serial.i_Get(33, 0, 0, 0, data);
         tmpInt = serial.i_Get(34, 2,0, 0, data);
         tmpInt = serial.i_Get(34, 3,0, 0, data);
      tmpInt = serial.i_Get(70, 74, 0, 0, data);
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
         tmpInt = serial.i_Get(48, 0, 0, 0, data);
         tmpInt = serial.i_Get(11, 0, 0, 0, data);

         // i is fixed at 1 and serves only as the second argument of the next three reads.
         int i = 1;
         tmpInt = serial.i_Get(31, i, 0, 0, data);
         tmpInt = serial.i_Get(2, i, 0, 0, data);
         tmpInt = serial.i_Get(3, i, 0, 0, data);

         // This run keeps the first argument at 1 and varies only the second, in the listed order.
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
         tmpInt = serial.i_Get(1, 231, 0, 0, data);
         tmpInt = serial.i_Get(1, 3, 0, 0, data);
         tmpInt = serial.i_Get(1, 4, 0, 0, data);
         tmpInt = serial.i_Get(1, 5, 0, 0, data);

         // The five i_IS calls come last, after every i_Get.
         tmpInt = serial.i_IS(2, 0L, 0L, 0, data);
         tmpInt = serial.i_IS(7, 0L, 0L, 0, data);
         tmpInt = serial.i_IS(9, 0L, 0L, 0, data);
         tmpInt = serial.i_IS(11, 0L, 0L, 0, data);
         tmpInt = serial.i_IS(18, 0L, 0L, 0, data);
  }


}
