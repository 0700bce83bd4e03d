/*
 * Draws a playing card centred on posX, posY in several styles and eases it toward a target
 * position. A static initializer loads every card image from the archive named by the HUD title
 * and fills a table of layouts. Each instance splits its kind into rank and suit, and an order
 * permutation picks which layout row and suit image those use. Callers set a target with setTarget
 * and call move repeatedly until it returns 0 or -1, painting with one draw method between calls.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Card {

    public byte flipState;
    public byte kind;
    public int posX;
    public int posY;
    public boolean highlighted;
    private static Image cardBg;
    private static Image cardBgFront;
    private static Image cardBgBack;
    private static Image cardBgSpecial;
    /**
     * Entries 0 to 7 are chosen as base 0 or base 4 plus rank; entry 12 is drawn alone when kind
     * is -1.
     */
    private static Image[] faceImages = new Image[14];
    /**
     * The row is picked by colorIndex and the column by order[suit].
     */
    private static Image[][] suitImages = new Image[2][13];
    /**
     * Maps suit to a layout row and suit image: either identity, or shifted so suit s maps to (s +
     * 11) % 13, e.g. 0 → 11 and 2 → 0.
     */
    private int[] order;
    private int rank;
    private int suit;
    public int colorIndex;
    public int targetY;
    public int targetX;
    private static int[][] layouts;

    static {
        // ResourceArchive.instance is cleared at the end, so every getImage call must come before
        // that line; this runs on first use of Card, so GameScreen.hud must already be set.
        ResourceArchive.load(GameScreen.hud.getTitle());
        cardBg = ResourceArchive.getImage("cardbg");
        cardBgFront = ResourceArchive.getImage("cardbg1");
        cardBgBack = ResourceArchive.getImage("cardbg2");
        cardBgSpecial = ResourceArchive.getImage("c14");
        for (int i = 0; i < 14; i++) {
            faceImages[i] = ResourceArchive.getImage(new StringBuffer("c").append(i).toString());
        }
        for (int i = 0; i < 13; i++) {
            suitImages[0][i] = ResourceArchive.getImage(new StringBuffer("f").append(i).toString());
            suitImages[1][i] = ResourceArchive.getImage(new StringBuffer("g").append(i).toString());
        }
        ResourceArchive.instance = null;
        // Letter/symbol layout positions for each card pattern (13 ranks)
        layouts = new int[][] {
            {4, 6, 17, 0, 27, 14, 0, 27, 36},
            {4, 6, 17, 0, 17, 13, 0, 37, 13},
            {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 27, 36},
            {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36},
            {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36, 0, 27, 30},
            {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28},
            {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 36},
            {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 20},
            {4, 6, 17, 8, 27, 36},
            {4, 6, 17, 9, 27, 36},
            {4, 6, 17, 10, 27, 36},
            {4, 6, 17, 0, 27, 36},
            {4, 6, 17, 0, 27, 14}
        };
    }

    /**
     * this(type) installs the identity order first, and the reversed order then replaces it.
     */
    public Card(byte type, boolean reversed) {
        this(type);
        if (reversed) {
            order = new int[] { 11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        }
    }

    public Card(byte type) {
        setType(type, false);
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
    }

    /**
     * Backgrounds are placed top-left at (posX - 27, posY - 36); symbols use anchor 3 (centred) at
     * offsets from that corner.
     */
    public final void drawFront(Graphics g) {
        if (kind == -1) {
            g.drawImage(faceImages[12], posX - 27, posY - 36, 0);
            return;
        }
        g.drawImage(cardBgFront, posX - 27, posY - 36, 0);
        // The body advances i three times, so this loop draws only the row's first triple: image 4
        // + rank at (6, 17).
        for (int i = 0; i < 2; i++) {
            int faceIdx = layouts[order[suit]][i++];
            if (faceIdx == 0 || faceIdx == 4) {
                faceIdx += rank;
            }
            // On layout row 11 with rank 0, image 0 is swapped for image 11; only later triples in
            // drawSpread can reach this.
            if (rank == 0 && order[suit] == 11 && faceIdx == 0) {
                faceIdx = 11;
            }
            int ox = layouts[order[suit]][i++];
            int oy = layouts[order[suit]][i++];
            g.drawImage(faceImages[faceIdx], posX - 27 + ox, posY - 36 + oy, 3);
        }
        g.drawImage(suitImages[colorIndex][order[suit]], posX - 27 + 5, posY - 36 + 7, 3);
    }

    public final void drawBack(Graphics g) {
        if (kind == -1) {
            g.drawImage(faceImages[12], posX - 27, posY - 36, 0);
            return;
        }
        g.drawImage(cardBg, posX - 27, posY - 36, 0);
        for (int i = 0; i < 2; i++) {
            int faceIdx = layouts[order[suit]][i++];
            if (faceIdx == 0 || faceIdx == 4) {
                faceIdx += rank;
            }
            if (rank == 0 && order[suit] == 11 && faceIdx == 0) {
                faceIdx = 11;
            }
            int ox = layouts[order[suit]][i++];
            int oy = layouts[order[suit]][i++];
            g.drawImage(faceImages[faceIdx], posX - 27 + ox, posY - 36 + oy, 3);
        }
        g.drawImage(suitImages[colorIndex][order[suit]], posX - 27 + 5, posY - 36 + 7, 3);
    }

    /**
     * Draws every triple; those with oy below 30 are repeated with transform 1 at the point
     * reflected through the centre, e.g. offset (6, 17) also lands at (posX + 21, posY + 19).
     */
    public final void drawSpread(Graphics g) {
        if (kind == -1) {
            g.drawImage(faceImages[12], posX - 27, posY - 36, 0);
            return;
        }
        g.drawImage(cardBg, posX - 27, posY - 36, 0);
        // Each layout entry is a triple: image index, x offset, y offset
        int i = 0;
        while (i < layouts[order[suit]].length) {
            int faceIdx = layouts[order[suit]][i++];
            if (faceIdx == 0 || faceIdx == 4) {
                faceIdx += rank;
            }
            if (rank == 0 && order[suit] == 11 && faceIdx == 0) {
                faceIdx = 11;
            }
            int ox = layouts[order[suit]][i++];
            int oy = layouts[order[suit]][i++];
            g.drawImage(faceImages[faceIdx], posX - 27 + ox, posY - 36 + oy, 3);
            if (oy < 30) {
                g.drawRegion(faceImages[faceIdx], 0, 0, faceImages[faceIdx].getWidth(),
                    faceImages[faceIdx].getHeight(), 1, posX + 27 - ox, posY + 36 - oy, 3);
            }
        }
        g.drawImage(suitImages[colorIndex][order[suit]], posX - 27 + 5, posY - 36 + 7, 3);
        // The suit image is repeated rotated 180 degrees (transform 3) at the opposite corner.
        g.drawRegion(suitImages[colorIndex][order[suit]], 0, 0, suitImages[colorIndex][order[suit]].getWidth(),
            suitImages[colorIndex][order[suit]].getHeight(), 3, posX + 27 - 5, posY + 36 - 7, 3);
    }

    /**
     * Narrow style: offsets start from posX - 13 instead of posX - 27 and show the suit image,
     * image rank + 4 and image rank.
     */
    public final void drawSmall(Graphics g) {
        if (kind == -1) {
            g.drawImage(faceImages[12], posX - 13, posY - 36, 0);
            return;
        }
        g.drawImage(cardBgBack, posX - 13, posY - 36, 0);
        g.drawImage(suitImages[colorIndex][order[suit]], posX - 13 + 6, posY - 36 + 7, 3);
        g.drawImage(faceImages[rank + 4], posX - 13 + 6, posY - 36 + 17, 3);
        g.drawImage(faceImages[rank], posX - 13 + 17, posY - 36 + 17, 3);
    }

    /**
     * Draws the special background whatever the kind is, with no kind -1 check.
     */
    public final void drawBlank(Graphics g) {
        g.drawImage(cardBgSpecial, posX - 13, posY - 36, 0);
    }

    public final void drawDark(Graphics g) {
        if (kind == -1) {
            g.drawImage(faceImages[12], posX - 27, posY - 36, 0);
            return;
        }
        g.drawImage(cardBgBack, posX - 27, posY - 36, 0);
        g.drawImage(suitImages[colorIndex][order[suit]], posX - 27 + 6, posY - 36 + 7, 3);
        g.drawImage(faceImages[rank + 4], posX - 27 + 6, posY - 36 + 17, 3);
        g.drawImage(faceImages[rank], posX - 27 + 17, posY - 36 + 17, 3);
    }

    /**
     * Halves the remaining distance on each axis with truncating division and snaps once both
     * halves are at most 1. Example x from 0 to 10: 5, then 7, then snap to 10 returning 0;
     * returns 1 while moving and -1 when already there.
     */
    public final int move() {
        if (posX == targetX && posY == targetY) {
            return -1;
        }
        if (Math.abs((targetX - posX) / 2) <= 1 && Math.abs((targetY - posY) / 2) <= 1) {
            posX = targetX;
            posY = targetY;
            return 0;
        }
        if (posX != targetX) {
            posX += (targetX - posX) / 2;
        }
        if (posY != targetY) {
            posY += (targetY - posY) / 2;
        }
        return 1;
    }

    public final void setType(byte type, boolean reversed) {
        kind = type;
        // flipState goes back to 0 on every type change.
        flipState = 0;
        // Example: kind 9 gives rank 1, suit 2 and colorIndex 0; kind -1 gives rank -1 and suit 0,
        // which the draw methods handle separately.
        rank = kind % 4;
        suit = kind / 4;
        colorIndex = rank < 2 ? 0 : 1;
        if (!reversed) {
            order = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
        } else {
            order = new int[] { 11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        }
    }
}
