/*
 * Holds one line of text with its zero-based position in the source, as produced by
 * IOUtilities.toLineList. The text stays mutable so filters such as DefaultLineFilter can rewrite
 * it before deciding whether to keep the line. Equality and hashing look only at the text.
 */
package com.valnevo.common;

import java.io.Serializable;

public class Line implements Serializable
{
   private static final long serialVersionUID = 1L;
   private String text;
   private int number;
   private static final String[] strings = { decode(""), decode("") };

   public Line(int lineNumber, String lineText)
   {
      // This check runs only when assertions are enabled. equals and hashCode dereference text, so
      // it must not be null.
      assert (lineText != null) : strings[1];
      this.number = lineNumber;
      setText(lineText);
   }

   public String getText()
   {
      return this.text;
   }

   /**
    * Changing text changes hashCode, so a Line must not be modified while it is held in a
    * hash-based collection.
    */
   public void setText(String text)
   {
      this.text = text;
   }

   public int getNumber()
   {
      return this.number;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj == this)
      {
         return true;
      }
      if (!(obj instanceof Line))
      {
         return false;
      }
      Line line = (Line)obj;
      return this.getText().equals(line.getText());
   }

   @Override
   public int hashCode()
   {
      return this.getText().hashCode();
   }

   @Override
   public String toString()
   {
      return this.getNumber() + strings[0] + this.getText();
   }

   /**
    * Decodes a string constant stored in scrambled form.
    */
   private static String decode(String string)
   {
      char[] chars = string.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         char c = chars[i];
         switch (i % 5)
         {
         case 0:
            c = (char)(c ^ 103);
            break;
         case 1:
            c = (char)(c ^ 48);
            break;
         case 2:
            c = (char)(c ^ 30);
            break;
         case 3:
            c = (char)(c ^ 6);
            break;
         default:
            c = (char)(c ^ 123);
         }
         chars[i] = c;
      }
      return new String(chars).intern();
   }
}
