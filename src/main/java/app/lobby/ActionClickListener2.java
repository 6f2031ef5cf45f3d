package app.lobby;

public class ActionClickListener2 {
}
