/*
 * A grid row that shows a warning icon beside a blue message. It shows nothing when the message is
 * null or blank.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;

public class HintLabel extends GridLayout{

	private final ImageView _warningImageView = new ImageView (new Image (this.getClass().getResourceAsStream("icons/dialog-warning.png")));
	private final Label _messageLabel = new Label();
	
	public HintLabel () {
		this (null);
	}
	
	public HintLabel (String text) {
		SetMessage(text);
	}
	
	public void SetMessage (String text) {
		_messageLabel.setTextFill(Color.web("#3465a4"));
		// The grid is emptied on every call, so repeated messages never add duplicate nodes. A
		// blank text leaves the grid empty.
		super.getChildren().clear();
		
		if (text != null && text.trim().length() > 0) {
			super.add(_warningImageView, 0, 0);
			super.add(_messageLabel, 1, 0);
			_messageLabel.setText(text);
		}
	}
	
	public void Clear() {
		SetMessage(null);
	}
}
