/*
 * Wraps MIDP record store calls: a store is opened, and created if absent, then text records are
 * read or appended before the store is closed; a whole store can also be deleted by name.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Record store helpers: open, read, close, delete and add.
 */
public class RS
{
  public static RecordStore open(String name) throws Exception
  {
    return RecordStore.openRecordStore(name, true);
  }

  // A record that is not there yet reads as 0.
  public static String read(RecordStore rs, int id) throws Exception
  {
    try {
      // The bytes decode with the platform default charset, the same one add uses to encode them.
      return new String(rs.getRecord(id));
    } catch (InvalidRecordIDException e) {
      return "0";
    }
  }

  public static void close(RecordStore rs) throws Exception
  {
    rs.closeRecordStore();
  }

  public static void delete(String name) throws Exception
  {
    try {
      // A store that does not exist counts as already deleted, so no error reaches the caller.
      RecordStore.deleteRecordStore(name);
    } catch (RecordStoreNotFoundException e) {};
  }

  public static void add(RecordStore rs, String text) throws Exception
  {
    byte[] b = text.getBytes();
    rs.addRecord(b, 0, b.length);
  }
}
