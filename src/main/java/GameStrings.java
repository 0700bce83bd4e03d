/**
 * Shared table of Vietnamese display strings: currency labels, player-count choices, combination
 * and rank names, emoticon codes, mood names, profile tab titles and main menu labels, plus a
 * mutable pendingText buffer.
 */
public final class GameStrings {
  /**
   * currency and currencyUnit are not final, so other code can replace them at run time.
   */
  public static String currency = "xu";
  
  public static String currencyUnit = "lượng";
  
  /**
   * Index i labels i + 2 players.
   */
  public static final String[] playerCounts = new String[] { "2 người", "3 người", "4 người", "5 người" };
  
  public static final String[] combos = new String[] { "5 đôi thông", "3 thùng cùng chất", "3 sảnh", "13 đen, đỏ", "tứ quý", "thùng phá sảnh", "6 đôi" };
  
  public static final String[] ranks = new String[] { "Rác", "Dzách", "Thú chi", "Xám chi", "Sảnh", "Thùng", "Cù lủ" };
  
  /**
   * There are 25 emoticon codes but only 10 mood labels, so the two arrays do not pair up index
   * for index.
   */
  public static final String[] emoticons = new String[] { 
      ":-p", ":D", "=))", "x-(", ":-ss", ";;)", "b-)", ":((", ">:)", "=p~", 
      ":-q", "~x(", "i-)", ":x", "=((", ":'>", ";)", ":-?", "(:|", ":-&", 
      ":-t", ":-/", "8-x", ":|", ":(" };
  
  public static final String[] moods = new String[] { "Chóng mặt", "Khinh thường", "Cười", "Dê cụ", "Khiêu khích", "Chọc quê", "Ngạc nhiên", "Ngầu", "Phì khói", "Ham tiền" };
  
  public static final String[] profileTabs = new String[] { "NẠP TIỀN", "VẬT PHẨM", "AVATAR" };
  
  public static final String[] menuItems = new String[] { "Chơi game", "Cửa hàng", "Bạn bè", "Bản thân", "Thành tích", "Tin nhắn", "Bang hội", "Sự kiện" };
  
  public static String pendingText = "";
}
