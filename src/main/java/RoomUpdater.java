/*
 * Applies each player's end-of-round changes to the current user and to the table's players, then
 * shows the same list in the result popup. A PlayerState is matched to a player when its amount
 * equals that player's money. A match adds slot to the level and quantity to the points, and the
 * points are floored at zero.
 */
import java.util.Vector;

public final class RoomUpdater {
    public static BaseScreen session;

    public static void applyUpdates(Vector states) {
        for (int i = 0; i < states.size(); i++) {
            PlayerState state = (PlayerState)states.elementAt(i);
            if (state.amount == GameMidlet.currentUser.money) {
                GameMidlet.currentUser.setLevel(GameMidlet.currentUser.level + state.slot);
                int totalPoints = GameMidlet.currentUser.getPoints() + state.quantity;
                if (totalPoints < 0) {
                    totalPoints = 0;
                }
                GameMidlet.currentUser.setPoints(totalPoints);
            }
            for (int j = 0; j < BaseScreen.players.size(); j++) {
                PlayerInfo player = (PlayerInfo)BaseScreen.players.elementAt(j);
                if (state.amount == player.money) {
                    state.label = player.name;
                    state.stats.frameIndex = player.levelBar.frameIndex;
                    // Score is quantity as a percent of requiredPoints: 50 of 200 gives 25. The
                    // check skips the case where requiredPoints is 0, which would divide by zero.
                    if (player.progress.requiredPoints != 0) {
                        state.score = state.quantity * 100 / player.progress.requiredPoints;
                    }
                    int playerTotalPoints = player.getPoints() + state.quantity;
                    if (playerTotalPoints < 0) {
                        playerTotalPoints = 0;
                    }
                    player.setPoints(playerTotalPoints);
                    player.setLevel(player.level + state.slot);
                }
            }
        }
        // The same Vector, now filled with names, frames and scores, becomes the popup's results.
        ResultListScreen resultScreen = ResultListScreen.getInstance();
        Vector resultsData = states;
        resultScreen.results = resultsData;
        GameScreen.activePopup = resultScreen;
    }
}
