package SASKernel;

/**
 * A kernel object of a managed host: the host itself (SASServer), a controller (SASAdapter) or a
 * device object of a controller. Every object knows its id and its parent: a device object's
 * parent is its SASAdapter, an adapter's parent its SASServer, the server's parent null.
 */
public interface ISASObject {

	/**
	 * The object's id: the device id of drives, enclosures, CD-ROMs and tapes, the target id of
	 * virtual disks, the array reference of arrays, the controller number of adapters, 0 for the
	 * server and the battery.
	 */
	short getID();

	ISASObject parent();
}
