/*
 * Enumerates USB devices and runs one read pass on each in turn, on the main thread. main fills a
 * five-slot array through findAllUsb on one XCPComm. For each of the first devNum entries it
 * builds a Driver from that entry's serial number and calls run directly, so one device's pass,
 * including its sleep and close, finishes before the next starts. Each Driver opens its own
 * XCPComm with searchOneUsb, then makes the same labelled reads and calls
 * TestComm.getWinpowerData.
 */
package brasanex.serial.xcp;

import brasanex.tool.Tool;

public class TestMultiUsb
implements XCPConst_Error,XCPConst_Device,XCPConst,XCPConst_I
{
  public static void main(String[] args)
  {
    try
    {
      XCPComm serial = new XCPComm();
      XCPDeviceData[] datas = new XCPDeviceData[5];
      // Every slot gets an object before the call, so the array passed to findAllUsb holds no
      // nulls, and datas.length (5) is passed with it as the count.
      for(int i=0;i<datas.length;i++)datas[i]=new XCPDeviceData();
      int devNum = serial.findAllUsb(datas,datas.length,XCPConst_VendorId.VID_ANY);

      // devNum bounds the loop, so only as many entries as findAllUsb reported are printed and
      // used.
      for (int i = 0; i < devNum; i++)
        {
          System.out.println(datas[i]);
          // Each Driver gets index 0 and a different entry's serial number, which searchOneUsb
          // receives together with VID_ANY.
          Driver d = new Driver(0,datas[i].serialNumber);
          d.run();
        }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private static class Driver
  implements Runnable
  {
    private int deviceIndex;
    private String serialNum;
    XCPComm serial = new XCPComm();

    public Driver(int deviceIndex,String serialNum)
    {
      this.deviceIndex = deviceIndex;
      this.serialNum =serialNum;
    }

    // Invalidates the cached blocks so the next reads go to the device.
    public void expireBlock()
    {
      int[] blockIds = {64, 49, 54, 60, 67, 51, 52, 53, 59, 65};

      for(int i=0;i<blockIds.length;i++)
      {
        serial.expireBlock(blockIds[i],0,new byte[0]);
      }
    }

    public void run()
    {
        System.out.println(serialNum + " search...");

      // A nonzero code is printed and run returns without entering the try, so the close() in its
      // finally is not reached on that path.
      int rcode = serial.searchOneUsb(XCPConst_VendorId.VID_ANY, this.deviceIndex,this.serialNum);
      if (rcode != 0)
      {
        System.out.println(serialNum + " error code=" + rcode);
        return;
      }

      try
      {
        serial.setXCPDeviceType(XCPDEVTYPE_UPS);
        System.out.println(serialNum + " version=" + serial.getVersion());
        System.out.println(serialNum + " style=" + serial.getConnectionStyle());
        System.out.println(serialNum + " address=" + serial.getConnectionAddress());
        // Password and baud rate share one empty catch, so if the password read throws, the baud
        // rate line is skipped too and the device type still prints.
        try{
          System.out.println(serialNum + " password=" + serial.getConnectionPassword());
          System.out.println(serialNum + " baudrate=" + serial.getConnectionRate());
        }catch(Exception ex ){}
        System.out.println(serialNum + " deviceType="+serial.getXCPDeviceType());
        System.out.println(serialNum + " ");

        final XCPData data = new XCPData();
        int count = 0;
        // The post-increment makes this body run exactly once: 0 < 1 passes, then 1 < 1 fails.
        while(count++ < 1)
        {
          this.expireBlock();
          serial.setXCPDeviceType(XCPDEVTYPE_UPS);
          serial.i_Get(12, 0, 0, 0, data);
          System.out.println(serialNum + " MODEL:XCPGET_DEVICENAME=" + data);

          serial.i_Get(43, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_UPSFWVERSION=" + data);
          serial.i_Get(69, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_VENDORNAME=" + data);
          serial.i_Get(45, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_UPSSERIALNUMBER=" + data);
          serial.i_Get(52, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_ABMSTATUS=" + data);
          serial.i_Get(68, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_PARTNUMBER=" + data);
          serial.i_Get(16, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_INPUTFREQUENCY=" + data);
          serial.i_Get(44, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_UPSMACHINECODE=" + data);
          serial.i_Get(27, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_NUMBEROFPHASES=" + data);
          serial.i_Get(11, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_CONTROLOUTPUTS=" + data);
          serial.i_Get(66, 0, 0, 0, data);
          System.out.println(serialNum + " XCPGET_PXAUPSSTATUS=" + data);
          serial.i_IS(1, 0L, 0L, 0, data);
          System.out.println(serialNum + " IS XCPIS_ACDEVICE=" + data);
          TestComm.getWinpowerData(serial,data);
          System.out.println(serialNum + " Get all winpower datas OK!!!!!!");
          Tool.sleep(5000L);
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      finally
      {
        serial.close();
      }
    }
  }
}
