package LorvoVo.StampSealMaker;

import static LorvoVo.StampSealMaker.ProgramFixture.CLOSE_DIALOG;
import static LorvoVo.StampSealMaker.ProgramFixture.DRAW;
import static LorvoVo.StampSealMaker.ProgramFixture.ON_FX;
import static LorvoVo.StampSealMaker.ProgramFixture.RUN;
import static LorvoVo.StampSealMaker.ProgramFixture.START_PROGRAM;
import static LorvoVo.StampSealMaker.ProgramFixture.WAIT_FOR_SEAL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentTest
{
    @TempDir
    Path Folder;

    private static int[] PIXELS(Image image)
    {
        int width = (int) image.getWidth();
        int height = (int) image.getHeight();
        int[] pixels = new int[width * height];
        // The scanline stride is the width, so pixel (x, y) lands at y * width + x.
        image.getPixelReader().getPixels(0, 0, width, height, PixelFormat.getIntArgbInstance(), pixels, 0, width);
        return pixels;
    }

    /**
     * The centre is the same to the pixel; the letters along the edge may be placed a pixel or two
     * apart, as NodeToPathTool stops them one frame after placing them, so there the ink is
     * counted.
     */
    private static void ASSERT_SAME_SEAL(int[] expected, int[] actual)
    {
        assertEquals(expected.length, actual.length);

        // The seal image is square, so its side is the square root of the pixel count.
        int size = (int) Math.sqrt(expected.length);
        int expectedInk = 0;
        int actualInk = 0;

        for (int i = 0; i < expected.length; i++)
        {
            // Pixels within a fifth of the side from the centre must match exactly. For a
            // 400-pixel side, that is a radius of 80.
            if (Math.hypot(i % size - size / 2.0, i / size - size / 2.0) < size * 0.2)
            {
                assertEquals(expected[i], actual[i], "pixel " + i);
            }

            // The alpha byte of each ARGB pixel, summed over the whole image.
            expectedInk += expected[i] >>> 24;
            actualInk += actual[i] >>> 24;
        }

        // The total ink may differ by 2 percent.
        assertEquals(expectedInk, actualInk, expectedInk * 0.02);
    }

    /** Every setting of the window that a document holds, as text. */
    private static List<String> SETTINGS(StampSealMakerProgram program) throws Exception
    {
        return ON_FX(() ->
        {
            List<String> settings = new ArrayList<>();
            settings.add(program.ShapeGroup.getToggles().indexOf(program.ShapeGroup.getSelectedToggle()) + " " + program.SizeSpinner.getValue() + " " + program.ScaleSpinner.getValue());

            for (Tab tab : program.BandsTabPane.getTabs())
            {
                if (tab instanceof Band)
                {
                    Band band = (Band) tab;
                    settings.add(band.getText() + " " + band.GetHeadYield() + " " + band.GetFootYield() + " " + band.GetInnerBandThickness() + " " + band.GetBandColor() + " " + band.LineStyle.getSelectionModel().getSelectedIndex());

                    // When the first edge is a top-and-bottom edge, there is one more text row
                    // than there are edge tabs.
                    int rows = band.EdgesTabPane.getTabs().size() + (((Edge) band.EdgesTabPane.getTabs().get(0)).IsTopAndBottomEdge() ? 1 : 0);

                    for (int i = 0; i < rows; i++)
                    {
                        settings.add(band.GetText(i) + " " + band.GetFont(i, 1.0) + " " + band.IsUnderline(i) + " " + band.GetColor(i) + " " + band.GetLeftSpace(i) + " " + band.GetRightSpace(i) + " " + band.GetSymbolSpace(i) + " " + band.GetWordSpace(i));
                    }
                }
            }

            for (Tab tab : program.PicturesTabPane.getTabs())
            {
                if (tab instanceof PictureInTheCenter)
                {
                    PictureInTheCenter picture = (PictureInTheCenter) tab;
                    // Only the file name is compared, not the whole path.
                    settings.add(picture.getText() + " " + new File(picture.GetImagePath()).getName() + " " + picture.IsAutoResize() + " " + picture.GetWidthAsPercentage() + " " + picture.GetHeightAsPercentage() + " " + picture.GetWidthAsPixel() + " " + picture.GetHeightAsPixel() + " " + picture.GetPositionX() + " " + picture.GetPositionY() + " " + picture.GetRotation() + " " + picture.IsChangeColor() + " " + picture.GetColor() + " " + picture.GetColorIntensity());
                }
            }

            FontChooser font = program.CenterFontChooser;
            settings.add(program.CenterTextArea.getText() + " " + font.FontsList.getValue() + " " + font.FontSizeSpinner.getValue() + " " + font.BoldToggleButton.isSelected() + " " + font.ItalicToggleButton.isSelected() + " " + font.UnderlineToggleButton.isSelected() + " " + program.CenterColorPicker.getValue() + " " + program.SpaceBetweenLinesSpinner.getValue() + " " + program.SpaceBetweenSymbolsSpinner.getValue());
            return settings;
        });
    }

    @Test
    void SavedDocumentOpensIntoANewProgramAsTheSameSeal() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        File picture = CenterOfTheSealTest.RED_PICTURE(this.Folder);

        RUN(() ->
        {
            // The second band exists only after the add button fires, so it is read from index 1
            // after this.
            program.ShapeRadioButtons[StampSealMakerProgram.TOP_AND_BOTTOM].fire();
            program.SizeSpinner.getValueFactory().setValue(35.0);
            ((Button) program.BandAddTab.getGraphic()).fire();

            Band outer = (Band) program.BandsTabPane.getTabs().get(0);
            Edge outerEdge = (Edge) outer.EdgesTabPane.getTabs().get(0);
            outerEdge.TitleText.setText("ACME TRADING");
            outerEdge.TitleText2.setText("LONDON");
            outerEdge.TextColorPicker2.setValue(Color.DARKBLUE);
            outerEdge.SymbolsSpaceSpinner2.getValueFactory().setValue(2);
            outerEdge.EdgeFontChooser2.ItalicToggleButton.setSelected(true);

            Band inner = (Band) program.BandsTabPane.getTabs().get(1);
            inner.ThicknessSpinner.getValueFactory().setValue(2.0);
            inner.LineStyle.getSelectionModel().select(2);
            inner.ColorChooser.setValue(Color.DARKRED);

            PictureInTheCenter pictureTab = (PictureInTheCenter) program.PicturesTabPane.getTabs().get(0);
            pictureTab.setText("Logo");
            pictureTab.LoadPicture.ImageLocation.setText(picture.getPath());
            pictureTab.PositionY.getValueFactory().setValue(-15);
            pictureTab.Rotation.getValueFactory().setValue(30.0);

            program.CenterTextArea.setText("SEAL\nNo 7");
            program.CenterColorPicker.setValue(Color.DARKGREEN);
            program.SpaceBetweenLinesSpinner.getValueFactory().setValue(4);
        });
        // Pixels and settings are taken before saving, as the state that the opened program must
        // reproduce.
        int[] seal = PIXELS(DRAW(program));
        List<String> settings = SETTINGS(program);

        File document = this.Folder.resolve("seal.ssm2").toFile();
        RUN(() -> program.SaveDocument(document));
        // The picture is deleted after saving, so the opened seal matches only if the picture need
        // not be read from this file again.
        Files.delete(picture.toPath());

        StampSealMakerProgram opened = START_PROGRAM();
        RUN(() -> opened.OpenDocument(document));

        assertEquals(settings, SETTINGS(opened));
        // WAIT_FOR_SEAL and not DRAW, so opening must draw the seal by itself.
        ASSERT_SAME_SEAL(seal, PIXELS(WAIT_FOR_SEAL(opened)));
    }

    @Test
    void OpeningAFileThatIsNotADocumentLeavesTheSealAlone() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        RUN(() -> program.CenterTextArea.setText("KEPT"));
        int[] seal = PIXELS(DRAW(program));
        List<String> settings = SETTINGS(program);

        File notADocument = this.Folder.resolve("notes.ssm2").toFile();
        Files.writeString(notADocument.toPath(), "just some text");
        // Posted without waiting, so that CLOSE_DIALOG can close the dialog the open call shows.
        Platform.runLater(() -> program.OpenDocument(notADocument));

        assertTrue(CLOSE_DIALOG("Close").contains("can't be opened"));
        // A failed open changes no setting.
        assertEquals(settings, SETTINGS(program));
        ASSERT_SAME_SEAL(seal, PIXELS(WAIT_FOR_SEAL(program)));
    }
}
