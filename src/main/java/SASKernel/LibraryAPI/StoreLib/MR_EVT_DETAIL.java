/*
 * Carries one controller event as a mutable record, filled either field by field through the
 * setters or all at once through the five-argument constructor.
 */
package SASKernel.LibraryAPI.StoreLib;

/**
 * One controller event: its sequence number, time (seconds since 1970), event number (code),
 * class (0 info, 1 warning, 2 critical, 3 fatal) and text (description, ASCII bytes).
 */
public class MR_EVT_DETAIL {

	private int seqNum;
	private int timeStamp;
	private int code;
	private int eventClass;
	/**
	 * description starts as an empty array rather than null, and getdescription returns the held
	 * array itself.
	 */
	private byte[] description = new byte[0];

	public MR_EVT_DETAIL() {
	}

	public int getseqNum() {
		return seqNum;
	}

	public void setseqNum(int seqNum) {
		this.seqNum = seqNum;
	}

	public int gettimeStamp() {
		return timeStamp;
	}

	public void settimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getcode() {
		return code;
	}

	public void setcode(int code) {
		this.code = code;
	}

	public int geteventClass() {
		return eventClass;
	}

	public void seteventClass(int eventClass) {
		this.eventClass = eventClass;
	}

	public byte[] getdescription() {
		return description;
	}

	public void setdescription(byte[] description) {
		this.description = description;
	}

	public MR_EVT_DETAIL(int seqNum, int timeStamp, int code, int eventClass, String description) {
		this.seqNum = seqNum;
		this.timeStamp = timeStamp;
		this.code = code;
		this.eventClass = eventClass;
		// A null description becomes an empty array. getBytes() uses the platform default charset,
		// so text outside ASCII may take more than one byte per character.
		this.description = description == null ? new byte[0] : description.getBytes();
	}

}
