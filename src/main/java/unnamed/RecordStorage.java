/*
 * Keeps a license flag and integer settings in MIDP record stores, each value held as decimal text
 * in the first record of its own named store. checkLicense reads the license store and sets the
 * static status that isLicensed tests, while activate writes the marker value and sets status
 * directly. The saveValue/loadValue trios use stores A, B and C. The getNum/setNum pairs use
 * stores NUM0 to NUM9 and mirror each value in a public static field. Every method that opens a
 * store passes create as true, so a missing store is created empty, and storage failures come back
 * as false or 0 rather than as exceptions.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStorage 
{
  /**
   * Null until checkLicense or activate runs, and isLicensed compares against it, so one of those
   * must be called first.
   */
  private static String status;
  /**
   * Cached copies of the NUM0 to NUM9 stores. Each starts at 0 and changes only when the matching
   * getNum parses a value or the matching setNum writes successfully.
   */
  public static int num0 = 0;
  public static int num1 = 0;
  public static int num2 = 0;
  public static int num3 = 0;
  public static int num4 = 0;
  public static int num5 = 0;
  public static int num6 = 0;
  public static int num7 = 0;
  public static int num8 = 0;
  public static int num9 = 0;

  /**
   * Returns true only when record 1 of store Saliima parses as the integer 99. An empty store, an
   * unreadable record or non-numeric text gives false.
   */
  public static boolean checkLicense ()
  {
    try
    {
      // Reset first, so that any false return, including one from an exception, leaves isLicensed
      // reporting false.
      status = "illegal";
      RecordStore rs = RecordStore.openRecordStore("Saliima", true);
      // A store that was just created by the open call has no records, so a first run takes this
      // branch.
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return false;
      }
      else
      {
        try
        {
          // RMS record IDs start at 1, so this reads the first record added to the store. The
          // bytes become a String in the default encoding; for example, the two bytes of "99"
          // parse to 99.
          int result = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          // 99 marks an activated copy
          if (result == 99)
          {
            // This is the same text that activate requires, so isLicensed now returns true.
            status = "ACTIVATION_CODE_PLACEHOLDER";
            return true;
          }
          else
            return false;
        }
        catch (Exception ex1)
        {
          return false;
        }
      }
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * Accepts only an exact, case-sensitive match of the code. A null argument throws inside the try
   * and is reported as false.
   */
  public static boolean activate(String s)
  {
    try
    {
      if (s.compareTo("ACTIVATION_CODE_PLACEHOLDER")!=0)
        return false;
      // Writes to the same store and record that checkLicense reads, so the activation survives a
      // restart.
      RecordStore rs = RecordStore.openRecordStore("Saliima", true);
      if (rs.getNumRecords() == 0)
      {
        // In a store that has never held a record, addRecord assigns ID 1, which is the ID that
        // setRecord and getRecord use afterwards.
        rs.addRecord("99".getBytes(), 0, "99".getBytes().length);
      }
      else
      {
        rs.setRecord(1, "99".getBytes(), 0, "99".getBytes().length);
      }
      rs.closeRecordStore();
      // Set only after the write and close succeed, so a failed write leaves status unchanged.
      status = "ACTIVATION_CODE_PLACEHOLDER";
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * Tests only the in-memory status, not the store. It throws NullPointerException if neither
   * checkLicense nor activate has run yet.
   */
  public static boolean isLicensed()
  {
    if (status.compareTo("ACTIVATION_CODE_PLACEHOLDER")==0)
      return true;
    else
      return false;
  }
  /**
   * Stores a as decimal text; for example, -15 becomes the three bytes of "-15". Overwrites record
   * 1 if the store already has a record. Prints the stack trace and returns false when any store
   * operation throws.
   */
  public static boolean saveValueA(int a)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("A", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+a).getBytes(), 0, (""+a).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+a).getBytes(), 0, (""+a).getBytes().length);
      }
      rs.closeRecordStore();
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same scheme as saveValueA, writing to store B.
   */
  public static boolean saveValueB(int b)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("B", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+b).getBytes(), 0, (""+b).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+b).getBytes(), 0, (""+b).getBytes().length);
      }
      rs.closeRecordStore();
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same scheme as saveValueA, writing to store C.
   */
  public static boolean saveValueC(int c)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("C", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+c).getBytes(), 0, (""+c).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+c).getBytes(), 0, (""+c).getBytes().length);
      }
      rs.closeRecordStore();
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Returns the integer in record 1 of store A, or 0 when the store is empty or the text does not
   * parse. A saved 0 therefore looks the same as a missing value.
   */
  public static int loadValueA()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("A", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          // A parse failure jumps to the inner catch and yields 0.
          int result = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return result;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as loadValueA, reading store B.
   */
  public static int loadValueB()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("B", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          int result = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return result;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as loadValueA, reading store C.
   */
  public static int loadValueC()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("C", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          int result = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return result;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Reads store NUM0 the way loadValueA reads A, but also stores a parsed value in num0. On an
   * empty store or a failure it returns 0 and leaves num0 unchanged, so the field and the return
   * value can then differ.
   */
  public static int getNum0()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM0", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          // The field is assigned before the close, so it keeps the parsed value even if the close
          // throws and 0 is returned.
          num0 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num0;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM1 and field num1.
   */
  public static int getNum1()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM1", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num1 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num1;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM2 and field num2.
   */
  public static int getNum2()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM2", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num2 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num2;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM3 and field num3.
   */
  public static int getNum3()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM3", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num3 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num3;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM4 and field num4.
   */
  public static int getNum4()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM4", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num4 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num4;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM5 and field num5.
   */
  public static int getNum5()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM5", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num5 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num5;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM6 and field num6.
   */
  public static int getNum6()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM6", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num6 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num6;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM7 and field num7.
   */
  public static int getNum7()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM7", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num7 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num7;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM8 and field num8.
   */
  public static int getNum8()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM8", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num8 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num8;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Same as getNum0, for store NUM9 and field num9.
   */
  public static int getNum9()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM9", true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return 0;
      }
      else
      {
        try
        {
          num9 = Integer.parseInt(new String(rs.getRecord(1)));
          rs.closeRecordStore();
          return num9;
        }
        catch (Exception ex1)
        {
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  /**
   * Writes n as decimal text to record 1 of store NUM0, then updates num0. The field changes only
   * when the open, write and close all succeed; any failure returns false.
   */
  public static boolean setNum0(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM0", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num0 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM1 and field num1.
   */
  public static boolean setNum1(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM1", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num1 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM2 and field num2.
   */
  public static boolean setNum2(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM2", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num2 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM3 and field num3.
   */
  public static boolean setNum3(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM3", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num3 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM4 and field num4.
   */
  public static boolean setNum4(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM4", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num4 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM5 and field num5.
   */
  public static boolean setNum5(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM5", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num5 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM6 and field num6.
   */
  public static boolean setNum6(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM6", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num6 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM7 and field num7.
   */
  public static boolean setNum7(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM7", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num7 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM8 and field num8.
   */
  public static boolean setNum8(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM8", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num8 = n;
      return true;  
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * Same as setNum0, for store NUM9 and field num9.
   */
  public static boolean setNum9(int n)
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("NUM9", true);
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord((""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      else
      {
        rs.setRecord(1, (""+n).getBytes(), 0, (""+n).getBytes().length);
      }
      rs.closeRecordStore();
      num9 = n;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
}
