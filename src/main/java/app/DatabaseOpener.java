package app;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class DatabaseOpener {

	public DatabaseOpener()  {
			try {
					// The store is created if it does not exist. The returned handle is not kept.
					RecordStore rs = RecordStore.openRecordStore("mydb090",true);
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
	}
}
