package LorvoVo.StampSealMaker;

import static LorvoVo.StampSealMaker.ProgramFixture.DRAW;
import static LorvoVo.StampSealMaker.ProgramFixture.ON_FX;
import static LorvoVo.StampSealMaker.ProgramFixture.RUN;
import static LorvoVo.StampSealMaker.ProgramFixture.START_PROGRAM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CenterOfTheSealTest
{
    @TempDir
    Path Folder;

    /** A red square picture of 20 by 20 pixels. */
    static File RED_PICTURE(Path folder) throws Exception
    {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);

        for (int y = 0; y < 20; y++)
        {
            for (int x = 0; x < 20; x++)
            {
                // Opaque red in ARGB.
                image.setRGB(x, y, 0xFFFF0000);
            }
        }

        File file = folder.resolve("red.png").toFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static Color PIXEL(Image seal, double x, double y)
    {
        // The cast truncates, so a fractional centre reads the pixel just to its left or above.
        return seal.getPixelReader().getColor((int) x, (int) y);
    }

    @Test
    void PictureIsDrawnAtTheCenterMovedByPositionAndRecoloured() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        PictureInTheCenter picture = ON_FX(() -> (PictureInTheCenter) program.PicturesTabPane.getTabs().get(0));
        File red = RED_PICTURE(this.Folder);

        RUN(() -> picture.LoadPicture.ImageLocation.setText(red.getPath()));
        Image seal = DRAW(program);
        double center = seal.getWidth() / 2.0;

        // 20 pixels at scale 3 cover 30 pixels on each side of the centre
        assertEquals(Color.RED, PIXEL(seal, center, center));
        // 40 pixels is past the 30-pixel half width, so nothing is drawn there.
        assertEquals(0.0, PIXEL(seal, center + 40, center).getOpacity());

        // Position 20 at scale 3 moves the picture 60 pixels right, so it covers centre+30 to
        // centre+90 and leaves the centre bare.
        RUN(() -> picture.PositionX.getValueFactory().setValue(20));
        seal = DRAW(program);
        assertEquals(Color.RED, PIXEL(seal, center + 60, center));
        assertEquals(0.0, PIXEL(seal, center, center).getOpacity());

        RUN(() -> picture.ColorChooser.setValue(Color.BLUE));
        // Full intensity, so the recoloured picture equals the chosen blue exactly.
        RUN(() -> picture.ColorIntensitySlider.setValue(1.0));
        RUN(() -> picture.ChangeColor.setSelected(true));
        seal = DRAW(program);
        assertEquals(Color.BLUE, PIXEL(seal, center + 60, center));
    }

    @Test
    void TwoCenterLinesAreDrawnOneAboveTheOtherInTheirColour() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();

        RUN(() -> program.CenterColorPicker.setValue(Color.LIME));
        // Two lines, so one can fall above the centre and one below.
        RUN(() -> program.CenterTextArea.setText("ACME\nLTD"));
        Image seal = DRAW(program);
        double center = seal.getWidth() / 2.0;

        int inkAbove = 0;
        int inkBelow = 0;

        // A 120-pixel square around the centre, in which every opaque pixel must be the lime line
        // colour.
        for (int y = (int) (center - 60); y < center + 60; y++)
        {
            for (int x = (int) (center - 60); x < center + 60; x++)
            {
                Color color = PIXEL(seal, x, y);

                // Above 0.9 skips the blended, antialiased edges of the letters.
                if (color.getOpacity() > 0.9)
                {
                    assertTrue(color.getGreen() > 0.9 && color.getRed() < 0.1 && color.getBlue() < 0.1, color.toString());

                    if (y < center)
                    {
                        inkAbove++;
                    }
                    else
                    {
                        inkBelow++;
                    }
                }
            }
        }

        // More than 100 inked pixels on each side shows that both lines were drawn, one above the
        // other.
        assertTrue(inkAbove > 100 && inkBelow > 100, inkAbove + " inked pixels above the centre, " + inkBelow + " below");
    }
}
