/*
 * Holds one int resource id constant for a view.
 */
package app.ui.resources;

public final class ViewIds {
  public static final int indicator = 0x7f0403c6;
}
