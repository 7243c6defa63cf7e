/*
 * A ControlsFX pop-over that hosts the export settings panel. It translates the selected combo
 * index into a file extension and reports the transparency choice.
 */
package LorvoVo.StampSealMaker;

import org.controlsfx.control.PopOver;

public class ExportImageSettingsPopOver extends PopOver {

	public final ExportImageSettingsLayout Root = new ExportImageSettingsLayout();
	
	public ExportImageSettingsPopOver() {
		_initializeData();
		_initializeGUI();
		_initializeEvents();
		_initializeFinally();
	}
	
	private void _initializeData() {
		
	}
	
	private void _initializeGUI() {
		super.setArrowLocation(ArrowLocation.TOP_CENTER);
		super.setTitle("Export to Image Settings");
		super.setContentNode(Root);
	}
	
	private void _initializeEvents() {
		
	}
	
	private void _initializeFinally() {
		
	}
	
	public String GetSelectedFileType() {
		// The mapping depends on the item order set in the layout: index 0 gives "png", 1 "jpg", 2
		// "gif". With no selection (index -1), the result stays "".
		String fileType = "";
		
		if (Root.FileTypeComboBox.getSelectionModel().getSelectedIndex() == 0)
			fileType = "png";
		else if (Root.FileTypeComboBox.getSelectionModel().getSelectedIndex() == 1)
			fileType = "jpg";
		else if (Root.FileTypeComboBox.getSelectionModel().getSelectedIndex() == 2)
			fileType = "gif";
		
		return fileType;
	}
	
	public boolean IsTransparent() {
		return Root.IsTransparentCheckBox.isSelected();
	}
}
