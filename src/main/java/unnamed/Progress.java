/*
 * Saves and loads progress as a single record, id 1, in the record store "progress". The fields
 * are written as trials, level, 50 pairs of best score and medal, the tutorial flag and eight tip
 * flags. load must read them in exactly the same order, so any change has to be made in both
 * methods. status records whether the last call succeeded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import pl.ctsms.zwierzaki.M;

/**
 * The progress record: trials, level, scores, medals, the tutorial and the tips shown.
 */
public final class Progress {
	/**
	 * 0 after a good save or load, else not 0
	 */
	public static int		status;

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(GameScene.trialCount);
			out.writeInt(M.currentLevel);
			// Each level writes its best score and then its medal, and load reads them in the same
			// interleaved order.
			for (int i = 0; i < 50; i++) {
				out.writeInt(GameScene.bestScores[i]);
				out.writeInt(GameScene.levelCleared[i]);
			}
			out.writeBoolean(GameScene.tutorialDone);
			out.writeBoolean(GameScene.bunnyTipPending);
			out.writeBoolean(GameScene.turtleTipPending);
			out.writeBoolean(GameScene.wiewioraTipPending);
			out.writeBoolean(GameScene.hedgehogTipPending);
			out.writeBoolean(GameScene.trajectoryTipPending);
			out.writeBoolean(GameScene.bulletTimeTipPending);
			out.writeBoolean(GameScene.controlTipPending);
			byte[] data = bytes.toByteArray();
			// Passing true creates the store when it does not exist.
			RecordStore store = RecordStore.openRecordStore("progress", true);
			// The first save adds the record, which is id 1 in a new store, and later saves
			// overwrite record 1.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
			status = 0;
		} catch (Exception e) {
			System.out.println("Progress.save() " + e);
			status = 1;
		}
	}

	/**
	 * Reads the record back; with no record the initial values stay.
	 */
	public static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore("progress", true);
			// With an empty store, the fields keep their initial values.
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				GameScene.trialCount = in.readInt();
				M.currentLevel = in.readInt();
				for (int i = 0; i < 50; i++) {
					GameScene.bestScores[i] = in.readInt();
					GameScene.levelCleared[i] = in.readInt();
				}
				GameScene.tutorialDone = in.readBoolean();
				GameScene.bunnyTipPending = in.readBoolean();
				GameScene.turtleTipPending = in.readBoolean();
				GameScene.wiewioraTipPending = in.readBoolean();
				GameScene.hedgehogTipPending = in.readBoolean();
				GameScene.trajectoryTipPending = in.readBoolean();
				GameScene.bulletTimeTipPending = in.readBoolean();
				GameScene.controlTipPending = in.readBoolean();
			}
			store.closeRecordStore();
			status = 0;
		} catch (Exception e) {
			System.out.println("Progress.load() " + e);
			status = 1;
		}
	}
}
