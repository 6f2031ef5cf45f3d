package app.lobby;

/** An email code that was sent: the challenge to answer and the seconds before another send. */
public final class EmailChallenge {
    public final int cooldownSeconds;
    public final String challengeId;

    public EmailChallenge(int cooldownSeconds, String challengeId) {
        this.cooldownSeconds = cooldownSeconds;
        this.challengeId = challengeId;
    }
}
