/*
 * STAND-IN, not the program's own code: the plain state of the devices behind a stand-in
 * controller (see Controller.java), as loaded from the stand-in data file. No logic beyond
 * small lookups; the controller does the device's work on these fields.
 */
package StandIn;

/**
 * The device records of a stand-in controller. Sizes are 512-byte blocks; ids are the
 * controller's device ids (unsigned 16 bits), 0xFFFF meaning none.
 */
final class Devices {

	private Devices() {
	}

	/** An enclosure; the virtual one (scsiDevType 31) stands for the controller's own backplane. */
	static class Enclosure {
		short id;
		int index;
		boolean virtual;
		int ports; // bitmap of the adapter ports it hangs on
		long sasAddress;
		String vendor, product, revision;
		int position, connector, fans, powerSupplies, slots;
	}

	/** A disk, CD-ROM or tape (kind: ControllerLink.KIND_PHYSICAL_DRIVE, KIND_CDROM, KIND_TAPE). */
	static class Drive {
		int kind;
		short id;
		short seqNum;
		int state; // 0 unconfigured good, 1 unconfigured bad, 2 hot spare, 16 offline, 17 failed, 20 rebuild, 24 online
		byte type; // 1 SCSI, 2 SAS, 3 SATA, 4 FC
		long rawSize, coercedSize;
		int enclosure = 0xFFFF;
		int slot = 0xFF;
		int ports;
		long phy;
		long[] sasAddresses = new long[0];
		String vendor, product, revision;
		int mediaErrors, predFail;
		boolean preparedForRemoval, writeCache, smart, locating;
	}

	/** An array (drive group): its drives in row order (0xFFFF = missing row) and the blocks used of each. */
	static class Array {
		short ref;
		long size;
		short[] rows;
	}

	/** A virtual disk over one or more arrays (spans). */
	static class VirtualDisk {
		short target;
		String name = "";
		int raid; // RAID code: 0, 1, 5, 6, 17 (1E), 64 (00), 65 (10), 69 (50), 70 (60)
		int stripe; // stripe size code
		int cachePolicy; // read 0x0C / 0x04, write back 0x01, fall back to WT on bad battery 0x10, cached IO 0x60
		int access; // 0 read/write, 2 read only, 3 blocked
		int diskCache; // 0 unchanged, 1 on, 2 off
		boolean noBGI;
		short[] spanArrays;
		long[] spanStart, spanBlocks;
	}

	/** A hot spare: global, or dedicated to arrays; with or without enclosure affinity. */
	static class Spare {
		short drive;
		boolean dedicated, affinity;
		short[] arrays = new short[0];
	}

	static class Battery {
		String type;
		int state; // 0 optimal, 1 charging, 2 discharging, 3 learning, 4 failed
		int voltage, temperature, charge;
		int learnDelay; // hours
		int autoLearn; // 0 auto, 1 disabled, 2 warn
	}

	/** Something the controller does over time on a drive or virtual disk. */
	static class Activity {
		Controller.Work work;
		short id;
		double progress; // percent
		int elapsedSecs;
		int raid; // reconstruction: the new RAID level
		short[] rows; // reconstruction: the array's drives afterwards (null for other work)
	}
}
