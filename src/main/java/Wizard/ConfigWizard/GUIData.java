/*
 * Wraps any value with an int flag so it can serve as a tree node user object or a combo item in
 * the configuration wizard. toString builds the label and getImage the icon, both chosen by the
 * value's runtime type. The flag decides the few cases the type alone cannot, such as a pending
 * new array or an old array forced to show as new. A value that is none of the known kernel types
 * is shown by its own toString, which is how text roots and initialization choices get their
 * labels.
 */
package Wizard.ConfigWizard;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.SpareData;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import javax.swing.Icon;

public class GUIData 
{
	/**
	 * Both fields are public and read directly by callers; the initialization combo, for example,
	 * reads flag as the init state.
	 */
	public Object value;
    public int flag;
    
	/**
	 * flag tells the kind of tree node apart, e.g.
	 * 0 - Tree Root
	 * 1 - array shown as a new array
	 * 3 - New Virtual Disk
	 */
	public GUIData(Object val, int fl)
	{
		value = val;
        flag = fl;
	}
	
	/**
	 * Turns the kernel RAID code into a label: 17 gives "RAID 1E" and 65 gives "RAID 10". An
	 * unlisted code yields only the prefix and its trailing space.
	 */
	private String RAIDLevelString(int level) 
	{
        String raid = new StringBuffer().append(Resource.getString("RAID_TEXT", "RAID")).append(" ").toString();        
	    switch (level) 
	    {
    		case 0 : return new StringBuffer().append(raid).append("0").toString();
    		case 1 : return new StringBuffer().append(raid).append("1").toString();
    		case 5 : return new StringBuffer().append(raid).append("5").toString();
    		case 6 : return new StringBuffer().append(raid).append("6").toString();
    		case 17 : return new StringBuffer().append(raid).append("1E").toString();
	        case 64 : return new StringBuffer().append(raid).append("00").toString();
	        case 65 : return new StringBuffer().append(raid).append("10").toString();
	        case 69 : return new StringBuffer().append(raid).append("50").toString();
	        case 70 : return new StringBuffer().append(raid).append("60").toString();
	    	default : return raid;
	    }
	}	
	
	/**
	 * The image of the node kind: drives, hot spares, arrays, virtual disks, controllers and
	 * enclosures by their value, and the pending "New Array" node of ArraySelectionDialog (a text
	 * with flag NEW_ARRAY_TO_BE_CREATED). Any other node, such as a tree root, has none (null).
	 */
	public Icon getImage()
	{
		if(value instanceof SASPhysicalDrive)
			return Resource.getImage("PHDRIVE_IMAGE", "phdrive.jpg");
		else if(value instanceof SpareData)
			return Resource.getImage("HOTSPARE_IMAGE", "hotspare.jpg");
		else if(value instanceof ArrayData)
			return Resource.getImage("ARRAY_IMAGE", "array.jpg");
		else if(value instanceof LDData)
			return Resource.getImage("LOGICALDRIVE_IMAGE", "logicaldrive.jpg");
		else if(value instanceof SASAdapter)
			return Resource.getImage("ADAPTER_IMAGE", "adapter.jpg");
		else if(value instanceof SASEnclosure)
			return Resource.getImage("ENCLOSURE_IMAGE", "enclosure.gif");
		else if(value instanceof String && flag == ArraySelectionDialog.NEW_ARRAY_TO_BE_CREATED)
			return Resource.getImage("ARRAY_IMAGE", "array.jpg");
		else
			return null;
	}
	
	public String toString()
	{
		// A null value yields an empty label instead of an exception.
		if(value == null)
			return "";
		else if(value instanceof SASPhysicalDrive)
		{
			// Raw size is in blocks, so it is converted to MB and then to GB for the label.
			SASPhysicalDrive pd = (SASPhysicalDrive)value;
			return new StringBuffer().append(Resource.getString("PHDRIVE_TEXT", "Physical Drive"))
                                .append(" ")
                                .append(pd.getDeviceId())
                                .append(" : ").
                                append(KernelConstants.MBtoGB(KernelConstants.BLK2MB(pd.getInformation().getrawSize()))).toString(); 
		}
		else if(value instanceof SpareData)
		{
			// Hot spares are labelled from their underlying physical drive, with the same
			// block-to-GB size conversion.
			SASPhysicalDrive pd = ((SpareData)value).getSASPhysicalDrive();
			return new StringBuffer().append(Resource.getString("HOTSPARE_TEXT", "HotSpare Physical Drive"))
                                    .append(" ")
                                    .append(pd.getDeviceId())
                                    .append(" : ")
                                    .append(KernelConstants.MBtoGB(KernelConstants.BLK2MB(pd.getInformation().getrawSize()))).toString(); 
		}
		else if(value instanceof ArrayData)
			
		/**
		 * With flag 1 the array is always shown as a new array,
		 * even when it is an old one.
		 */
		{
			// Any other array that is not old is also labelled New Array. Both forms end with the
			// array reference.
			if (flag != ArraySelectionDialog.NEW_ARRAY_CREATED && ((ArrayData)value).isOld())
				return new StringBuffer().append(Resource.getString("ARRAY_TEXT", "Array"))
                                    .append(" ")
                                    .append(((ArrayData)value).getSLArrayInfoT().getarray().getarrayRef()).toString();
			else
				return new StringBuffer().append(Resource.getString("NEW_ARRAY_TEXT", "New Array"))
                   					.append(" ")
									.append(((ArrayData)value).getSLArrayInfoT().getarray().getarrayRef()).toString();
		}
		else if(value instanceof LDData)
		{
			LDData data = (LDData)value;			
			String ldId = "";
			
			// Adapters of type 2 omit the ID. With ID 2, name Data and RAID code 5, other adapters
			// show "Virtual Disk 2 : Data : RAID 5 : " followed by the size, while type 2 shows
			// "Virtual Disk Data : RAID 5 : " followed by the size.
			if (data.getAdapter().getAdapterType() != 2)
			{
				ldId = new StringBuffer()
							.append("")
	                   		.append(data.getLDID())
	                   		.append(" : ").toString();
			}
			
			// getSize goes straight to MBtoGB, without the block conversion used for physical
			// drives.
			return new StringBuffer().append(Resource.getString("LDRIVE_TEXT", "Virtual Disk"))
                                .append(" ")
                                .append(ldId)
                                .append(data.getLDName())
                           		.append(" : ")
                           		.append(RAIDLevelString(data.getGUIRAIDLavel()))
                                .append(" : ")
                                .append(KernelConstants.MBtoGB(data.getSize())).toString();
		}
		else if(value instanceof SASAdapter)
		{
			SASAdapter ada = (SASAdapter)value;
			return new StringBuffer().append(Resource.getString("ADAPTER_TEXT", "Controller"))
                                .append(" ")
                                .append(ada.getDisplayID()).toString();
		}
		else if(value instanceof SASEnclosure)
		{
			SASEnclosure encl = (SASEnclosure)value;
			// The default text already ends in a space, so no separator is appended before the
			// enclosure ID.
			return new StringBuffer().append(Resource.getString("ENCLOSURE_TEXT", "Enclosure "))
                                .append(encl.getInformation().getenclDeviceId()).toString();                                
		}
		else
			return value.toString();
	}
}
