package ui.effects;

import confetti.ConfettiParams;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public interface ConfettiListener {
    void onConfettiStart(KonfettiView view, ConfettiParams params, int drawableId);
    void onConfettiEnd(KonfettiView view, ConfettiParams params, int drawableId);
}
