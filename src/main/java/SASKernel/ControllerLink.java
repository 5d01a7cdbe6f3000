package SASKernel;

import KernelExceptions.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_BBU_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.LibraryAPI.StoreLib.MR_ENCL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MFC_DEFAULTS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASPhysical.SASDeviceAddress;

/**
 * The one way from the kernel's device objects to a controller. The host's controller objects
 * (the elements of the host's controller list) implement it; SASAdapter and the device objects
 * call nothing else. Every read returns a new object that the caller may change, or null when
 * the device is not there (any more). Devices are named by their kind and id.
 */
public interface ControllerLink {

	/** Kinds of devices; also the target kind of execute. */
	int KIND_CONTROLLER = 1;
	int KIND_PHYSICAL_DRIVE = 2;
	int KIND_LOGICAL_DRIVE = 3;
	int KIND_ARRAY = 4;
	int KIND_ENCLOSURE = 6;
	int KIND_BATTERY = 7;
	int KIND_CDROM = 9;
	int KIND_TAPE = 10;

	/** Error codes of a refused operation (VKOperationFailedException.GetErrorCode()). */
	int ERR_INVALID_OPCODE = 1;
	int ERR_NOT_ALLOWED_NOW = 2;
	int ERR_INVALID_PARAMETER = 3;
	int ERR_NO_SUCH_DEVICE = 4;

	/** 2 is an IR controller. */
	int getAdapterType();

	/** The controller number shown to the user. */
	int getDisplayID();

	byte getPortCount();

	MR_CTRL_INFO getControllerInfo();

	MR_CTRL_PROP getControllerProperties();

	/**
	 * The controller's defaults for new virtual disks (read by the configuration engines); null
	 * when the controller gives none, and the engines then use MFC_DEFAULTS' own values.
	 */
	default MFC_DEFAULTS getControllerDefaults() {
		return null;
	}

	/**
	 * The ids of the devices of a kind, in the controller's order: device ids of drives,
	 * enclosures (virtual ones included), CD-ROMs and tapes, array references, target ids of
	 * virtual disks; for the battery {0} when one is present, else none. Never null.
	 */
	short[] getDeviceIds(int kind);

	/** Drives, CD-ROMs and tapes. */
	MR_PD_INFO getPDInfo(short deviceId);

	MR_ENCL_INFO getEnclosureInfo(short deviceId);

	SL_ENCL_STATUS_T getEnclosureStatus(short deviceId);

	/** The address of a drive, CD-ROM, tape or enclosure. */
	SASDeviceAddress getAddress(int kind, short deviceId);

	/**
	 * The opcodes that a device accepts now (for drives: those of 1-21 and the 0x8000 ones that
	 * its state allows). Never null.
	 */
	int[] getAllowedOperations(int kind, short deviceId);

	/** All hot spares of the controller. Never null. */
	MR_SPARE[] getSpares();

	MR_ARRAY getArrayInfo(short arrayRef);

	MR_LD_INFO getLDInfo(short targetId);

	/** Null when the controller has no battery. */
	MR_BBU_INFO getBBUInfo();

	/**
	 * Carries out an operation on a device. A read answers with op.setParameter(answer). An
	 * operation that the controller does not know, does not allow now or cannot do fails with
	 * VKOperationFailedException(error code, opcode, null), error code one of ERR_*.
	 */
	void execute(int kind, short deviceId, OperationDetails op) throws VKOperationFailedException;

	void addEventListener(EventListener listener);

	void removeEventListener(EventListener listener);

	/**
	 * Gets the controller's events, one call per device concerned (kind and id; KIND_CONTROLLER
	 * with id 0 for the controller itself), possibly from another thread.
	 */
	interface EventListener {
		void deviceEvent(int kind, short deviceId, int eventNumber, MR_EVT_DETAIL detail);
	}
}
