/*
 * A vertical panel of export options: a file-type choice, a transparency checkbox and a save
 * button. A listener on the type choice shows the checkbox only for the first entry (PNG) and
 * removes it for the others. The first entry is selected last, after the listener is attached.
 */
package LorvoVo.StampSealMaker;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class ExportImageSettingsLayout extends VBox {

	public static final double MIN_WIDTH = 200;
	
	public final ComboBox <String> FileTypeComboBox = new ComboBox<>();
	public final CheckBox IsTransparentCheckBox = new CheckBox("Transparent Background");
	public final IconButton SaveButton = new IconButton("icons/document-save-small.png", "Save");
	/**
	 * The checkbox starts inside this box, and the listener adds or removes it here. The
	 * surrounding layout keeps its place either way.
	 */
	private final HBox _transparentRoot = new HBox(IsTransparentCheckBox);
	
	public ExportImageSettingsLayout() {
		_initializeData();
		_initializeGUI();
		_initializeEvents();
		_initializeFinally();
	}
	
	private void _initializeData() {
		
	}
	
	private void _initializeGUI() {
		super.setSpacing(10);
		super.setPadding(new Insets(15));
		super.setAlignment(Pos.CENTER);
		
		FileTypeComboBox.getItems().addAll(
				"PNG (Recommended)",
				"JPEG",
				"GIF"
				);
		
		super.getChildren().addAll(
				new Label ("File Type"),
				FileTypeComboBox,
				_transparentRoot,
				SaveButton
				);
		
		SaveButton.setMinWidth(128);
	}
	
	private void _initializeEvents() {
		FileTypeComboBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number index) {
				if (index != null) {
					if (index.intValue() == 0) {
						// The contains check is needed because the checkbox is already present on
						// the first selection; adding a node twice to one parent throws.
						if (!_transparentRoot.getChildren().contains(IsTransparentCheckBox))
							_transparentRoot.getChildren().add(IsTransparentCheckBox);
					}
					else if (index.intValue() != 0)
						_transparentRoot.getChildren().clear();
				}
			}
		});
	}
	
	private void _initializeFinally() {
		// This runs after the listener is attached, so the initial selection goes through the same
		// show/hide logic.
		FileTypeComboBox.getSelectionModel().select(0);
	}
}
