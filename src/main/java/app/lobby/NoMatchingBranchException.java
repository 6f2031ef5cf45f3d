package app.lobby;

public class NoMatchingBranchException {
}
