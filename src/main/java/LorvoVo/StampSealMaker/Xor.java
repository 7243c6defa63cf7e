package LorvoVo.StampSealMaker;

/**
 * XORs a text with a key, the key cycled over the text, written as hexadecimal.
 */
public class Xor
{
    public static String encrypt(String text, String key)
    {
        StringBuilder output = new StringBuilder();

        for (int i = 0; i < text.length(); i++)
        {
            // Each character gives two hex digits while its XOR stays below 0x100. An empty key
            // throws ArithmeticException at the first character.
            output.append(String.format("%02X", text.charAt(i) ^ key.charAt(i % key.length())));
        }

        return (output.toString());
    }
}
