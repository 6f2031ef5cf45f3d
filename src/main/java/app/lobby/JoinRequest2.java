/*
 * Immutable pairing of a join code with a game type, with value equality so that equal requests
 * match as map keys or set members.
 */
package app.lobby;

public final class JoinRequest2 implements Marker14 {
	
	public final String code;
	public final GameType game;
	
	public JoinRequest2(String code, GameType game) {
		GameUtils.checkParameterNotNull(code, "code");
		GameUtils.checkParameterNotNull(game, "game");
		this.code = code;
		this.game = game;
	}
		
	/**
	 * Code is compared by value through GameUtils, and game by reference.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		else if (!(other instanceof JoinRequest2)) {
			return false;
		}
		else {
			JoinRequest2 a = (JoinRequest2) other;
			if (!GameUtils.valuesEqual(code, a.code)) {
				return false;
			} 
			else {
				return game == a.game;
			}
		}
	}
	
	/**
	 * Weights the code's hash by 31 and adds the game's; this agrees with equals since the
	 * constructor rejects nulls in both fields.
	 */
	@Override
	public final int hashCode() {
		return game.hashCode() + code.hashCode() * 31;
	}
	
	@Override
	public final String toString() {
		return "Join(code=" + code + ", game=" + game + ")";
	}
}
