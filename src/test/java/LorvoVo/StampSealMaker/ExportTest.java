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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportTest
{
    @TempDir
    Path Folder;

    private StampSealMakerProgram _sealWithText() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        Edge edge = ON_FX(() -> (Edge) ((Band) program.BandsTabPane.getTabs().get(0)).EdgesTabPane.getTabs().get(0));

        RUN(() -> edge.TitleText.setText("ACME TRADING * LONDON"));
        // Drawn and waited on, so every letter is placed before any export.
        DRAW(program);
        return program;
    }

    private BufferedImage _export(StampSealMakerProgram program, String fileType, boolean isTransparent) throws Exception
    {
        File file = this.Folder.resolve("seal." + fileType).toFile();

        RUN(() -> program.ExportSealImage(file, fileType, isTransparent));
        return ImageIO.read(file);
    }

    @Test
    void TransparentPngHasTransparentCornersAndTheSealsInk() throws Exception
    {
        StampSealMakerProgram program = this._sealWithText();
        Image seal = ON_FX(() -> program.SealImageView.getImage());
        BufferedImage png = this._export(program, "png", true);

        assertEquals((int) seal.getWidth(), png.getWidth());
        assertEquals((int) seal.getHeight(), png.getHeight());
        // The corners are fully transparent.
        assertEquals(0, png.getRGB(0, 0) >>> 24);
        assertEquals(0, png.getRGB(png.getWidth() - 1, png.getHeight() - 1) >>> 24);

        int ink = 0;

        for (int y = 0; y < png.getHeight(); y++)
        {
            for (int x = 0; x < png.getWidth(); x++)
            {
                // The PNG keeps each pixel's alpha exactly as the shown seal has it.
                assertEquals(seal.getPixelReader().getArgb(x, y) >>> 24, png.getRGB(x, y) >>> 24);
                // Pixels above half alpha count as ink.
                ink += (png.getRGB(x, y) >>> 24) > 128 ? 1 : 0;
            }
        }

        assertTrue(ink > 1000, ink + " inked pixels");
    }

    @Test
    void OpaqueExportsAreOnWhite() throws Exception
    {
        StampSealMakerProgram program = this._sealWithText();

        for (String fileType : new String[] {"jpg", "png", "gif"})
        {
            BufferedImage image = this._export(program, fileType, false);
            // The middle column, where the top of the ring lies.
            int center = image.getWidth() / 2;

            // OR with 0x0F0F0F ignores the low four bits of each channel, so lossy JPEG noise near
            // white still passes.
            assertEquals(0xFFFFFFFF, image.getRGB(0, 0) | 0x0F0F0F, fileType);
            // the top of the ring is black
            assertTrue((image.getRGB(center, 1) & 0xFF) < 0x40, fileType);
        }
    }
}
