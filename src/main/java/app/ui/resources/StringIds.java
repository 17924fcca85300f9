/*
 * Holds one int resource id constant for a string.
 */
package app.ui.resources;

public final class StringIds {
  public static final int noun_number_of_children = 0x7f1401ab;
}
