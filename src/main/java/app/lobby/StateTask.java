/*
 * Applies one chosen number to a ClubRegisterView when getValue runs. Kind 0 sets rounds and any
 * other kind sets bet. Both clear customBet and then call resetBet.
 */
package app.lobby;

public final class StateTask implements ValueProvider {
    public final int kind;
    public final ClubRegisterView target;
    public final int value;

    public StateTask(ClubRegisterView target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0: {
                ClubRegisterView registerRules = this.target;
                // Both branches leave customBet false before resetBet. The check here only skips a
                // write that would change nothing.
                if (registerRules.customBet) {
                    registerRules.customBet = false;
                }
                registerRules.rounds = this.value;
                registerRules.resetBet();
                return UnitObject.INSTANCE;
            }
            default: {
                ClubRegisterView registerBet = this.target;
                registerBet.customBet = false;
                registerBet.bet = this.value;
                registerBet.resetBet();
                return UnitObject.INSTANCE;
            }
        }
    }
}
