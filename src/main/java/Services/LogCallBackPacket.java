package Services;

/**
 * A log record as the host sends it when it is written.
 */
public class LogCallBackPacket {

	private String logRecord;

	public LogCallBackPacket(String logRecord) {
		this.logRecord = logRecord;
	}

	public String getLogRecord() {
		return logRecord;
	}
}
