/*
 * Static string helpers that forward each call, with its arguments unchanged, to static methods of
 * FileUtils, DetailsController, NumberUtils and StringUtils, and return the result. No method adds
 * logic of its own. The class is final and extends NoteEditorDialog.
 */
package app.text;

import app.functional.Transformer;

import java.io.IOException;
import java.util.List;

public final class StringExtensions extends NoteEditorDialog {

   /**
    * Returns a raw List exactly as FileUtils.split produced it.
    */
   public static List split(CharSequence charSequence, String[] strings, boolean flag, int n, int n2, Object object) {
      return FileUtils.split(charSequence, strings, flag, n, n2, object);
   }

   /**
    * Declares IOException because appending to an Appendable can throw it; the exception
    * propagates from DetailsController.appendTo.
    */
   public static <T> void appendTo(Appendable appendable, T t, Transformer<? super T, ? extends CharSequence> transformer) throws IOException {
      DetailsController.appendTo(appendable, t, transformer);
   }

   /**
    * The boxed return type allows null to be passed back from the delegate.
    */
   public static Integer toIntOrNull(String string) {
      return NumberUtils.toIntOrNull(string);
   }

   public static Long toLongOrNull(String string) {
      return NumberUtils.toLongOrNull(string);
   }

   public static String replaceChar(String string, char c, char c2, boolean flag, int n, Object object) {
      return StringUtils.replaceChar(string, c, c2, flag, n, object);
   }

   public static boolean startsWith(String string, String prefix, boolean flag, int n, Object object)
   {
      return StringUtils.startsWith(string, prefix, flag, n, object);
   }

   public static boolean containsChar(CharSequence charSequence, char c, boolean flag, int n, Object object) {
      return FileUtils.containsChar(charSequence, c, flag, n, object);
   }

   public static int indexOfChar(CharSequence charSequence, char c, int n, boolean flag, int n2, Object object) {
      return FileUtils.indexOfChar(charSequence, c, n, flag, n2, object);
   }

   public static int indexOfString(CharSequence charSequence, String string, int n, boolean flag, int n2, Object object) {
      return FileUtils.indexOfString(charSequence, string, n, flag, n2, object);
   }



}
