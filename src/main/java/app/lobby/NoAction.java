package app.lobby;

/** The payload of the profile's 退出账号 event (DialogActionHandler 1): the account logs out. */
public final class NoAction {
    public static final NoAction INSTANCE = new NoAction();

    private NoAction() {
    }

    @Override
    public String toString() {
        return "NoAction";
    }
}
