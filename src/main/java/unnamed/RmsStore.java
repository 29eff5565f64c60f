/*
 * Opens (creates) a named record store. Owner keeps the device id in its record 1, written with
 * writeUTF.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RmsStore {

	protected RecordStore recordStore;

	protected RmsStore(String name) {
		try {
			recordStore = RecordStore.openRecordStore(name, true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	protected final boolean hasRecord() {
		try {
			return recordStore.getNumRecords() > 0;
		} catch (RecordStoreException e) {
			return false;
		}
	}

	/** Reads record 1 back as text; Error if it cannot be read. */
	protected final String readRecord() {
		try {
			return new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1))).readUTF();
		} catch (Exception e) {
			System.out.println("Exception in readRecord = " + e);
			return "Error";
		}
	}
}
