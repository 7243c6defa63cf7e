/*
 * A toolbar for choosing a font family, size and bold/italic/underline styles, with a
 * special-character picker added optionally. The family list is filled from the fonts installed on
 * the system, and the starting choices are set in the constructor. Other code reads the public
 * controls directly and attaches its own listeners to them.
 */
package LorvoVo.StampSealMaker;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.text.Font;

import org.controlsfx.control.SegmentedButton;

import obvivo.EditableSpinner.EditableDoubleSpinner;
import obvivo.SpecialCharactersControl.SpecialCharactersControl;

public class FontChooser extends ToolBar {

	/**
	 * The default family depends on the operating system, so that the starting font is one
	 * expected to exist there.
	 */
	public static final String DEFAULT_FONT = (OsValidator.IS_WINDOWS()) ? "Arial" : "SansSerif";
	
	private final ObservableList<String> _fonts = FXCollections.observableArrayList();
	public final ComboBox<String> FontsList = new ComboBox<String>(_fonts);
	public final EditableDoubleSpinner FontSizeSpinner = new EditableDoubleSpinner(0.01, 400, 12, .1);
	
	public final IconToggleButton BoldToggleButton = new IconToggleButton("icons/format-text-bold.png", null);
	public final IconToggleButton ItalicToggleButton = new IconToggleButton("icons/format-text-italic.png", null);
	public final IconToggleButton UnderlineToggleButton = new IconToggleButton("icons/format-text-underline.png", null);
	public final SegmentedButton FontStyleGroup = new SegmentedButton(BoldToggleButton, ItalicToggleButton, UnderlineToggleButton);
	
	public final SpecialCharactersControl SpecialCharacters = new SpecialCharactersControl();
	
	public FontChooser() {
		this(false, 12);
	}
	
	public FontChooser(boolean isSpecialCharatersControlEnable, double fontSize) {
		// Every installed family is copied in here, so the combo box lists what Font.getFamilies
		// reports at construction time.
		_fonts.clear();
		
		for (String fontFamily : Font.getFamilies())
			_fonts.add(fontFamily);
		
		BoldToggleButton.setSelected(true);
		FontsList.setMaxWidth(128);
		FontSizeSpinner.setMaxWidth(80);
		// The caller's size replaces the spinner's starting value; Edge passes 9, and the
		// no-argument form uses 12.
		FontSizeSpinner.getValueFactory().setValue(fontSize);
		
		super.getItems().addAll(new Label ("Font"), FontsList,
								new Separator(), FontSizeSpinner,
								new Separator(), FontStyleGroup);
		
		// The special-character control is always created, but it appears in the toolbar only when
		// requested.
		if (isSpecialCharatersControlEnable)
			super.getItems().addAll(new Separator(), SpecialCharacters);
		
		// Removing the toggle group lets bold, italic and underline each be on or off
		// independently, rather than one at a time.
		FontStyleGroup.setToggleGroup(null);
		FontsList.getSelectionModel().select(DEFAULT_FONT);
	}

}
