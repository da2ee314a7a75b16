package com.ur.swing;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A card of the window. The cards lie in a deck, a panel with a CardLayout to which each card is
 * added under its class name. A card is entered with an argument when it is shown and exited when
 * it is left; a card inside another card navigates for the outer one.
 */
public class CardPanel extends JPanel {
    public void enter(Object o) {
    }

    /**
     * @return the card's result, or null
     */
    public Object exit() {
        return null;
    }

    /**
     * Exits the card shown and stacks it, then shows the card of the deck that is a type and enters
     * it with arg.
     */
    public void stackCurrentCardAndSwitchTo(Class<?> type, Object arg) {
        JComponent deck = getDeck();
        Deque<CardPanel> cards = getShownAndStackedCards(deck);
        if (!cards.isEmpty()) {
            cards.peek().exit();
        }
        for (Component component : deck.getComponents()) {
            if (type.isInstance(component)) {
                cards.push((CardPanel) component);
                show(deck, (CardPanel) component, arg);
                return;
            }
        }
    }

    /**
     * Exits the card shown and shows the card stacked last, entering it with null. With nothing
     * stacked the window closes.
     */
    public void navigateBack() {
        JComponent deck = getDeck();
        Deque<CardPanel> cards = getShownAndStackedCards(deck);
        cards.pop().exit();
        if (!cards.isEmpty()) {
            show(deck, cards.peek(), null);
        } else {
            Window window = SwingUtilities.getWindowAncestor(deck);
            if (window != null) {
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
        }
    }

    private JComponent getDeck() {
        Component card = this;
        while (card.getParent() instanceof CardPanel) {
            card = card.getParent();
        }
        return (JComponent) card.getParent();
    }

    /**
     * The card shown first, then the stacked ones, newest first; kept on the deck.
     */
    @SuppressWarnings("unchecked")
    private static Deque<CardPanel> getShownAndStackedCards(JComponent deck) {
        Deque<CardPanel> cards = (Deque<CardPanel>) deck.getClientProperty(CardPanel.class);
        if (cards == null) {
            cards = new ArrayDeque<CardPanel>();
            deck.putClientProperty(CardPanel.class, cards);
        }
        return cards;
    }

    private static void show(JComponent deck, CardPanel card, Object arg) {
        ((CardLayout) deck.getLayout()).show(deck, card.getClass().getName());
        card.enter(arg);
    }
}
