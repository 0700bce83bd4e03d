/**
 * Shows a confirmation warning that leaving the guild may bring a penalty; confirming runs
 * ReturnToMenuAction.
 */
final class LeaveGuildConfirmAction implements Action
{
    LeaveGuildConfirmAction(final GuildScreen guildScreen) {
    }
    
    @Override
    public final void run() {
        GameScreen.showConfirm("Rời bang hội bạn có thể bị phạt, bạn có muốn rời không?", new ReturnToMenuAction(this));
    }
}
