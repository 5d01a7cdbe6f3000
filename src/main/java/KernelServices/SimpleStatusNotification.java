package KernelServices;

/**
 * A status message sent while the kernel connects and logs in: its type (4097 connecting, 4098
 * plugin, 4099 server information, 4100 login, 8192, 8193 adapter scan), where it comes from and
 * the object that goes with it.
 */
public class SimpleStatusNotification {

	private int type;
	private Object source;
	private Object object;

	public SimpleStatusNotification(int type, Object source, Object object) {
		this.type = type;
		this.source = source;
		this.object = object;
	}

	public int getStatusNotificationType() {
		return type;
	}

	public Object getSource() {
		return source;
	}

	public Object getStatusNotificationObject() {
		return object;
	}
}
