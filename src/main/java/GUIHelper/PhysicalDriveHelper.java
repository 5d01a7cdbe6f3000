/*
 * Wraps one SASPhysicalDrive for the GUI's device tree. It builds the drive's label, state text,
 * icons and property list from a cached MR_PD_INFO snapshot and from direct drive queries. It
 * offers the operations the drive currently permits, asks for confirmation before the risky ones,
 * and fires the chosen one on the drive while the main screen shows busy. The helper observes the
 * drive: each notification refreshes pdInfo, sends some events on to the parent AdapterHelper with
 * a tree repaint, and then passes every event on to the helper's own observers. getOperationList
 * loads allowedOp, which addOperation needs for non-kernel opcodes.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;
import SASKernel.SASPhysical.SASPhysicalDriveOperationsAllowed;
import SASKernel.SASServer;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

/**
 * This class represents the physical drives attached to the server. this object is maintained in the Object Tree
 */
public class PhysicalDriveHelper extends Observable implements GUIHelperInterface {

    /**
     * The wrapped drive; state, drive type, parent adapter and all fired operations come from it.
     */
    private SASPhysicalDrive phDevice;
    private int ph_id;
    private short deviceID;
    private AdapterHelper parent;
    /**
     * Filled by each getOperationList call and read by addOperation for opcodes without the 0x8000
     * bit; it stays null until getOperationList first succeeds.
     */
    private SASPhysicalDriveOperationsAllowed allowedOp;
    /**
     * Snapshot of the drive's information, taken in the constructor and replaced on every update
     * call, so sizes and counts shown reflect the last event received.
     */
    private MR_PD_INFO pdInfo;
    /**
     * Enclosure device ID used by getPropertyList to find the matching SASEnclosure among the
     * parent's enclosures.
     */
    private int enclosureID;

    /**
     * Creates a helper for the given physical drive and registers it as an observer of that drive.
     */
    public PhysicalDriveHelper(SASPhysicalDrive phy, AdapterHelper parentObject) {
        this.phDevice = phy;
        this.ph_id = phy.getID();
        this.deviceID = phy.getDeviceId();
        this.parent = parentObject;

        //Get Physical Drive Information
        pdInfo = phy.getInformation();
        // enclosureID is read only here, from the first snapshot; later pdInfo refreshes in update
        // do not change it.
        enclosureID = pdInfo.getenclDeviceId();

        phy.addObserver(this);
    }
    public ISASObject getDeviceObject() {
        return phDevice;
    }

    public String getText() {
        // Raw size in blocks goes through BLK2MB and then MBtoGB, so the label is the localized
        // prefix, the device ID and the size in GB, for example "Physical Drive 5 : " followed by
        // the converted size.
        return (Resource.getString("PHDRIVE_TEXT", "Physical Drive") + " " + deviceID + " : " + KernelConstants.MBtoGB (KernelConstants.BLK2MB (pdInfo.getrawSize
                ())));
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        return "<html>" + getText() + "<br>"
                + Resource.getString("LABEL_STATE_TEXT", "State : ") + getState() +
                "</html>";
    }

    public String getState() {
        int pdState = phDevice.getState();

        // Each handled drive state code maps to one localized label: 17 Failed, 2 hot spare
        // (expanded by getHotspareState), 16 Offline, 24 Online, 20 Rebuild, 1 Unconfigured & Bad,
        // 0 Unconfigured & Good.
        if (pdState == 17)
            return Resource.getString("PD_STATE_FAILED", "Failed");

        if (pdState == 2) {
            return getHotspareState();
        }

        if (pdState == 16) {
            return Resource.getString("PD_STATE_OFFLINE", "Offline");
        }

        if (pdState == 24) {
            return Resource.getString("PD_STATE_ONLINE", "Online");
        }

        if (pdState == 20) {
            return Resource.getString("PD_STATE_REBUILD", "Rebuild");
        }

        if (pdState == 1) {
            return Resource.getString("PD_STATE_UNCONFBAD", "Unconfigured & Bad");
        }

        if (pdState == 0) {
            return Resource.getString("PD_STATE_UNCONFGOOD", "Unconfigured & Good");
        }

        // Any other state code yields null, which getDescription and the state property then show
        // as the text "null".
        return null;
    }

    /**
     * Builds the hot spare label by reading the adapter's spare table and finding this drive's
     * entry by device ID. The type comes from the isDedicated flag (1 gives Dedicated, anything
     * else Global), and a non-zero isEnclAffinity adds "(Affinity)".
     */
    private String getHotspareState() {
        String hsState = Resource.getString("PD_STATE_HOTSPARE", "Hot Spare");
        String hsType = "";
        String affinity = "";
        try {
            // The drive's parent is cast to SASAdapter; readSpareInfo queries the adapter each
            // call, so the label reflects the current spare table rather than pdInfo.
            MR_SPARE mrspare[] = ((SASAdapter) phDevice.parent()).readSpareInfo();
            for (int i = 0; i < mrspare.length; i++) {
                // If more than one entry matches, the last one sets hsType and affinity.
                if (mrspare[i].getref().getdeviceId() == phDevice.getDeviceId()) {
                    hsType = (mrspare[i].getspareType_MR_SPARE1().getisDedicated()) == 1 ? Resource.getString("PD_STATE_HOTSPARE_DEDICATED",
                            "Dedicated") : Resource.getString("PD_STATE_HOTSPARE_GLOBAL", "Global");

                    affinity = ((mrspare[i].getspareType_MR_SPARE1().getisEnclAffinity()) != 0) ? "(" + Resource.getString("PD_STATE_HOTSPARE_AFFINITY",
                            "Affinity") + ")" : "";
                }
            }
        } catch (VKOperationFailedException ex) {
            // On a failed read, or when no entry matches, hsType and affinity stay empty and the
            // method still returns a label.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With a dedicated spare that has affinity the result is "Dedicated Hot Spare (Affinity)";
        // with no match it is " Hot Spare " with the surrounding spaces kept.
        hsState = hsType + " " + hsState + " " + affinity;
        return hsState;
    }

    public byte getType() {
        return 2;
    }

    public String getIcon() {
        return getIcon(phDevice);
    }

    /**
     * Picks the tree icon in a fixed priority: hot spare state (2), then rebuild state (20), then
     * drive types 2, 3 and 1. Because drive type is tested before states 0 and 1, an unconfigured
     * drive of type 1, 2 or 3 still shows its type icon.
     */
    public static String getIcon(SASPhysicalDrive phDevice) {

        if (phDevice.getState() == 2) {
            return Resource.getString("HOTSPARE_IMAGE", "hotspare.jpg");
        }
        if (phDevice.getState() == 20) {
            return Resource.getString("REBUILD_IMAGE", "pdrebuild.jpg");
        }
        if (phDevice.getDriveType() == 2) {
            return Resource.getString("PHDRIVE_SAS_IMAGE", "sasdrive.jpg");
        }
        if (phDevice.getDriveType() == 3) {
            return Resource.getString("PHDRIVE_SATA_IMAGE", "satadrive.jpg");
        }
        if (phDevice.getDriveType() == 1) {
            return Resource.getString("PHDRIVE_SCSI_IMAGE", "scsidrive.jpg");
        }
        // Reached only for drive types other than 1, 2 and 3, so only those drives show the
        // unconfigured image.
        if (phDevice.getState() == 1 ||
                phDevice.getState() == 0) {
            return Resource.getString("UNCONFIGURED_IMAGE", "unconfig.jpg");
        }
        // Drive type 4 and the final fallback both default to "phdrive.jpg", though they use
        // different resource keys.
        if (phDevice.getDriveType() == 4) {
            return Resource.getString("PHDRIVE_FC_IMAGE", "phdrive.jpg");
        }

        return Resource.getString("PHDRIVE_IMAGE", "phdrive.jpg");
    }

    /**
     * Offers each candidate operation through addOperation, which keeps only those the drive
     * allows now. The list order is the order shown to the user. The result is rebuilt on every
     * call because the allowed set changes with the drive state.
     */
    public ArrayList getOperationList() {
        ArrayList opList = new ArrayList();

        try {
            // Must succeed before any addOperation call, since non-kernel opcodes are checked
            // against this object.
            allowedOp = phDevice.getAllAllowedOperations();
        } catch (Exception ex) {
            System.out.println("Allowed Operation is not available !");
            ex.printStackTrace();
            // When the allowed set cannot be read, nothing is offered and an empty list is
            // returned.
            return opList;
        }

        addOperation(opList, new OperationDetails(1,
                Resource.getString("PHDRIVE_OPERATION_1", "Make Drive Online"),
                Resource.getString("PHDRIVE_OPERATION_1_DESC", "Changes a drive from OFFLINE state to ONLINE state")
                , null));


        addOperation(opList, new OperationDetails(2,
                Resource.getString("PHDRIVE_OPERATION_2", "Make Drive Offline"),
                Resource.getString("PHDRIVE_OPERATION_2_DESC", "Changes a drive from ONLINE state to OFFLINE state"), null));


        addOperation(opList, new OperationDetails(3,
                Resource.getString("PHDRIVE_OPERATION_5", "Replace Missing Physical Drive"),
                Resource.getString("PHDRIVE_OPERATION_5_DESC",
                        "Replaces a drive of a degraded array that is marked missing with an UNCONFIGURED GOOD drive"), Boolean.TRUE));

        addOperation(opList, new OperationDetails(4,
                Resource.getString("PHDRIVE_OPERATION_6", "Mark Physical Drive as Missing"),
                Resource.getString("PHDRIVE_OPERATION_6_DESC",
                        "Marks an offline/failed drive of a degraded array as missing in order to prepare for drive replacement"), null));


        addOperation(opList, new OperationDetails(5,
                Resource.getString("PHDRIVE_OPERATION_7", "Rebuild"),
                Resource.getString("PHDRIVE_OPERATION_7_DESC",
                        "This option will start rebuild on selected offline/failed drive"), null));


        addOperation(opList, new OperationDetails(6,
                Resource.getString("PHDRIVE_OPERATION_8", "Abort Rebuild"),
                Resource.getString("PHDRIVE_OPERATION_8_DESC",
                        "Cancels the current rebuild operation on a physical drive"), null));

        addOperation(opList, new OperationDetails(8,
                Resource.getString("PHDRIVE_OPERATION_9", "Locate Physical Drive"),
                Resource.getString("PHDRIVE_OPERATION_9_DESC",
                        "Identifies a physical disk by blinking the associated physical disk activity LED"), null));

        addOperation(opList, new OperationDetails(9,
                Resource.getString("PHDRIVE_OPERATION_10", "Stop Locating Physical Drive"),
                Resource.getString("PHDRIVE_OPERATION_10_DESC",
                        "Aborts Locate Physical Drive operation on a physical disk"), null));

        // Hot spare options are offered only when the adapter's info reports global hot spare
        // support.
        if (parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getglobalHotSpares() != 0) {
            // Adapters of type 2 use opcode 10 and are skipped entirely when OEM_TYPE is 2561.
            // Other adapters use opcode 20 with Boolean.TRUE as the parameter, under the same
            // label.
            if (((SASAdapter) ((SASPhysicalDrive) getDeviceObject()).parent()).getAdapterType() == 2) {
                if (VivaldiStartupDialog.OEM_TYPE != 2561) {
                    addOperation(opList, new OperationDetails(10,
                            Resource.getString("PHDRIVE_OPERATION_11", "Make Global Hotspare"),
                            Resource.getString("PHDRIVE_OPERATION_11_DESC",
                                    "Assigns the UNCONFIGURED GOOD drive as a global hotspare"), null));
                }
            } else {
                addOperation(opList,new OperationDetails(20,
                           Resource.getString("PHDRIVE_OPERATION_11", "Make Global Hotspare"),
                           Resource.getString("PHDRIVE_OPERATION_11_DESC", 
                                "Assigns the UNCONFIGURED GOOD drive as a global hotspare"),Boolean.TRUE));
            }
        }

        // Same split for dedicated hot spares: opcode 11 on adapter type 2 (not offered when
        // OEM_TYPE is 2561), opcode 21 on other adapters.
        if (parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getdedicatedHotSpares() != 0) {
            if (((SASAdapter) ((SASPhysicalDrive) getDeviceObject()).parent()).getAdapterType() == 2) {
                if (VivaldiStartupDialog.OEM_TYPE != 2561) {
                    addOperation(opList, new OperationDetails(11,
                            Resource.getString("PHDRIVE_OPERATION_12", "Make Dedicated Hotspare"),
                            Resource.getString("PHDRIVE_OPERATION_12_DESC",
                                    "Designates a ready or UNCONFIGURED GOOD drive as a dedicated hotspare to the specified array(s)"),
                            Boolean.TRUE));
                }
            } else {
                addOperation(opList,new OperationDetails(21,
                            Resource.getString("PHDRIVE_OPERATION_12", "Make Dedicated Hotspare"),
                            Resource.getString("PHDRIVE_OPERATION_12_DESC",
                                    "Designates a ready or UNCONFIGURED GOOD drive as a dedicated hotspare to the specified array(s)"),
                            Boolean.TRUE));
            }
        }
        addOperation(opList, new OperationDetails(13,
                Resource.getString("PHDRIVE_OPERATION_13", "Remove Hotspare"),
                Resource.getString("PHDRIVE_OPERATION_13_DESC",
                        "Removes the hotspare assignment and changes the drive state to UNCONFIGURED GOOD"), null));

        addOperation(opList, new OperationDetails(14,
                Resource.getString("PHDRIVE_OPERATION_14", "Prepare For Removal"),
                Resource.getString("PHDRIVE_OPERATION_14_DESC", "Spins down the selected drive to ready it for removal"), null));

        addOperation(opList, new OperationDetails(15,
                Resource.getString("PHDRIVE_OPERATION_15", "Undo Prepare For Removal"),
                Resource.getString("PHDRIVE_OPERATION_15_DESC",
                        "Cancels Prepare For Removal operation on a physical disk"), null));

        // Walks drive, then adapter, then server; the cast assumes the adapter's parent is the
        // SASServer.
        byte sysType = ((SASServer) phDevice.parent().parent()).getInformation().getSystemType();

        //Write cache and SMART options are offered only for this OEM type on system type 4.
        if (VivaldiStartupDialog.OEM_TYPE == 2561
                && sysType == 4) {
            //Disable Writecache
            addOperation(opList, new OperationDetails(33541,
                    Resource.getString("PHDRIVE_OPERATION_16", "Disable Write Cache"),
                    Resource.getString("PHDRIVE_OPERATION_16_DESC", "Disables Write Cache option for a physical disk"),
                    null));

            addOperation(opList, new OperationDetails(33540,
                    Resource.getString("PHDRIVE_OPERATION_17", "Enable Write Cache"),
                    Resource.getString("PHDRIVE_OPERATION_17_DESC", "Enables Write Cache option for a physical disk"),
                    null));

        // Opcode 33537 (0x8201) is fired only as a query; the drive fills the OperationDetails
        // parameter with the current SMART mode as a Byte.
        OperationDetails od = new OperationDetails(33537, null);
            
            byte smartMode;
            try {
                phDevice.fireOperation(od);
            } catch (Exception ex) {
                //SMART mode could not be read; the SMART options are left out.
                return opList;
            }
            
            //SMARTMode is retrieved. 
            smartMode = (Byte) od.getParam();
            
            // Both SMART entries use opcode 33538 and differ only in the parameter: a mode of 0
            // offers Enable with Byte 6, and any other mode offers Disable with Byte 0.
            if (smartMode == 0) {
                //the Smart Mode is OFF, add the option ENABLE_SMART to the list	
                addOperation(opList, new OperationDetails(33538,
                                                          Resource.getString("ADAPTER_OPERATION_9", "Enable SMART"),
                                                          Resource.getString("ADAPTER_OPERATION_9_DESC", 
                                                                             "Sets SMART event notification to on"),
                                                          new Byte((byte) 6)));
            }
            else {
                //if the mode is any other, add the option DISABLE_SMART to the list
                addOperation(opList, new OperationDetails(33538,
                                                          Resource.getString("ADAPTER_OPERATION_10", "Disable SMART"),
                                                          Resource.getString("ADAPTER_OPERATION_10_DESC", 
                                                                             "Sets SMART event notification to off"),
                                                          new Byte((byte) 0)));                    
            }
        }
            // Reached for every OEM and system type; the SMART query failure above returns early
            // with the write cache entries already added.
            return opList;
    }

    /**
     * Routes the allow check by opcode bit 0x8000. For example, 33541 is 0x8305, so it goes to the
     * drive's kernel check, while 13 is tested against allowedOp. Any exception from either check
     * drops the operation.
     */
    private void addOperation(ArrayList opList, OperationDetails opDetails) {
        //Check for kernel controlled operations.
        try {
            // The early return keeps kernel opcodes from also being tested against allowedOp,
            // whose short cast would turn them negative.
            if ((opDetails.getOpcode() & 0x8000) == 0x8000) {
                //Operation is kernel controlled.
                if (phDevice.isKernelOperationAllowed(opDetails.getOpcode())) {
                    opList.add(opDetails);
                }
                return;
            }

            //operation was not a kernel controlled operation.
            if (allowedOp.isOperationAllowed((short) opDetails.getOpcode())) {
                opList.add(opDetails);
            }
        } catch (Exception ex) {
            //The operation is left out of the list.
        }
    }

    /**
     * Asks for user confirmation before risky operations and returns false as soon as one prompt
     * is declined. Opcode 2 needs two confirmations (offline, then backup advice), and opcodes 4,
     * 13 and 5 need one each. Every other opcode returns true with no prompt.
     */
    public boolean isOperationAllowed(int opId) {
        if (opId == 2) {
            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDOFFLINE_CONFIRM",
                    "Warning : This will make the Physical Drive Offline ! Are you sure ?")))
                return false;
            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_DATA_BAKUP",
                    "It is advisable to backup data before this operation . Are you ready ?")))
                return false;
        }
        if (opId == 4) {
            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDMISSING_CONFIRM",
                    "Warning : This will mark the Physical Drive as Missing ! Are you sure ?")))
                return false;
        }
        if (opId == 13) {
            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDREMOVEHSP_CONFIRM",
                    "Warning : This will remove the hotspare drive ! Are you sure ?")))
                return false;
        }
        if (opId == 5) {
            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDREBUILD_CONFIRM",
                    "Warning : This will rebuild the Physical Drive ! Are you sure ?")))
                return false;
        }
        return true;
    }

    /**
     * Fires the operation synchronously between busy and ready on the main screen, so the UI shows
     * busy for the call's full length.
     */
    public void issueOperation(OperationDetails op) {
        try {

            VivaldiStartupDialog.mainScreen.busy();
            phDevice.fireOperation(op);
        } catch (VKOperationFailedException ex) {
            // Opcode 11 (Make Dedicated Hotspare on type-2 adapters) shows a message with the
            // error code after "0x". Every other failing opcode uses the generic error box. Non-VK
            // exceptions are only printed and show no message.
            switch (op.getOpcode()) {
                case 11:
                    new CustomMsgBox(Resource.getString("MSG_DEDICATEDHSP_FAILED", "Can not make dedicated hotspare : Error Code : ") + "0x" + ex.GetErrorCode()); 
                    break;
                default:
                    CustomMsgBox.errorMsg(ex);
            }
            ex.printStackTrace();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            // Runs after success and after both catch blocks, so ready is restored even when the
            // operation fails.
            VivaldiStartupDialog.mainScreen.ready();

        }
    }

    /**
     * Fires query opcode 7 and reads an MR_PD_PROGRESS from the parameter. At most one activity is
     * reported, checked in the order clear, patrol, rebuild. If clear and rebuild are both active,
     * only clear is returned.
     */
    public ProgressInfo getProgressInfo() throws Exception {
        OperationDetails op = new OperationDetails(7, null);
        phDevice.fireOperation(op);
        MR_PD_PROGRESS prog = (MR_PD_PROGRESS) op.getParam();
        ProgressInfo info = new ProgressInfo();

        //is clear is active..
        if (prog.getactive_MR_PD_PROGRESS1().getclear() == 1) {
            info.value = prog.getclear().getprogress();
            info.text = Resource.getString("OPERATION_CLEAR_TEXT", "Clear");
            // Clear and patrol progress get -1 for both opcodes, which gives no operation to
            // restart or abort.
            info.abortOpCode = -1;
            info.opCode = -1;
            info.elapsedSecs = prog.getclear().getelapsedSecs();
            info.estimatedSecs = prog.getclear().getEstimatedSecs();
            return info;
        }

        if (prog.getactive_MR_PD_PROGRESS1().getpatrol() == 1) {
            info.value = prog.getpatrol().getprogress();
            info.text = Resource.getString("OPERATION_PATROLREAD_TEXT", "Patrol Read");
            info.opCode = -1;
            info.abortOpCode = -1;
            info.elapsedSecs = prog.getpatrol().getelapsedSecs();
            info.estimatedSecs = prog.getpatrol().getEstimatedSecs();
            return info;
        }

        if (prog.getactive_MR_PD_PROGRESS1().getrbld() == 1) {
            // Rebuild progress links back to this helper's Rebuild (5) and Abort Rebuild (6)
            // opcodes from getOperationList.
            info.opCode = 5;

            info.value = prog.getrbld().getprogress();
            info.text = Resource.getString("OPERATION_REBUILD_TEXT", "Rebuild");
            info.abortOpCode = 6;
            info.elapsedSecs = prog.getrbld().getelapsedSecs();
            info.estimatedSecs = prog.getrbld().getEstimatedSecs();
            return info;
        }
        // Callers must handle this exception when no tracked activity is active.
        throw new Exception("No Progress");
    }

    /**
     * Builds name/value/description rows from pdInfo, drive queries and the parent adapter.
     * Location rows depend on enclosure support: either enclosure position and connector index, or
     * a slot number, or neither. One SAS address row is added per path.
     */
    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();
        PropertyInfo infoProductID = new PropertyInfo();
        infoProductID.name = Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info");

        infoProductID.value = phDevice.getProductInfo();

        infoProductID.description = Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info");

        propList.add(infoProductID);

        PropertyInfo infoVendorInfo = new PropertyInfo();
        infoVendorInfo.name = Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID");

        infoVendorInfo.value = phDevice.getVendorInfo();

        infoVendorInfo.description = Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID");

        propList.add(infoVendorInfo);

        PropertyInfo infoRevisionLevel = new PropertyInfo();
        infoRevisionLevel.name = Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level");

        infoRevisionLevel.value = phDevice.getProductRevisionLevel();

        infoRevisionLevel.description = Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level");

        propList.add(infoRevisionLevel);

        PropertyInfo infocoercedSize = new PropertyInfo();
        infocoercedSize.name = Resource.getString("PROPERTY_COERCEDSIZE_TEXT", "Coerced Size");
        // Same block-to-MB-to-GB conversion as getText, applied to the coerced rather than the raw
        // size.
        infocoercedSize.value = KernelConstants.MBtoGB (KernelConstants.BLK2MB (pdInfo.getcoercedSize()));
        infocoercedSize.description = Resource.getString("PROPERTY_COERCEDSIZE_TEXT", "Coerced Size");

        propList.add(infocoercedSize);

        PropertyInfo infodeviceId = new PropertyInfo();
        infodeviceId.name = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
        infodeviceId.value = phDevice.getDeviceId() + "";
        infodeviceId.description = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");

        propList.add(infodeviceId);

        PropertyInfo infomediaErrCount = new PropertyInfo();
        infomediaErrCount.name = Resource.getString("PROPERTY_MEDIACOUNT_TEXT", "Media Error Count");
        infomediaErrCount.value = pdInfo.getmediaErrCount() + "";
        infomediaErrCount.description = Resource.getString("PROPERTY_MEDIACOUNT_TEXT", "Media Error Count");

        propList.add(infomediaErrCount);

        PropertyInfo infopdState = new PropertyInfo();
        infopdState.name = Resource.getString("PROPERTY_PDSTATE_TEXT", "Physical Drive State");
        // Reuses getState, so a hot spare row triggers a fresh spare table read, and an unmapped
        // state gives null.
        infopdState.value = getState();
        infopdState.description = Resource.getString("PROPERTY_PDSTATE_TEXT", "Physical Drive State");
        propList.add(infopdState);

        PropertyInfo infopdType = new PropertyInfo();
        infopdType.name = Resource.getString("PROPERTY_PDTYPE_TEXT", "Physical Drive Type");

        // Codes 1 to 4 match the type tests in getIcon; anything else is shown as Unknown.
        switch (phDevice.getDriveType()) {
            case 1:
                infopdType.value = Resource.getString("PDTYPE_SCSI", "SCSI");
                break;
            case 2:
                infopdType.value = Resource.getString("PDTYPE_SAS", "SAS");
                break;
            case 3:
                infopdType.value = Resource.getString("PDTYPE_SATA", "SATA");
                break;
            case 4:
                infopdType.value = Resource.getString("PDTYPE_FC", "Fibre Channel");
                break;
            default:
                infopdType.value = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
        }

        infopdType.description = Resource.getString("PROPERTY_PDTYPE_TEXT", "Physical Drive Type");
        propList.add(infopdType);

        // The enclosure rows need adapter enclosure support and an enclosure ID that, read as
        // unsigned, is not 0xFFFF. Otherwise the code falls through to the slot number branch.
        if ((parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportEnclEnumeration() != 0) && NetworkToJavaConverter.unsignedIntToLong(pdInfo.getenclDeviceId()) != 0xFFFFL) {
            PropertyInfo enclPosition = new PropertyInfo();
            enclPosition.name = Resource.getString("PROPERTY_ENCLPOSITION_TEXT", "Enclosure Position");

            String enPosVal = "";

            String enConnIdxVal = "";

            // Searches the parent's enclosures for the stored enclosureID; if none matches, both
            // rows are still added with empty values.
            for (int i = 0; i < parent.getEnclosures().length; i++) {
                SASEnclosure encl = (SASEnclosure) parent.getEnclosures()[i].getDeviceObject();

                if (encl.getDeviceId() == enclosureID) {
                    enPosVal = encl.getStatusInformation().getenclPosition() + "";

                    enConnIdxVal = encl.getStatusInformation().getenclConnectorIndex() + "";

                    break;
                }
            }

            enclPosition.value = enPosVal;
            enclPosition.description = Resource.getString("PROPERTY_ENCLPOSITION_TEXT", "Enclosure Position");

            propList.add(enclPosition);

            PropertyInfo enclConnIndex = new PropertyInfo();
            enclConnIndex.name = Resource.getString("PROPERTY_ENCLCONNINDEX_TEXT", "Enclosure Connector Index");
            enclConnIndex.value = enConnIdxVal;
            enclConnIndex.description = Resource.getString("PROPERTY_ENCLCONNINDEX_TEXT",
                    "Enclosure Connector Index");

            propList.add(enclConnIndex);
        }
        else {
          //0xFF marks an invalid slot number
          if ((int)phDevice.getInformation().getslotNumber() != 0xFF) {
                // Built only when the slot number is not 0xFF; with no valid slot and no enclosure
                // data, no location row appears at all.
                PropertyInfo infoSlotNumber = new PropertyInfo();
                infoSlotNumber.name = Resource.getString("PROPERTY_SLOT_NUMBER", "Slot Number"); 
                infoSlotNumber.value = "" + (int)phDevice.getInformation().getslotNumber();
                infoSlotNumber.description = infoSlotNumber.name;
                propList.add(infoSlotNumber);
            }
        }

        PropertyInfo infopredFailCount= new PropertyInfo();
        infopredFailCount.name = Resource.getString("PROPERTY_PREDFAILCOUNT_TEXT", "Pred Fail Count");
        infopredFailCount.value = pdInfo.getpredFailCount() + "";
        infopredFailCount.description = Resource.getString("PROPERTY_PREDFAILCOUNT_TEXT",
                "Pred Fail Count");

        propList.add(infopredFailCount);

        PropertyInfo inforawSize = new PropertyInfo();
        inforawSize.name = Resource.getString("PROPERTY_RAWSIZE_TEXT", "Raw Size");
        inforawSize.value = KernelConstants.MBtoGB (KernelConstants.BLK2MB (pdInfo.getrawSize()));
        inforawSize.description = Resource.getString("PROPERTY_RAWSIZE_TEXT", "Raw Size");
        propList.add(inforawSize);

        PropertyInfo infoscsiDevType = new PropertyInfo();
        infoscsiDevType.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");

        // Only SCSI types 5, 0 and 8 get a label; other codes leave the value at PropertyInfo's
        // default but still add the row.
        int devType = pdInfo.getscsiDevType();

        if (devType == 5) {
            infoscsiDevType.value = Resource.getString("DEV_CDROM_TEXT", "CDROM");
        } else if (devType == 0) {
            infoscsiDevType.value = Resource.getString("DEV_DIRECT_TEXT", "Disk");
        } else if (devType == 8) {
            infoscsiDevType.value = Resource.getString("DEV_TAPE_TEXT", "TAPE");
        }

        infoscsiDevType.description = Resource.getString("PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");
        propList.add(infoscsiDevType);

        // Rows follow the reported path count, not the array length, so one row is added per
        // counted path.
        int sasAddrCount = pdInfo.getpathInfo_MR_PD_INFO1().getcount();

        for (int j = 0; j < sasAddrCount; j++) {
            PropertyInfo infoSASAddress = new PropertyInfo();
            infoSASAddress.name = Resource.getString("PROP_PDSASADDR_TEXT", "SAS Address") + " " + j;

            // A count larger than the array gives empty values. For example, with count 2 and a
            // one-element array, "SAS Address 1" is blank.
            if (j < pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length) {
                // Formatted as uppercase hex, so 255 becomes "0xFF"; a negative long prints as its
                // full 16-digit two's complement form.
                infoSASAddress.value = "0x" + Long.toHexString(pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr()[j]).toUpperCase();
            } else {
                infoSASAddress.value = "";
            }

            infoSASAddress.description = infoSASAddress.name;
            propList.add(infoSASAddress);
        }
        
        return propList;
    }

    /**
     * Called by the observed drive; arg must be a NotifyObject, or the cast throws. A null event
     * detail only skips the log line.
     */
    public void update(Observable o, Object arg) {
        NotifyObject notify = (NotifyObject) arg;
        MR_EVT_DETAIL detail = (MR_EVT_DETAIL) notify.getNotifyObject();

        if (detail != null) {
            System.out.println("PDHelper Received AEN : " + new String(detail.getdescription()).trim());
        }

        // Event codes are relative to DEVICE_EVENT, so the cases below compare against offsets
        // from that base.
        int eventCode = notify.getNotifyCode() - NotifyObject.DEVICE_EVENT;

        // Refreshed before the switch, so the parent and any repaint already see the new drive
        // information.
        pdInfo = phDevice.getInformation(); //Update the Physical Drive information.

        // Only these four event offsets reach the parent AdapterHelper and repaint both trees;
        // other events update only this helper's observers.
        switch (eventCode) {
            case 91:
            case 112:
            case 114:
            case 115:
                parent.notifyMethod(arg);
                VivaldiStartupDialog.mainScreen.getPhysicalTree().repaint();
                VivaldiStartupDialog.mainScreen.getLogicalTree().repaint();
                break;
        }
        // setChanged must come before notifyObservers, or Observable sends nothing; every event,
        // handled or not, is passed on with the same arg.
        setChanged();
        notifyObservers(arg);
    }

    public GUIHelperInterface getParent() {
        return parent;
    }

    public Vector getUsageDetails() {
        try {

            // Any failure gives null, so callers must treat null as "no layout available".
            return phDevice.getGraphicalLayoutInformation();
        } catch (VKOperationFailedException failedEx) {
            return null;
        } catch (Exception ex) {
            return null;
        }
    }


    public int getEnclosureID() {
        return enclosureID;
    }


    public String getStatusIcon() {
        // States 16, 17 and 1 (Offline, Failed and Unconfigured & Bad in getState) share the
        // failed overlay; every other state gives null, meaning no overlay.
        switch (phDevice.getState()) {
            case 16:
            case 17:
            case 1:
                    return Resource.getString("FAILED_IMAGE", "failed.jpg");
            default: return null;
                  
        }
    }

    /**
     * Returns the live drive state, not a value cached by this helper.
     */
    public int getStatus() {
        return phDevice.getState();
    }

    public void setStatus(int stat) {
    }

}
