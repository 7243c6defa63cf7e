/*
 * Reshapes Arabic text held in logical order so that a renderer which does not shape it can show
 * it. A static block loads a table of code-point rows from arabic.txt. GetCorrectedText takes the
 * words from last to first and folds each combining mark into the character before it. It hands
 * each run of characters that IS_ARABIC accepts to _reverseText, which merges the ligature pairs
 * named in its comments, picks each letter's positional form from the table and appends the run in
 * reverse order to the shared _result list. GET_TEXT_NODE_FROM_RESULT turns one entry of that list
 * into a JavaFX Text node.
 */
package obvivo.ArabicSupport;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javafx.scene.text.Text;

public class ArabicSupport 
{
	/**
	 * Form chosen for each letter in _reverseText; BEGINNIG reads table column 4, MIDDLE column 3
	 * and FINAL column 2, while ISOLATED keeps the base code.
	 */
	public enum ArabicLetterPosition 
	{ 
	    BEGINNIG,
	    MIDDLE, 
	    FINAL,
	    ISOLATED
	}
	
	/**
	 * One row per line of arabic.txt; index 0 is the base code that consonants are matched
	 * against, and indices 2 to 4 hold the forms; index 1 is never read in this class.
	 */
	public static ArrayList<ArrayList<Long>> ARABIC_SCRIPT_TABLE = new ArrayList<ArrayList<Long>>();
	
	/**
	 * Runs once when the class loads, with the path resolved against the working directory; a
	 * missing or unreadable file only prints a stack trace, leaving the table empty or partial,
	 * and unmatched characters then pass through unshaped.
	 */
	static
	{
		String fileName = "arabic.txt";
		FileInputStream fstream = null;
		BufferedReader br = null;
		try
		{
			fstream = new FileInputStream(fileName);
			br = new BufferedReader(new InputStreamReader(fstream));
			String strLine;
			// Read File Line By Line
			while ((strLine = br.readLine()) != null)
			{
				// split always yields at least one element, so every line, even an empty one, adds
				// a row; blank or unparsable fields are skipped rather than kept as placeholders,
				// so "1575; ;1576" becomes [1575, 1576] and the later columns shift left.
				String[] unicodeCharCodes = strLine.split(";");
				if(unicodeCharCodes.length > 0)
				{
					ArrayList<Long> row = new ArrayList<Long>();
					ARABIC_SCRIPT_TABLE.add(row);
					
					for(int i=0;i<unicodeCharCodes.length;i++)
					{
						if(unicodeCharCodes[i].trim().equals(""))
							continue;
						
						try
						{
							String unicodeCharCodeAsString = unicodeCharCodes[i].trim();
							long unicodeCharCode = Long.parseLong(unicodeCharCodeAsString);
							row.add(unicodeCharCode);
						}
						catch(NumberFormatException ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}
		catch(FileNotFoundException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		} 
		finally
		{
			// Closing the BufferedReader also closes the reader and the file stream it wraps.
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException iox)
				{
					iox.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Cleared and refilled by each GetCorrectedText call and returned itself, so a list obtained
	 * earlier is emptied by the next call on the same instance.
	 */
	private ArrayList<CharacterForArabic> _result = new ArrayList<CharacterForArabic>();
	
	public ArrayList<CharacterForArabic> GetCorrectedText(String text)
	{
	    _result.clear();
		// Empty text returns the empty list; repeated spaces give empty words that add nothing,
		// and the only spaces in the output are those appended by _reverseText.
		String[] words = text.split(" ");
		if(text.length() > 0)
		{
			// Words are visited last to first, so the first word of the sentence lands at the end
			// of the output list.
			for(int p=words.length-1;p>=0;p--)
			{
				String word = words[p];
				
				ArrayList<CharacterForArabic> input = new ArrayList<CharacterForArabic>();
				for(int i=0;i<word.length();i++)
				{
					char character = word.charAt(i);
					boolean isAllahWordFound = false;
					// Needs a character on both sides, so i runs from 1 to length minus 2; the
					// marks are attached to the middle one of the three codes tested.
					if(i >= 1 && i < word.length() - 1)
					{
						if(word.charAt(i - 1) == 1604 && word.charAt(i) == 1604 && word.charAt(i + 1) == 1607)
						{
							isAllahWordFound = true;
						}
					}
					
					CharacterForArabic currentCharacter = null;
					//throw in any accents; one that starts the word stands as its own character
					if(((character >= 1611 && character <= 1631) || character == 1761) && input.size() > 0)
					{
						currentCharacter = input.get(input.size() - 1); //get last CharacterForArabic character		
						currentCharacter.Vowels.add((long)character);
					}
					else
					{
						currentCharacter = new CharacterForArabic(character);
						input.add(currentCharacter);
						
						if(isAllahWordFound)
						{
							currentCharacter = input.get(input.size() - 1); //get last CharacterForArabic character		
							currentCharacter.Vowels.add(1617L); //shaddah براۓ الله
							currentCharacter.Vowels.add(1648L); //small alif براۓ الله 
						}
					}
				}
				
				// Collects consecutive entries that IS_ARABIC accepts; a non-Arabic entry first
				// flushes that run through _reverseText and is then appended unchanged, so a word
				// of Arabic a, b followed by x gives b', a', space, x.
				ArrayList<CharacterForArabic> temp = new ArrayList<CharacterForArabic>();
				
				for(int i=0;i<input.size();i++)
				{
					char character = (char)(input.get(i).Consonant.intValue());
					if(IS_ARABIC(character))
					{
						temp.add(input.get(i));
					}
					else
					{
						if(temp.size() > 0)
						{
							_reverseText(temp);
							temp = new ArrayList<CharacterForArabic>();
						}
						_addText(input.get(i));
					}
				}
				// Flushes the run left open at the end of the word.
				if(temp.size() > 0)
				{
					_reverseText(temp);
				}
			}
		}
		return _result;
	}
	/**
	 * Inclusive range 1536 to 1969; anything outside it, such as ASCII, counts as non-Arabic.
	 */
	public static boolean IS_ARABIC(char character)
	{
		int alphabet = character;
		if (alphabet >= 1536 && alphabet <= 1969)
		{
			return true;
		}
		return false;
	}
	private void _addText(char character)
	{
		_result.add(new CharacterForArabic(character));
	}
	private void _addText(CharacterForArabic character)
	{
		_result.add(character);
	}
	/**
	 * Works on one run in logical order: three passes each merge one letter pair into a ligature
	 * entry, then the entries are emitted last to first with their Consonant replaced in place by
	 * the shaped code, so the caller's CharacterForArabic objects are changed as well.
	 */
	private void _reverseText(ArrayList<CharacterForArabic> originalText)
	{
		// Each pass copies into a new list; a matching pair becomes one entry carrying the first
		// entry's vowels and then the second's, and i++ skips the second, so [1604, 1575, 1576]
		// becomes [65275, 1576].
		ArrayList<CharacterForArabic> tempOriginalText = new ArrayList<CharacterForArabic>();
		for(int i=0;i<originalText.size();i++)
		{
	        // The last entry has no successor to pair with and is copied as it is.
	        if(i<=originalText.size()-2)
	        {
	            if(originalText.get(i + 1).Consonant.intValue() == 1575 && originalText.get(i).Consonant.intValue() == 1604) //for لا ligature
	            {
	                CharacterForArabic characterForArabic = new CharacterForArabic(65275L);
	                for (Long vowel : originalText.get(i).Vowels)
	                {
	                	characterForArabic.Vowels.add(vowel);
	                }
    				for (Long vowel : originalText.get(i + 1).Vowels)
	                {
	                	characterForArabic.Vowels.add(vowel);
	                }
    				
	                tempOriginalText.add(characterForArabic); 
	                i++; //skipping a character
	            }
	            else
	            {
	                tempOriginalText.add(originalText.get(i)); 
	            }    
	        }
	        else
	        {
	            tempOriginalText.add(originalText.get(i)); 
	        }
		}
		originalText = tempOriginalText;
		tempOriginalText = new ArrayList<CharacterForArabic>();
		
		for(int i=0;i<originalText.size();i++)
		{
	        if(i<=originalText.size()-2)
	        {
	            if(originalText.get(i + 1).Consonant.intValue() == 1573 && originalText.get(i).Consonant.intValue() == 1604) //for لإ ligature
	            {
	                CharacterForArabic characterForArabic = new CharacterForArabic(65273L);	
	                for (Long vowel : originalText.get(i).Vowels)
	                {
	                	characterForArabic.Vowels.add(vowel);
	                }
    				for (Long vowel : originalText.get(i + 1).Vowels)
	                {
	                	characterForArabic.Vowels.add(vowel);
	                }
	                tempOriginalText.add(characterForArabic);                        
	                i++; //skipping a character
	            }
	            else
	            {
	                tempOriginalText.add(originalText.get(i)); 
	            }    
	        }
	        else
	        {
	            tempOriginalText.add(originalText.get(i)); 
	        }
		}
		originalText = tempOriginalText;
		tempOriginalText = new ArrayList<CharacterForArabic>();
		
		for(int i=0;i<originalText.size();i++)
		{
	        if(i<=originalText.size()-2)
	        {
	            if(originalText.get(i + 1).Consonant.intValue() == 1570 && originalText.get(i).Consonant.intValue() == 1604) //for لآ ligature
	            {
	                CharacterForArabic characterForArabic = new CharacterForArabic(65269L);
	                for (Long vowel : originalText.get(i).Vowels)
	                {
	                	characterForArabic.Vowels.add(vowel);
	                }
    				for (Long vowel : originalText.get(i + 1).Vowels)
	                {
	                	characterForArabic.Vowels.add(vowel);
	                }
	                tempOriginalText.add(characterForArabic);                        
	                i++; //skipping a character
	            }
	            else
	            {
	                tempOriginalText.add(originalText.get(i)); 
	            }    
	        }
	        else
	        {
	            tempOriginalText.add(originalText.get(i)); 
	        }
		}
		originalText = tempOriginalText;
	    
	    // j - 1 is the preceding letter in logical order and j + 1 the following one; emitting
	    // from the highest j reverses the run.
	    for(int j=originalText.size()-1;j>=0;j--)
	    {
	        char arabicCharacter = (char)(originalText.get(j).Consonant.intValue());
	        
	        ArabicLetterPosition arabicLetterPosition = ArabicLetterPosition.ISOLATED;            

	        //Determine the relationship of current character to those on the left
	        if (j == originalText.size() - 1 && originalText.size() == 1)
	            arabicLetterPosition = ArabicLetterPosition.ISOLATED;
	        else if (j == originalText.size() - 1)
	        {
	            // A last entry whose predecessor is one of these codes is isolated; otherwise it
	            // joins that predecessor and takes the final form.
	            if (
	                originalText.get(j - 1).Consonant.longValue() == 1649 ||
	                originalText.get(j - 1).Consonant.longValue() == 1650 ||
	                originalText.get(j - 1).Consonant.longValue() == 1571 ||
	                originalText.get(j - 1).Consonant.longValue() == 1573 ||
	                originalText.get(j - 1).Consonant.longValue() == 1575 ||
	                originalText.get(j - 1).Consonant.longValue() == 1583 || 
	                originalText.get(j - 1).Consonant.longValue() == 1584 || 
	                originalText.get(j - 1).Consonant.longValue() == 1585 || 
	                originalText.get(j - 1).Consonant.longValue() == 1586 ||
	                originalText.get(j - 1).Consonant.longValue() == 1608
	                )
	                arabicLetterPosition = ArabicLetterPosition.ISOLATED;
	            else
	                arabicLetterPosition = ArabicLetterPosition.FINAL;
	        }
	        else if (j == 0) //from right to left remember
	            arabicLetterPosition = ArabicLetterPosition.BEGINNIG;
	        else if (
	            originalText.get(j - 1).Consonant.longValue() != 1649 &&
	            originalText.get(j - 1).Consonant.longValue() != 1650 &&
	            originalText.get(j - 1).Consonant.longValue() != 1571 &&
	            originalText.get(j - 1).Consonant.longValue() != 1573 &&
	            originalText.get(j - 1).Consonant.longValue() != 1575 &&
	            originalText.get(j - 1).Consonant.longValue() != 1608
	            )
	        {
	            // MIDDLE is only the starting guess: the next test can lower it to FINAL, and the
	            // test after it, which runs last and therefore wins, can set BEGINNIG for
	            // predecessors that the outer condition let through, such as 1583.
	            arabicLetterPosition = ArabicLetterPosition.MIDDLE;
	            if (
					originalText.get(j + 1).Consonant.longValue() == 1569 ||
					originalText.get(j + 1).Consonant.longValue() == 1571 ||
					originalText.get(j + 1).Consonant.longValue() == 1573 ||
					(originalText.get(j).Consonant.longValue() == 1575 && j != 0 && j != originalText.size() - 1) ||
					originalText.get(j).Consonant.longValue() == 1583 ||
					originalText.get(j).Consonant.longValue() == 1584 ||
					originalText.get(j).Consonant.longValue() == 1585 ||
					originalText.get(j).Consonant.longValue() == 1586 || 
					originalText.get(j).Consonant.longValue() == 1608 ||
					originalText.get(j).Consonant.longValue() == 1577 ||
					originalText.get(j).Consonant.longValue() == 1609
					)
	                arabicLetterPosition = ArabicLetterPosition.FINAL;
	            if (
	                originalText.get(j - 1).Consonant.longValue() == 1649 ||
	                originalText.get(j - 1).Consonant.longValue() == 1650 ||
	                originalText.get(j - 1).Consonant.longValue() == 1583 ||
	                originalText.get(j - 1).Consonant.longValue() == 1584 ||
	                originalText.get(j - 1).Consonant.longValue() == 1585 ||
	                originalText.get(j - 1).Consonant.longValue() == 1586
	
	                )
	                arabicLetterPosition = ArabicLetterPosition.BEGINNIG;
	        }
	        else
	            arabicLetterPosition = ArabicLetterPosition.BEGINNIG;
	
	        // The ligature codes from the passes above still fit in a char, so the cast keeps them
	        // intact.
	        long currentCharacter = arabicCharacter;
	        long modifiedCharacter = currentCharacter;
	
	        // Linear scan that stops at the first row whose first value matches, so later
	        // duplicate rows are ignored; BEGINNIG needs exactly five values, so a four-value row
	        // keeps the base code there but gives MIDDLE its index 3.
	        for(int i=0;i<ARABIC_SCRIPT_TABLE.size();i++)
	        {
	            if(ARABIC_SCRIPT_TABLE.get(i).get(0) == currentCharacter)
	            {
	                if(arabicLetterPosition == ArabicLetterPosition.BEGINNIG)
	                {
		                if(ARABIC_SCRIPT_TABLE.get(i).size() == 5) //if beniggning character is available
		                	modifiedCharacter = ARABIC_SCRIPT_TABLE.get(i).get(4);
	                }
	
	                else if (arabicLetterPosition == ArabicLetterPosition.MIDDLE)
	                {
		                if(ARABIC_SCRIPT_TABLE.get(i).size() >= 4) //if middle character is available
	                    	modifiedCharacter = ARABIC_SCRIPT_TABLE.get(i).get(3);
	                }
	
	                else if (arabicLetterPosition == ArabicLetterPosition.FINAL)
	                {
		                if(ARABIC_SCRIPT_TABLE.get(i).size() >= 3) //if final format character is available
		                	modifiedCharacter = ARABIC_SCRIPT_TABLE.get(i).get(2);
	                }
	                break;
	            }
	        }
	        // Writes the shaped code into the object that GetCorrectedText created.
	        originalText.get(j).Consonant = modifiedCharacter;
	        _addText(originalText.get(j));
	    }
	
	    // Every run ends with a space, so output whose last run is Arabic ends in a space.
	    _addText(' ');
	}
	
	/**
	 * i must be a valid index of result; the string is the consonant followed by its vowels taken
	 * from the last stored to the first, and the null check covers entries built with a null vowel
	 * list.
	 */
	public static Text GET_TEXT_NODE_FROM_RESULT(ArrayList<CharacterForArabic> result, int i)
	{
        String text = Character.toString((char)(result.get(i).Consonant.intValue()));
        if (result.get(i).Vowels != null && result.get(i).Vowels.size() > 0)
        {
            for (int j = result.get(i).Vowels.size() - 1; j >= 0; j--)
            {
                text += Character.toString((char)(result.get(i).Vowels.get(j).intValue()));
            }
        }
        return new Text(text);
	}
}
