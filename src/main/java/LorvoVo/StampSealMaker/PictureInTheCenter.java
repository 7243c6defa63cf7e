/*
 * Builds a closable tab for one picture placed in the center of the seal. It has a scrollable
 * preview in the middle and, on the right, a grid of controls for the image file, autosize, size
 * as percent or pixels, position, rotation and an optional color tint with intensity. Control
 * changes call the owning program's UpdateSeal, most of them only when IsImagePathValid finds an
 * existing file. The program reads the settings back through the Get and Is accessors. The
 * constructor's order matters: it builds the GUI, then installs the listeners, then runs
 * _initializeFinally, so the listeners already exist when the final defaults are applied.
 */
package LorvoVo.StampSealMaker;

import java.io.File;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import obvivo.EditableSpinner.EditableDoubleSpinner;
import obvivo.EditableSpinner.EditableIntegerSpinner;

public class PictureInTheCenter extends Tab {
    
    public final ImageView CenterImageView = new ImageView();
    /**
     * The start folder is relative to the working directory and is used only if it exists there.
     */
    public final LoadImage LoadPicture = new LoadImage("central_images/");
    public final CheckBox AutosizeCheckBox = new CheckBox("Autosize");
    /**
     * Percent spinners run 1 to 1024 starting at 100; pixel spinners run 1 to 1024 starting at
     * 128; position spinners run -1024 to 1024 from 0; rotation runs -360 to 360 from 0; all step
     * by 1.
     */
    public final EditableDoubleSpinner WidthAsPercentage = new EditableDoubleSpinner(1, 1024, 100, 1);
    public final EditableDoubleSpinner HeightAsPercentage = new EditableDoubleSpinner(1, 1024, 100, 1);
    public final EditableIntegerSpinner WidthAsPx = new EditableIntegerSpinner(1, 1024, 128, 1);
    public final EditableIntegerSpinner HeightAsPx = new EditableIntegerSpinner(1, 1024, 128, 1);
    public final EditableIntegerSpinner PositionX = new EditableIntegerSpinner(-1024, 1024, 0, 1);
    public final EditableIntegerSpinner PositionY = new EditableIntegerSpinner(-1024, 1024, 0, 1);
    public final EditableDoubleSpinner Rotation = new EditableDoubleSpinner(-360, 360, 0, 1);
    public final CheckBox ChangeColor = new CheckBox("Change Color");
    public final ColorPicker ColorChooser = new ColorPicker(Color.BLACK);
    public final Label ColorIntensityLabel = new Label("Intensity");
    /**
     * Intensity ranges from 0 to 1 and starts at 0.5.
     */
    public final Slider ColorIntensitySlider = new Slider(0d, 1d, .5);
    public final Label ColorIntensityValueLabel = new Label();
    
    /**
     * Set true on each successful image load and never reset in this class.
     */
    public boolean IsLoadedFirstTime = false;
    
    /**
     * Assigned first in _initializeGUI, before any listener that calls UpdateSeal can be
     * installed.
     */
    private StampSealMakerProgram _parent = null;
    
    public PictureInTheCenter(String title, StampSealMakerProgram parent) {
        this._initializeGUI(title, parent);
        this._initializeEvents();
        this._initializeFinally();
    }
    
    private void _initializeGUI(String title, StampSealMakerProgram parent) {
        this._parent = parent;
        this.setText(title);
        this.setClosable(true);

        BorderPane base = new BorderPane();
        this.setContent(base);
        
        ScrollPane scrollPane = new ScrollPane(this.CenterImageView);
        scrollPane.setFitToWidth(true);
        scrollPane.setFitToHeight(true);
        StackPane imagePreviewStackPane = new StackPane(scrollPane);
        imagePreviewStackPane.setPadding(new Insets(10));
        base.setCenter(imagePreviewStackPane);
        
        GridLayout pictureInTheCenterLayout = new GridLayout();
        base.setRight(pictureInTheCenterLayout);
        pictureInTheCenterLayout.setPadding(new Insets(10));
        
        this.ColorChooser.setMinHeight(30);
        // Only a starting value; the width listener in _initializeEvents keeps the slider's
        // maximum width in step with the color picker after layout.
        this.ColorIntensitySlider.setMaxWidth(this.ColorChooser.getBoundsInLocal().getWidth());
        
        pictureInTheCenterLayout.add(new Label("Load picture"), 0, 0);
        pictureInTheCenterLayout.add(this.LoadPicture, 1, 0);
        pictureInTheCenterLayout.add(this.AutosizeCheckBox, 0, 1);
        
        pictureInTheCenterLayout.add(new Label("Width (%)"), 0, 2);
        pictureInTheCenterLayout.add(this.WidthAsPercentage, 1, 2);
        
        pictureInTheCenterLayout.add(new Label("Height (%)"), 0, 3);
        pictureInTheCenterLayout.add(this.HeightAsPercentage, 1, 3);
        
        pictureInTheCenterLayout.add(new Label("Width (px)"), 0, 4);
        pictureInTheCenterLayout.add(this.WidthAsPx, 1, 4);
        
        pictureInTheCenterLayout.add(new Label("Height (px)"), 0, 5);
        pictureInTheCenterLayout.add(this.HeightAsPx, 1, 5);
        
        pictureInTheCenterLayout.add(new Label("Position X"), 0, 6);
        pictureInTheCenterLayout.add(this.PositionX, 1, 6);
        
        pictureInTheCenterLayout.add(new Label("Position Y"), 0, 7);
        pictureInTheCenterLayout.add(this.PositionY, 1, 7);
        
        pictureInTheCenterLayout.add(new Label("Rotation"), 0, 8);
        pictureInTheCenterLayout.add(this.Rotation, 1, 8);
        
        pictureInTheCenterLayout.add(this.ChangeColor, 0, 9);
        pictureInTheCenterLayout.add(this.ColorChooser, 1, 9);
        
        pictureInTheCenterLayout.add(this.ColorIntensityLabel, 0, 10);
        pictureInTheCenterLayout.add(new HBox(10, this.ColorIntensitySlider, this.ColorIntensityValueLabel), 1, 10);
    }
    
    private void _initializeEvents() {
        this.LoadPicture.ImageLocationProperty.addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String imagePath) {
                // The path is checked through the property again before loading, so an empty or
                // missing file leaves the current preview untouched.
                if (PictureInTheCenter.this.IsImagePathValid()) {
                    // Image takes a URL string, so the file path is turned into a file URI first.
                    Image image = new Image(new File(imagePath).toURI().toString());

                    PictureInTheCenter.this.CenterImageView.setImage(image);

                    PictureInTheCenter.this.IsLoadedFirstTime = true;

                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });
        
        this.AutosizeCheckBox.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean isSelected) {
                // Unlike most listeners, this one calls UpdateSeal even when no valid image is
                // loaded.
                PictureInTheCenter.this._setAutoResize(isSelected);

                PictureInTheCenter.this._parent.UpdateSeal();
            }
        });
        
        this.ChangeColor.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean isSelected) {
                PictureInTheCenter.this._setColorChooserEnable(isSelected);

                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.WidthAsPercentage.valueProperty().addListener(new ChangeListener<Double>() {
            @Override
            public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double value) {
                // The two percent spinners mirror each other, and the inequality stops the echo.
                // Setting width to 150 copies 150 into height; height's listener then finds width
                // already 150 and does nothing, so UpdateSeal runs once. Without a valid image,
                // the two values are not kept in step.
                if (PictureInTheCenter.this.IsImagePathValid() && PictureInTheCenter.this.GetHeightAsPercentage() != value) {
                    PictureInTheCenter.this.HeightAsPercentage.getValueFactory().setValue(value);

                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.HeightAsPercentage.valueProperty().addListener(new ChangeListener<Double>() {
            @Override
            public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double value) {
                // Same mirroring as the width listener, in the other direction.
                if (PictureInTheCenter.this.IsImagePathValid() && PictureInTheCenter.this.GetWidthAsPercentage() != value) {
                    PictureInTheCenter.this.WidthAsPercentage.getValueFactory().setValue(value);

                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.WidthAsPx.valueProperty().addListener(new ChangeListener<Integer>() {
            @Override
            public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer value) {
                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });
        this.HeightAsPx.valueProperty().addListener(new ChangeListener<Integer>() {
            @Override
            public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer value) {
                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.PositionX.valueProperty().addListener(new ChangeListener<Integer>() {
            @Override
            public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer value) {
                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.PositionY.valueProperty().addListener(new ChangeListener<Integer>() {
            @Override
            public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer value) {
                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.Rotation.valueProperty().addListener(new ChangeListener<Double>() {
            @Override
            public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double rotate) {
                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.ColorChooser.valueProperty().addListener(new ChangeListener<Color>() {
            @Override
            public void changed(ObservableValue<? extends Color> observable, Color oldValue, Color color) {
                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.ColorIntensitySlider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                // The value label is refreshed on every slider move, even when no image is loaded.
                PictureInTheCenter.this._applyOnColorIntensityValueLabelText();

                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });

        this.ColorChooser.widthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number width) {
                // Keeps the intensity slider no wider than the color picker above it in the grid.
                PictureInTheCenter.this.ColorIntensitySlider.setMaxWidth(width.doubleValue());
            }
        });

        this.setOnClosed(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                // Refreshes the seal after this tab is closed, but only if the tab held a valid
                // image.
                if (PictureInTheCenter.this.IsImagePathValid()) {
                    PictureInTheCenter.this._parent.UpdateSeal();
                }
            }
        });
    }
    
    private void _initializeFinally() {
        // The box starts unselected, so this change fires the autosize listener: it enables the
        // percent spinners, disables the pixel ones and runs an UpdateSeal.
        this.AutosizeCheckBox.setSelected(true);
        // ChangeColor starts unselected, so the color controls start disabled.
        this._setColorChooserEnable(this.ChangeColor.isSelected());
        this._applyOnColorIntensityValueLabelText();
    }
    
    private void _setColorChooserEnable(boolean isSelected) {
        this.ColorChooser.setDisable(!isSelected);
        this.ColorIntensityLabel.setDisable(!isSelected);
        this.ColorIntensitySlider.setDisable(!isSelected);
        this.ColorIntensityValueLabel.setDisable(!isSelected);
    }
    
    /**
     * Only one sizing mode is editable at a time: autosize on enables the percent spinners and
     * disables the pixel spinners, and off does the reverse.
     */
    private void _setAutoResize(boolean isEnable) {
        this.WidthAsPercentage.setDisable(!isEnable);
        this.HeightAsPercentage.setDisable(!isEnable);
        
        this.WidthAsPx.setDisable(isEnable);
        this.HeightAsPx.setDisable(isEnable);
    }
    
    public String GetImagePath() {
        return this.LoadPicture.ImageLocationProperty.getValue();
    }
    
    public boolean IsAutoResize() {
        return this.AutosizeCheckBox.isSelected();
    }
    
    public double GetWidthAsPercentage() {
        return this.WidthAsPercentage.getValue();
    }
    
    public double GetHeightAsPercentage() {
        return this.HeightAsPercentage.getValue();
    }
    
    public int GetWidthAsPixel() {
        return this.WidthAsPx.getValue();
    }
    
    public int GetHeightAsPixel() {
        return this.HeightAsPx.getValue();
    }
    
    public int GetPositionX() {
        return this.PositionX.getValue();
    }
    
    public int GetPositionY() {
        return this.PositionY.getValue();
    }
    
    public double GetRotation() {
        return this.Rotation.getValue();
    }
    
    public boolean IsChangeColor() {
        return this.ChangeColor.isSelected();
    }
    
    public Color GetColor() {
        return this.ColorChooser.getValue();
    }
    
    public double GetColorIntensity() {
        return this.ColorIntensitySlider.getValue();
    }
    
    public boolean IsImagePathValid() {
        // An empty path counts as no image; otherwise the path must name an existing regular file,
        // so a directory fails.
        if (this.GetImagePath().equals("") || this.GetImagePath() == null) {
            return false;
        } else {
            File imageFile = new File(this.GetImagePath());

            return imageFile.exists() && imageFile.isFile();
        }
    }
    
    private void _applyOnColorIntensityValueLabelText() {
        // Shows the intensity after rounding through CommonTools; it is also called once at
        // startup so the label is filled before any slider move.
        this.ColorIntensityValueLabel.setText(Double.toString(CommonTools.GET_FORMATED_DOUBLE_VALUE(this.GetColorIntensity())));
    }
}
