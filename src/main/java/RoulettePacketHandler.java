/**
 * Decodes roulette packets by kind and passes each to RouletteScreen.instance. Kind 49 reads a
 * table int, a mask byte, a win int and a balance int, and a free-spin byte only when bytes
 * remain; otherwise that value is 0. Kind 51 skips two bytes, then reads a reel byte and five ints
 * to start a spin. Kind 62 skips two bytes, reads the free spins left, then reads, for each of
 * five slots, a count followed by that many (byte id, int amount) pairs; slots with a count of
 * zero or less keep null arrays. Other kinds are ignored, and any exception is printed and
 * swallowed, so a short packet drops the update.
 */
public final class RoulettePacketHandler implements PacketListener {
    public static RoulettePacketHandler instance;

    public final void handle(PacketBuffer packet) {
        try {
            switch (packet.kind) {
                case (byte)49: {
                    int table = packet.getInput().readInt();
                    byte betLinesMask = packet.getInput().readByte();
                    int winAmount = packet.getInput().readInt();
                    int balance = packet.getInput().readInt();
                    byte freeSpins;
                    freeSpins = 0;
                    if (packet.getInput().available() > 0) {
                        freeSpins = packet.getInput().readByte();
                    }
                    RouletteScreen.instance.onBetResult(table, betLinesMask, winAmount, balance, freeSpins);
                    break;
                }
                case (byte)51: {
                    packet.getInput().readByte();
                    int table = 0;
                    packet.getInput().readByte();
                    byte reels = packet.getInput().readByte();
                    int amounts[] = new int[5];
                    for (int i = 0; i < 5; i++) {
                        amounts[i] = packet.getInput().readInt();
                    }
                    RouletteScreen.instance.startSpin(reels, amounts);
                    break;
                }
                case (byte)62: {
                	System.out.println("onP");
                    packet.getInput().readByte();
                    packet.getInput().readByte();
                    byte freeSpinsLeft = packet.getInput().readByte();
                    byte[] slotCounts = new byte[5];
                    byte[][] slotIds = new byte[5][];
                    int[][] slotAmounts = new int[5][];
                    for (int i = 0; i < 5; i++) {
                    	slotCounts[i] = packet.getInput().readByte();
                    	System.out.println(i+" : "+slotCounts[i]);
                        if (slotCounts[i] > 0) {
                            slotIds[i] = new byte[slotCounts[i]];
                            slotAmounts[i] = new int[slotCounts[i]];
                            for (int j = 0; j < slotCounts[i]; j++) {
                                slotIds[i][j] = packet.getInput().readByte();
                                slotAmounts[i][j] = packet.getInput().readInt();
                            }
                        }
                    }
                    RouletteScreen.instance.restoreBets(freeSpinsLeft, slotCounts, slotIds, slotAmounts);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
