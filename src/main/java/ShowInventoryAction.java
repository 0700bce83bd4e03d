/**
 * Requests the guild top list, passing the frame index of the shared guild info icon.
 */
final class ShowInventoryAction
implements Action {
    private GuildScreen screen;

    ShowInventoryAction(GuildScreen guildScreen) {
        this.screen = guildScreen;
    }

    public final void run() {
        GuildScreen.requestGuildTop(GuildScreen.guildInfo.icon.frameIndex);
    }
}
