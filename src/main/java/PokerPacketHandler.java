/*
 * Decodes incoming poker table packets and passes the parsed values to the shared
 * PokerTable.instance. handle first reads a room byte and a board byte and drops the packet unless
 * BaseScreen.matches accepts them. It then branches on buffer.kind and reads that kind's fields in
 * the order the sender wrote them, so changing one read shifts every field after it. For kinds
 * other than 20, 21, 49, 51, 59 and 62, nothing is read past the two ids. An IOException, such as
 * one from a packet shorter than its layout, is printed, and that packet reaches no PokerTable
 * method.
 */
import java.io.IOException;

public final class PokerPacketHandler implements PacketListener {
    public static PokerPacketHandler instance;

    public final void handle(PacketBuffer buffer) {
        try {
            // The two ids are read left to right, room then board. On a mismatch, the rest of the
            // packet is left unread.
            if (!BaseScreen.matches(buffer.getInput().readByte(), buffer.getInput().readByte())) {
                Logger.log("Fail roomId or boardID on Binh");
                return;
            }

            switch (buffer.kind) {
                case 20:
                    System.out.println("start");
                    // Kind 20 layout: a start-index byte, five card bytes, a dealer byte, a pot
                    // int, five stack ints, then the min and max bet ints. Every per-seat array
                    // here holds five entries.
                    byte startIndex = buffer.getInput().readByte();
                    byte[] cards = new byte[5];

                    for (int i = 0; i < 5; ++i) {
                        cards[i] = buffer.getInput().readByte();
                    }

                    byte dealerIndex = buffer.getInput().readByte();
                    int pot = buffer.getInput().readInt();
                    int[] stacks = new int[5];

                    for (int i = 0; i < 5; ++i) {
                        stacks[i] = buffer.getInput().readInt();
                    }

                    int minBet = buffer.getInput().readInt();
                    int maxBet = buffer.getInput().readInt();
                    PokerTable.instance.onStartGame(startIndex, cards, dealerIndex, pot, stacks, minBet, maxBet);
                    break;
                case 21:
                    System.out.println("move");
                    // Kind 21 layout: four ints (player, move, row, chip stack), then a counted
                    // list of ints.
                    int playerId = buffer.getInput().readInt();
                    int move = buffer.getInput().readInt();
                    int rowindex = buffer.getInput().readInt();
                    int chipStack = buffer.getInput().readInt();
                    // This count byte sizes the array, and exactly that many ints follow; a count
                    // of 0 gives an empty array and no further reads.
                    int countMove = buffer.getInput().readByte();
                    int[] playerHand = new int[countMove];

                    for (int i = 0; i < countMove; ++i) {
                        playerHand[i] = buffer.getInput().readInt();
                    }

                    PokerTable.instance.onPlayerMove(playerId, move, rowindex, chipStack, playerHand);
                    break;
                case 49:
                    System.out.println("skip");
                    // Kind 49 carries just the row passed to markFolded.
                    int row = buffer.getInput().readInt();
                    PokerTable.instance.markFolded(row);
                    break;
                case 51:
                    System.out.println("finish");
                    // Kind 51 layout: five score ints, the winner row int, a counted list of win
                    // ints, then five card and nickname pairs.
                    int[] scores = new int[5];

                    for (int i = 0; i < 5; ++i) {
                        scores[i] = buffer.getInput().readInt();
                    }

                    int winnerRow = buffer.getInput().readInt();
                    int winCount = buffer.getInput().readByte();
                    int[] win = new int[winCount];

                    for (int j = 0; j < winCount; ++j) {
                        win[j] = buffer.getInput().readInt();
                    }

                    byte[] shownCards = new byte[5];
                    String[] nickRow = new String[5];

                    // The card and nickname are interleaved per seat (byte, UTF, byte, UTF, and so
                    // on five times), not five bytes followed by five strings.
                    for (int j = 0; j < 5; ++j) {
                        shownCards[j] = buffer.getInput().readByte();
                        nickRow[j] = buffer.getInput().readUTF();
                    }

                    PokerTable.instance.onFinish(scores, winnerRow, win, shownCards, nickRow);
                    break;
                case 59:
                    System.out.println("chiaBai");
                    // Kind 59 layout: a card-index int, five index ints, five card bytes, the
                    // turn-row byte, then a counted list of score ints.
                    int indexCard = buffer.getInput().readInt();
                    int[] indexCards = new int[5];

                    for (int i = 0; i < 5; ++i) {
                        indexCards[i] = buffer.getInput().readInt();
                    }

                    byte[] listCard = new byte[5];

                    for (int i = 0; i < 5; ++i) {
                        listCard[i] = buffer.getInput().readByte();
                    }

                    byte turnRow = buffer.getInput().readByte();
                    int dealtCount = buffer.getInput().readByte();
                    int[] scoreList = new int[dealtCount];

                    for (int j = 0; j < dealtCount; ++j) {
                        scoreList[j] = buffer.getInput().readInt();
                    }

                    PokerTable.instance.onDealRound(indexCard, indexCards, listCard, turnRow, scoreList);
                    break;
                case 62:
                    System.out.println("playing");
                    // Kind 62 layout: the turn int, a first-row byte, an ignored byte, the
                    // cards-per-hand byte, a counted list of finished-row ints, five hands, then
                    // five notice entries.
                    int currentTurn = buffer.getInput().readInt();
                    byte firstRow = buffer.getInput().readByte();
                    // This byte is read and discarded so the fields after it stay aligned.
                    buffer.getInput().readByte();
                    // Up to this many card bytes are read for each of the five seats below.
                    int cardsPerHand = buffer.getInput().readByte();
                    int finishedCount = buffer.getInput().readByte();
                    int[] finishedRows = new int[finishedCount];

                    for (int j = 0; j < finishedCount; ++j) {
                        finishedRows[j] = buffer.getInput().readInt();
                    }

                    int[] psNotice = new int[5];
                    int[] bets = new int[5];
                    byte[][] hands = new byte[5][5];

                    for (int j = 0; j < 5; ++j) {
                        for (int k = 0; k < 5; ++k) {
                            // Slots left unfilled by the read loop stay -1.
                            hands[j][k] = -1;
                        }

                        // a card value of -2 ends this hand early
                        int cardIndex = 0;

                        // Example with cardsPerHand 3 and bytes 10, 20, -2: the -2 is consumed,
                        // the loop stops at cardIndex 2, and the hand holds 10, 20, -1, -1, -1
                        // before the swap.
                        while (cardIndex < cardsPerHand) {
                            byte card;
                            if ((card = buffer.getInput().readByte()) == -2) {
                                break;
                            }

                            hands[j][cardIndex] = card;
                            ++cardIndex;
                        }

                        // The first two slots are exchanged after reading, so the example hand
                        // ends as 20, 10, -1, -1, -1. A hand with one card moves that card to slot
                        // 1 and puts -1 in slot 0.
                        byte swap = hands[j][0];
                        hands[j][0] = hands[j][1];
                        hands[j][1] = swap;
                    }

                    for (int j = 0; j < 5; ++j) {
                        int notice;
                        // A notice of -1 means no bet int follows for that seat, and both arrays
                        // keep 0 there. Any other notice is stored and followed by that seat's
                        // bet.
                        if ((notice = buffer.getInput().readInt()) != -1) {
                            psNotice[j] = notice;
                            bets[j] = buffer.getInput().readInt();
                        }
                    }

                    PokerTable.instance.onResumeGame(currentTurn, firstRow, cardsPerHand, hands, finishedRows, psNotice, bets);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
