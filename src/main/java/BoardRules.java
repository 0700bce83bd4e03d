import java.util.Random;

public final class BoardRules {
  public static final String[] startPositions = { "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w - - 0 1" };

  private static final String PIECE_LETTERS = "KABNRCP";

  private static final int BAN_VALUE = 9900;

  private static final int DRAW_VALUE = -20;

  private static final int[] zobrist = new int[24 * 256];

  private static final int SIDE_KEY;

  static {
    Random random = new Random(0x58514C);
    for (int i = 0; i < zobrist.length; i++)
      zobrist[i] = random.nextInt();
    SIDE_KEY = random.nextInt();
  }

  public byte[] squares = new byte[256];

  public int sideToMove;

  public int moveCounter;

  private int zobristKey;

  // per ply since the last irreversible move: move, captured piece, key before the move, check after it
  private int[] historyMove = new int[128];

  private byte[] historyCaptured = new byte[128];

  private int[] historyKey = new int[128];

  private boolean[] historyCheck = new boolean[128];

  public static int toSquare(int file, int rank) {
    return file + (rank << 4);
  }

  public static int fileOf(int sq) {
    return sq & 15;
  }

  public static int rankOf(int sq) {
    return sq >> 4;
  }

  public static boolean isOnBoard(int sq) {
    return sq >= 0 && sq < 256 && fileOf(sq) >= 3 && fileOf(sq) <= 11 && rankOf(sq) >= 3 && rankOf(sq) <= 12;
  }

  public static int flipSquare(int sq) {
    return 254 - sq;
  }

  public static int moveSource(int mv) {
    return mv & 255;
  }

  public static int moveTarget(int mv) {
    return mv >> 8;
  }

  public static int encodeMove(int src, int dst) {
    return src + (dst << 8);
  }

  public static int sideTag(int sd) {
    return 8 + (sd << 3);
  }

  private static boolean inPalace(int sq, int sd) {
    int rank = rankOf(sq);
    return fileOf(sq) >= 6 && fileOf(sq) <= 8 && (sd == 0 ? rank >= 10 : rank <= 5);
  }

  private static boolean onOwnHalf(int sq, int sd) {
    return (sd == 0) == (rankOf(sq) >= 8);
  }

  public void loadPosition(String fen) {
    for (int i = 0; i < 256; i++)
      this.squares[i] = 0;
    this.zobristKey = 0;
    int file = 3, rank = 3, i = 0;
    for (; i < fen.length() && fen.charAt(i) != ' '; i++) {
      char c = fen.charAt(i);
      if (c == '/') {
        file = 3;
        rank++;
      } else if (c >= '1' && c <= '9') {
        file += c - '0';
      } else {
        char upper = Character.toUpperCase(c);
        int type = PIECE_LETTERS.indexOf(upper == 'E' ? 'B' : upper == 'H' ? 'N' : upper) + 1;
        if (type > 0 && isOnBoard(toSquare(file, rank)))
          setPiece(toSquare(file, rank), (c == upper ? 8 : 16) + type);
        file++;
      }
    }
    this.sideToMove = (i + 1 < fen.length() && fen.charAt(i + 1) == 'b') ? 1 : 0;
    if (this.sideToMove == 1)
      this.zobristKey ^= SIDE_KEY;
    onCapture();
  }

  private void setPiece(int sq, int piece) {
    if (this.squares[sq] != 0)
      this.zobristKey ^= zobrist[(this.squares[sq] << 8) + sq];
    if (piece != 0)
      this.zobristKey ^= zobrist[(piece << 8) + sq];
    this.squares[sq] = (byte)piece;
  }

  private int piecesBetween(int src, int dst) {
    int step = fileOf(src) == fileOf(dst) ? 16 : 1;
    if (dst < src)
      step = -step;
    int count = 0;
    for (int sq = src + step; sq != dst; sq += step) {
      if (this.squares[sq] != 0)
        count++;
    }
    return count;
  }

  // the piece on src may go to dst by its own movement rule (own-king safety not considered)
  private boolean canReach(int src, int dst) {
    int piece = this.squares[src];
    int sd = (piece & 8) != 0 ? 0 : 1;
    if (piece == 0 || (this.squares[dst] & sideTag(sd)) != 0)
      return false;
    int df = fileOf(dst) - fileOf(src), dr = rankOf(dst) - rankOf(src);
    int adf = Math.abs(df), adr = Math.abs(dr);
    switch (piece & 7) {
      case 1:
        return adf + adr == 1 && inPalace(dst, sd);
      case 2:
        return adf == 1 && adr == 1 && inPalace(dst, sd);
      case 3:
        return adf == 2 && adr == 2 && this.squares[(src + dst) >> 1] == 0 && onOwnHalf(dst, sd);
      case 4:
        if (adf == 1 && adr == 2)
          return this.squares[src + (dr / 2 << 4)] == 0;
        return adf == 2 && adr == 1 && this.squares[src + df / 2] == 0;
      case 5:
      case 6:
        if (df != 0 && dr != 0)
          return false;
        if ((piece & 7) == 6 && this.squares[dst] != 0)
          return piecesBetween(src, dst) == 1;
        return piecesBetween(src, dst) == 0;
      case 7:
        if (df == 0)
          return dr == (sd == 0 ? -1 : 1);
        return dr == 0 && adf == 1 && !onOwnHalf(src, sd);
      default:
        return false;
    }
  }

  private boolean checked(int sd) {
    int king = 0;
    for (int sq = 0; sq < 256; sq++) {
      if (this.squares[sq] == sideTag(sd) + 1)
        king = sq;
    }
    if (king == 0)
      return false;
    int enemy = sideTag(1 - sd);
    for (int sq = 0; sq < 256; sq++) {
      int piece = this.squares[sq];
      if ((piece & enemy) == 0)
        continue;
      if (piece == enemy + 1 && fileOf(sq) == fileOf(king) && piecesBetween(sq, king) == 0)
        return true;
      if (canReach(sq, king))
        return true;
    }
    return false;
  }

  public boolean isValidMove(int mv) {
    int src = moveSource(mv), dst = moveTarget(mv);
    return isOnBoard(src) && isOnBoard(dst) && (this.squares[src] & sideTag(this.sideToMove)) != 0 && canReach(src, dst);
  }

  public boolean makeMove(int mv) {
    int src = moveSource(mv), dst = moveTarget(mv) & 255;
    if (this.moveCounter == this.historyKey.length)
      growHistory();
    int key = this.zobristKey;
    byte captured = this.squares[dst];
    setPiece(dst, this.squares[src]);
    setPiece(src, 0);
    if (checked(this.sideToMove)) {
      this.squares[src] = this.squares[dst];
      this.squares[dst] = captured;
      this.zobristKey = key;
      return false;
    }
    this.historyKey[this.moveCounter] = key;
    this.historyMove[this.moveCounter] = encodeMove(src, dst);
    this.historyCaptured[this.moveCounter] = captured;
    this.sideToMove ^= 1;
    this.zobristKey ^= SIDE_KEY;
    this.historyCheck[this.moveCounter] = checked(this.sideToMove);
    this.moveCounter++;
    return true;
  }

  void undoMove() {
    this.moveCounter--;
    int mv = this.historyMove[this.moveCounter];
    this.squares[moveSource(mv)] = this.squares[moveTarget(mv)];
    this.squares[moveTarget(mv)] = this.historyCaptured[this.moveCounter];
    this.zobristKey = this.historyKey[this.moveCounter];
    this.sideToMove ^= 1;
  }

  private void growHistory() {
    int size = this.historyKey.length * 2;
    int[] moves = new int[size], keys = new int[size];
    byte[] captured = new byte[size];
    boolean[] checks = new boolean[size];
    System.arraycopy(this.historyMove, 0, moves, 0, this.moveCounter);
    System.arraycopy(this.historyKey, 0, keys, 0, this.moveCounter);
    System.arraycopy(this.historyCaptured, 0, captured, 0, this.moveCounter);
    System.arraycopy(this.historyCheck, 0, checks, 0, this.moveCounter);
    this.historyMove = moves;
    this.historyKey = keys;
    this.historyCaptured = captured;
    this.historyCheck = checks;
  }

  public void onCapture() {
    this.moveCounter = 1;
    this.historyCheck[0] = checked(this.sideToMove);
  }

  public boolean isInCheck() {
    return this.historyCheck[this.moveCounter - 1];
  }

  public boolean isMate() {
    for (int src = 0; src < 256; src++) {
      if ((this.squares[src] & sideTag(this.sideToMove)) == 0)
        continue;
      for (int dst = 0; dst < 256; dst++) {
        int mv = encodeMove(src, dst);
        if (isValidMove(mv) && makeMove(mv)) {
          undoMove();
          return false;
        }
      }
    }
    return true;
  }

  // 0 = no repetition, else 1 + 2 if the side to move gave every check since, + 4 if the other side did
  public int repetitionStatus(int recur) {
    boolean ownMove = false, ownPerpetual = true, otherPerpetual = true;
    for (int i = this.moveCounter - 1; i > 0; i--) {
      if (ownMove) {
        ownPerpetual &= this.historyCheck[i];
        if (this.historyKey[i] == this.zobristKey && --recur == 0)
          return 1 + (ownPerpetual ? 2 : 0) + (otherPerpetual ? 4 : 0);
      } else {
        otherPerpetual &= this.historyCheck[i];
      }
      ownMove = !ownMove;
    }
    return 0;
  }

  public int repetitionScore(int rep) {
    int score = ((rep & 2) != 0 ? -BAN_VALUE : 0) + ((rep & 4) != 0 ? BAN_VALUE : 0);
    return score == 0 ? DRAW_VALUE : score;
  }
}
