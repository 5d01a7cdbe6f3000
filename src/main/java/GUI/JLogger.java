/*
 * Displays log records as a sortable, colour-coded four-column table and builds outgoing log tag
 * sets. Records arrive either as an initial list through getInitialLog or one at a time through
 * update once registerToServer has added the table as a kernel observer. Both paths decode each
 * parsed record into a row of sequence number, a [type, class] list, a time string and a message.
 * Rows live in a DefaultTableModel wrapped by a TableSorter that the table displays. changeMode
 * moves the server rows aside into logHash while local mode shows an empty table, keeps adding
 * arriving records to that saved copy, and restores it on return to server mode.
 */
package GUI;

import KernelServices.NotifyObject;

import SASKernel.SASKernel;

import Services.LogCallBackPacket;
import Services.LogXMLParser;

import Utils.ColorHash;
import Utils.Resource;
import Utils.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * JLogger - Custom component for capturing log XML data and represent it as a table.
 */

public class JLogger  extends JTable implements  Observer {

	/**
	 * Colours every cell of a row by the class stored in that row's column 1 list.
	 */
	private ColorRenderer colRen = new ColorRenderer(this);
	/**
	 * Starts in server mode, so changeMode(SERVER_MODE) does nothing until local mode has been
	 * entered; this guarantees logHash holds "serverLog" whenever mode is LOCAL_MODE.
	 */
	private int mode = SERVER_MODE;
	/**
	 * Holds only the "serverLog" entry: the server rows as a Vector of row Vectors, saved on
	 * entering local mode and still receiving new records while local mode is active.
	 */
	private Hashtable logHash = new Hashtable();

    static public final String CONTEXT_LOGON = "LOGON";
    static public final String CONTEXT_LOGOUT = "LOGOUT";
    static public final String CONTEXT_DENY = "DENY";
    static public final String CONTEXT_CLEAR = "CLEAR";
	static public final int SERVER_MODE = 0;
	static public final int LOCAL_MODE = 1;

	/**
	 * Taken from the DefaultTableModel that JTable's no-argument constructor creates; it must be
	 * initialised before sorter below, which wraps it. All row changes go to this model, while the
	 * table itself displays the sorter.
	 */
	private DefaultTableModel model =(DefaultTableModel)getModel();

	/**
	 * Indexes into the renderer and dialog colour arrays; any class value outside 0..4 is shown in
	 * the STATUS_INFO colour.
	 */
	public final static int STATUS_INFO         =0;
	public final static int STATUS_WARNING      =1;
	public final static int STATUS_ERROR        =2;
	public final static int STATUS_FATAL        =3;
	public final static int STATUS_DEAD         =4;

	TableSorter sorter = new TableSorter(model);



	/**
	 * Get XML String from the table values <p>
	 *
	 * @param  tagValues hash table containing tag values
	 * @return byte array containing XML to send
	 */
	public byte[] getXMLFromTagArray(Hashtable tagValues) {
		// Each entry of the table becomes one tag; keys and values must be Strings or the casts
		// throw ClassCastException. The resulting XML is encoded with the platform default
		// charset.
		LogXMLParser lxmlp = new LogXMLParser();
		Enumeration keylist = tagValues.keys();
		String key;
		String value;
		 while(keylist.hasMoreElements()) {
			 key = (String)keylist.nextElement();
			 value = (String) tagValues.get(key);
			 lxmlp.setTagValue(key,value);
		 }

		return (lxmlp.getXML()).getBytes();
	}

	/**
	 * Registers this logger as an observer of the kernel's notifications.
	 *
	 * @param kernel the kernel to observe
	 */
        public void registerToServer(SASKernel kernel){
            kernel.addObserver(this);
        }

	/**
	 * Create hash values containing paramete for the log
	 *
	 * @param context either of CONTEXT_LOGON, CONTEXT_LOGOUT, CONTEXT_DENY, CONTEXT_CLEAR
	 * @return hashtable containing all required tags for the log depending on context
	 */
	public Hashtable createTagArray(String context,String[] params)  {
		Hashtable tagValues     = new Hashtable();
		// The timestamp uses the current local time as year-MM-dd,HH:mm:ss; Calendar months are
		// zero-based, hence the +1, and only the two-digit fields are zero-padded, e.g. MONTH 2
		// becomes "03" and SECOND 5 becomes "05".
		Calendar cal    = new GregorianCalendar();
		NumberFormat formatter = new DecimalFormat("00");

		StringBuffer timestamp  = new StringBuffer("");
		timestamp.append((cal.get(Calendar.YEAR)));
		timestamp.append("-"+formatter.format((cal.get(Calendar.MONTH))+1));
		timestamp.append("-"+formatter.format((cal.get(Calendar.DATE))));
		timestamp.append(","+formatter.format((cal.get(Calendar.HOUR_OF_DAY))));
		timestamp.append(":"+formatter.format((cal.get(Calendar.MINUTE))));
		timestamp.append(":"+formatter.format((cal.get(Calendar.SECOND))));

		tagValues.put("clientTime",new String(timestamp));

		// An unrecognised context adds no id or class tag; a null context throws
		// NullPointerException.
		if(context.equals(CONTEXT_LOGON)) {
			tagValues.put("id","10000");
			tagValues.put("class","0");
		} else if (context.equals(CONTEXT_LOGOUT)) {
			tagValues.put("id","10001");
			tagValues.put("class","0");
		} else if (context.equals(CONTEXT_DENY)) {
			tagValues.put("id","10002");
			tagValues.put("class","1");
		} else if (context.equals(CONTEXT_CLEAR)) {
			tagValues.put("id","10003");
			tagValues.put("class","0");
		}

		// Non-null params are numbered consecutively from param1, skipping nulls, and the
		// timestamp is always added as the last, counted param: {"a", null, "b"} gives param1=a,
		// param2=b, param3=timestamp and paramCount 3, while an empty array gives only
		// param1=timestamp and paramCount 1.
		int cnt = 0;
		for(int i=0; i < params.length; i++) {
			if(params[i]!=null) {
				tagValues.put("param"+(++cnt),params[i]);
			}
		}
		tagValues.put("param"+(++cnt),new String(timestamp));
		tagValues.put("paramCount",Integer.toString(cnt));
		return tagValues;
	}

        /**
         * Appends one row per parsed record in list order, numbering from the list size down to 1,
         * so three records get IDs 3, 2, 1 from top to bottom. An exception while decoding a
         * record skips it without a row; if it happens after the number was assigned, that number
         * is not reused.
         */
        public void getInitialLog(ArrayList logList){

            int l_intListSize = logList.size();
            Object row[];
            for ( int i = 0 ; i < logList.size() ; i++){
                try {
                    LogXMLParser lxmlParser = (LogXMLParser)(logList.get(i));
                    row = new Object[4];
                    row[0] = new Integer(l_intListSize--);
                    ArrayList list=new ArrayList();
                    // Column 1 holds a two-element list: the message type, or empty if absent, and
                    // the class as a string, with -1 (absent) mapped to "2", the STATUS_ERROR
                    // level.
                    if(lxmlParser.getMessageType()!=null){
                        list.add(0,lxmlParser.getMessageType());

                    }else{
                        list.add(0,"");

                    }
                    if(lxmlParser.getMessageClass()!=-1){
                        list.add(1,lxmlParser.getMessageClass()+"");

                    }else{
                        list.add(1,"2");

                    }
                    row[1] = list;
                    // Only when year, month, day, hour and minute are all missing is ss taken as
                    // seconds since reboot, with a placeholder if ss is missing too. If any date
                    // part exists, every part is concatenated and missing ones appear as "null".
                    if( lxmlParser.getTagValue("yyyy") == null &&
                            lxmlParser.getTagValue("month") == null &&
                            lxmlParser.getTagValue("dd") == null &&
                            lxmlParser.getTagValue("hh") == null &&
                            lxmlParser.getTagValue("mm") == null){
                        if(lxmlParser.getTagValue("ss") != null){
                            row[2] = new StringBuffer().append(lxmlParser.getTagValue("ss")).append(Resource.getString("TEXT_SEC_FRM_REBOOT",
                                                                                                  " seconds from reboot")).
                                    toString();
                        }else{
                            row[2]="###################";
                        }
                    }else{
                        row[2] = new StringBuffer().append(lxmlParser.getTagValue("yyyy")).append("-").
                                    append(lxmlParser.getTagValue("month")).append("-").
                                    append(lxmlParser.getTagValue("dd")).append(", ").
                                    append(lxmlParser.getTagValue("hh")).append(":").
                                    append(lxmlParser.getTagValue("mm")).append(":").
                                    append(lxmlParser.getTagValue("ss")).
                                    toString();
                    }
                    row[3] = lxmlParser.getTagValue("localizedMessage");
                    append(row);
                }catch (Exception exc) {
                }
            }
        }

	/**
	 * Constructs a JLogger object with the headers.
	 *
	 */
	public JLogger(String[] colNames) {
		// Field initialisers have run by the time this body executes, so sorter already wraps the
		// default model and can become the table's model here.
		super();
		setModel(sorter);
		this.addLogMouseListener(this);
		sorter.addMouseListenerToHeaderInTable(this);

        // colNames needs at least four entries, since columns 0 to 3 are sized below and getColumn
        // throws otherwise.
        for(int i=0;i<colNames.length;i++){
            model.addColumn(colNames[i]);
        }
		// Widths are scaled from a 1024-pixel-wide reference, e.g. a 1280-pixel screen gives
		// column 0 1280*60/1024 = 75 pixels; column 3 gets no maximum so it absorbs the remaining
		// width.
		getColumnModel().getColumn(0).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 60 / 1024);
		getColumnModel().getColumn(0).setMaxWidth(MainFrame.SCREEN_SIZE.width * 60 / 1024);
		getColumnModel().getColumn(1).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 100 / 1024);
		getColumnModel().getColumn(1).setMaxWidth(MainFrame.SCREEN_SIZE.width * 100 / 1024);
		getColumnModel().getColumn(2).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 200 / 1024);
		getColumnModel().getColumn(2).setMaxWidth(MainFrame.SCREEN_SIZE.width * 200 / 1024);
		getColumnModel().getColumn(3).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 1000 / 1024);

        this.setBackground(Color.white);
        this.setAutoscrolls(true);
		this.setEnabled(true);
        this.setRowSelectionAllowed(true);
		this.setDefaultRenderer(Object.class,colRen);

    }

    /**
     * Double-clicking with the left button opens a modal LogDetailsDialog for the selected row;
     * single clicks, other buttons or a click with no selected cell do nothing.
     */
    public void addLogMouseListener( Component object )  {
        object.addMouseListener(new  MouseAdapter()  {
            public void mouseClicked(MouseEvent event) {
                if ( event == null || event.getComponent() == null ) { return; }
                if(event.getClickCount()>1 && event.getButton() == MouseEvent.BUTTON1)  {
                    JTable table = (JTable)event.getComponent();
                    // table.getModel() is the sorter, the same model the displayed rows come from,
                    // so the selected row index is used without conversion.
                    int selectedIndex = table.getSelectedRow();
                    int selectedColumnIndex = table.getSelectedColumn();
                    if ( selectedIndex == -1  || selectedColumnIndex == -1 )
                        return;

                    // collect the selected row's values in model column order
                    TableModel tableModel = table.getModel();
                    Object[] rowData = new Object[tableModel.getColumnCount()];
                    for(int i=0;i<rowData.length;i++)
                        rowData[i] = tableModel.getValueAt(selectedIndex, i);
                    new LogDetailsDialog(rowData);

                }
           }
		});
	}

	/**
	 * Change the display mode of the Logger. <p>
	 *
	 */
	public void changeMode(int logMode) {

		// Any value other than the two mode constants falls through both branches and is ignored.
		if(mode == logMode) {
			return;
		} else if(logMode == LOCAL_MODE) {
			// The data vector is cloned before clear() empties the model, so the saved copy keeps
			// every server row; the clone is shallow and shares the row Vectors.
			Vector dataVect = (Vector)((model.getDataVector()).clone());
			logHash.put("serverLog",dataVect);
			clear();
			mode = logMode;
		} else if(logMode == SERVER_MODE) {
			// Rows shown during local mode are discarded and replaced by the saved server rows,
			// including records that update put in front of them while local mode was active.
			Vector dataVect = (Vector)logHash.get("serverLog");
			Vector colVect  = new Vector();

			for(int i =0; i < model.getColumnCount() ; i++) {
				colVect.add(model.getColumnName(i));
			}
			mode = logMode;
			model.setDataVector(dataVect,colVect);
			// The sorter is sent a whole-model change event for the replaced data.
			sorter.tableChanged(new TableModelEvent(model));
			// The constructor's column widths are applied again after the data and columns are
			// rebuilt.
			getColumnModel().getColumn(0).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 60 / 1024);
			getColumnModel().getColumn(0).setMaxWidth(MainFrame.SCREEN_SIZE.width * 60 / 1024);
			getColumnModel().getColumn(1).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 100 / 1024);
			getColumnModel().getColumn(1).setMaxWidth(MainFrame.SCREEN_SIZE.width * 100 / 1024);
			getColumnModel().getColumn(2).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 200 / 1024);
			getColumnModel().getColumn(2).setMaxWidth(MainFrame.SCREEN_SIZE.width * 200 / 1024);
			getColumnModel().getColumn(3).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 1000 / 1024);
		}
	}

	public int getNumRecords()
  {
			// Counts the underlying model's rows, which in local mode are the local rows, not the
			// saved server ones.
			return(model.getRowCount());
	}

    public JLogger(){
        this(new String[]{Resource.getString("LOGGERHEADER_SEQUENCENO_TEXT","ID"),
                          Resource.getString("LOGGERHEADER_ERRORLEVEL_TEXT","Error Level"),
                          Resource.getString("LOGGERHEADER_DATETIME_TEXT","Date / Time"),
                          Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT","Description")});
    }

	/**
		* Appends the given object in the bottom of the table.
		*/
	public void append(Object[] txt)  {
				model.addRow(txt);


	}

	/**
		* Prepends the given object in the Top of the table.
		*/
	public void prepend(Object[] txt)  {
				model.insertRow(0, txt);

	}

	/**
	 * Decodes a record the same way as getInitialLog, but numbers it one past the current server
	 * row count: with five server rows, a new record gets ID 6 in either mode.
	 */
	public Object[] decodeFieldsFromXML(LogXMLParser lxmlParser)  {

      Object[] row = new Object[4];
      ArrayList list=new ArrayList();

      if(lxmlParser.getMessageType()!=null){
					list.add(0,lxmlParser.getMessageType());
			}else{
				 list.add(0,"");

			}
			if(lxmlParser.getMessageClass()!=-1){
				list.add(1,lxmlParser.getMessageClass()+"");
			}else{
					list.add(1,"2");
			}
				// The number continues from the server rows, which local mode keeps aside.
				row[0] = new Integer((mode == SERVER_MODE ? getNumRecords() : ((Vector)logHash.get("serverLog")).size()) + 1);
				row[1] = list;
				if( lxmlParser.getTagValue("yyyy") == null &&
                    lxmlParser.getTagValue("month") == null &&
                    lxmlParser.getTagValue("dd") == null &&
                    lxmlParser.getTagValue("hh") == null &&
                    lxmlParser.getTagValue("mm") == null){
					if(lxmlParser.getTagValue("ss") != null){
						row[2] = new StringBuffer().append(lxmlParser.getTagValue("ss")).append(Resource.getString("TEXT_SEC_FRM_REBOOT",
																	" seconds from reboot")).
															toString();
					}else{
						row[2]="###################";
					}
				}else{
					 row[2] = new StringBuffer().append(lxmlParser.getTagValue("yyyy")).append("-").
														 append(lxmlParser.getTagValue("month")).append("-").
														 append(lxmlParser.getTagValue("dd")).append(", ").
														 append(lxmlParser.getTagValue("hh")).append(":").
														 append(lxmlParser.getTagValue("mm")).append(":").
														 append(lxmlParser.getTagValue("ss")).
														 toString();
				}
				row[3] = lxmlParser.getTagValue("localizedMessage");
				return(row);

	}
	/**
		* Clears all the log values from the table. Always clears the first row
		*/
	public void clear()    {
        // The count is read once first; removing index 0 each pass works because the remaining
        // rows shift up, whereas removing index i would skip rows.
        int	count				=model.getRowCount();
        for(int i=0;i<count;i++){
            model.removeRow(0);
        }
	}


	final JLogger getLogger() {
		return this;
	}

    /**
     * Reacts only to notifications from a SASKernel whose arg is a NotifyObject with code
     * LOG_RECORD; its payload must be a LogCallBackPacket holding the XML record.
     */
    public   void update(Observable o, Object arg){
        if(o instanceof SASKernel){
                NotifyObject notObj=(NotifyObject)arg;
                // notification code of a received log record
                if(notObj.getNotifyCode()==NotifyObject.LOG_RECORD){
                    // In server mode the newest record goes to the top of the visible table, so
                    // the highest ID is shown first.
                    if(mode == SERVER_MODE) {
                            prepend(decodeFieldsFromXML(
                                            new LogXMLParser( ((LogCallBackPacket)notObj.getNotifyObject()).getLogRecord())));
                    }else {
                            // In local mode the record is converted to a Vector, the row form used
                            // inside the DefaultTableModel data vector, and placed at the front of
                            // the saved server rows so it appears when server mode is restored.
                            Vector vect =(Vector)logHash.get("serverLog");
                        Vector temp=new Vector();
                        Object[] array=
                            decodeFieldsFromXML(
                                            new LogXMLParser( ((LogCallBackPacket)notObj.getNotifyObject()).getLogRecord()));
                        for(int i=0;i<array.length;i++)
                                temp.add(array[i]);
                        vect.add(0,temp);
                    }
                }
        }

    }


	/**
	 * Shows only the type string for the [type, class] list in column 1 and colours each cell by
	 * its row's class.
	 */
	private static class ColorRenderer
			extends DefaultTableCellRenderer   {

		private final JLogger logger;
		private final Color[] colors;

		private ColorRenderer( JLogger owner )   {
			logger = owner;
            // Ordered so that each STATUS_* constant is the index of its colour.
            colors=new Color[] {ColorHash.getColor("LOG_INFO_COLOR"),
                            ColorHash.getColor("LOG_WARNING_COLOR"),
                            ColorHash.getColor("LOG_ERROR_COLOR"),
                            ColorHash.getColor("LOG_FATAL_COLOR"),
                            ColorHash.getColor("LOG_DEAD_COLOR")
                            };
		}

		public Component getTableCellRendererComponent( JTable table,
																										Object value,
																										boolean isSelected,
																										boolean hasFocus,
																										int row,
																										int column )    {

			Component result =
					super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			// Converting to the model index keeps the type list recognised after the user drags
			// columns into a new order.
			column =	table.convertColumnIndexToModel(column);
			if(column==1)
				setText(((ArrayList)value).get(0)+"");
			else
				setText(value+"");
			// The class is read from the row's model column 1 wherever that column is shown, so
			// the whole row shares one colour; e.g. a class of "7" falls back to the STATUS_INFO
			// colour, while a non-numeric class throws NumberFormatException.
			ArrayList keyval=(ArrayList)table.getValueAt(row,table.convertColumnIndexToView(1));
			int	errCode = Integer.parseInt((keyval.get(1)+""));
			if(errCode<0 || errCode >= colors.length)
				errCode = STATUS_INFO;
			setForeground( colors[errCode] );
			return result;

		}

	}
}
