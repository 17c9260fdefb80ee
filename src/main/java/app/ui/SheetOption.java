package app.ui;

/**
 * Action reported by an ActionSheetFragment to its listener. The sheet has no option buttons of
 * its own, so a tap on a plain view reports null.
 */
public class SheetOption {
}
