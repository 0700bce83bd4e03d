/**
 * Holds one bet row: the number bet on and its amount, plus rank, seat and display strings.
 * setRank and setAmount keep each label in step with its value by formatting the number and
 * appending a unit string.
 */
public final class BetEntry {
   public int rank;
   public int amount;
   public int number;
   public int seatIndex;
   public String nameText;
   public String amountLabel;
   public String rankLabel;
   public String moneyText;
   public String statusText;
   public boolean folded = false;
   public Sprite hand = new Sprite();

   public final void setRank(int rank) {
      this.rank = rank;
      this.rankLabel = new StringBuffer(String.valueOf(GameScreen.formatNumber(rank))).append(GameStrings.currencyUnit).toString();
   }

   public final void setAmount(int amount) {
      this.amount = amount;
      this.amountLabel = new StringBuffer(String.valueOf(GameScreen.formatNumber(amount))).append(GameStrings.currency).toString();
   }
}
