package app.lobby;

public class DialogShowListener2 {
}
