/**
 * Text helpers.
 */
public class S
{
  // Empty text, such as a record not stored yet, holds no number and reads as 0.
  public static int parseInt(String text) throws Exception
  {
    if(text.length() == 0)
      return 0;
    return Integer.parseInt(text);
  }
}
