package net.belmeren.guessworldcupfootballplayer;

/**
 * One row of the player table: the id that names its drawable p_<playerId>, and the name shown on
 * an answer button.
 */
public class ModelPlayer {

    private int playerId;
    private String playerName;

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
