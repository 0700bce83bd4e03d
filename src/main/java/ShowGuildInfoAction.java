/**
 * Requests guild info for the guild identified by the entry icon's frameIndex; the screen argument
 * is not stored.
 */
final class ShowGuildInfoAction implements Action {
   private final RankEntry entry;

   ShowGuildInfoAction(FriendListScreen screen, RankEntry entry) {
      this.entry = entry;
   }

   public final void run() {
      GuildScreen.getInstance();
      GuildScreen.requestGuildInfo(this.entry.icon.frameIndex);
   }
}
