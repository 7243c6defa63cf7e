/*
 * A settings tab that edits one run of seal text, or two runs (top and bottom line) when built in
 * two-line mode. The constructor builds the controls, then attaches listeners. Those listeners
 * call back into the owning StampSealMakerProgram: pressing Enter in a text field calls
 * GenerateSeal, and any change to font, size, style, colour or spacing calls UpdateSeal. The
 * public controls are read elsewhere to draw the seal. The static helper spreads a string out by
 * inserting spacing text after characters and between words.
 */
package LorvoVo.StampSealMaker;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import obvivo.EditableSpinner.EditableIntegerSpinner;
import obvivo.SpecialCharactersControl.SpecialCharacterButton;

public class Edge extends Tab {

	/**
	 * Controls for the top (or only) line of text; the matching fields ending in 2 hold the same
	 * settings for the bottom line.
	 */
	public final FontChooser EdgeFontChooser = new FontChooser(true, 9);
	public final TextField TitleText = new TextField();
	public final EditableIntegerSpinner LeftSpaceSpinner = new EditableIntegerSpinner (1, 200, 0);
	public final EditableIntegerSpinner SymbolsSpaceSpinner = new EditableIntegerSpinner (0, 200, 0);
	public final EditableIntegerSpinner WordsSpaceSpinner = new EditableIntegerSpinner (0, 200, 1);
	public final EditableIntegerSpinner RightSpaceSpinner = new EditableIntegerSpinner (0, 200, 0);
	public final ColorPicker TextColorPicker = new ColorPicker(Color.BLACK);
	
	/**
	 * The bottom-line controls exist in every Edge. They are added to the tab and given listeners
	 * only when _isTopAndBottomEdge is true; otherwise they keep their initial values.
	 */
	public final FontChooser EdgeFontChooser2 = new FontChooser(true, 9);
	public final TextField TitleText2 = new TextField();
	public final EditableIntegerSpinner LeftSpaceSpinner2 = new EditableIntegerSpinner (1, 200, 0);
	public final EditableIntegerSpinner SymbolsSpaceSpinner2 = new EditableIntegerSpinner (0, 200, 0);
	public final EditableIntegerSpinner WordsSpaceSpinner2 = new EditableIntegerSpinner (0, 200, 1);
	public final EditableIntegerSpinner RightSpaceSpinner2 = new EditableIntegerSpinner (0, 200, 0);
	public final ColorPicker TextColorPicker2 = new ColorPicker(Color.BLACK);
	
	/**
	 * Set once in _initializeGUI before any listener exists; every handler below calls into it.
	 */
	private StampSealMakerProgram _parent = null;
	private boolean _isTopAndBottomEdge = false;
	
	public Edge (StampSealMakerProgram parent, String title, boolean isTopAndBottomEdge) {
		// The order matters: _initializeEvents reads _isTopAndBottomEdge, which _initializeGUI
		// sets, so events must be wired after the GUI.
		_initializeGUI (parent, title, isTopAndBottomEdge);
		_initializeEvents();
		_initializeFinally();
	}
	
	private void _initializeGUI(StampSealMakerProgram parent, String title, boolean isTopAndBottomEdge) {
		//Variable Initializations
		_parent = parent;
		_isTopAndBottomEdge = isTopAndBottomEdge;
		
		//Tab Initializations
		super.setText(title);
		super.setClosable(false);
		
		final VBox base = new VBox (10);
		super.setContent(base);
		
		TitleText.setMinWidth(300);
		TitleText.setPromptText("Type and press [ENTER]");
		
		// The line headings appear only in two-line mode; a single-line edge shows its controls
		// without a heading.
		if (_isTopAndBottomEdge) {
			final Label topLineLabel = new Label ("Top Line");
			topLineLabel.setStyle("-fx-font-weight: bold;");
			topLineLabel.setPadding(new Insets (10, 0, 0, 0));
			base.getChildren().add(topLineLabel);
		}
		
		final HBox textHBox = new HBox (10, new Label ("Text"), TitleText, new Label ("Color"), TextColorPicker);
		textHBox.setAlignment(Pos.CENTER_LEFT);
		
		final GridLayout spaceLayout = new GridLayout();
		
		// The order of these children is their top-to-bottom order in the tab.
		base.getChildren().addAll(EdgeFontChooser, textHBox, new CustomSeperator(), spaceLayout);
		
		spaceLayout.add(new Label ("Left Space"), 0, 0);
		spaceLayout.add(LeftSpaceSpinner, 1, 0);
		spaceLayout.add(new Label ("Right Sapce"), 2, 0);
		spaceLayout.add(RightSpaceSpinner, 3, 0);
		spaceLayout.add(new Label ("Symbols Sapce"), 0, 1);
		spaceLayout.add(SymbolsSpaceSpinner, 1, 1);
		spaceLayout.add(new Label ("Words Sapce"), 2, 1);
		spaceLayout.add(WordsSpaceSpinner, 3, 1);
		
		base.getChildren().add(new CustomSeperator());
		
		if (_isTopAndBottomEdge) {
			final Label bottomLineLabel = new Label ("Bottom Line");
			bottomLineLabel.setStyle("-fx-font-weight: bold;");
			bottomLineLabel.setPadding(new Insets (10, 0, 0, 0));
			base.getChildren().add(bottomLineLabel);
			
			final HBox textHBox2 = new HBox (10, new Label ("Text"), TitleText2, new Label ("Color"), TextColorPicker2);
			// The bottom text field copies the width and prompt of the top one so both lines look
			// alike.
			TitleText2.setMinWidth(TitleText.getMinWidth());
			TitleText2.setPromptText(TitleText.getPromptText());
			textHBox2.setAlignment(Pos.CENTER_LEFT);
			
			final GridLayout spaceLayout2 = new GridLayout();
			
			base.getChildren().addAll(EdgeFontChooser2, textHBox2, new CustomSeperator(), spaceLayout2);
			
			spaceLayout2.add(new Label ("Left Space"), 0, 0);
			spaceLayout2.add(LeftSpaceSpinner2, 1, 0);
			spaceLayout2.add(new Label ("Right Space"), 2, 0);
			spaceLayout2.add(RightSpaceSpinner2, 3, 0);
			spaceLayout2.add(new Label ("Symbols Space"), 0, 1);
			spaceLayout2.add(SymbolsSpaceSpinner2, 1, 1);
			spaceLayout2.add(new Label ("Words Space"), 2, 1);
			spaceLayout2.add(WordsSpaceSpinner2, 3, 1);
		}
	}
	
	private void _initializeEvents () {
		// Enter calls GenerateSeal, while every other edit below calls UpdateSeal.
		TitleText.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				_parent.GenerateSeal();
			}
		});
		
		// These listeners are added after the FontChooser has set its default font, size and bold
		// toggle, so those initial values do not trigger an update.
		EdgeFontChooser.FontsList.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String fontFamily) {
				_parent.UpdateSeal();
			}
		});
		
		EdgeFontChooser.FontSizeSpinner.valueProperty().addListener(new ChangeListener<Double>() {
			@Override
			public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double fontSize) {
				_parent.UpdateSeal();
			}
		});
		
		// Each style toggle gets its own listener, because FontChooser lets the toggles be
		// selected independently of each other.
		for (ToggleButton toggle : EdgeFontChooser.FontStyleGroup.getButtons()) {
			toggle.selectedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean isSelected) {
					_parent.UpdateSeal();
				}
			});
		}
		
		// Every child of these grids is cast to SpecialCharacterButton, so any other node type
		// there throws when the tab is built.
		for (GridPane gridPane : EdgeFontChooser.SpecialCharacters.Layouts) {
			for (Node node : gridPane.getChildren()) {
				final SpecialCharacterButton button = (SpecialCharacterButton) node;
				
				button.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						// The character is appended at the end of the text, not at the caret.
						// setText does not fire the field's action, so the seal is refreshed
						// explicitly.
						final String text = TitleText.getText();
						TitleText.setText(text + button.getText());
						_parent.UpdateSeal();
					}
				});
			}
		}
		
		LeftSpaceSpinner.valueProperty().addListener(new ChangeListener<Integer>() {
			@Override
			public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
					Integer space) {
				_parent.UpdateSeal();
			}
		});
		
		RightSpaceSpinner.valueProperty().addListener(new ChangeListener<Integer>() {
			@Override
			public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
					Integer space) {
				_parent.UpdateSeal();
			}
		});

		SymbolsSpaceSpinner.valueProperty().addListener(new ChangeListener<Integer>() {
			@Override
			public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
					Integer space) {
				_parent.UpdateSeal();
			}
		});

		WordsSpaceSpinner.valueProperty().addListener(new ChangeListener<Integer>() {
			@Override
			public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
					Integer space) {
				_parent.UpdateSeal();
			}
		});
		
		TextColorPicker.valueProperty().addListener(new ChangeListener<Color>() {
			@Override
			public void changed(ObservableValue<? extends Color> observable, Color oldValue, Color newValue) {
				_parent.UpdateSeal();
			}
		});
		
		//Bottom Line
		if (_isTopAndBottomEdge) {
			TitleText2.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					_parent.GenerateSeal();
				}
			});
			
			EdgeFontChooser2.FontsList.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String fontFamily) {
					_parent.UpdateSeal();
				}
			});
			
			EdgeFontChooser2.FontSizeSpinner.valueProperty().addListener(new ChangeListener<Double>() {
				@Override
				public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double fontSize) {
					_parent.UpdateSeal();
				}
			});
			
			for (ToggleButton toggle : EdgeFontChooser2.FontStyleGroup.getButtons()) {
				toggle.selectedProperty().addListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean isSelected) {
						_parent.UpdateSeal();
					}
				});
			}
			
			for (GridPane gridPane : EdgeFontChooser2.SpecialCharacters.Layouts) {
				for (Node node : gridPane.getChildren()) {
					final SpecialCharacterButton button = (SpecialCharacterButton) node;
					
					button.setOnAction(new EventHandler<ActionEvent>() {
						@Override
						public void handle(ActionEvent event) {
							final String text = TitleText2.getText();
							TitleText2.setText(text + button.getText());
							_parent.UpdateSeal();
						}
					});
				}
			}
			
			LeftSpaceSpinner2.valueProperty().addListener(new ChangeListener<Integer>() {
				@Override
				public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
						Integer space) {
					_parent.UpdateSeal();
				}
			});
			
			RightSpaceSpinner2.valueProperty().addListener(new ChangeListener<Integer>() {
				@Override
				public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
						Integer space) {
					_parent.UpdateSeal();
				}
			});

			SymbolsSpaceSpinner2.valueProperty().addListener(new ChangeListener<Integer>() {
				@Override
				public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
						Integer space) {
					_parent.UpdateSeal();
				}
			});

			WordsSpaceSpinner2.valueProperty().addListener(new ChangeListener<Integer>() {
				@Override
				public void changed(ObservableValue<? extends Integer> observable, Integer oldValue,
						Integer space) {
					_parent.UpdateSeal();
				}
			});
			
			TextColorPicker2.valueProperty().addListener(new ChangeListener<Color>() {
				@Override
				public void changed(ObservableValue<? extends Color> observable, Color oldValue, Color newValue) {
					_parent.UpdateSeal();
				}
			});
			
		}
	}
	
	private void _initializeFinally() {
		
	}

	
	// Appends extraSymbolSpace after every character and extraWordSpace between words
	public static String GET_STRING_WITH_ADDED_SYMBOL_SPACE (String source, String extraSymbolSpace, String extraWordSpace) {
		// Example: source "ab c", symbol space "-", word space "_" gives words "ab" and "c". This
		// produces "a-b-" plus "_", then "c-", for "a-b-_c-". Because every character gets the
		// symbol space, the result ends with it. An empty source yields "".
		String output = "";
		
		// String.split drops trailing empty pieces but keeps leading and inner ones. For "a  b"
		// the words are "a", "" and "b", so the empty word adds only a second word space.
		final String[] words = source.split(" ");
		
		for (int i = 0; i < words.length; ++i) {
			final String word = words[i];
			String outputWord = "";
			
			for (int j = 0; j < word.length(); ++j) {
				outputWord += word.charAt(j) + extraSymbolSpace;
			}
			
			// The word space goes between words only, never after the last one.
			if (i != (words.length - 1))
				outputWord += extraWordSpace;
			
			output += outputWord;
		}
		
		return output;
	}
	
	public boolean IsTopAndBottomEdge () {
		return _isTopAndBottomEdge;
	}
	
}
