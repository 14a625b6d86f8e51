import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Record store helpers: j opens or reads, L closes, deletes or adds.
 */
public class RS
{
  public static RecordStore j(String name) throws Exception
  {
    return RecordStore.openRecordStore(name, true);
  }

  // A record that is not there yet reads as empty text.
  public static String j(RecordStore rs, int id) throws Exception
  {
    try {
      return new String(rs.getRecord(id));
    } catch (InvalidRecordIDException e) {
      return "";
    }
  }

  public static void L(RecordStore rs) throws Exception
  {
    rs.closeRecordStore();
  }

  public static void L(String name) throws Exception
  {
    try {
      RecordStore.deleteRecordStore(name);
    } catch (RecordStoreNotFoundException e) {};
  }

  public static void L(RecordStore rs, String text) throws Exception
  {
    byte[] b = text.getBytes();
    rs.addRecord(b, 0, b.length);
  }
}
