package SASKernel;

import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;

import java.util.Observable;

/**
 * What all device objects of a controller share: their adapter (the parent), their kind and id,
 * operations passed to the controller, and events passed on to their observers.
 */
public abstract class SASDeviceObject extends Observable implements ISASObject {

	private final SASAdapter adapter;
	private final int kind;
	private final short id;

	protected SASDeviceObject(SASAdapter adapter, int kind, short id) {
		this.adapter = adapter;
		this.kind = kind;
		this.id = id;
	}

	public short getID() {
		return id;
	}

	public ISASObject parent() {
		return adapter;
	}

	/** One of the ControllerLink.KIND_* codes. */
	public int getKind() {
		return kind;
	}

	protected SASAdapter getAdapter() {
		return adapter;
	}

	protected ControllerLink link() {
		return adapter.getLink();
	}

	/**
	 * Carries out the operation on this device; a read answers in op.getParam().
	 */
	public void fireOperation(OperationDetails op) throws VKOperationFailedException {
		link().execute(kind, id, op);
	}

	/**
	 * Passes an event of this device to the observers (called by the adapter).
	 */
	public void notifyEvent(NotifyObject event) {
		setChanged();
		notifyObservers(event);
	}
}
