package GUIHelper;

/**
 * The state of a running activity: percent done, its name, the operation that started it and
 * the one that aborts it (-1 for none), and the seconds elapsed and still estimated.
 */
public class ProgressInfo {

	public int value;
	public String text;
	public int opCode = -1;
	public int abortOpCode = -1;
	public int elapsedSecs;
	public int estimatedSecs;
}
