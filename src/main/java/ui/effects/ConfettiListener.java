/*
 * Notified when a confetti effect starts and ends, with its view, party settings and drawable.
 */
package ui.effects;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.xml.KonfettiView;

public interface ConfettiListener {
    void onConfettiStart(KonfettiView view, Party params, int drawableId);
    void onConfettiEnd(KonfettiView view, Party params, int drawableId);
}
