final class RefreshAction3 implements Action {
   private final RankEntry entry;

   RefreshAction3(FriendListScreen screen, RankEntry entry) {
      this.entry = entry;
   }

   public final void run() {
      GuildScreen.getInstance();
      GuildScreen.requestGuildInfo(this.entry.icon.frameIndex);
   }
}
