package app.lobby;

public class DialogRootLayout {
}
