/**
 * When run, requests the top-guilds list from the server; the screen argument is not kept.
 */
final class GuildRefreshAction implements Action
{
    GuildRefreshAction(final GuildScreen guildScreen) {
    }
    
    @Override
    public final void run() {
        MessageSender.getInstance().sendTopGuildsRequest();
    }
}
