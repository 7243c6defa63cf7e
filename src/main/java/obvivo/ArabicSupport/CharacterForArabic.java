/*
 * Holds one output character for the reshaping code: its code point in Consonant and the combining
 * marks attached to it, in input order, in Vowels.
 */
package obvivo.ArabicSupport;

import java.util.ArrayList;

public class CharacterForArabic
{
    public Long Consonant = null;
    public ArrayList<Long> Vowels = new ArrayList<Long>();
    public CharacterForArabic(char consonant)
    {
        this.Consonant = (long)consonant;
    }
    public CharacterForArabic(long consonant)
    {
        this.Consonant = consonant;
    }
    /**
     * Keeps the given list itself, so later changes through either reference show in both.
     */
    public CharacterForArabic(long consonant, ArrayList<Long> vowels)
    {
        this.Consonant = consonant;
        this.Vowels = vowels;
    }
}
