package KernelServices;

/**
 * The argument that the kernel and its device objects hand to their observers: a notify code and
 * the object that goes with it.
 */
public class NotifyObject {

	/** Status messages while the kernel connects and logs in (payload SimpleStatusNotification). */
	public static final int STATUS_NOTIFICATION = 2101251;
	/** A new record in the host's log (payload LogCallBackPacket). */
	public static final int LOG_RECORD = 1052673;
	/** Device events are sent as DEVICE_EVENT + event number (payload MR_EVT_DETAIL). */
	public static final int DEVICE_EVENT = 1056768;

	private int notifyCode;
	private Object notifyObject;

	public NotifyObject(int notifyCode, Object notifyObject) {
		this.notifyCode = notifyCode;
		this.notifyObject = notifyObject;
	}

	public int getNotifyCode() {
		return notifyCode;
	}

	public Object getNotifyObject() {
		return notifyObject;
	}
}
