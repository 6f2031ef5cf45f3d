package app.lobby;

/** An application to join a club: its id, the applicant, a note and its status ("pending", ...). */
public final class JoinRequest {
    public final long createdAt;
    public final String id;
    public final String userId;
    public final String applicantId;
    public final String note;
    public final String status;

    public JoinRequest(long createdAt, String id, String userId, String note, String status) {
        this.createdAt = createdAt;
        this.id = id;
        this.userId = userId;
        this.applicantId = userId;
        this.note = note;
        this.status = status;
    }
}
