import java.util.Vector;

// Tiến lên "tới trắng": a dealt hand of 13 that wins at once (card id 0..51, rank id/4: 0 = "3" ... 11 = A, 12 = "2").
public final class HandChecker {

    // turnIndex is the seat that leads; these hands win whoever leads
    public static boolean check(Vector cards, int turnIndex) {
        int[] counts = new int[13];
        for (int i = 0; i < cards.size(); i++) {
            counts[((Card) cards.elementAt(i)).kind / 4]++;
        }
        // tứ quý 2
        if (counts[12] == 4) {
            return true;
        }
        int ranks = 0;
        int run = 0;
        int pairs = 0;
        for (int rank = 0; rank < 13; rank++) {
            pairs += counts[rank] / 2;
            if (rank == 12) {
                break;
            }
            if (counts[rank] > 0) {
                ranks++;
            }
            run = counts[rank] >= 2 ? run + 1 : 0;
            // 5 đôi thông
            if (run == 5) {
                return true;
            }
        }
        // sảnh rồng 3 -> A, or 6 đôi
        return ranks == 12 || pairs >= 6;
    }
}
