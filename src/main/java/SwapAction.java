final class SwapAction implements Action {

    private CardSelectScreen screen;

    SwapAction(CardSelectScreen cardSelectScreen) {
        this.screen = cardSelectScreen;
    }

    public final void run() {
        CardSelectScreen s = this.screen;
        if (s.countSelected() == 2) {
            int a = -1, b = -1;
            for (int i = 0; i < s.cards.size(); i++) {
                if (((Card) s.cards.elementAt(i)).highlighted) {
                    if (a == -1) {
                        a = i;
                    } else {
                        b = i;
                        break;
                    }
                }
            }
            Card A = (Card) s.cards.elementAt(a);
            Card B = (Card) s.cards.elementAt(b);
            // swap the two selected cards in the list
            s.cards.setElementAt(A, b);
            s.cards.setElementAt(B, a);
            A.targetX = B.posX;
            A.targetY = B.posY;
            B.targetX = A.posX;
            B.targetY = A.posY;
            s.rightSoftKey = null;
            return;
        }
    }
}
