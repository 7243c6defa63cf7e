package LorvoVo.StampSealMaker;

import static LorvoVo.StampSealMaker.ProgramFixture.ON_FX;
import static LorvoVo.StampSealMaker.ProgramFixture.START_PROGRAM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.xml.parsers.DocumentBuilderFactory;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import Dummy.DummyControls;
import obvivo.EditableSpinner.EditableDoubleSpinner;
import obvivo.EditableSpinner.EditableIntegerSpinner;

class RulesTest
{
    @Test
    void EdgeTextGetsItsSymbolAndWordSpaces()
    {
        assertEquals("a-b-_c-d-", Edge.GET_STRING_WITH_ADDED_SYMBOL_SPACE("ab cd", "-", "_"));
        assertEquals("", Edge.GET_STRING_WITH_ADDED_SYMBOL_SPACE("", "-", "_"));
    }

    @Test
    void TopAndBottomBandReadsEachLineFromItsOwnControls() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();

        ON_FX(() ->
        {
            Band band = new Band(program, "Band", 1, true);
            Edge edge = (Edge) band.EdgesTabPane.getTabs().get(0);
            edge.SymbolsSpaceSpinner2.getValueFactory().setValue(3);
            edge.WordsSpaceSpinner2.getValueFactory().setValue(4);
            edge.TextColorPicker2.setValue(Color.RED);

            assertEquals(0, band.GetSymbolSpace(0));
            assertEquals(3, band.GetSymbolSpace(1));
            assertEquals(1, band.GetWordSpace(0));
            assertEquals(4, band.GetWordSpace(1));
            assertEquals(Color.RED, band.GetColor(1));
            return null;
        });
    }

    @Test
    void TypedSpinnerTextIsConvertedAndKeptInRange() throws Exception
    {
        START_PROGRAM();

        ON_FX(() ->
        {
            EditableDoubleSpinner size = new EditableDoubleSpinner(-100.0, 100.0, 40.0, 1.0);
            size.getEditor().setText("-12.5mm");
            size.commitValue();
            assertEquals(-12.5, size.getValue());

            EditableIntegerSpinner space = new EditableIntegerSpinner(1, 200, 5);
            space.getEditor().setText("abc");
            space.commitValue();
            assertEquals(1, space.getValue());

            space.getEditor().setText("+7.9");
            space.commitValue();
            assertEquals(7, space.getValue());

            Integer dummyValue = DummyControls.GET_DUMMY_SPINNER(5, true).getValue();
            assertEquals(0, dummyValue);
            return null;
        });
    }

    @Test
    void DocumentValuesAreReadAndWrittenAsTheirText() throws Exception
    {
        Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Band");
        element.setAttribute("size", "3.9");
        element.setAttribute("bold", " TRUE ");
        element.setAttribute("italic", "yes");

        assertEquals(3, CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(element, "size"));
        assertEquals(3.9, CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(element, "size"));
        assertTrue(CommonTools.GET_BOOLEAN_FROM_XML_ELEMENT_NODE(element, "bold"));
        assertFalse(CommonTools.GET_BOOLEAN_FROM_XML_ELEMENT_NODE(element, "italic"));
        assertEquals("#1a2b3c", CommonTools.GET_HEX_COLOR_CODE_FROM_FX_COLOR(Color.web("#1A2B3C")));
        assertEquals(91.0, CommonTools.GET_PIXEL_FROM_MM(25.4), 1e-9);
    }
}
