package app;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class DatabaseOpener {

	public DatabaseOpener()  {
			try {
					// The store is created if it does not exist, then closed again.
					RecordStore rs = RecordStore.openRecordStore("mydb090",true);
					rs.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
	}
}
