import static org.junit.Assert.*;

import org.junit.Test;

public class BoardRulesTest {
  // col 0..8 and row 0..9 as in a FEN (row 0 = black's back rank)
  private static int move(int fromCol, int fromRow, int toCol, int toRow) {
    return BoardRules.encodeMove(BoardRules.toSquare(fromCol + 3, fromRow + 3), BoardRules.toSquare(toCol + 3, toRow + 3));
  }

  private static BoardRules position(String fen) {
    BoardRules rules = new BoardRules();
    rules.loadPosition(fen);
    return rules;
  }

  private static int perft(BoardRules rules, int depth) {
    int count = 0;
    for (int src = 0; src < 256; src++) {
      if ((rules.squares[src] & BoardRules.sideTag(rules.sideToMove)) == 0)
        continue;
      for (int dst = 0; dst < 256; dst++) {
        int mv = BoardRules.encodeMove(src, dst);
        if (rules.isValidMove(mv) && rules.makeMove(mv)) {
          count += depth == 1 ? 1 : perft(rules, depth - 1);
          rules.undoMove();
        }
      }
    }
    return count;
  }

  @Test
  public void perftFromStartPosition() {
    BoardRules rules = position(BoardRules.startPositions[0]);
    assertEquals(44, perft(rules, 1));
    assertEquals(1920, perft(rules, 2));
    assertEquals(79666, perft(rules, 3));
  }

  @Test
  public void pieceMovementAndBlocking() {
    BoardRules rules = position("4k4/8p/6P2/8p/9/2B6/1P6p/1N3A3/5p2C/3K2B2 w");
    int[][] cases = {
      {1, 7, 0, 5, 0}, {1, 7, 3, 6, 1},                                   // horse leg
      {6, 9, 4, 7, 0}, {6, 9, 8, 7, 1}, {2, 5, 4, 3, 0}, {2, 5, 4, 7, 1}, // elephant eye, river
      {5, 7, 4, 8, 1}, {5, 7, 6, 6, 0}, {5, 7, 5, 6, 0},                  // advisor palace
      {3, 9, 3, 8, 1}, {3, 9, 2, 9, 0}, {3, 9, 4, 8, 0},                  // king palace
      {8, 8, 8, 7, 1}, {8, 8, 8, 3, 1}, {8, 8, 8, 6, 0}, {8, 8, 8, 4, 0}, {8, 8, 8, 1, 0}, // cannon screen
      {1, 6, 1, 5, 1}, {1, 6, 2, 6, 0}, {6, 2, 5, 2, 1}, {6, 2, 6, 1, 1}, {6, 2, 6, 3, 0}, // pawn
      {8, 6, 8, 7, 0}                                                     // not the mover's piece
    };
    for (int i = 0; i < cases.length; i++) {
      int[] c = cases[i];
      assertEquals("case " + i, c[4] == 1, rules.isValidMove(move(c[0], c[1], c[2], c[3])));
    }
  }

  @Test
  public void ownKingMustNotBeLeftAttacked() {
    BoardRules rules = position("4k4/3r5/9/9/9/4N3R/9/9/9/4K4 w");
    byte[] before = (byte[])rules.squares.clone();
    int exposeKings = move(4, 5, 2, 4);
    assertTrue(rules.isValidMove(exposeKings));
    assertFalse(rules.makeMove(exposeKings));
    assertFalse(rules.makeMove(move(4, 9, 3, 9)));
    assertArrayEquals(before, rules.squares);
    assertEquals(0, rules.sideToMove);
    assertTrue(rules.makeMove(move(8, 5, 8, 0)));
    assertTrue(rules.isInCheck());
    assertEquals(1, rules.sideToMove);
  }

  @Test
  public void mateDetected() {
    BoardRules rules = position("R3k4/1R7/9/9/9/9/9/9/9/3K5 b");
    assertTrue(rules.isInCheck());
    assertTrue(rules.isMate());
    assertFalse(position(BoardRules.startPositions[0]).isMate());
  }

  private static void play(BoardRules rules, int[] moves, int times) {
    for (int n = 0; n < times; n++) {
      for (int i = 0; i < moves.length; i++)
        assertTrue(rules.makeMove(moves[i]));
    }
  }

  @Test
  public void perpetualCheckLosesAndPlainRepetitionDraws() {
    BoardRules rules = position("3k5/R8/9/9/9/9/9/9/9/5K3 w");
    int[] checkingCycle = {move(0, 1, 0, 0), move(3, 0, 3, 1), move(0, 0, 0, 1), move(3, 1, 3, 0)};
    play(rules, checkingCycle, 2);
    assertEquals(0, rules.repetitionStatus(3));
    play(rules, checkingCycle, 1);
    assertTrue(rules.repetitionScore(rules.repetitionStatus(3)) < -9800);
    rules.makeMove(checkingCycle[0]);
    assertTrue(rules.repetitionScore(rules.repetitionStatus(3)) > 9800);
    play(rules, new int[] {checkingCycle[1], checkingCycle[2], checkingCycle[3], checkingCycle[0]}, 40);
    assertEquals(174, rules.moveCounter);
    assertTrue(rules.repetitionScore(rules.repetitionStatus(3)) > 9800);

    rules = position("3k5/R8/9/9/9/9/9/9/9/5K3 w");
    play(rules, new int[] {move(0, 1, 0, 2), move(3, 0, 4, 0), move(0, 2, 0, 1), move(4, 0, 3, 0)}, 3);
    int score = rules.repetitionScore(rules.repetitionStatus(3));
    assertTrue(score != 0 && Math.abs(score) < 100);
  }
}
