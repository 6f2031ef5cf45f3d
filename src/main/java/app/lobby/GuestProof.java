package app.lobby;

public class GuestProof {
}
