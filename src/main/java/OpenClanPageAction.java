/*
 * Asks the platform to open a clan web page, then ends the MIDlet. The query carries the current
 * user's name and, as the clan id, the status bar frame index. A ConnectionNotFoundException is
 * caught and ignored.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class OpenClanPageAction implements Action
{
    OpenClanPageAction(final GuildScreen guildScreen) {
    }
    
    @Override
    public final void run() {
        try {
            ((MIDlet)GameMidlet.instance).platformRequest(new StringBuffer("http://wap.clan-portal.example/clan.php?username=").append(GameMidlet.currentUser.name).append("&clanid=").append(GameMidlet.currentUser.statusBar.frameIndex).toString());
            ((MIDlet)GameMidlet.instance).notifyDestroyed();
        }
        catch (ConnectionNotFoundException ex) {}
    }
}
