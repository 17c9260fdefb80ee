/*
 * Callback fired with the section, item and display fields of a selected entry.
 */
package app.home;

public interface ItemCallback {
  void onSelected(String sectionLabel, String itemId, String param, int position, String title, String extra);
}
